/*
 * Starts an activity only through the interstitial helper's showOrRun, which receives the
 * startActivity call as its action. The first launch also stores the application context and local
 * broadcast manager in InterstitialHelperBase's static fields and registers the audio receiver
 * there; the null check on appContext keeps later launches from registering it again.
 */
package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** Starts the app's screens through the ad layer's interstitial helper. */
public final class Navigator {

    public static void launch(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitialHelper = AdLoader.getInterstitialHelper(activity);
        if (InterstitialHelperBase.appContext == null) {
            InterstitialHelperBase.appContext = activity.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        }
        interstitialHelper.showOrRun(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
