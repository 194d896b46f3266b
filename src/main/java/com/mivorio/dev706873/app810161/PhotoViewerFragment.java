/*
 * Builds one pager page from its arguments bundle. newInstance stores the path, title, caption and
 * caption state there, and onCreateView reads them each time the view is made. The photo comes
 * from the ImageCache at once, or later from an ImageLoadTask. setCaptionVisible writes the state
 * back into the bundle, so a view made later follows it.
 */
package com.mivorio.dev706873.app810161;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption, which can be shown or hidden.
 * A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    /**
     * Not kept in the arguments, so it is null on a fragment the system rebuilds.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView runs; before that, setCaptionVisible only records the state.
     */
    private View captionView;

    /**
     * The only place arguments are set; a fragment made any other way has no bundle, and its view
     * can't be built.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Tagged before the load starts, so ImageLoadTask's tag check matches this path. A view
        // later tagged with another path ignores this result.
        photo.setTag(assetPath);
        // A page restored by the pager after recreation comes without the cache it was made with.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        BitmapDrawable cached = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // A miss leaves the photo empty until the task's onPostExecute sets it.
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        ((TextView) captionView).setText(args.getString(CAPTION));
        captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the caption, fading it only when animate is true. The state is kept in the
     * arguments, so that a page whose view is not made yet, or is made again, follows it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Returns early when the caption is already in that state, so a repeated call doesn't
        // replay the fade.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
