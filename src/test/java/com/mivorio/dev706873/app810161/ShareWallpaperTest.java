/*
 * Robolectric tests that use the grid and the photo viewer through their long-press and options
 * menus, then check the intents started, the files written and the MediaStore inserts. Sharing
 * must start a chooser around an ACTION_SEND whose stream URI, read through the content resolver,
 * gives the asset's bytes. Setting a wallpaper needs the storage permission. Once it is granted,
 * the photo is copied to a pictures subfolder, inserted into MediaStore and offered through an
 * ACTION_ATTACH_DATA chooser. When no activity resolves that chooser, the photo goes to
 * WallpaperManager instead, followed by one toast.
 */
package com.mivorio.dev706873.app810161;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {
    /**
     * Asset folder of the photos. The trailing slash lets a file name be appended, and the same
     * string is the path of the share URI after the provider authority.
     */
    private static final String PHOTOS = "Gallery155339/gallery_810161_706873_155339/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
        Gallery155339 grid = TestSupport.startGrid();
        // Going by the assertions, group 3 of a long-press menu is share and group 1 is set as
        // wallpaper; grid cell 1 holds green.jpg.
        grid.onContextItemSelected(TestSupport.longPressItem(cell(grid, 1), 3));
        assertSharesPhoto(shadowOf(grid).getNextStartedActivity(), "green.jpg");

        // The viewer opened at index 2 shows blue.jpg, so its share menu item and a long press on
        // that page must share the same photo.
        Gallery155339_Content viewer = TestSupport.startViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
        viewer.onContextItemSelected(TestSupport.longPressItem(photo(viewer, 2), 3));
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaRow() throws IOException {
        // Granting the permission first skips the rationale and the request, so each pick copies
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery155339 grid = TestSupport.startGrid();
        grid.onContextItemSelected(TestSupport.longPressItem(cell(grid, 0), 1));
        assertOffersWallpaper(grid, "wallpaper.jpg", "red.jpg");
        // A repeated pick writes a new copy each time. The expected names run wallpaper.jpg, then
        // wallpaper1.jpg, and the viewer's picks go on with 2 and 3 because no copy is deleted in
        // between.
        grid.onContextItemSelected(TestSupport.longPressItem(cell(grid, 0), 1));
        assertOffersWallpaper(grid, "wallpaper1.jpg", "red.jpg");

        Gallery155339_Content viewer = TestSupport.startViewer(3).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertOffersWallpaper(viewer, "wallpaper2.jpg", "amber.jpg");
        viewer.onContextItemSelected(TestSupport.longPressItem(photo(viewer, 3), 1));
        assertOffersWallpaper(viewer, "wallpaper3.jpg", "amber.jpg");
    }

    @Test
    public void storagePermissionIsAskedForWithCodeTwo() {
        Gallery155339 grid = TestSupport.startGrid();
        View cell = cell(grid, 0);
        assertPermissionFlow(grid, () -> grid.onContextItemSelected(TestSupport.longPressItem(cell, 1)));
        Gallery155339_Content viewer = TestSupport.startViewer(0).get();
        assertPermissionFlow(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void withoutAChooserThePhotoGoesStraightToWallpaperManager() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checking on, Robolectric's startActivity throws when nothing resolves the
        // intent, which steers the app to its WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery155339 grid = TestSupport.startGrid();
        assertSetsWallpaperOnce(() -> grid.onContextItemSelected(TestSupport.longPressItem(cell(grid, 0), 1)), Color.RED);
        grid.finish();
        Gallery155339_Content viewer = TestSupport.startViewer(1).get();
        assertSetsWallpaperOnce(() -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), Color.GREEN);
    }

    /**
     * Fails unless the pick sets a wallpaper of the expected colour and exactly one "Wallpaper
     * set" toast appears. A change broadcast before the pick must show no toast, and after the
     * pick plus two more broadcasts the count must be exactly 1.
     */
    private static void assertSetsWallpaperOnce(Runnable setWallpaper, int color) {
        ShadowToast.reset();
        wallpaperChangedElsewhere();
        assertEquals(0, ShadowToast.shownToastCount());
        setWallpaper.run();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compared by dominant channel, because a decoded JPEG pixel need not equal Color.RED or
        // Color.GREEN exactly.
        assertEquals(color, TestSupport.primaryColour(wallpaper.getPixel(0, 0)));
        wallpaperChangedElsewhere();
        wallpaperChangedElsewhere();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Broadcasts reach receivers through the main looper, so it is idled before toasts are
     * counted.
     */
    private static void wallpaperChangedElsewhere() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.idle();
    }

    /**
     * Runs the pick twice. When a rationale is due, the app must show a dialog and request nothing
     * until its positive button is pressed; otherwise it requests at once, with code 2 both times.
     * A denied result must leave no copy, and a granted one must write wallpaper.jpg.
     */
    private static void assertPermissionFlow(Activity activity, Runnable pickSetAsWallpaper) {
        File wallpaper = new File(picturesFolder(), "wallpaper.jpg");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE, true);
        pickSetAsWallpaper.run();
        // Null shows that no request was made before the rationale was answered.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE, false);
        pickSetAsWallpaper.run();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaper.exists());
        // The shadow grant comes before the GRANTED result so that a permission check made while
        // handling it also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // delete returns true only if the copy existed, and removing it lets the viewer's pass
        // expect wallpaper.jpg again.
        assertTrue(wallpaper.delete());
        // Permission goes back to denied, so the next pass again starts from the rationale.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
    }

    /**
     * Checks what one pick produces: a copy with the asset's exact bytes, a latest MediaStore
     * insert into external images with DATA set to the copy's path, and a chooser wrapping
     * ACTION_ATTACH_DATA on a row under that images URI.
     */
    private static void assertOffersWallpaper(Activity activity, String copyName, String photo) throws IOException {
        File copy = new File(picturesFolder(), copyName);
        assertArrayEquals(readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + photo)),
                readAll(new FileInputStream(copy)));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert is taken because earlier picks in the same activity left their rows
        // before it.
        ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.Images.ImageColumns.DATA));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), parent(attach.getData()));
    }

    private static void assertSharesPhoto(Intent chooser, String photo) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority plus the asset path. Reading it must return the
        // asset's bytes.
        assertEquals("content://com.mivorio.dev706873.app810161.provider.FileAssetProvider/" + PHOTOS + photo, stream.toString());
        assertArrayEquals(readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + photo)),
                readAll(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
    }

    /**
     * Drops the last path segment, so …/images/media/42 becomes …/images/media; a URI without a
     * slash makes substring throw.
     */
    private static String parent(Uri uri) {
        String text = uri.toString();
        return text.substring(0, text.lastIndexOf('/'));
    }

    private static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Minions  Wallpaper");
    }

    private static View cell(Gallery155339 grid, int position) {
        // getChildAt counts laid-out children, so the index equals the photo position only while
        // the list shows its start.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View photo(Gallery155339_Content viewer, int position) {
        return TestSupport.page(viewer, position).getView().findViewById(R.id.photo);
    }

    /**
     * Reads to the end in 4096-byte chunks and closes the given stream, even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
