package com.mivorio.dev5592.app352257;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a decoded image on its view, unless the view has since been bound to another path. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
