/*
 * Tests what Market24706.runIntent opens for each store build. The Google Play entry is reached
 * through the home list, and its Analytics log lines are checked. Other cases run the entry
 * directly against a context whose application resources return a chosen sublink, and read the
 * link from the next started activity. With only a browser registered, each sublink kind must fall
 * back to its web page; the Amazon build converts the link or toasts, and the Samsung build
 * converts it or opens nothing, without a toast. The market field is static, so it is reset after
 * each test.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home's store links: the store app, the web fallback, and the Amazon and Samsung builds. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStore() {
        FeatureChecker.market = FeatureChecker.GOOGLE_PLAY;
    }

    /** A context whose app resources give this sublink, as a Market class reads it. */
    private Context withSublink(final String sublink) {
        // Every getString call on these resources returns the sublink, whatever the id, so the
        // entry under test reads it no matter which string resource it asks for.
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return sublink;
            }
        };
        final Context appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // The sublink resources sit only behind getApplicationContext, so the test passes only
        // when the entry reads its string through the application context.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
    }

    /** With only a web browser installed, the link opened for this sublink. */
    private String webLinkFor(String sublink) {
        // checkActivities makes startActivity throw ActivityNotFoundException for an intent that
        // no registered activity takes, so the store intent fails and the fallback runs.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The browser filter takes only http and https data, so the store scheme has no handler.
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        return linkOpenedFor(sublink);
    }

    /** Runs a store entry whose sublink is this; the link it opened, or null when it opened none. */
    private String linkOpenedFor(String sublink) {
        new Market24706().runIntent(withSublink(sublink));
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    @Test
    public void homeStoreEntryOpensItsLinkInTheStoreAndTracksIt() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Position 1 of the home list is the store entry; with the default Google Play build it
        // opens the market: link directly.
        assertEquals("market://details?id=com.mivorio.dev5592.app24706", opened.getDataString());
        String log = ShadowLog.getLogsForTag(Analytics.TAG).toString();
        assertTrue(log, log.contains("track Market: market://details?id=com.mivorio.dev5592.app24706"));
        assertTrue(log, log.contains("value Market = Google Play"));
    }

    @Test
    public void withoutAStoreAppEachSublinkKindOpensItsWebPage() {
        assertEquals("http://play.google.com/store/apps/details?id=a.b", webLinkFor("details?id=a.b"));
        assertEquals("http://play.google.com/store/apps/developer?id=Maker", webLinkFor("developer?id=Maker"));
        // dev?id= falls back to an https page while the other kinds use http, so each kind has its
        // own fallback.
        assertEquals("https://play.google.com/store/apps/dev?id=42", webLinkFor("dev?id=42"));
        assertEquals("http://play.google.com/store/search?q=pie", webLinkFor("search?q=pie"));
    }

    @Test
    public void amazonBuildConvertsTheLinkOrToastsWhenItCant() {
        FeatureChecker.market = FeatureChecker.AMAZON;
        assertEquals("amzn://apps/android?p=a.b", linkOpenedFor("details?id=a.b"));
        assertEquals("amzn://apps/android?s=Maker&showAll=1", linkOpenedFor("developer?id=Maker"));

        assertNull(linkOpenedFor("dev?id=42"));
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungBuildConvertsAppLinksAndSkipsOthersSilently() {
        FeatureChecker.market = FeatureChecker.SAMSUNG;
        assertEquals("samsungapps://ProductDetail/a.b", linkOpenedFor("details?id=a.b"));

        assertNull(linkOpenedFor("developer?id=Maker"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
