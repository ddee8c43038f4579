package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * STAND-IN for the ad network, which is not rebuilt here. It serves no ads: banners stay empty,
 * and its interstitial helper never has an ad to show, so the pending action runs at once.
 */
public final class AdLoader {
    private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();
    private static WeakReference<Activity> requester = new WeakReference<>(null);

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, null);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        // No ad is served: the banner layout stays empty.
    }

    /** The interstitial helper, for an action asked for by this activity. */
    public static InterstitialHelperBase getInterstitialHelper(Activity activity) {
        requester = new WeakReference<>(activity);
        return interstitialHelper;
    }

    /** An interstitial is over: the activity that asked may load its banner again. */
    public static void onInterstitialFinished() {
        Activity activity = requester.get();
        if (activity instanceof MivorioActivity) {
            ((MivorioActivity) activity).onDelayedAdLoad();
        }
    }

    static final class NoAdInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return PendingActionTiming.ON_DISMISS;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean isShowable() {
            return false;
        }

        @Override
        protected void load() {
        }
    }
}
