/*
 * Application entry point that sets up shared libraries at startup and tracks the current
 * activity. onCreate stores the instance in a static field, initializes the scanner display, gives
 * the HTTP utility and Glide the same client from ServerSetting, and records map privacy consent.
 * The lifecycle callbacks it registers keep a weak reference to the latest activity. The static
 * accessors return null until onCreate has run.
 */
package com.example.spiderrental.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.example.spiderrental.Api.ServerSetting;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    public static BaseApplication baseApplication;
    /**
     * Static, so every caller sees the same value. It is held weakly so a finished activity can
     * still be garbage collected, which means get() may return null.
     */
    public static WeakReference<Activity> activity;
    public static String head = "http://hbimg.huabanimg.com/f6ee1b095215b8c2955fd07e56e2739b2671cd3579f0d-5feCNB_fw658";
    private String tempClass;
    private MediaPlayer mediaPlayer =  new MediaPlayer();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        baseApplication = this;
        ZXingLibrary.initDisplayOpinion(this);
        OkHttpUtils.initClient(ServerSetting.client());
        // Pictures go through the same client, so the spider.server setting reaches them too.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ServerSetting.client()));
        // AMap location/search (since location 5.6.0) refuse to work until privacy consent is recorded.
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(this, true, true);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(this, true);
        com.amap.api.services.core.ServiceSettings.updatePrivacyShow(this, true, true);
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(this, true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files load on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    public static Context getContexe() {
        return baseApplication;
    }

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    /**
     * 获取系统默认铃声的Uri
     */
    public Uri getDefaultUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The field is static even though it is written through this, so each newly created
        // activity becomes the tracked one. Its class name is kept for the resume check.
        this.activity = new WeakReference<>(activity);
        tempClass = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The reference is replaced only when the resumed activity's class differs from the last
        // created one. Example: A is created, then B (tracked B, tempClass "B"). B closes and A
        // resumes; "A" differs from "B", so A is tracked again.
        if (!activity.getClass().getSimpleName().equals(tempClass)) {
            this.activity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public void tokenExpire() {

    }

}
