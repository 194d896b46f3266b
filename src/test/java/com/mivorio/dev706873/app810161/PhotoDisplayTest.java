/*
 * Checks that photos reach the screen: grid thumbnails and viewer pages show the right colour
 * photo, and cached paths bind at once. It also checks that the caption state follows swipes and
 * recreation, and that decodes stay within BitmapLimits, which only a hardware canvas changes.
 * Photos are told apart by the primary colour of their centre pixel.
 */
package com.mivorio.dev706873.app810161;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoDisplayTest {
    private static final String BLUE = "Gallery155339/gallery_810161_706873_155339/blue.jpg";

    @Before
    public void setUp() {
        TestSupport.loadInline();
    }

    /**
     * BitmapLimits is static, so limits lowered in one test would shrink every later decode unless
     * set back.
     */
    @After
    public void restoreLimits() {
        BitmapLimits.maxWidth = 2048;
        BitmapLimits.maxHeight = 2048;
    }

    @Test
    public void gridCellsShowTheirPhotosAndCachedPathsBindAtOnce() {
        Gallery155339 grid = TestSupport.startGrid();
        // Lets the background decodes post their results before the thumbnails are read.
        TestSupport.idle();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(Color.RED, hue(thumbnailOf(recycler.getChildAt(0))));
        assertEquals(Color.BLUE, hue(thumbnailOf(recycler.getChildAt(2))));

        // A fresh holder, bound by hand to position 2, whose path is already cached from the first
        // pass.
        RecyclerView.ViewHolder holder = grid.adapter.onCreateViewHolder(recycler, 0);
        grid.adapter.onBindViewHolder(holder, 2);
        ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
        // A null task is fine here because BLUE is cached, so no load is started.
        assertSame(ImageCache.getInstance(grid).getDrawable(BLUE, null), rebound.getDrawable());
        // The test expects a cached path to bind without the tag that a pending load would need.
        assertNull(rebound.getTag());
    }

    @Test
    public void viewerPagesShowPhotoTitleAndCaptionAndSwipesApplyTheCaptionState() {
        Gallery155339_Content viewer = TestSupport.startViewer(1).get();
        TestSupport.idle();
        View page = TestSupport.page(viewer, 1).getView();
        assertEquals(Color.GREEN, hue(((ImageView) page.findViewById(R.id.photo)).getDrawable()));
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain green placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());

        // Page 2 is the neighbour the pager keeps built beside page 1; its caption is hidden
        // without a fade to set up the swipe.
        PhotoViewerFragment beside = TestSupport.page(viewer, 2);
        beside.setCaptionVisible(false, false);
        // A swipe under way towards page 2 brings the page beside into the caption state.
        viewer.pager.beginFakeDrag();
        // A negative drag moves the content left, towards the next page.
        viewer.pager.fakeDragBy(-40);
        assertEquals(View.VISIBLE, beside.getView().findViewById(R.id.caption).getVisibility());
        viewer.pager.endFakeDrag();
    }

    @Test
    public void captionsOptionTogglesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery155339_Content> controller = TestSupport.startViewer(1);
        Gallery155339_Content viewer = controller.get();
        // Pages 0 to 2 are the ones the pager holds around page 1.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i <= 2; i++) {
            View caption = TestSupport.page(viewer, i).getView().findViewById(R.id.caption);
            assertEquals(View.GONE, caption.getVisibility());
            // Only the focused page fades.
            assertEquals(i == 1, caption.getAnimation() != null);
        }

        // Recreation rebuilds the pages from their saved arguments, so the hidden state must come
        // back without a new toggle.
        viewer = controller.recreate().get();
        TestSupport.idle();
        assertEquals(View.GONE, TestSupport.page(viewer, 1).getView().findViewById(R.id.caption).getVisibility());
        // A second toggle after recreation shows every caption again.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i <= 2; i++) {
            assertEquals(View.VISIBLE, TestSupport.page(viewer, i).getView().findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void photosAreDecodedWithinBitmapLimitsThatOnlyHardwareDrawsSet() {
        BitmapLimits.maxWidth = 100;
        BitmapLimits.maxHeight = 100;
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String red = "Gallery155339/gallery_810161_706873_155339/red.jpg";
        view.setTag(red);
        // The 240 x 320 photo halves until it fits: 60 x 80.
        new ImageLoadTask(view, red).executeOnExecutor(Runnable::run);
        TestSupport.idle();
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(60, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());

        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(view.getContext(), null);
        // A software canvas leaves the limits as they were, and the layout still skips drawing.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(100, BitmapLimits.maxWidth);
        assertTrue(layout.willNotDraw());

        // Drawing is turned back on so the layout draws again for the hardware canvas.
        layout.setWillNotDraw(false);
        // An anonymous Canvas that reports hardware acceleration and limits of 4096 by 8192, which
        // the layout should copy.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 8192;
            }
        });
        assertEquals(4096, BitmapLimits.maxWidth);
        assertEquals(8192, BitmapLimits.maxHeight);
    }

    private static android.graphics.drawable.Drawable thumbnailOf(View cell) {
        return ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable();
    }

    private static int hue(android.graphics.drawable.Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel, away from any edge, and reduces it to a primary colour through
        // TestSupport.
        return TestSupport.primaryColour(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
