/*
 * Downloads images with the client from ServerSetting.client() and writes each as a JPEG in the
 * public Pictures directory. The single-URL call wraps its URL in a one-item list, so both entry
 * points run the same loop on one new thread, fetching URLs in order. The result is reported once,
 * on the main thread, after the whole list; it shows success only if every URL was saved.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.example.spiderrental.Api.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Saves images from the web into the phone's Pictures folder, then tells the user how it went. */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, String url) {
        donwloadImgs(context, Collections.singletonList(url));
    }

    /** Downloads on a background thread; the gallery is told of each saved file. */
    public static void donwloadImgs(Context context, List<String> urls) {
        // Only the application context is kept, so the thread holds no activity after it closes.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            int saved = 0;
            for (String url : urls) {
                // try-with-resources closes each response even on continue. A non-2xx response is
                // skipped and not counted.
                try (Response response = ServerSetting.client().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        continue;
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // The name is the current time plus the count so far, which keeps two files
                    // written in the same millisecond apart.
                    File file = new File(dir, System.currentTimeMillis() + "_" + saved + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    // The media-scanner broadcast makes the new file show in the gallery.
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    saved++;
                } catch (IOException | IllegalArgumentException e) {
                    // Counted as not saved; the message below says so.
                }
            }
            // An empty list gives 0 == 0, so it reports success.
            final String msg = saved == urls.size() ? "图片已保存到相册" : "图片保存失败";
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(msg));
        }).start();
    }
}
