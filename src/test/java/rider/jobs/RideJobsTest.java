package rider.jobs;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import stubserver.RiderServer;

public class RideJobsTest extends AppTest {

    private void pick(int card, int field, String query) {
        tap(card);
        EditText et = view(field);
        for (char c : query.toCharArray()) et.append(String.valueOf(c));
        host.settle();
        RecyclerView list = view(R.id.fas_list_rv);
        System.out.println("ROWS " + list.getChildCount());
        list.getChildAt(0).performClick();
        host.settle();
    }

    @Test
    public void explore() {
        signIn();
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Town Hall");
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Sydney Opera House");
        host.waitUntil(() -> false, 3000);
        System.out.println("S1:\n" + shown());
        tap(R.id.frr_request_ride_btn);
        host.waitUntil(() -> false, 3000);
        System.out.println("S2:\n" + shown());
        List<JsonObject> bs = server.bookingsOf(RiderServer.RIDER_EMAIL);
        System.out.println("BOOKINGS " + bs);
        String id = bs.get(0).get("_id").getAsString();
        server.setBookingStatus(id, "ASSIGNED");
        host.waitUntil(() -> false, 6000);
        server.setBookingStatus(id, "ACCEPTED");
        host.waitUntil(() -> false, 8000);
        System.out.println("S3:\n" + shown());
        System.out.println("EXT " + host.external);
    }
}
