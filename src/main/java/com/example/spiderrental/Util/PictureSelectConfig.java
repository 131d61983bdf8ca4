package com.example.spiderrental.Util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/** Opens the gallery for images, compressed (callers read LocalMedia.compressPath in onActivityResult). */
public class PictureSelectConfig {

    /** One image; the result comes back with requestCode. */
    public static void OpenImageSelectOne(Activity activity, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(requestCode);
    }

    /** Up to maxNum images; the result comes back with PictureConfig.CHOOSE_REQUEST (188). */
    public static void OpenImageSelect(Activity activity, int maxNum) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE).maxSelectNum(maxNum).isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
