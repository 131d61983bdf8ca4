/*
 * Wraps PictureSelector so a screen opens its image-only gallery with one call. Compression is
 * always on, and images load through the shared GLIDE engine. Both openers return at once; the
 * picked images reach the calling activity's onActivityResult under the request code, which the
 * caller must match. GLIDE holds no state of its own, so one static instance serves every call.
 */
package com.example.spiderrental.Util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** Opens the gallery for images, compressed (callers read LocalMedia.compressPath in onActivityResult). */
public class PictureSelectConfig {

    /** The gallery shows its pictures through Glide (the picker throws without an engine). */
    public static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // All four load methods run the same plain Glide load, with no placeholder, resize or
            // crop of their own.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    /** One image; the result comes back with requestCode. */
    public static void OpenImageSelectOne(Activity activity, int requestCode) {
        // requestCode is the caller's own, so one screen can tell several single-image pickers
        // apart in onActivityResult.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GLIDE)
                .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(requestCode);
    }

    /** Up to maxNum images; the result comes back with PictureConfig.CHOOSE_REQUEST (188). */
    public static void OpenImageSelect(Activity activity, int maxNum) {
        // The code is fixed, so a screen that opens this picker for two purposes cannot tell the
        // results apart by code. maxNum caps how many images can be ticked.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GLIDE)
                .selectionMode(PictureConfig.MULTIPLE).maxSelectNum(maxNum).isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
