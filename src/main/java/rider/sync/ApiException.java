package rider.sync;

/**
 * Carries a failed response envelope to the subscriber. It is unchecked so it can be thrown
 * inside Rx map functions. The code is null when only a message is given.
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String message) {
        super(message);
        this.code = null;
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
