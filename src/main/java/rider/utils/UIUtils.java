/*
 * Provides static helpers that reach resources, assets and system services through the application
 * context from ShebahApp.getInstance(). They need no Activity, but the app instance must already
 * exist. The helpers cover string, colour and dimension lookups, dp-to-pixel conversion, showing
 * and hiding the soft keyboard, rendering drawables to bitmaps, and alpha and blend arithmetic on
 * colours.
 */
package rider.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Covers the older getColor(int) and getDrawable(int) resource calls used below.
 */
@SuppressWarnings("deprecation")
public class UIUtils {

    public static Context getAppContext() {
        return ShebahApp.getInstance().getApplicationContext();
    }

    /**
     * A call with only an id resolves to the fixed-arity getString(int) below, because Java
     * prefers that over varargs. This overload runs only when format arguments are given.
     */
    public static String getString(int strId, Object... args) {
        Resources res = getAppContext().getResources();
        return res.getString(strId, args);
    }

    public static int getColor(int colorResId) {
        Resources res = getAppContext().getResources();
        return res.getColor(colorResId);
    }

    public static void showKeyboard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from.
        if (activity == null || activity.getCurrentFocus() == null) return;
        View view = activity.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        // The input manager comes from the application context, and the window token comes from
        // the given view.
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Resources getResources() {
        return ShebahApp.getInstance().getApplicationContext().getResources();
    }

    public static int dpToPx(int dp) {
        // applyDimension multiplies by the display density, and the cast truncates. For example,
        // 13 dp at density 1.5 is 19.5, which becomes 19 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getAppContext().getResources().getDisplayMetrics());
    }

    public static int getDimension(int dimenId) {
        // The resource's pixel value is truncated to an int.
        return (int) getAppContext().getResources().getDimension(dimenId);
    }

    public static Typeface getTypeFaceFromResources(int stringRes) {
        String font = getString(stringRes);
        return TypefaceUtils.load(getAssets(), font);
    }

    public static AssetManager getAssets() {
        return getAppContext().getAssets();
    }

    public static String getString(int resourceId) {
        Resources res = getAppContext().getResources();
        return res.getString(resourceId);
    }

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getAppContext().getResources().getDisplayMetrics());
    }

    /**
     * Note that height comes before width in the parameters, but createBitmap takes width first.
     * The drawable's bounds fill the whole bitmap, so it is stretched to exactly width by height.
     */
    public static BitmapDescriptor getBitmapDescriptor(int resourceId, int height, int width) {
        Drawable d = getAppContext().getResources().getDrawable(resourceId);
        d.setBounds(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        return BitmapDescriptorFactory.fromBitmap(b);
    }

    /**
     * Same rendering as getBitmapDescriptor, but it returns the new mutable bitmap itself.
     */
    public static Bitmap getBitmap(int resourceId, int height, int width) {
        Drawable d = getAppContext().getResources().getDrawable(resourceId);
        d.setBounds(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));

        return b;
    }

    public static Drawable getScaledDrawableFromRes(int resourceId, float scale) {
        Drawable d;
        // From API 21 the drawable is loaded with the app theme, so theme attributes in it
        // resolve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = getAppContext().getResources().getDrawable(resourceId, getAppContext().getTheme());
        } else {
            d = getAppContext().getResources().getDrawable(resourceId);
        }
        // Only the bounds are scaled, not the intrinsic size. For example, scale 0.5 on a 48x48
        // drawable gives 24x24 bounds.
        d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale));

        return d;
    }

    public static int applyAlfaToColor(int c, float alfa) {
        // alfa is expected in the range 0 to 1. For example, 0.5 gives round(127.5) = 128, and the
        // colour's own alpha is discarded.
        return Color.argb(Math.round(255 * alfa), Color.red(c), Color.green(c), Color.blue(c));
    }

    public static Drawable getDrawable(int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getAppContext().getResources().getDrawable(drawableId, getAppContext().getTheme());
        } else {
            return getAppContext().getResources().getDrawable(drawableId);
        }
    }

    /**
     * ratio weights colorStart: 1 returns the start colour and 0 the end colour. For example, red
     * channels 200 and 100 at 0.25 give 50 + 75 = 125. The result is always opaque, and channel
     * values are truncated.
     */
    public static int blendColors(int colorStart, int colorEnd, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(colorStart) * ratio) + (Color.red(colorEnd) * inverseRatio);
        float g = (Color.green(colorStart) * ratio) + (Color.green(colorEnd) * inverseRatio);
        float b = (Color.blue(colorStart) * ratio) + (Color.blue(colorEnd) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
