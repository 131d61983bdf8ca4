/*
 * Static image-loading shortcuts built on Glide. Each method builds a RequestOptions and loads
 * into the given ImageView through the application context, so requests follow the application's
 * lifecycle rather than a screen's. Every method caches with DiskCacheStrategy.ALL, keeping both
 * the source data and the transformed result on disk. The variants differ only in their settings.
 * Some crop the image to a circle with the avatar default image. Others load plainly with the app
 * logo as the default. One takes a caller-chosen error image, and two round chosen corners. An
 * error image is shown when loading fails, and a fallback image is shown when the model is null.
 */
package com.example.spiderrental.Util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.spiderrental.App.BaseApplication;
import com.example.spiderrental.R;

public class GlideHelper {

    /***
     *   没有占位
     */
    public static void setRoundUrl(String k, ImageView v) {
        // Crops to a circle and uses the avatar default image for both failed and null loads.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .error(R.mipmap.touxiang_moren)
                .fallback(R.mipmap.touxiang_moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }

    /**
     * Builds the same options as setRoundUrl and loads the string the same way.
     */
    public static void setRoundPsth(String k, ImageView v) {
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .error(R.mipmap.touxiang_moren)
                .fallback(R.mipmap.touxiang_moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }

    /***
     *   加载失败时显示默认图
     */
    public static void setPsth(String k, ImageView v) {
        // No crop; the app logo covers failed and null loads.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.app_logo)
                .fallback(R.mipmap.app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }

    /**
     * Overload for an int model, which Glide treats as a drawable resource id.
     */
    public static void setPsth(int k, ImageView v) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.app_logo)
                .fallback(R.mipmap.app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }

    /**
     * Same as setPsth for strings but with the avatar default image instead of the logo.
     */
    public static void setHeadPsth(String k, ImageView v) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.touxiang_moren)
                .fallback(R.mipmap.touxiang_moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }

    /**
     * Builds a new transform on each call, passing DisplayUtil.dip2px(10) as the corner size. No
     * error or fallback image is set here.
     */
    public static void setRoundedCornersPash(int k, ImageView v, boolean leftTop,
                                             boolean rightTop, boolean leftBottom,
                                             boolean rightBottom) {

        RoundedCornersTransform transform =
                new RoundedCornersTransform(BaseApplication.getContexe()
                        , DisplayUtil.dip2px(10));
        // Flags are passed in the order left-top, right-top, left-bottom, right-bottom.
        transform.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom);
        RequestOptions option = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(transform);
        Glide.with(BaseApplication.getContexe()).load(k).apply(option).into(v);
    }

    /**
     * Same as the int overload but loads a string model.
     */
    public static void setRoundedCornersPash(String k, ImageView v, boolean leftTop,
                                             boolean rightTop, boolean leftBottom,
                                             boolean rightBottom) {
        RoundedCornersTransform transform =
                new RoundedCornersTransform(BaseApplication.getContexe()
                        , DisplayUtil.dip2px(10));
        transform.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom);
        RequestOptions option = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(transform);
        Glide.with(BaseApplication.getContexe()).load(k).apply(option).into(v);
    }


    /***
     *   自定义加载失败图
     */
    public static void setPsth(String k, int i, ImageView v) {
        // Only an error image is set, with no fallback, unlike the other plain loaders.
        RequestOptions requestOptions = new RequestOptions()
                .error(i)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(BaseApplication.getContexe())
                .load(k)
                .apply(requestOptions)
                .into(v);
    }
}
