/*
 * Tests InterstitialHelperBase through TestHelper, a subclass whose timing state and ad
 * availability are fixed at construction. Each timing case calls showOrRun and then the shown and
 * dismissed callbacks, recording how often the action ran after each step; another case checks
 * that dismissal runs an ON_SHOW action whose show never came. The receiver test goes through
 * Navigator.launch so the static receiver is registered, then sends broadcasts synchronously and
 * checks when the awaited pause is consumed.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pending-action timing of InterstitialHelperBase, and its audio receiver. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    /**
     * showable drives canShow, isReady and isShowable together, so a helper either has an ad fully
     * ready or has none.
     */
    static final class TestHelper extends InterstitialHelperBase {
        final int state;
        final boolean showable;

        TestHelper(int state, boolean showable) {
            this.state = state;
            this.showable = showable;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return showable;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isReady() {
            return showable;
        }

        @Override
        protected boolean isShowable() {
            return showable;
        }

        @Override
        protected void load() {
        }
    }

    /** Runs showOrRun, then the shown and dismissed callbacks, recording the run count after each. */
    private static int[] runsAfterShowAndDismiss(int state, boolean showable) {
        TestHelper helper = new TestHelper(state, showable);
        final int[] runs = {0};
        Runnable action = () -> runs[0]++;
        // showOrRun's result must equal whether an ad could be shown.
        assertEquals(showable, helper.showOrRun(action));
        int afterRequest = runs[0];
        helper.onAdShown();
        int afterShow = runs[0];
        helper.onAdDismissed();
        return new int[] {afterRequest, afterShow, runs[0]};
    }

    @Test
    public void pendingActionRunsOnceAtItsTiming() {
        // Each triple counts the runs after the request, after the show and after the dismissal;
        // for example, ON_DISMISS gives [0, 0, 1] because only onAdDismissed runs the action, and
        // no timing lets it run twice.
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAfterShowAndDismiss(PendingActionTiming.IMMEDIATELY, true)));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAfterShowAndDismiss(PendingActionTiming.AFTER_REQUEST, true)));
        assertEquals("[0, 1, 1]", java.util.Arrays.toString(runsAfterShowAndDismiss(PendingActionTiming.ON_SHOW, true)));
        assertEquals("[0, 0, 1]", java.util.Arrays.toString(runsAfterShowAndDismiss(PendingActionTiming.ON_DISMISS, true)));
        // With no ad to show, the action runs at once whatever the timing.
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAfterShowAndDismiss(PendingActionTiming.ON_DISMISS, false)));
    }

    @Test
    public void onDismissRunsAnOnShowActionWhoseShowNeverCame() {
        TestHelper helper = new TestHelper(PendingActionTiming.ON_SHOW, true);
        final int[] runs = {0};
        helper.showOrRun(() -> runs[0]++);
        helper.onAdDismissed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void audioReceiverRecordsOnlyTheFirstPausedWhileAwaited() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        // The app's navigation creates the interstitial helper and registers the receiver.
        Navigator.launch(home, new Intent(home, Gallery37602.class));
        // First case: with awaitingPause false, a Paused broadcast must leave currentAudio set.
        InterstitialHelperBase.currentAudio = new AudioItem();
        InterstitialHelperBase.awaitingPause = false;
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.currentAudio != null);

        InterstitialHelperBase.awaitingPause = true;
        // A broadcast with another action doesn't match the registered filter, so the awaited flag
        // stays set.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.awaitingPause);
        // A matching Paused broadcast while a pause is awaited clears both the flag and
        // currentAudio.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingPause);
        assertNull(InterstitialHelperBase.currentAudio);
    }
}
