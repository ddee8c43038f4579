package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper, as the app's settings say: through the "set as" chooser, and
 * directly when no app takes it, since there is no fallback handler.
 */
public final class WallpaperOptions {
    private static final boolean PREFERS_CHOOSER = true;
    private static final boolean HAS_FALLBACK_HANDLER = false;

    public static boolean prefersChooser() {
        return PREFERS_CHOOSER;
    }

    public static boolean hasFallbackHandler() {
        return HAS_FALLBACK_HANDLER;
    }

    /** Starts the fallback handler: the system's wallpaper picker. */
    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
