/*
 * Shows a gallery's photos from app assets in a swipeable pager, with one PhotoViewerFragment for
 * each entry of the photo-file string array. From the options or context menu the user can toggle
 * captions, set a photo as wallpaper or share it. The pager adapter keeps weak references to live
 * fragments so that a caption toggle reaches pages already created, and captionState is saved and
 * restored when the activity is recreated. A wallpaper request first passes a storage-permission
 * check; setAsWallpaper then either streams the asset into WallpaperManager or copies it to
 * Pictures and offers it to a "set as" chooser. wallpaperPending links a direct set to the
 * WALLPAPER_CHANGED receiver, which shows the success toast.
 */
package com.mivorio.dev5592.app352257;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery37602_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the position passed in the launching intent's
     * index_position extra.
     */
    private boolean restoreIndexEnabled = true;
    /**
     * Gates the wallpaper menu entries and both wallpaper paths; it is read once, when the
     * instance is created.
     */
    private boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    /**
     * Nothing in this class sets shareEnabled or captionsEnabled to true, so the share entries are
     * not added and the captions item is removed from the menu.
     */
    private boolean shareEnabled = false;
    private boolean captionsEnabled = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write; it is cleared on IOException or by the
     * receiver once the success toast has shown.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility applied to every page: it starts from captionsEnabled, is flipped by the
     * captions item and is kept in the bundle under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    private CaptionHelper captionHelper = null;
    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
    /**
     * Set to 2 before the rationale dialog, so the dialog's request uses the code that
     * onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;


    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        Uri uri = null;
        File file = null;
        if (photoAssetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(photoAssetPath);
        if (assetUri == null) {
            return null;
        }
        String lastPathSegment = assetUri.getLastPathSegment();
        // Takes everything from the last dot onward, so "sunset.jpg" gives ".jpg".
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (asWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            } else {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        // API 8 and later use the platform's public Pictures directory; older releases build the
        // same path by hand under external storage.
        File directory = Build.VERSION.SDK_INT >= 8 ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Thanksgiving Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Thanksgiving Wallpapers");
        if (!directory.exists()) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the output
            // file throws an IOException, which is caught below.
            directory.mkdirs();
        }
        String absolutePath = directory.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileName(absolutePath, lastPathSegment, extension);
        }
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
            if (uri != null) {
                file = new File(uri.getPath());
            }
        }
        if (file != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                // Asks the media scanner to index the new file so that other apps can find it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return uri;
    }

    /**
     * Returns the content URI of the MediaStore image row whose _data column equals the file's
     * absolute path, that is EXTERNAL_CONTENT_URI with the row id appended (for id 42,
     * .../media/42). If no row matches and the file exists, it inserts a row holding just that
     * path and returns the new URI; if the file is missing, it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!file.exists()) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", absolutePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Sets the current page as wallpaper if WRITE_EXTERNAL_STORAGE is already held. Otherwise it
     * shows a rationale dialog first when the platform asks for one, or requests the permission
     * directly. Request code 2 lets onRequestPermissionsResult resume with whichever page is
     * current at that time.
     */
    private void checkPermissionThenSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Any button but the positive one requests nothing.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Gallery37602_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery37602_Content.this.permissionRequestCode);
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    /**
     * Shows or hides the caption on the page at position. instantiateItem returns the fragment
     * held for that position or creates it, so out-of-range indices are filtered out first.
     */
    private void updateFragmentCaption(int position, boolean show, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.showCaption(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies captionState to the pages at position and position + 1 without animation; an
     * out-of-range position + 1 is ignored by updateFragmentCaption.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        updateFragmentCaption(position, this.captionState, false);
        updateFragmentCaption(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentView = null;
        // The newly selected page is given captionState without animation.
        updateFragmentCaption(position, this.captionState, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery37602_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts and passes any other style
     * through; for example, UnpinnedNoImage becomes PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on group id, matching the groups onCreateContextMenu adds: 1 for wallpaper and 3
     * for share, while group 2 is consumed with no action. Known groups return true even when
     * their feature flag is off or no chooser could be built. Other groups, and a current item of
     * -1, go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery37602_activity_title);
        if (bundle != null) {
            this.captionState = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionState = this.captionsEnabled;
        }
        this.captionHelper = CaptionHelper.create(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16dp page gap in pixels; at density 2.0 this is 32px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndexEnabled) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // Loads the content banner into its layout slot; onDelayedAdLoad repeats the same call
        // later.
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Each entry's group id is the key onContextItemSelected switches on; every item id is 0.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.captions) {
            switch (itemId) {
                case R.id.set_as_wallpaper:
                    checkPermissionThenSetWallpaper();
                    return true;
                case R.id.share:
                    startActivity(createShareChooser(this.pager.getCurrentItem()));
                    return true;
                default:
                    return super.onOptionsItemSelected(menuItem);
            }
        } else {
            this.captionState = !this.captionState;
            int currentItem = this.pager.getCurrentItem();
            updateFragmentCaption(currentItem, this.captionState, true);
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                // An entry is missing for a position never instantiated, and its reference may
                // already be cleared by destroyItem or by garbage collection; both cases leave
                // fragment null and are skipped.
                WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
                if (weakReference != null) {
                    fragment = weakReference.get();
                }
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                if (i != currentItem && photoViewerFragment != null) {
                    photoViewerFragment.showCaption(this.captionState, false);
                }
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Reads captionState before handing the bundle to the superclass, with the same true
        // default that onCreate uses.
        if (bundle != null) {
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Streams the asset into file in 8 KB chunks through buffered streams until read returns -1.
     * The finally block closes the input and then the output, and any IOException is printed and
     * rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, which tells them apart by its which argument.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the photo at position into internal storage under the current time in milliseconds
     * plus the asset's extension, and returns an ACTION_SEND carrying its FileProvider URI.
     * Returns null when sharing is off, the index has no file, or any step throws.
     */
    private Intent createShareIntent(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        String photoAssetPath = getPhotoAssetPath(position);
        if (photoAssetPath != "") {
            String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
            InputStream input;
            try {
                // The file lives in internal storage, so other apps can reach it only through the
                // FileProvider URI built below.
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                input = getAssets().open(photoAssetPath);
                byte[] buffer = new byte[1024];
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                while (true) {
                    // A read of 0 or -1 ends the copy; the streams are then closed and the URI is
                    // built for the authority made of the package name plus ".provider".
                    int read = input.read(buffer, 0, 1024);
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.close();
                        input.close();
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                        // This flag lets the receiving app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        return intent;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset or a provider authority that isn't
                // configured, yields null.
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a titled chooser, or returns null when sharing is off or no intent
     * could be built.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the asset path for the entry at position, so entry sunset.jpg gives
     * Gallery37602/gallery_0/sunset.jpg; an out-of-range index yields the empty string that
     * callers test for.
     */
    private String getPhotoAssetPath(int position) {
        Resources resources = getResources();
        String[] stringArray = resources.getStringArray(R.array.Gallery37602_photo_files);
        if (position < 0 || position >= stringArray.length || "".equals(stringArray[position])) {
            return "";
        }
        return "Gallery37602/gallery_0/" + stringArray[position];
    }

    /**
     * Before API 9, unless WallpaperOptions prefers a chooser, the asset is streamed straight into
     * WallpaperManager; otherwise the photo goes to a "set as" chooser through setAsPicture.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < 9 && !WallpaperOptions.prefersChooser()) {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath == "") {
                    return;
                }
                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast that follows
                    // finds the flag and shows the success toast.
                    this.wallpaperPending = true;
                    InputStream imageStream = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(imageStream);
                    } finally {
                        imageStream.close();
                    }
                    Analytics.logEvent("Photo", "Set as wallpaper", photoAssetPath);
                    Analytics.logEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } else {
                setAsPicture(position);
            }
        }
    }

    /**
     * Copies the photo into Pictures, gets its MediaStore URI and offers ACTION_ATTACH_DATA
     * through a chooser. When no activity can take it, WallpaperOptions' fallback handler is
     * launched if there is one, otherwise the wallpaper is set directly.
     */
    private void setAsPicture(int position) {
        if (this.wallpaperEnabled) {
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // wallpaperEnabled is true on this path, so the copy gets the wallpaper base name.
                Uri copyUri = copyAssetToPictures(position, this.wallpaperEnabled);
                if (copyUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = findOrInsertMediaUri(this, new File(copyUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEvent("Photo", "Set picture as", photoAssetPath);
                    Analytics.logEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no fallback handler, the direct path repeats setAsWallpaper's
                        // stream-and-toast steps.
                        if (!WallpaperOptions.hasFallbackHandler()) {
                            try {
                                if (photoAssetPath == "") {
                                    return;
                                }
                                try {
                                    this.wallpaperPending = true;
                                    InputStream imageStream = getResources().getAssets().open(photoAssetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(imageStream);
                                    } finally {
                                        imageStream.close();
                                    }
                                    Analytics.logEvent("Photo", "Set as wallpaper", photoAssetPath);
                                    Analytics.logEvent("Photo", "Set as wallpaper");
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException e3) {
                            }
                        } else {
                            WallpaperOptions.launchFallback(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every wallpaper change while registered, but shows the toast only after a direct
     * set by this activity, clearing the flag so that one change gives one toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery37602_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery37602_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Adds a map from position to a weak reference of the live fragment, so the activity can reach
     * existing pages without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared; its map entry stays until instantiateItem replaces
            // it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            return Gallery37602_Content.this.getResources().getStringArray(R.array.Gallery37602_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery37602_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] files = resources.getStringArray(R.array.Gallery37602_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery37602_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery37602_photo_captions);
            if (files == null || titles == null || captions == null) {
                return null;
            }
            return PhotoViewerFragment.newInstance("Gallery37602/gallery_0/" + files[position], titles[position], captions[position], Gallery37602_Content.this.captionState, Gallery37602_Content.this.captionHelper);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }
}
