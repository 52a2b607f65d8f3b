/*
 * Builds one page of the photo viewer. newInstance puts the asset path, title, caption and caption
 * flag in the fragment's arguments and may hand over a shared ThumbnailCache. onCreateView fills
 * the texts and asks the cache for the photo, tagging the ImageView with the asset path first, so
 * a decode that finishes later lands only while that tag still matches. setCaptionsVisible writes
 * the flag back into the arguments before it touches the view, so a page whose view is inflated
 * later shows the latest choice.
 */
package com.ixlerel.dev897475.app1037609;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, with its title and caption in a panel that can hide. */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; the platform keeps a fragment's arguments when it recreates the fragment, so
     * these values outlive the instance.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTIONS = "showCaptions";

    private ThumbnailCache cache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean showCaptions, ThumbnailCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTIONS, showCaptions);
        fragment.setArguments(args);
        // A plain field, not an argument, so a fragment that the system recreates starts with a
        // null cache here and onCreateView falls back to the process singleton.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(SHOW_CAPTIONS) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Long-press offers the viewer's Set as wallpaper and Share.
        registerForContextMenu(photo);
        if (cache == null) {
            cache = ThumbnailCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // Set before the request, because a miss answers later through ThumbnailTarget, which sets
        // the photo only if this tag still names the same asset.
        photo.setTag(assetPath);
        BitmapDrawable drawable = cache.getThumbnail(assetPath, new ThumbnailTarget(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A null tag marks the photo as shown; a cache hit queues no decode.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible on a page without a view only updates the stored
        // flag.
        captionPanel = null;
    }

    /** Shows or hides the caption panel, fading it when animate is true. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored first, so the choice holds even when the view is gone; the next onCreateView
        // reads it.
        getArguments().putBoolean(SHOW_CAPTIONS, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Showing fades alpha from 0 to 1 and hiding from 1 to 0, each over 300 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
