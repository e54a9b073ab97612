package rider.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single Otto bus. Subscribers register on the main thread, and every event is
 * delivered there: a post from another thread (e.g. the FCM service) is handed to the main looper.
 */
public class BusManager {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getBus() {
        return BUS;
    }

    private static final class MainThreadBus extends Bus {

        MainThreadBus() {
            super(ThreadEnforcer.MAIN);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> MainThreadBus.super.post(event));
            }
        }
    }
}
