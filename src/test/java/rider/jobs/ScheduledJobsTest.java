package rider.jobs;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import au.com.shebah.rider.R;
import rider.AppTest;

public class ScheduledJobsTest extends AppTest {

    private void pick(int fieldCard, int field, String query) {
        tap(fieldCard);
        android.widget.EditText et = view(field);
        for (char c : query.toCharArray()) et.append(String.valueOf(c));
        host.settle();
        RecyclerView list = view(R.id.fas_list_rv);
        System.out.println("LIST " + list.getChildCount() + " " + shown());
        assertClick(list.getChildAt(0));
        host.settle();
    }

    private void assertClick(View v) {
        if (!v.performClick()) throw new AssertionError("not clickable " + v);
    }

    private static <T> void find(View v, Class<T> cls, java.util.List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
    }

    @Test
    public void explore() {
        startSignedIn();
        System.out.println("HOME " + shown());
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Town Hall");
        System.out.println("AFTER PICKUP " + shown());
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Central Station");
        System.out.println("AFTER DEST " + shown());
        View later = view(R.id.frr_schedule_ride_btn);
        System.out.println("later " + later.isShown() + " " + later.isEnabled());
        tap(R.id.frr_schedule_ride_btn);
        System.out.println("SCREEN " + screen() + " " + shown());
        tap(R.id.asb_pickup_time_tv);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        find(d.getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
        android.widget.NumberPicker day = wheels.get(0), time = wheels.get(1);
        System.out.println("WHEELS day=" + day.getValue() + "/" + day.getMaxValue() + " time=" + time.getValue() + "/" + time.getMaxValue() + " h=" + day.getHeight());
        System.out.println("acc " + day.performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        host.settle();
        System.out.println("WHEELS2 day=" + day.getValue() + " time=" + time.getValue() + " " + dialogShown());
    }
}
