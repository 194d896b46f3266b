/*
 * Shows a swipeable pager of photos whose asset file names, titles and captions come from three
 * parallel string arrays, and offers caption toggling, sharing and set-as-wallpaper from the
 * options and context menus. The caption visibility lives in captionState, which is saved across
 * instance state and pushed into fragments when pages are created, scrolled, selected or toggled.
 * The adapter's weak fragment map lets a toggle reach cached off-screen pages. Wallpaper requests
 * go through requestWallpaperPermission, then setWallpaper, which copies the asset into public
 * Pictures storage with saveImageToPictures, finds or adds its MediaStore row and opens an
 * attach-data chooser. When no chooser target exists, the wallpaper is set from the asset stream,
 * and the wallpaper-changed receiver shows a success toast.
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
import android.content.res.AssetManager;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery155339_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
private static ActivityHelper activityHelper = new ActivityHelper();
/**
 * captionsEnabled only decides whether the captions menu item exists, while captionState is the
 * visibility currently applied. wallpaperEnabled is false where DeviceCapabilities reports
 * wallpapers unsupported. wallpaperPending is true only between a direct WallpaperManager call and
 * the next wallpaper-changed broadcast.
 */
private boolean captionsEnabled = true, captionState = captionsEnabled, useIntentIndex = true, wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported(), shareEnabled = true, wallpaperPending = false;
private ImageCache imageCache = null;
/**
 * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while this
 * activity exists.
 */
private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
/**
 * Set to 2 before a permission request; the dialog's OK button reuses it, and
 * onRequestPermissionsResult checks for the same 2.
 */
private int permissionRequestCode;

@Override
public void onBackPressed() { super.onBackPressed(); }
int selectedIndex = -1;
    @Override
    public final void reloadAds() {
        super.reloadAds();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, layout, AdSettings.Placement.CONTENT);
    }
/**
 * Wallpaper changes made elsewhere arrive with wallpaperPending false and are ignored; clearing
 * the flag keeps it to one toast per direct set.
 */
