/*
 * Base for interstitial ad helpers: showOrRun stores an action, and the subclass's getState
 * decides when it runs, whether at once, after the request, when the ad shows or when it is
 * dismissed. runPendingAction clears the action after running it, so it runs at most once per
 * showOrRun even when several hooks fire, and each path that runs it also notifies AdLoader.
 * Static fields shared by all helpers hold audio state, which AudioServiceReceiver updates when a
 * pause was awaited.
 */
package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioItem currentAudio;
    static boolean awaitingPause;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    boolean available = true;

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public String getPlaceholderKey() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean canShow(Activity activity);

    protected abstract int getState();

    protected abstract boolean isLoading();

    protected final void onAdDismissed() {
        // For ON_SHOW the action has normally run in onAdShown and been cleared, so here it runs
        // only if that hook never ran.
        if (getState() == PendingActionTiming.ON_DISMISS || getState() == PendingActionTiming.ON_SHOW) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdShown() {
        if (getState() == PendingActionTiming.ON_SHOW) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected abstract boolean isReady();

    protected abstract boolean isShowable();

    protected abstract void load();

    /**
     * Returns isShowable so the caller knows whether an ad will follow; when IMMEDIATELY has
     * already run the action, the later check finds nothing pending.
     */
    public final boolean showOrRun(Runnable runnable) {
        this.pendingAction = runnable;
        if (getState() == PendingActionTiming.IMMEDIATELY) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean isShowable = isShowable();
        if (!isShowable || getState() == PendingActionTiming.AFTER_REQUEST) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return isShowable;
    }

    /**
     * For the expected action it parses the state extra into an AudioService.ScreenState; only
     * Paused while awaitingPause is set stores the parcelable extra as currentAudio and clears the
     * flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioService.ScreenState.valueOf(state)) {
                    case Paused:
                        if (InterstitialHelperBase.awaitingPause) {
                            InterstitialHelperBase.currentAudio = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPause = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
