/*
 * Robolectric tests for the launch screen and for up navigation. The first test resolves whichever
 * activity the manifest registers for MAIN/LAUNCHER in this package and instantiates it by class
 * name. It then checks the 15-entry list, the first and last entries and the action-bar title, and
 * prints the title and each entry to standard output. The second checks that the home screen has
 * no reachable parent while the gallery does, that the gallery shows the up arrow, and that the up
 * item finishes it.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The start: the launcher that the manifest names is the home, listing its 15 entries. Run alone, it prints them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheHomeEntries() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This takes the first match. If the manifest declared no launcher activity, get(0) would
        // throw.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // The activity class is loaded from the resolved name, so the test follows the manifest
        // instead of a fixed class. asSubclass throws if that class is not an AppCompatActivity.
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(AppCompatActivity.class)).setup().get();

        ListView list = home.findViewById(R.id.list);
        assertEquals(15, list.getAdapter().getCount());
        // The title and entries go to standard output, so running this test alone lists the home
        // screen.
        System.out.println(home.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        // The first entry and the 15th, at index 14, are pinned by their exact text.
        assertEquals("Wallpapers", list.getAdapter().getItem(0));
        assertEquals("More apps: 82938", list.getAdapter().getItem(14));
        assertEquals("Thanksgiving Wallpapers", home.getSupportActionBar().getTitle());
    }

    @Test
    public void upArrowShowsWhereTheHomeLoadsAndFinishes() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        Gallery37602 gallery = Robolectric.buildActivity(Gallery37602.class).setup().get();
        // The home screen reports no parent to go up to, while the gallery does.
        assertFalse(home.isParentReachable());
        assertTrue(gallery.isParentReachable());
        int options = gallery.getSupportActionBar().getDisplayOptions();
        // DISPLAY_HOME_AS_UP is one bit of the option mask, so it is tested on its own.
        assertTrue((options & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        MenuItem up = new RoboMenuItem(android.R.id.home);
        // android.R.id.home is the id the action bar's up button delivers, and handling it
        // finishes the gallery.
        assertTrue(gallery.onOptionsItemSelected(up));
        assertTrue(gallery.isFinishing());
    }
}
