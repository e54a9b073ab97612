/*
 * Holds a contact's name, mobile number and selection flag as plain mutable fields, with no JSON
 * or Parcel mapping. A new instance starts with null strings and false.
 */
package rider.model;

/**
 * One phone-book contact of the split-fare invite list. Rows are compared by reference.
 */
public class Contact {

    private String name;
    private String mobile;
    private boolean select;

    public Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the flag last set by setSelect; false until it is set.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", select=" + select +
                '}';
    }
}
