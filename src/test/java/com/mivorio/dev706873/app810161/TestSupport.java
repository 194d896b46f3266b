/*
 * Static helpers the tests share. They start the grid from the package's launch intent and the
 * viewer at a chosen photo index, both through Robolectric's full setup lifecycle. They also reach
 * into the viewer's pager for a page fragment and build long-press menus. Results and broadcasts
 * land on the paused main looper, so callers run idle() after an action and before asserting.
 */
package com.mivorio.dev706873.app810161;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app's screens as Android does and drives what a person would touch. */
final class TestSupport {
    private TestSupport() {
    }

    static Gallery155339 startGrid() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent resolves to the launcher activity, as a tap on the app icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Gallery155339) Robolectric.buildActivity(Gallery155339.class, launch).setup().get();
    }

    static ActivityController<Gallery155339_Content> startViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery155339_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery155339_Content.class, intent).setup();
    }

    /** Photo loads run inline, their results reach the views once the main looper idles. */
    static void loadInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The viewer's live page at a position, with its view made. */
    static PhotoViewerFragment page(Gallery155339_Content viewer, int position) {
        PhotoViewerFragment page = (PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get();
        if (page.getView() == null) {
            throw new AssertionError("page " + position + " has no view");
        }
        return page;
    }

    /** The primary colour a photo's pixel is closest to; grey matches none. */
    static int primaryColour(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Only a strictly largest channel counts: (200, 30, 40) gives RED, while a tie such as
        // (200, 200, 0) gives GRAY.
        return r > g && r > b ? Color.RED : g > r && g > b ? Color.GREEN : b > r && b > g ? Color.BLUE : Color.GRAY;
    }

    /** The long-press menu of a view, as its listeners build it; the item of the given group. */
    static MenuItem longPressItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the menu through the view's own context-menu callbacks; the
        // first item with the group id is returned.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item of group " + groupId);
    }
}
