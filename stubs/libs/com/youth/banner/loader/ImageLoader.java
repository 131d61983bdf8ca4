// Stand-in for banner 1.4 (com.youth.banner.loader.ImageLoader), written from the app's callers:
// a loader whose slides are plain ImageViews.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