private final class WallpaperSetReceiver extends BroadcastReceiver {
@Override
public final void onReceive(final Context context, final Intent intent) {
if (wallpaperPending) {
Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
wallpaperPending = false;
}}}
@Override
protected final void setMainLayout() { setContentView(R.layout.photo_main); }
@Override
public final String[] getActivityClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }
@Override
protected final boolean hasToolbar() { return true; }
@Override
protected final boolean isBannerShown() { return activityHelper.shouldShowBanner(this, "none"); }
@Override
protected final String getScreenName() { return "Photo"; }
@Override
protected final String getScreenTitle() { return getString(R.string.Gallery155339_activity_title); }
@Override
protected final int getThemeResource() {
int theme = super.getThemeResource();
if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) return R.style.DetailOverrides_PinnedWithBackgroundImage;
if (theme == R.style.DetailOverrides_UnpinnedNoImage) return R.style.DetailOverrides_PinnedNoImage;
return theme;
}
@Override
public final void onPageScrollStateChanged(int state) { }
@Override
public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
updateFragmentState(position, captionState, false);
updateFragmentState(position + 1, captionState, false);
}
@Override
public final void onPageSelected(int position) {
// Clears the pager's activeView before the newly selected page is synced with captionState.
pager.activeView = null;
updateFragmentState(position, captionState, false);
}
PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Adapter that is used to display photos in a PhotoViewPager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to the fragment last instantiated there. Weak references keep the map
         * from holding fragments the state adapter has released. destroyItem clears entries
         * without removing them, so a lookup can return a cleared reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }
        @Override
        public final int getCount() {
            // The page count comes only from the file array. The title and caption arrays are read
            // at the same positions, so they must be at least as long, or getItem throws
            // ArrayIndexOutOfBoundsException.
            return getResources().getStringArray(R.array.Gallery155339_photo_files).length;
        }
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] entries = res.getStringArray(R.array.Gallery155339_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery155339_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery155339_photo_captions);
                if (entries != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance("Gallery155339/gallery_810161_706873_155339/" + entries[position], titles[position], captions[position], captionState, imageCache);
            }
            return null;
        }
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wf = fragmentRefs.get(position);
            if (wf != null)
                wf.clear();
        }
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> wf = fragmentRefs.get(position);
                if (wf != null)
                    wf.clear();
                fragmentRefs.put(position, new WeakReference<>(photoFragment));
            }
            return fragment;
        }
    }
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setupToolbar();
// captionState must be restored before the adapter is attached, because getItem reads it when the
// first pages are built. Without a saved bundle it starts from captionsEnabled.
captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
imageCache = ImageCache.getInstance(this);
IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
registerReceiver(wallpaperReceiver, filter);
pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
pager = findViewById(R.id.pager);
// Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this gives 32
// px.
int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
pager.setPageMargin(pageMargin);
pager.setAdapter(pagerAdapter);
pager.setOnPageChangeListener(this);
// The starting page comes from the "index_position" extra. A missing extra or -1 leaves the pager
// on page 0, and the jump is made without smooth scrolling.
if (useIntentIndex) {
    Bundle extras = getIntent().getExtras();
    int index = -1;
    if (extras != null)
        index = extras.getInt("index_position", -1);
    if (index != -1)
    pager.setCurrentItem(index, false);
}
LinearLayout layout = findViewById(R.id.contentAdLayout);
AdHelper.loadContentAd(this, layout, AdSettings.Placement.CONTENT);
}
@Override
public void onDestroy() {
super.onDestroy();
unregisterReceiver(wallpaperReceiver);
}
private void updateFragmentState(int position, boolean state, boolean animate) {
// Positions outside 0..count-1 are ignored, so callers may pass neighbours of the first or last
// page. instantiateItem returns the existing fragment for the position or builds one.
if (position >= 0 && position < pagerAdapter.getCount()) {
PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
if (fragment != null) {
fragment.setCaptionVisible(state, animate);
}}}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
switch (item.getItemId()) {
case R.id.captions:
{
// The focused page animates its caption change. Every other page with a still-live cached fragment
// switches instantly. Pages whose fragments are gone pick up the new state from getItem when they
// are recreated.
captionState = !captionState;
int focusedIndex = pager.getCurrentItem();
updateFragmentState(focusedIndex, captionState, true);
for (int i = 0; i < pagerAdapter.getCount(); i++) {
Fragment cached = null;
WeakReference<Fragment> wf = pagerAdapter.fragmentRefs.get(i);
if (wf != null)
cached = wf.get();
PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
if (i != focusedIndex && fragment != null)
fragment.setCaptionVisible(captionState, false);
}
return true;
}
case R.id.set_as_wallpaper:
// Wallpaper is never set directly here; the storage permission check runs first.
requestWallpaperPermission();
return true;
case R.id.share:
startActivity(createShareIntent(pager.getCurrentItem()));
return true;
}
return super.onOptionsItemSelected(item);
}

private Uri saveImageToPictures(int index, boolean isWallpaper) {
    String photoPath = getPhotoPath(index);
    Uri externalPhotoUri = null, internalPhotoUri = null;
    File externalPhotoFile = null;
    if (photoPath != "") {
        internalPhotoUri = Uri.parse(photoPath);
        if (internalPhotoUri != null) {
            // The extension keeps its dot, e.g. ".png" from "a.png", and is empty for a name
            // without one.
            String fileName = internalPhotoUri.getLastPathSegment(), extension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            if (isWallpaper) {
                // For a wallpaper the original extension is kept but the base name becomes
                // "wallpaper", for example "a.png" becoming "wallpaper.png". A missing or empty
                // name falls back to "wallpaper.jpg".
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
                    fileName = "wallpaper";
            } else {
                    fileName = "wallpaper";
                    extension = ".jpg";
            }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                else
                    extension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            }
            File directory;
            // From API 8, the folder sits under the platform's public Pictures directory; on older
            // systems it is built by hand under the external storage root. The subfolder name is
            // the same in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Minions  Wallpaper");
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Minions  Wallpaper");
            }
            if (!directory.exists()) directory.mkdirs();
            String directoryPath = directory.getAbsolutePath();
            String filePath = null;
            if (directoryPath != null)
                filePath = uniqueFileUri(directoryPath, fileName, extension);
            if (filePath != null) {
                externalPhotoUri = Uri.parse(filePath);
                if (externalPhotoUri != null) {
                    externalPhotoFile = new File(externalPhotoUri.getPath());
                }
            }
            if (externalPhotoFile != null) {
                try {
                    AssetManager assets = this.getResources().getAssets();
                    // openFd only works for assets stored uncompressed in the package. A
                    // compressed asset throws IOException here, which takes the
                    // delete-and-return-null path below.
                    AssetFileDescriptor afd = assets.openFd(photoPath);
                    copyAssetToFile(afd, externalPhotoFile);
                    // Asks the media scanner to index the new file so it shows up in the
                    // MediaStore and gallery apps.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalPhotoUri));
                } catch (IOException e) {
                    // A failed or partial copy is deleted, and no URI is returned.
                    e.printStackTrace();
                    externalPhotoFile.delete();
                    externalPhotoUri = null;
                }
            }
        }
    }
    return externalPhotoUri;
}

