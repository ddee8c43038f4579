/*
 * Shows bundled photos as a grid of thumbnails, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or to share it. The wallpaper path starts
 * in onContextItemSelected, which remembers the position and checks write-storage permission. If
 * permission is missing, onRequestPermissionsResult resumes with the same position once it is
 * granted. setAsWallpaper then either streams the asset straight into WallpaperManager, or hands
 * off to setPictureAs, which exports the asset to a public Pictures folder, registers it with
 * MediaStore and offers it through a chooser. A receiver registered in onCreate and unregistered
 * in onDestroy watches for WALLPAPER_CHANGED and shows a success toast only while wallpaperPending
 * is set.
 */
package com.mivorio.dev5592.app352257;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IndexListener and passes itself to the adapter, so a tapped thumbnail reaches
 * onIndexChanged on this activity.
 */
public class Gallery37602 extends MivorioActivity implements IndexListener
{
    /**
     * Evaluated once when the class loads. It is static so ThumbnailHolder can read it when
     * deciding whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    /**
     * Gates both adding the share menu item and handling it. It starts false, and nothing in this
     * class assigns it.
     */
    private static boolean shareEnabled = false;
    private static MivorioActivity.NavigationHelper parentChecker = new MivorioActivity.NavigationHelper();
    /**
     * Carries the chosen adapter position across an asynchronous permission request, so the grant
     * callback acts on the same photo.
     */
    private int pendingPosition;
    /**
     * Request code used when permission is asked for from the rationale dialog. It is set to
     * REQUEST_WRITE_STORAGE, so both request paths reach the same case in
     * onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * True only while a wallpaper this screen set itself is awaiting the WALLPAPER_CHANGED
     * broadcast. It is cleared on failure or when that broadcast arrives.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * The value -1 means not resolved yet; onCreate fills it in only then.
     */
    int listStyle = -1;
    private int lastPosition = -1;
    /**
     * Both of these stay zero until onCreate measures the display.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * Value 1 selects a grid with spacing between items; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;
    private static final int REQUEST_WRITE_STORAGE = 2;

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item ID carries the adapter position set in onCreateContextMenu, and the group ID
        // carries the action: 1 for wallpaper, 3 for share. -1 is the no-position value a detached
        // holder reports.
        int position = item.getItemId();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        // Both values are stored before the permission check, so the immediate
                        // path and the deferred grant path act on the same photo.
                        pendingAction = REQUEST_WRITE_STORAGE;
                        pendingPosition = position;
                        // Write access is needed because the chooser path exports the image into
                        // the public Pictures folder.
                        if(ContextCompat.checkSelfPermission(Gallery37602.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // True after an earlier denial without "don't ask again", so an
                            // explanation is shown before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery37602.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons. Only the positive button
                                // requests permission; cancel just dismisses, and nothing else
                                // happens.
                                DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery37602.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, requestListener)
                                        .setNegativeButton(android.R.string.cancel, requestListener)
                                        .create().show();
                            }
                            else
                            {
                                // Reached on a first request or after a permanent denial. In the
                                // denial case the system answers with a denial at once, and
                                // onRequestPermissionsResult then does nothing.
                                ActivityCompat.requestPermissions(Gallery37602.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_WRITE_STORAGE);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is set right away.
                            setAsWallpaper(position);
                        }
                    }
                    // The event is reported as consumed even when wallpaper support is off, so it
                    // never falls through to the base class.
                    return true;
                }
                // onCreateContextMenu adds only groups 1 and 3, so this group is consumed with no
                // action.
                case 2:
                    return true;
                case 3:
                {
                    if (shareEnabled)
                    {
                        Intent shareIntentChooser = null;
                        if (shareEnabled)
                        {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // An empty path means the array entry is blank; the chooser stays null
                            // and nothing is launched.
                            String assetPath = getAssetPath(position);
                            if (assetPath != "")
                            {
                                // Appends the asset path to the provider authority, e.g. a file
                                // "a.jpg" becomes
                                // ".../FileAssetProvider/Gallery37602/gallery_0/a.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev5592.app352257.provider.FileAssetProvider/" + assetPath));
                                shareIntentChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntentChooser != null)
                        {
                            startActivity(shareIntentChooser);
                        }
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        // Unknown groups and a -1 position go to the base class.
        return super.onContextItemSelected(item);
    }
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery37602_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper with the key "material"; the decision itself is
        // made there.
        return parentChecker.isParentReachable(this, "material");
    }
    @Override
    public String[] getParentClassNamesArray()
    {
        // Candidate parent activity class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    private static String uniqueFileUri(String parentFolder, String basename, String extension)
    {
        String name = basename + extension;
        File newFile = new File(parentFolder, name);
        int count = 0;
        while(newFile.exists())
        {
            count++;
            name = basename + String.valueOf(count) + extension;
            newFile = new File(parentFolder, name);
        }
        return "file://" + parentFolder + File.separator + name;
    }

    private Uri exportImage(int position, boolean forWallpaper)
    {
        Uri resultUri = null;
        String assetFile = getAssetPath(position);
        if(assetFile != "")
        {
            // The asset path is parsed as a Uri only to take its last segment, e.g.
            // "Gallery37602/gallery_0/x.png" gives "x.png".
            Uri sourceUri = Uri.parse(assetFile);
            if(sourceUri != null)
            {
                File resultAsFile = null;
                String name = sourceUri.getLastPathSegment();
                // The extension keeps its dot, so "x.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // For wallpaper the base name is replaced and the extension kept: "x.png" becomes
                // "wallpaper.png", or "wallpaper1.png" if that already exists.
                if (forWallpaper)
                {
                    if(name != null && !"".equals(name))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    if(name != null && !"".equals(name))
                    {
                        //just use name as is.
                    }
                    else
                    {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                File imagesFolder = null;
                // API 8 and later use the platform's public Pictures directory; older levels build
                // the same path by hand from the storage root. Both branches end in the same
                // subfolder name.
                if (Build.VERSION.SDK_INT >= 8)
                {
                    imagesFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Thanksgiving Wallpapers");
                }
                else
                {
                    imagesFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Thanksgiving Wallpapers");
                }
                String targetAsFileUri = null;
                // mkdirs also creates any missing parent directories.
                if(!imagesFolder.exists())
                {
                    imagesFolder.mkdirs();
                }
                String parentFolder = imagesFolder.getAbsolutePath();
                if(parentFolder != null)
                {
                    targetAsFileUri = uniqueFileUri(parentFolder, name, extension);
                }
                if(targetAsFileUri != null)
                {
                    // The string goes to a Uri and back to a path, so resultUri (returned) and
                    // resultAsFile (written) always name the same file.
                    resultUri = Uri.parse(targetAsFileUri);
                    if(resultUri != null)
                    {
                        resultAsFile = new File(resultUri.getPath());
                    }
                }
                if(resultAsFile != null)
                {
                    try
                    {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws, the exception is logged here and no Uri is returned.
                        copyAsset(getResources().getAssets().openFd(assetFile), resultAsFile);
                        // The media scanner indexes the new file so galleries and MediaStore
                        // lookups can find it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", resultUri));
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                        // A null result makes setPictureAs show the failure toast and stop.
                        return null;
                    }
                }
            }
        }
        return resultUri;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI + "/42". With no row, it
     * inserts one if the file exists; otherwise it returns null. The cursor is closed on every
     * path.
     */
    private static Uri findOrInsertMediaUri(Context context, File newFile)
    {
        String fileAbsolutePath = newFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                "_data=? ",
                new String[] {fileAbsolutePath}, null);
        Uri resultUri = null;
        // moveToFirst is false when the query matched no rows, which leads to the insert branch.
        if(cursor != null && cursor.moveToFirst())
        {
            int idCol = cursor.getColumnIndex("_id");
            int id = cursor.getInt(idCol);
            Uri baseUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            resultUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        else
        {
            // A row is inserted only for a file that exists on disk, so a missing export yields
            // null and the caller skips the chooser.
            if(newFile.exists())
            {
                android.content.ContentValues image = new android.content.ContentValues();
                image.put("_data", fileAbsolutePath);
                resultUri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            }
        }
        if(cursor != null)
        {
            cursor.close();
        }
        return resultUri;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks until read returns -1; FileOutputStream
     * truncates any existing content first. Errors are printed and rethrown so exportImage can
     * return null. Both streams are closed in finally, input first.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int count = -1;
            while((count = in.read(buffer)) != -1)
            {
                // Only count bytes are written, because the last read usually fills just part of
                // the buffer.
                out.write(buffer, 0, count);
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            try
            {
                if(in != null)
                {
                    in.close();
                }
                if(out != null)
                {
                    out.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through the photo_files array. The adapter displays
     * the separate photo_index_files array, so the two arrays must list photos in the same order.
     * A blank entry gives "", and a position past the end throws.
     */
    private String getAssetPath(int position)
    {
        String[] filesArray = getResources().getStringArray(R.array.Gallery37602_photo_files);
        String filePath = "";
        if (!"".equals(filesArray[position]))
        {
            // Asset paths share this folder prefix, e.g. "a.jpg" becomes
            // "Gallery37602/gallery_0/a.jpg".
            filePath = "Gallery37602/gallery_0/" + filesArray[position];
        }
        return filePath;
    }
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            // The direct stream is used only below API 9 when WallpaperOptions does not prefer a
            // chooser; every other case goes through setPictureAs.
            if (android.os.Build.VERSION.SDK_INT < 9 && !WallpaperOptions.prefersChooser())
            {
                String filePath = getAssetPath(position);
                if (filePath != "")
                {
                    try
                    {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast it triggers
                        // finds the flag and shows the success toast. The catch clears it again.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(filePath);
                        android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(this);
                        // The nested try closes the asset stream even when setStream throws.
                        try
                        {
                            wm.setStream(imageStream);
                        }
                        finally
                        {
                            imageStream.close();
                        }
                        // Logged twice, once with the file path and once without, so the event is
                        // counted both per photo and overall.
                        Analytics.logEvent("Photo", "Set as wallpaper", filePath);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                setPictureAs(position);
            }
        }
    }

    /**
     * Exports the image, registers it with MediaStore, and offers it through ACTION_ATTACH_DATA.
     * If no activity can handle that, it uses WallpaperOptions' fallback if there is one.
     * Otherwise it sets the wallpaper directly from the asset.
     */
    private void setPictureAs(int position)
    {
        if (wallpaperEnabled)
        {
            String assetFilePath = getAssetPath(position);
            if (assetFilePath != "")
            {
                // wallpaperEnabled is true in this branch, so the export is named "wallpaper" plus
                // the original extension.
                Uri mediaFileUri = exportImage(position, wallpaperEnabled);
                if(mediaFileUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri uri = findOrInsertMediaUri(this, new File(mediaFileUri.getPath()));
                if(uri != null)
                {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(uri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setAsChooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    setAsChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Analytics.logEvent("Photo", "Set picture as", assetFilePath);
                    Analytics.logEvent("Photo", "Set picture as");
                    try
                    {
                        startActivity(setAsChooserIntent);
                        // Returning here skips the direct-wallpaper fallback below, which is
                        // reached only when no activity can handle the chooser.
                        return;
                    }
                    catch(android.content.ActivityNotFoundException anfe)
                    {
                        if (WallpaperOptions.hasFallbackHandler())
                        {
                            WallpaperOptions.launchFallback(this);
                            return;
                        }
                        try
                        {
                            if (assetFilePath != "")
                            {
                                try
                                {
                                    // As in setAsWallpaper, the flag is set before setStream so
                                    // the broadcast reports success, and it is cleared on failure.
                                    wallpaperPending = true;
                                    InputStream imageStream = getResources().getAssets().open(assetFilePath);
                                    android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(this);
                                    try
                                    {
                                        wm.setStream(imageStream);
                                    }
                                    finally
                                    {
                                        imageStream.close();
                                    }
                                    Analytics.logEvent("Photo", "Set as wallpaper", assetFilePath);
                                    Analytics.logEvent("Photo", "Set as wallpaper");
                                }
                                catch (IOException e)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch(NullPointerException npe)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver is registered first so a wallpaper change during the rest of setup is still
        // caught.
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if(listStyle == -1)
        {
            listStyle = StyleResolver.getListStyle(this);
        }
        setToolbarTitle(R.string.Gallery37602_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Worked case for a 1080 by 1000 display: min(360, 333) gives 333 and 1080 / 333 gives
            // 3. Since 3 is less than 3.24, columns become 4, and thumbSize becomes 1080 / 4 =
            // 270. On a 1080 by 1920 display the result is 3 columns of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width is not an exact multiple, so thumbnails
            // shrink to fill the width rather than leave a gap.
            if(columnCount < (double) display.getWidth() / thumbSize)
            {
                columnCount++;
            }
            thumbSize = display.getWidth() / columnCount;
            // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents
            // change.
            recyclerView.setHasFixedSize(true);
            switch(layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final thumbSize and this activity as its click listener.
            adapter = new PhotoAdapter(this, thumbSize, this);
            if(layoutType == 1)
            {
                // Spacing of 4.0 is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner is loaded here and again in onDelayedAdLoad.
        AdLoader.loadBanner(this, adLayout);
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only the write-storage request is handled here; other codes go to the base class.
        switch(requestCode)
        {
            case REQUEST_WRITE_STORAGE:
            {
                // grantResults is empty when the request was interrupted. A denial drops the
                // pending wallpaper action without any message.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout);
    }
    @Override
    protected void setContentView()
    {
        // The base activity calls this to install the grid layout that holds the recycler and the
        // ad container.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void onIndexChanged(int index)
    {
        try
        {
            // The detail class is looked up by name; if it is missing, the tap is silently
            // ignored.
            Class contentActivityClass = Class.forName("com.mivorio.dev5592.app352257.Gallery37602_Content");
            Intent contentIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an existing instance of the detail screen if it is already on the
            // back stack, finishing the activities above it.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position".
            contentIntent.putExtra("index_position", index);
            Navigator.launch(this, contentIntent);
        }
        catch(ClassNotFoundException e)
        {
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond the listener it is given. The file
     * list is read once in the constructor, and its length is the item count.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        int photoFilesRes = R.array.Gallery37602_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private IndexListener listener;
        private int thumbSize = 0;
        private ImageCache imageCache = null;
        public PhotoAdapter(Context context, int thumbSize, IndexListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates with the parent's context instead of the stored inflater, without
            // attaching, since RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, listener);
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder h, int position)
        {
            ThumbnailHolder holder = (ThumbnailHolder) h;
            if((holder != null) && (holder.thumbnail != null))
            {
                // The tag is set to the path before loading. If the cache returns a drawable
                // immediately, it is shown and the tag is cleared; otherwise the callback receives
                // the view and the path.
                String imagePath = "Gallery37602/gallery_0/" + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(holder.thumbnail, imagePath);
                holder.thumbnail.setTag(imagePath);
                BitmapDrawable resultBitmapDrawable = imageCache.loadDrawable(imagePath, loadCallback);
                if(null != resultBitmapDrawable)
                {
                    holder.thumbnail.setImageDrawable(resultBitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }
        /**
         * Holds one square thumbnail, forwards taps to the listener and builds the long-press
         * menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private IndexListener clickListener;
            public ThumbnailHolder(View view, int thumbSize, IndexListener listener)
            {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The flags are read when each holder is created, so the context menu exists only
                // if wallpaper or share was enabled at that point.
                if(Gallery37602.wallpaperEnabled || Gallery37602.shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                {
                    // Each thumbnail is forced to a square of thumbSize pixels, matching the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can return -1 during layout changes; that value is passed
                    // on unchanged.
                    int itemPosition = getAdapterPosition();
                    clickListener.onIndexChanged(itemPosition);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position is encoded as the menu item ID so onContextItemSelected can recover
                // it; -1 is filtered there.
                int itemPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * Declared as an inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only sets started by a direct setStream raise the flag, so changes made through the
            // chooser or by other apps show no toast.
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
