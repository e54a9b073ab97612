/*
 * An EditText that dims its compound drawables while the field is empty and shows them fully
 * opaque once it holds text, updating on every text change.
 */
package rider.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class HintDrawableEditText extends EditText {

    /**
     * Alpha values on the 0–255 scale: 255 is fully opaque and is used when there is text, 170 is
     * used while the field is empty.
     */
    private static final int DRAWABLE_ALPHA = 255;

    private static final int HINT_DRAWABLE_ALPHA = 170;


    public HintDrawableEditText(Context context) {
        super(context);
    }

    public HintDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HintDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private void updateDrawableVisibility(CharSequence text){
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables ) {
            if (drawable!= null) {
                drawable.setAlpha(getDrawablesOpacitiy(text));
            }
        }
        // Sets the same drawables again so the view picks up the new alpha and lays them out with
        // their intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawables[2], drawables[3]);
    }

    private int getDrawablesOpacitiy(CharSequence text) {
        return text.length() > 0 ? DRAWABLE_ALPHA : HINT_DRAWABLE_ALPHA;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDrawableVisibility(text);
    }
}
