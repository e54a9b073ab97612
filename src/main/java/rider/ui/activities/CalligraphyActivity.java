package rider.ui.activities;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base for screens whose text takes the Calligraphy fonts. The base context is wrapped before the
 * activity creates its views, so ViewPump (initialised in ShebahApp) intercepts every inflation.
 */
public abstract class CalligraphyActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
