// Stand-in for banner 1.4 (com.youth.banner.loader.ImageLoaderInterface), written from the app's callers:
// makes the view of one slide and fills it from one item of Banner.setImages.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
