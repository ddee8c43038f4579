/*
 * Robolectric tests for setting a photo as wallpaper from the gallery grid's long press and from
 * the photo screen's options menu and long press. setUp grants SET_WALLPAPER for every test, while
 * each test grants or withholds WRITE_EXTERNAL_STORAGE itself. assertOffered checks one complete
 * offer: the asset copied byte for byte into the public Pictures folder, a content-resolver insert
 * carrying that file's path, and a chooser wrapping ATTACH_DATA whose URI path begins with the
 * inserted URI's path. Further tests cover a denied write permission, the rationale dialog's two
 * buttons, and the toast shown once after the app sets the wallpaper directly.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Set as wallpaper, from the gallery's long press and from the photo screen's menus. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only SET_WALLPAPER is granted here. Tests that need the export grant WRITE themselves,
        // so the denied and rationale paths can run without it.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
    }

    private static MenuItem longPressWallpaperItem(View view) {
        // Building the view's context menu this way mirrors what a long press produces. The first
        // item must be "Set as wallpaper", and it is returned for onContextItemSelected.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        return menu.getItem(0);
    }

    private static View thumbnail(Gallery37602 gallery, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // on-screen thumbnails can be used.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View photo(Gallery37602_Content content) {
        return PhotoPagerTest.page(content, content.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    /** Checks that the next started activity is the "set as" chooser of a new export of that photo. */
    private void assertOffered(Activity activity, String fileName, int photo) throws Exception {
        // The export is expected in the "Thanksgiving Wallpapers" folder under the public Pictures
        // directory.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Thanksgiving Wallpapers/" + fileName);
        // The source asset's file name comes from the photo-files string array at the given index.
        String asset = "Gallery37602/gallery_0/" + app.getResources().getStringArray(R.array.Gallery37602_photo_files)[photo];
        try (InputStream in = app.getAssets().open(asset)) {
            // Byte equality shows that the asset was copied as it is, not decoded and re-encoded.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(exported.toPath()));
        }
        java.util.List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The last insert recorded is the one for the newest export.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        // The insert's "_data" value must be the exported file's absolute path.
        assertEquals(exported.getAbsolutePath(), insert.getContentValues().getAsString("_data"));

        // getNextStartedActivity removes the intent it returns, so each assertOffered call checks
        // a fresh start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri uri = attach.getData();
        // Only a prefix is compared: the attached URI's path must begin with the path the insert
        // was made at.
        assertEquals(insert.getUri().getPath(), uri.getPath().substring(0, insert.getUri().getPath().length()));
    }

    @Test
    public void gridLongPressSetsThePhotoThroughTheChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery37602 gallery = GalleryTest.openGalleryFromHome();
        assertTrue(gallery.onContextItemSelected(longPressWallpaperItem(thumbnail(gallery, 1))));
        // Each offer writes a new file. The first is "wallpaper.jpg", and the next one, with that
        // name taken, is "wallpaper1.jpg".
        assertOffered(gallery, "wallpaper.jpg", 1);

        assertTrue(gallery.onContextItemSelected(longPressWallpaperItem(thumbnail(gallery, 3))));
        assertOffered(gallery, "wallpaper1.jpg", 3);
    }

    @Test
    public void photoScreenMenuAndLongPressSetThePhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery37602_Content content = PhotoPagerTest.openPhoto(2).get();
        RoboMenu menu = new RoboMenu(content);
        content.onCreateOptionsMenu(menu);
        // The options menu built here has no captions item but does have set-as-wallpaper.
        assertNull(menu.findItem(R.id.captions));
        assertTrue(content.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper)));
        assertOffered(content, "wallpaper.jpg", 2);

        assertTrue(content.onContextItemSelected(longPressWallpaperItem(photo(content))));
        // The long press on the same photo exports again, so the name moves on to
        // "wallpaper1.jpg".
        assertOffered(content, "wallpaper1.jpg", 2);
    }

    @Test
    public void deniedPermissionSetsNothing() {
        Gallery37602 gallery = GalleryTest.openGalleryFromHome();
        gallery.onContextItemSelected(longPressWallpaperItem(thumbnail(gallery, 0)));
        // Without WRITE, choosing the item asks for the permission under request code 2, the code
        // the result handler expects.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        // Robolectric records the permission request as a started REQUEST_PERMISSIONS intent. Once
        // that is taken, the queue is empty, which shows that no chooser was started after the
        // denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // No export was written either.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Thanksgiving Wallpapers/wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogPositiveButtonRequestsTheHandledCode() throws Exception {
        // With a rationale requested, a long press shows a dialog first instead of asking for the
        // permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery37602 gallery = GalleryTest.openGalleryFromHome();
        Gallery37602_Content content = PhotoPagerTest.openPhoto(1).get();
        Runnable[] longPresses = {
            () -> gallery.onContextItemSelected(longPressWallpaperItem(thumbnail(gallery, 1))),
            () -> content.onContextItemSelected(longPressWallpaperItem(photo(content)))
        };
        Activity[] screens = {gallery, content};
        // For each screen, the negative button is tried first and must leave no permission
        // request. The positive button is pressed after it.
        for (int i = 0; i < 2; i++) {
            for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                longPresses[i].run();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
                // Idling the main looper lets the button's click handler run before anything is
                // checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (button == DialogInterface.BUTTON_NEGATIVE) {
                    assertNull(shadowOf(screens[i]).getLastRequestedPermission());
                }
            }
            // The positive button requests with the code that onRequestPermissionsResult handles.
            assertEquals(2, shadowOf(screens[i]).getLastRequestedPermission().requestCode);
        }
        shadowOf(app).grantPermissions(WRITE);
        // Granting WRITE and delivering the result to the photo screen finishes the pending export
        // of photo 1. It is this test's first export, so it is named "wallpaper.jpg".
        content.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffered(content, "wallpaper.jpg", 1);
    }

    @Test
    public void wallpaperChangedToastFollowsOnlyTheAppsOwnSetOnce() {
        shadowOf(app).grantPermissions(WRITE);
        // With no chooser to take it, the photo is set directly.
        shadowOf(app).checkActivities(true);
        Gallery37602 gallery = GalleryTest.openGalleryFromHome();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A WALLPAPER_CHANGED broadcast before the app has set anything shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        gallery.onContextItemSelected(longPressWallpaperItem(thumbnail(gallery, 0)));
        // The long press set the system wallpaper bitmap directly.
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts after one set show only one toast, so each set is acknowledged at most
        // once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