// Builds a file:// URI in the directory, appending a counter to the name until no file with it exists.
private static String uniqueFileUri(String directoryPath, String fileName, String extension) {
    String name = fileName + extension;
    File file = new File(directoryPath, name);
    int counter = 0;
    // The counter goes between the name and the extension. With wallpaper.png and wallpaper1.png
    // present, the loop stops at counter 2 and returns wallpaper2.png.
    while (file.exists()) {
        counter++;
        name = fileName + counter + extension;
        file = new File(directoryPath, name);
    }
    return "file://" + directoryPath + File.separator + name;
}

/**
 * Streams the asset in 8 KB chunks into outFile, overwriting it, and rethrows any IOException
 * after logging it so the caller can delete the file.
 */
private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            int numBytesRead = 0;
            // read returns -1 at end of stream, and only the bytes actually read in each pass are
            // written.
            while ((numBytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

/**
 * Builds an image/jpeg ACTION_SEND whose stream is a content URI under the app's FileAssetProvider
 * authority, followed by the asset path, and wraps it in a chooser. Returns null when sharing is
 * off or the index has no photo.
 */
private Intent createShareIntent(int index) {
Intent intent = null;
    if (shareEnabled) {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String photo = getPhotoPath(index);
        if (photo != "")
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app810161.provider.FileAssetProvider/" + photo));
        else
            intent = null;
    }
    if (intent != null) {
        intent = Intent.createChooser(intent, getString(R.string.share_using));
    }
    return intent;
}
@Override
protected void onResume() {
super.onResume();
}
@Override
protected void onRestoreInstanceState(Bundle state) {
// Reapplies the saved caption state, defaulting to visible when the key is absent.
if (state != null)
captionState = state.getBoolean("CaptionState", true);
super.onRestoreInstanceState(state);
}
@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
super.onCreateContextMenu(menu, v, menuInfo);
menu.setHeaderTitle(R.string.photo_context_menu_title);
// Every item uses item id 0, so onContextItemSelected tells the actions apart by group: 1 for
// wallpaper and 3 for share.
final int fileMenuGroup = 1, shareMenuGroup = 3;
if (wallpaperEnabled) {
menu.add(fileMenuGroup, 0, 0, R.string.photo_context_menu_wallpaper);
}
if (shareEnabled) {
menu.add(shareMenuGroup, 0, 0, R.string.photo_context_menu_share);
}
}
@Override
public boolean onContextItemSelected(MenuItem item) {
int currentSelection = pager.getCurrentItem();
if (currentSelection != -1) {
// Group 2 is consumed without any action. Unknown groups go to the superclass.
switch (item.getGroupId()) {
case 1:
if (wallpaperEnabled) {
requestWallpaperPermission();
}
break;
case 2:
break;
case 3:
if (shareEnabled) {
final Intent intent = createShareIntent(currentSelection);
if (intent != null)
startActivity(intent);
}
break;
default:
return super.onContextItemSelected(item);
}
return true;
}
return super.onContextItemSelected(item);
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
if (menu != null) {
// The captions and wallpaper items are inflated from the menu resource and then removed when their
// features are off. The share item is added in code and always shown in the action bar with its
// icon.
if (!captionsEnabled)
menu.removeItem(R.id.captions);
if (!wallpaperEnabled)
menu.removeItem(R.id.set_as_wallpaper);
}
if (shareEnabled) {
MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
if (shareItem != null) {
    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    shareItem.setIcon(R.drawable.ic_share_black_24dp);
}}
return super.onCreateOptionsMenu(menu);
}
@Override
public void onSaveInstanceState(Bundle state) {
super.onSaveInstanceState(state);
if (state != null) {
    // Saved under "CaptionState", the same key onCreate and onRestoreInstanceState read back.
    state.putBoolean("CaptionState", captionState);
}}

@Override
protected void onStart() {
super.onStart();
}
@Override
protected void onPause() {
super.onPause();
}
@Override
protected void onStop() {
super.onStop();
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
// On a grant, the wallpaper is taken from the page current at result time. A denial or an empty
// result does nothing.
if (requestCode == 2) {
if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
setWallpaper(pager.getCurrentItem());
} else {
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
}
}

/**
 * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once. Otherwise a
 * rationale dialog comes first when the system asks for one, and only its OK button requests the
 * permission; Cancel ends the flow.
 */
private void requestWallpaperPermission() {
permissionRequestCode = 2;
String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
String message = getString(R.string.file_save_permission_request);
DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
 @Override
 public final void onClick(DialogInterface dialog, int whichButton) {
switch (whichButton) {
case DialogInterface.BUTTON_POSITIVE:
String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
ActivityCompat.requestPermissions(Gallery155339_Content.this, new String[]{permission}, permissionRequestCode);
break;
case DialogInterface.BUTTON_NEGATIVE:
break;
} }};
new AlertDialog.Builder(this)
.setMessage(message)
.setPositiveButton(android.R.string.ok, listener)
.setNegativeButton(android.R.string.cancel, listener).create()
.show();
} else {
ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
}} else {
setWallpaper(pager.getCurrentItem());
}
}
private void setWallpaper(int index) {
if (wallpaperEnabled) {
// The chooser path is used from GINGERBREAD on, or where WallpaperHelper prefers the chooser.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
String photoPath = getPhotoPath(index);
if (photoPath != "") {
// If the copy cannot be saved, a failure toast is shown and nothing else happens.
Uri externalPhotoUri = saveImageToPictures(index, wallpaperEnabled);
if (externalPhotoUri == null) {
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
return;
}
File file = new File(externalPhotoUri.getPath());
String filePath = file.getAbsolutePath();
// Looks for the MediaStore row whose DATA column equals the copy's absolute path; a found _ID of
// 42 gives EXTERNAL_CONTENT_URI followed by "/42". If the scanner has not indexed the file yet, a
// new row is inserted for it instead.
String[] projection = new String[]{MediaStore.Images.Media._ID,};
String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
String[] selectionArgs = new String[]{filePath};
ContentResolver contentResolver = this.getContentResolver();
Cursor cursor =  contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
Uri uri = null;
if (cursor != null && cursor.moveToFirst()) {
    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
} else if (file.exists()) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
}
if (cursor != null)
    cursor.close();
if (uri != null) {
// Offers the image to any app that handles ACTION_ATTACH_DATA, granting read and write access to
// the URI. The chooser is started in a new task.
Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
intent.setDataAndType(uri, "image/*");
intent.putExtra("mimeType", "image/*");
intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
try {
startActivity(chooserIntent);
} catch (ActivityNotFoundException exception) {
// With no target activity, WallpaperHelper's fallback is used if it has one; otherwise the asset
// stream is handed straight to WallpaperManager.
if (WallpaperHelper.hasFallback()) {
WallpaperHelper.applyFallback(this);
} else {
try {
if (photoPath != "") {
try {
// The flag is raised before setStream so the wallpaper-changed broadcast that follows produces the
// success toast, and it is lowered again if opening or reading the asset fails.
wallpaperPending = true;
InputStream inputStream = getResources().getAssets().open(photoPath);
try {
WallpaperManager.getInstance(this).setStream(inputStream);
} finally {
inputStream.close();
}
}
catch (IOException e) {
wallpaperPending = false;
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();}}} catch (NullPointerException e2) {}}}
}}} else {
    // When neither condition above holds, the wallpaper is set directly from the asset stream,
    // using the same pending-flag handling.
    String photoPath = getPhotoPath(index);
    if (photoPath != "") {
        try {
        wallpaperPending = true;
        InputStream inputStream = getResources().getAssets().open(photoPath);
        try {
            WallpaperManager.getInstance(this).setStream(inputStream);
        } finally {
            inputStream.close();
        }
    }
    catch (IOException e) {
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();}}}}
}
private String getPhotoPath(int index) {
// Returns the folder-prefixed asset path, or an empty string when the index is out of range or the
// entry is blank; every caller checks for that empty result before using the path.
Resources res = getResources();
String[] files = res.getStringArray(R.array.Gallery155339_photo_files);
return (index >= 0 && index < files.length && !"".equals(files[index])) ? "Gallery155339/gallery_810161_706873_155339/"+files[index] : "";
}
}
