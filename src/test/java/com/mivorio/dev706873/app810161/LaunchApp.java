/*
 * Prints the launcher screen's visible view tree for a person to read, not to assert on. Each view
 * gets one indented line with its class, id name, size and text, and the centre colour of its
 * bitmap when it has one.
 */
package com.mivorio.dev706873.app810161;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its launcher screen under Robolectric and prints what the screen shows. Left
 * out of the test run; README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() {
        TestSupport.loadInline();
        Gallery155339 grid = TestSupport.startGrid();
        // Lets pending work on the main looper run first, so sizes are set and decoded photos are
        // on their views.
        TestSupport.idle();
        System.out.println("Title: " + grid.getSupportActionBar().getTitle());
        print(grid.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view's whole subtree is skipped, since its children are not on screen
            // either.
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap photo = ((BitmapDrawable) drawable).getBitmap();
            line.append(String.format(" photo %dx%d of colour #%06X", photo.getWidth(), photo.getHeight(),
                    photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2) & 0xFFFFFF));
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down is indented by two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
