package rider.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Short view animations (fades and scales) on the view's property animator.
 */
public class AnimationUtils {

    /**
     * Fades the view to alpha. A fade-in makes the view visible first; a view faded out to 0 is
     * made invisible at the end, so it no longer takes touches. A newer animation cancels this one.
     */
    public static void animateViewAlpha(final View view, final float alpha, int durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (alpha > 0f) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate()
                .alpha(alpha)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean mCancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mCancelled && alpha <= 0f) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .start();
    }

    /**
     * Scales the view uniformly (both axes) to scale, e.g. 0 to shrink it away and 1 to restore.
     */
    public static void animateViewScale(View view, float scale, int durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(durationMs)
                .setListener(null)
                .start();
    }
}
