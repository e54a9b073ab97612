/*
 * Draws an ETA badge onto a marker image. A drawable resource is rendered to a bitmap of the
 * requested size and copied into a mutable ARGB_8888 bitmap. Two horizontally centred lines are
 * then painted on it: the minute count, and below it the localized minutes label. Both methods
 * follow the same steps and differ only in the text colour.
 */
package rider.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import au.com.shebah.rider.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

public class ShebahMarkerUtils {

    public static Bitmap getPickupLocationMarkerDrawable(int drawableId, int etaInfoMinutes, int height, int width) {
        Bitmap originalBitmap = UIUtils.getBitmap(drawableId, height, width);
        int textHeight = UIUtils.getDimension(R.dimen.text_size_14);
        // Drawing goes onto a copy, so the bitmap returned by getBitmap is left untouched.
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // With CENTER alignment, drawText treats x as the middle of the text, so half the canvas
        // width centres each line.
        int xPosition = canvas.getWidth() / 2;
        Paint minutesTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minutesTextPaint.setTextAlign(Paint.Align.CENTER);
        minutesTextPaint.setTextSize(textHeight);
        minutesTextPaint.setARGB(255, 122, 215, 96);
        minutesTextPaint.setTypeface(TypefaceUtils.load(UIUtils.getAssets(), UIUtils.getString(R.string.avenir_next_demi_bold)));

        // The y passed to drawText is the text baseline. For example, a 140 px tall marker gives
        // 140 / 3.5 = 40, so the minute count sits on y = 40.
        int yPosition = (int) (canvas.getHeight() / 3.5);
        String minutes = String.valueOf(etaInfoMinutes);
        canvas.drawText(minutes, xPosition, yPosition, minutesTextPaint);
        // The label baseline is 13 dp lower. At density 2.0 that is 26 px, so in the example above
        // the label sits on y = 66.
        int minutesTextLabelHeight = UIUtils.dpToPx(12 + 1);
        yPosition = yPosition + minutesTextLabelHeight;
        String minutesLabel = UIUtils.getString(R.string.minutes_text);

        canvas.drawText(minutesLabel, xPosition, yPosition, minutesTextPaint);
        return mutableBitmap;
    }

    public static Bitmap getDestinationLocationMarkerDrawable(int drawableId, int etaInfoMinutes, int height, int width) {
        Bitmap originalBitmap = UIUtils.getBitmap(drawableId, height, width);
        int textHeight = UIUtils.getDimension(R.dimen.text_size_14);
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int xPosition = canvas.getWidth() / 2;
        Paint minutesTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minutesTextPaint.setTextAlign(Paint.Align.CENTER);
        minutesTextPaint.setTextSize(textHeight);
        // Only this colour differs from the pickup marker.
        minutesTextPaint.setARGB(255, 251, 113, 75);
        minutesTextPaint.setTypeface(TypefaceUtils.load(UIUtils.getAssets(), UIUtils.getString(R.string.avenir_next_demi_bold)));

        int yPosition = (int) (canvas.getHeight() / 3.5);
        String minutes = String.valueOf(etaInfoMinutes);
        canvas.drawText(minutes, xPosition, yPosition, minutesTextPaint);
        int minutesTextLabelHeight = UIUtils.dpToPx(12 + 1);
        yPosition = yPosition + minutesTextLabelHeight;
        String minutesLabel = UIUtils.getString(R.string.minutes_text);

        canvas.drawText(minutesLabel, xPosition, yPosition, minutesTextPaint);
        return mutableBitmap;
    }
}
