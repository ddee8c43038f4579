/*
 * Shows or hides a caption view, either at once or by fading its alpha over the platform's short
 * animation time, which is read once when the helper is created.
 */
package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.view.View;

/** Shows or hides a photo's caption, fading it when asked to animate. */
public class CaptionHelper {
    private final long fadeDuration;

    private CaptionHelper(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public static CaptionHelper create(Activity activity) {
        return new CaptionHelper(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void showCaption(final View caption, final boolean show, boolean animate) {
        // Cancelling first means an earlier fade's end action never runs, so it can't later
        // override this call's visibility.
        caption.animate().cancel();
        if (!animate) {
            caption.setAlpha(1f);
            caption.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        // The view stays visible throughout the fade, even when hiding, and becomes GONE only in
        // the end action.
        caption.setVisibility(View.VISIBLE);
        caption.setAlpha(show ? 0f : 1f);
        caption.animate().alpha(show ? 1f : 0f).setDuration(fadeDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                caption.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
