/*
 * Robolectric tests of the gallery path: a helper taps the home's first entry, checks that it
 * started Gallery37602 and builds that activity from the captured intent. The grid test waits for
 * thumbnails decoded off the main thread, checks each one's centre pixel against an expected
 * colour, then taps the third and checks the started screen and its index extra. A second test
 * checks that ImageLoadCallback ignores a result whose path no longer matches the view's tag.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gallery: opened from the home, a grid of thumbnails; a tap opens that photo. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Expected RGB of each photo's centre, by adapter position; assertColor adds the alpha.
     */
    static final int[] PHOTO_COLORS = {0xE07020, 0xB01030, 0xE8C020, 0x2E7D32};

    static Gallery37602 openGalleryFromHome() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Under Robolectric no activity really starts; the intent is recorded on the shadow and
        // read back here.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery37602.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery37602.class, opened).setup().get();
    }

    /** Idles the main looper until the condition holds, for images decoded on other threads. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 tries 20 ms apart, about four seconds, with the main looper idled each time so
        // that posted callbacks run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void assertColor(int expectedRgb, Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = Color.rgb(Color.red(expectedRgb), Color.green(expectedRgb), Color.blue(expectedRgb));
        // Each channel may differ by up to 7, so a near match passes; on failure, the pixel in hex
        // becomes the message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }

    @Test
    public void gridShowsEachPhotoAndATapOpensIt() throws Exception {
        Gallery37602 gallery = openGalleryFromHome();
        assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle());
        final RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        final List<ImageView> thumbnails = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            thumbnails.add((ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail));
        }
        waitFor(() -> {
            for (ImageView thumbnail : thumbnails) {
                if (thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < 4; i++) {
            assertColor(PHOTO_COLORS[i], ((BitmapDrawable) thumbnails.get(i).getDrawable()).getBitmap());
        }

        // The gallery must start Gallery37602_Content with the tapped position in the
        // index_position extra.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery37602_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void callbackSetsTheImageOnlyWhileTheViewWaitsForThatPath() {
        Activity activity = Robolectric.buildActivity(Activity000.class).setup().get();
        ImageView view = new ImageView(activity);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        view.setTag("Gallery37602/gallery_0/b.jpg");
        // The view's tag names b.jpg, so a callback for a.jpg must leave it empty, as happens when
        // a recycled view has been rebound.
        new ImageLoadCallback(view, "Gallery37602/gallery_0/a.jpg").imageLoaded(drawable);
        assertNull(view.getDrawable());
        new ImageLoadCallback(view, "Gallery37602/gallery_0/b.jpg").imageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
    }
}
