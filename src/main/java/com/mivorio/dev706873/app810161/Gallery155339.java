/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * columns from the display and wires a PhotoAdapter, whose view holders send taps to onPhotoClick
 * and build the context menu that onContextItemSelected later handles. Setting wallpaper first
 * needs write-storage permission, so the chosen position waits in pendingPosition until
 * onRequestPermissionsResult. applyWallpaper either streams the asset straight into
 * WallpaperManager or copies it to the public Pictures folder and offers it to other apps through
 * a chooser. wallpaperPending is set before a direct set and cleared by WallpaperChangeReceiver,
 * which then shows a success toast.
 */
package com.mivorio.dev706873.app810161;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery155339 extends MivorioActivity implements ItemClickListener
{
    /**
     * Static so that the static nested PhotoViewHolder can read it; it decides whether the share
     * entry is added and, with wallpaperEnabled, whether a context menu is attached at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Worked out once, when the class loads; when false, applyWallpaper returns at once and the
     * wallpaper menu entry is never added.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    /**
     * A single instance, so the receiver registered in onCreate is the same object that onDestroy
     * unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate works them out from the display size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration, 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;
    /**
     * -1 marks "not yet fetched"; onCreate replaces it with the IdProvider value.
     */
    int appId = -1;

    private int lastIndex = -1;
    /**
     * True only between a direct WallpaperManager set and the wallpaper-changed broadcast that
     * follows it; the chooser path never sets it.
     */
    private boolean wallpaperPending = false;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Passed as the request code from the rationale dialog, so it must equal the case handled in
     * onRequestPermissionsResult, which is 2.
     */
    int pendingPermissionAction;
    /**
     * Holds the menu's adapter position across the asynchronous permission request.
     */
    private int pendingPosition;

    /**
     * Copies asset i into the public Pictures subfolder under a name that does not clash with
     * existing files, asks the media scanner to index it, and returns the copy's file URI; it
     * returns null for a blank photo entry or a failed copy.
     */
    private Uri copyToPictures(int i, boolean forWallpaper)
    {
        String inPath = getPhotoPath(i);
        Uri photoUri = null;
        File photoFile = null;
        // getPhotoPath returns an empty string for a blank array entry, and that case falls
        // through to return null.
        if (inPath != "")
        {
            photoUri = Uri.parse(inPath);
        }
        if (photoUri != null)
        {
            String photoFilename = photoUri.getLastPathSegment();
            // The extension keeps its dot, taken from the last dot: "beach.jpg" gives ".jpg", and
            // a name without a dot gives "".
            int dotPosition = photoFilename.lastIndexOf(".");
            String extension = dotPosition >= 0 ? photoFilename.substring(dotPosition) : "";
            String basename;
            // For wallpaper the base name is always "wallpaper" and only the asset's extension is
            // kept, so repeated copies become wallpaper.jpg, wallpaper1.jpg and so on.
            if (forWallpaper)
            {
                if (photoFilename == null || "".equals(photoFilename))
                {
                    basename = "wallpaper";
                    extension = ".jpg";
                }
                else
                {
                    dotPosition = photoFilename.lastIndexOf(".");
                    extension = dotPosition >= 0 ? photoFilename.substring(dotPosition) : "";
                    basename = "wallpaper";
                }
            }
            else
            {
                if (photoFilename == null || "".equals(photoFilename))
                {
                    basename = "image";
                    extension = ".jpg";
                }
                else
                {
                    basename = photoFilename;
                }
            }
            File outDir;
            // getExternalStoragePublicDirectory only exists from API 8, so older devices build the
            // same Pictures path by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Minions  Wallpaper");
            }
            else
            {
                outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Minions  Wallpaper");
            }
            // Creates the folder and any missing parents the first time a photo is copied.
            if (!outDir.exists())
            {
                outDir.mkdirs();
            }
            String finalName;
            String finalPath = outDir.getAbsolutePath();
            finalName = finalPath;
            if (finalPath != null)
            {
                finalName = uniqueFileUri(finalPath, basename, extension);
            }
            // From here on photoUri means the copy's destination, not the asset path, and is null
            // if no destination could be built or the copy failed.
            photoUri = null;
            if (finalName != null)
            {
                photoUri = Uri.parse(finalName);
                if (photoUri != null)
                {
                    photoFile = new File(photoUri.getPath());
                }
            }
            if (photoFile != null)
            {
                try
                {
                    // openFd needs the asset stored uncompressed in the package. A failed copy is
                    // logged and deleted, and no URI is returned.
                    copyAsset(getResources().getAssets().openFd(inPath), photoFile);
                    // Indexing the new file lets the MediaStore query in applyWallpaper find it
                    // and makes it visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                    sendBroadcast(intent);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    photoFile.delete();
                    photoUri = null;
                }
            }
            return photoUri;
        }
        return null;
    }

    private static String uniqueFileUri(String dirPath, String basename, String ext)
    {
        String candidate = basename + ext;
        File candidateFile = new File(dirPath, candidate);
        int suffix = 0;
        while (candidateFile.exists())
        {
            ++suffix;
            candidate = basename + suffix + ext;
            candidateFile = new File(dirPath, candidate);
        }
        return "file://" + dirPath + File.separator + candidate;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks; an IOException is logged and rethrown so that
     * copyToPictures can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor inFile, File outFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new BufferedInputStream(inFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int readBytes;
            byte[] buf = new byte[8192];

            // read returns -1 at end of stream, and only readBytes bytes are written, so a short
            // final chunk is not padded.
            while ((readBytes = in.read(buf)) != -1)
            {
                out.write(buf, 0, readBytes);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the buffered output stream also flushes its last buffered bytes into the
            // file.
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path through the full-size file array; the position must be
     * inside the array, and a blank entry yields "", which every caller treats as "no photo".
     */
    private String getPhotoPath(int i)
    {
        String[] photos = getResources().getStringArray(R.array.Gallery155339_photo_files);
        if(!"".equals(photos[i]))
        {
            return "Gallery155339/gallery_810161_706873_155339/" + photos[i];
        }
        return "";
    }

    /**
     * Sets photo position as wallpaper, either directly from the asset or by handing a MediaStore
     * copy to a chooser of apps that accept images.
     */
    private void applyWallpaper(int position)
    {
        if(!wallpaperEnabled)
        {
            return;
        }
        Intent intent;
        Intent chooser;
        String photoPath;
        // Before Gingerbread, unless WallpaperHelper prefers the chooser, the asset stream goes
        // straight to WallpaperManager with no copy and no chooser.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
        {
            photoPath = getPhotoPath(position);
            if (photoPath != "")
            {
                try
                {
                    // Set before setStream so that the wallpaper-changed broadcast it causes finds
                    // the flag and shows the success toast; cleared again if the set fails.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(photoPath);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(ins);
                    }
                    finally
                    {
                        ins.close();
                    }
                }
                catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        else
        {
            photoPath = getPhotoPath(position);
            if(photoPath != "")
            {
                // wallpaperEnabled is always true here because of the early return, so the copy is
                // named wallpaper, wallpaper1 and so on.
                Uri savedFileUri = copyToPictures(position, wallpaperEnabled);
                if (savedFileUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File savedFile = new File(savedFileUri.getPath());
                String mediaStorePath = savedFile.getAbsolutePath();
                ContentResolver resolver = this.getContentResolver();
                // Looks for an existing MediaStore row whose DATA column matches the copy's
                // absolute path, so that a content URI can be passed instead of a file URI.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{ MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{ mediaStorePath }, null);
                Uri contentUri = null;
                if (cursor != null && cursor.moveToFirst())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (savedFile.exists())
                {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, mediaStorePath);
                    contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null)
                {
                    cursor.close();
                }
                if(contentUri != null)
                {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may be started in a separate task from this
                    // activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException anf)
                    {
                        // With no app to handle the chooser, WallpaperHelper's fallback runs if it
                        // has one, otherwise the asset is set directly, as on the old-API path.
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.applyFallback(this);
                        }
                        else
                        {
                            // No activity handles the chooser: set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream ins = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * The list of activity class names comes from a resource array rather than code.
     */
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        // The title comes from resources, while getScreenName below returns a fixed label.
        return getString(R.string.Gallery155339_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isBannerShown() {
        // Whether a banner appears is left to the shared helper, with the placement name "none".
        return activityHelper.shouldShowBanner(this, "none");
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Reloads the content ad into contentAdLayout after the base class reload, the same call
        // onCreate makes.
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Opens the detail screen for position, loading its class by name; if that class cannot be
     * found the tap is ignored. CLEAR_TOP removes any activities above an existing instance of
     * that screen, and "index_position" carries the position.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class galleryContentClass = Class.forName("com.mivorio.dev706873.app810161.Gallery155339_Content");
            Intent contentIntent = new Intent(this, galleryContentClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 sets wallpaper, 3 shares.
        int position = item.getItemId();
        // NO_POSITION means the item was no longer bound, so the event goes to the default
        // handling.
        if(position == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        int menuType = item.getGroupId();
        switch(menuType)
        {
            case 1:
            {
                if(wallpaperEnabled)
                {
                    // Both values are stored before any permission request, because the grant
                    // arrives later in onRequestPermissionsResult.
                    pendingPermissionAction = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // The rationale dialog appears only after an earlier denial; only its OK
                        // button goes on to the permission request, and Cancel just closes it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener(){

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery155339.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionAction);
                                        }
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, buttonListener)
                                    .setNegativeButton(android.R.string.cancel, buttonListener)
                                    .create()
                                    .show();
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                    else
                    {
                        // When permission is already granted, the wallpaper is applied at once,
                        // with no request.
                        applyWallpaper(pendingPosition);
                    }
                    return true;
                }
            }break;

            // No menu entry is added with group 2, so this case only leads to the final return
            // true.
            case 2:
            {

            }break;

            case 3:
            {
                // The share URI points at the asset path through a content provider authority
                // rather than a file copy, so sharing asks for no storage permission.
                if(shareEnabled)
                {
                    shareIntent = null;
                    Intent imageShareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is always image/jpeg, whatever the asset's extension.
                    imageShareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if(photoPath != "")
                    {
                        imageShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app810161.provider.FileAssetProvider/" + photoPath));
                        shareIntent = Intent.createChooser(imageShareIntent, getString(R.string.share_using));
                    }
                    // A blank photo entry leaves shareIntent null: nothing is started, but the
                    // menu event still counts as handled.
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                    return true;
                }
            }break;

            default:
            {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the activity's whole life so the toast after a direct wallpaper set
        // can appear.
        final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
        if(appId == -1)
        {
            appId = IdProvider.getId(this);
        }
        setupToolbar();
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Columns are about a third of the shorter side, rounded up to fill the width: on
            // 1920x1080, min(640, 360)=360, 1920/360=5.33 gives 5, which is raised to 6, and the
            // width becomes 1920/6=320. On 1080x1920 it gives exactly 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (int)((double)display.getWidth() / columnWidth);
            if(spanCount < (double)display.getWidth()/columnWidth)
            {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;
            // Item sizes do not depend on their content, because each thumbnail gets a fixed
            // square size.
            recyclerView.setHasFixedSize(true);
            switch(layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final column width for its square thumbnails, and this activity
            // as the tap listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing decoration is added only in grid mode.
            if(layoutMode == 1)
            {
                SpacingDecoration decoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(adapter);
        }
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 is used by both the rationale dialog and the direct request; an empty
     * grantResults array, seen when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch(requestCode)
        {
            case 2: //set_wallpaper
            {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyWallpaper(pendingPosition);
                }
            }break;

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds thumbnails named in a separate index-file array; its length sets the item count, and
     * position n is taken to match entry n of the full-size array read by getPhotoPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        String[] fileNames;
        int indexArrayRes = R.array.Gallery155339_photo_index_files;
        Resources resources;
        private int itemWidth;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(indexArrayRes);
            itemWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder)viewHolder;
            if(photoViewHolder != null && photoViewHolder.thumbnail != null)
            {
                // Built the same way as in getPhotoPath, but from the thumbnail index array.
                final String path = "Gallery155339/gallery_810161_706873_155339/" + fileNames[position];
                final ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, path);
                // The view is tagged with the path it is waiting for; on a cache hit the drawable
                // is set at once and the tag cleared, otherwise the image is left to loadTask,
                // which was passed to the cache.
                photoViewHolder.thumbnail.setTag(path);
                final BitmapDrawable cachedThumbnail = imageCache.getDrawable(path, loadTask);
                if(cachedThumbnail != null)
                {
                    photoViewHolder.thumbnail.setImageDrawable(cachedThumbnail);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The view is inflated with the parent's layout params but not attached, since
            // RecyclerView attaches it.
            final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return (new PhotoViewHolder(contentView, itemWidth, clickListener));
        }

        /**
         * Static, so it can only read the outer class's static flags, not instance state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int itemWidth, ItemClickListener clickListener)
            {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);
                // No context menu is attached when both wallpaper and share are off.
                if(wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                {
                    // Makes every thumbnail a square of one column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if(listener != null)
                {
                    // During a pending layout change this can be RecyclerView.NO_POSITION, and it
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the item id, and the groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows the success toast only for a wallpaper set directly by this screen, then clears the
     * flag so that later wallpaper changes made elsewhere pass silently.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
