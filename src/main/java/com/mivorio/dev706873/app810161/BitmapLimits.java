/*
 * Shared mutable statics that ImageLoadTask reads on every decode; a test that changes them must
 * set them back.
 */
package com.mivorio.dev706873.app810161;

/**
 * The largest bitmap a canvas can draw. Starts at a size every device's texture limit holds;
 * MaxTextureSizeLinearLayout's first hardware-accelerated draw sets the device's own.
 */
public final class BitmapLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private BitmapLimits() {
    }
}
