/*
 * One pager page: onCreateView inflates the photo layout, loads the asset image with Glide, fills
 * in the title and caption, and applies the stored caption state without animation. The caption
 * state lives in the fragment's arguments bundle, which showCaption updates, so a page rebuilt
 * later shows the caption as it was last set.
 */
package com.mivorio.dev5592.app352257;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the photo screen: the photo at its asset path, with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "captionState";
    private CaptionHelper captionHelper;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionState, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_STATE, captionState);
        fragment.setArguments(args);
        // The helper is a plain field, not an argument, so it is lost when the fragment is
        // recreated; onCreateView then creates its own.
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ASSET_PATH)).into(photo);
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        if (captionHelper == null) {
            // Recreated by the pager from saved state, without the activity's helper.
            captionHelper = CaptionHelper.create(getActivity());
        }
        captionHelper.showCaption(captionPanel, args.getBoolean(CAPTION_STATE), false);
        return view;
    }

    public void showCaption(boolean show, boolean animate) {
        getArguments().putBoolean(CAPTION_STATE, show);
        // Before onCreateView has run there is no panel yet; the stored argument alone then
        // decides the state shown later.
        if (captionPanel != null) {
            captionHelper.showCaption(captionPanel, show, animate);
        }
    }
}
