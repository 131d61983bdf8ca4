/*
 * Builds a title-less dialog in code: a white vertical column with a message line, a horizontal
 * progress bar and a right-aligned percentage that starts at 0%. setProgress does not touch the
 * views directly. It posts both updates to the percent view, so they run on the UI thread and
 * upload code can report progress from a background thread.
 */
package com.example.spiderrental.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.spiderrental.Util.DisplayUtil;

/** Upload progress: a message, a bar and the percentage. setProgress may be called from any thread. */
public class UpDataDialog extends Dialog {
    private final TextView msg;
    private final ProgressBar bar;
    private final TextView percent;

    public UpDataDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DisplayUtil.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(DisplayUtil.dip2px(280));
        root.setBackgroundColor(Color.WHITE);
        msg = new TextView(context);
        msg.setTextColor(Color.parseColor("#333333"));
        root.addView(msg);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the value passed to setProgress is read as a percentage, and the
        // same number is printed with a % sign.
        bar.setMax(100);
        root.addView(bar);
        percent = new TextView(context);
        percent.setTextColor(Color.parseColor("#333333"));
        percent.setGravity(Gravity.END);
        percent.setText("0%");
        root.addView(percent);
        setContentView(root);
    }

    public void setMsg(String text) {
        msg.setText(text);
    }

    public void setProgress(int progress) {
        percent.post(() -> {
            bar.setProgress(progress);
            percent.setText(progress + "%");
        });
    }
}
