/*
 * Host stand-in: starts the app as a phone would, from its launcher activity, under Robolectric.
 * Run it with the README's start command. It starts the replacement server, launches
 * SplashActivity with the manifest's Application, runs the main looper so that the app routes
 * itself, and for each screen it reaches prints the activity's class and the texts it shows and
 * writes target/screens/<Activity>.png.
 */
package stubhost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import rider.ui.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        System.out.println("replacement server on port " + Host.server().port());
        File folder = new File("target/screens");
        host.onScreen = activity -> {
            System.out.println("== " + activity.getClass().getName());
            for (String text : Host.texts(activity)) {
                System.out.println("   " + text);
            }
            try {
                System.out.println("   picture: " + Host.screenshot(activity, folder));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        };
        host.launch(SplashActivity.class);
        host.waitUntil(() -> false, 5000);
    }
}
