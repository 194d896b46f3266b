/*
 * Callback for a tap on a grid cell, given the cell's position.
 */
package com.mivorio.dev706873.app810161;

public interface ItemClickListener {
    void onPhotoClick(int position);
}
