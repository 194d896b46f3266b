/*
 * Runs the app under Robolectric on a fixed 320 x 470 dp mdpi screen, so grid sizes come out in
 * exact pixels. It checks the launcher grid, the tap into the viewer and the Glide setup.
 */
package com.mivorio.dev706873.app810161;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class AppStartTest {
    @Test
    public void launcherOpensTheGridWithOneCellPerPhoto() {
        Gallery155339 grid = TestSupport.startGrid();
        assertEquals("Photos", grid.getSupportActionBar().getTitle());
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // 320 x 470 px: cells of min(106, 156) = 106 give 3.02 columns, rounded up to 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getChildCount());
        assertEquals(80, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void tappingACellOpensTheViewerOnThatPhoto() {
        Gallery155339 grid = TestSupport.startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // A middle cell, so a viewer that ignored the extra and opened on page 0 would fail.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery155339_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than match.
        assertEquals(2, started.getIntExtra("index_position", -1));

        // Built from the very intent the grid started, so the viewer reads its position as it
        // would on a device.
        Gallery155339_Content viewer = Robolectric.buildActivity(Gallery155339_Content.class, started).setup().get();
        assertEquals(2, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Photos", viewer.getSupportActionBar().getTitle());
        // The manifest's Unpinned theme is swapped for its Pinned one.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeResId());
    }

    @Test
    public void glideAppliesTheManifestModule() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(app);
        // decodeFormat is private, so it is read by reflection; if Glide renames it, this test
        // breaks.
        Field format = Glide.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        // Glide 3 decodes as RGB_565 unless a module says otherwise.
        assertSame(DecodeFormat.PREFER_ARGB_8888, format.get(glide));
    }
}
