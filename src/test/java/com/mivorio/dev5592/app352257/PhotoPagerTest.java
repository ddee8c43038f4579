/*
 * Robolectric tests for the photo pager activity, which is opened at a given photo through the
 * "index_position" intent extra. The helpers build and set up that activity, pull a page's view
 * from the fragment references its pager adapter keeps, and poll until Glide has put a full bitmap
 * on a page's image view. The tests cover the starting page and its decoded pixels and bitmap
 * config, paging to another photo, caption visibility surviving recreation, the detail style, and
 * the texture limits that bound decoding. The static TextureLimits fields are shared by all tests,
 * so the one test that changes them puts them back in a finally block.
 */
package com.mivorio.dev5592.app352257;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The photo pager: opened at a photo, full images through Glide, paging and caption state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

    /**
     * setup() drives the activity through create, start and resume. The controller is returned
     * rather than the activity so that a test can call recreate() on it later.
     */
    static ActivityController<Gallery37602_Content> openPhoto(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery37602_Content.class, intent).setup();
    }

    static View page(Gallery37602_Content content, int index) {
        // This only works for a position whose fragment the adapter has already recorded. Call it
        // after the pager has shown or laid out that page, or the lookup fails.
        Fragment fragment = content.pagerAdapter.fragmentRefs.get(index).get();
        return fragment.getView();
    }

    static Bitmap waitForPhoto(final ImageView photo) throws Exception {
        // Glide loads off the calling thread, so this polls until the drawable is Glide's bitmap
        // drawable. A view that is still empty or shows another drawable would not pass the cast
        // below.
        GalleryTest.waitFor(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        return ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void opensAtThePhotoShownThroughGlideAndPages() throws Exception {
        Gallery37602_Content content = openPhoto(2).get();
        // The extra passed as 2 becomes the pager's current item.
        assertEquals(2, content.pager.getCurrentItem());
        Bitmap bitmap = waitForPhoto((ImageView) page(content, 2).findViewById(R.id.photo));
        GalleryTest.assertColor(GalleryTest.PHOTO_COLORS[2], bitmap);
        // Glide 3 decodes JPEGs as RGB_565 unless GlideConfiguration is applied.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // Passing false switches pages without the scroll animation. Idling the main looper then
        // lets the pager create page 3's fragment and start its load before the test looks it up.
        content.pager.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GalleryTest.assertColor(GalleryTest.PHOTO_COLORS[3], waitForPhoto((ImageView) page(content, 3).findViewById(R.id.photo)));
    }

    @Test
    public void captionStateIsSavedAndRestoredOnRecreation() {
        ActivityController<Gallery37602_Content> controller = openPhoto(2);
        Gallery37602_Content content = controller.get();
        // Captions start hidden on a freshly opened photo.
        assertEquals(View.GONE, page(content, 2).findViewById(R.id.caption_panel).getVisibility());
        // Selecting the captions item turns the caption state on, which onSaveInstanceState then
        // writes as "CaptionState".
        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        Bundle state = new Bundle();
        content.onSaveInstanceState(state);
        assertTrue(state.getBoolean("CaptionState"));

        // recreate() destroys the activity and builds a new one, passing it the saved state.
        content = controller.recreate().get();
        // Page 0 was never shown before: its fragment is new and takes the restored state.
        content.pager.setCurrentItem(0, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(content, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(content, 0).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void photoScreenTakesThePinnedDetailStyle() {
        Gallery37602_Content content = openPhoto(0).get();
        // The photo screen reports the pinned, no-image variant of the detail overrides style.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, content.getDetailOverridesResId());
    }

    @Test
    public void photoScreenRecordsTextureLimitsThatDecodingKeepsTo() throws Exception {
        Gallery37602_Content content = openPhoto(0).get();
        // The pager's parent is the screen's root, and it is drawn into a 480x800 RenderNode so
        // that a real recording canvas reports its maximum bitmap size.
        View root = (View) content.pager.getParent();
        RenderNode node = new RenderNode("photo_main");
        node.setPosition(0, 0, 480, 800);
        RecordingCanvas canvas = node.beginRecording();
        root.draw(canvas);
        node.endRecording();
        // Drawing the root must have copied the canvas's limits into TextureLimits' static fields.
        assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxBitmapWidth);
        assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxBitmapHeight);
        // The root is flagged not to draw itself, yet the draw pass still captured the limits.
        assertTrue(root.willNotDraw());

        // Lowering both limits to 200 forces decoding to shrink the 480x800 photo.
        TextureLimits.maxBitmapWidth = 200;
        TextureLimits.maxBitmapHeight = 200;
        try {
            ImageView view = new ImageView(content);
            String path = "Gallery37602/gallery_0/forest_green.jpg";
            view.setTag(path);
            ImageCache.getInstance(content).loadDrawable(path, new ImageLoadCallback(view, path));
            GalleryTest.waitFor(() -> view.getDrawable() != null);
            // Halving once gives 240x400, and 400 is still over the 200 height limit, so it is
            // halved a second time.
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // 480x800 halved until it fits: 120x200.
            assertEquals(120, bitmap.getWidth());
            assertEquals(200, bitmap.getHeight());
        } finally {
            // Both limits are restored in finally, because the fields are static and a lowered
            // limit would shrink the bitmaps of later tests.
            TextureLimits.maxBitmapWidth = 2048;
            TextureLimits.maxBitmapHeight = 2048;
        }
    }
}
