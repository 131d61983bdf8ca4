/*
 * Builds its whole layout in code in the constructor: a rounded white card with the message on top
 * and a row of two equal buttons, No on the left and Yes on the right. Each setter stores its
 * value and pushes it straight into the view, so texts and listeners may be set before or after
 * show(). Neither button closes the dialog by itself; a listener that should close it must call
 * dismiss().
 */
package com.example.spiderrental.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.spiderrental.Util.DisplayUtil;

/** A confirm dialog: a message over a No and a Yes button, each running the listener given for it. */
public class LogoutDialog extends Dialog {
    private final TextView tlt;
    private final TextView no;
    private final TextView yes;
    /**
     * Copies of what the views show, kept for the getters.
     */
    private String tltMsg;
    private String noStr;
    private String yesStr;
    private View.OnClickListener noOnclickListener;
    private View.OnClickListener yesOnclickListener;

    public LogoutDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // At density 2.75 this is 44 px; the message gets twice that above and below.
        int pad = DisplayUtil.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Keeps the card at least 280 dp wide when the message is short.
        root.setMinimumWidth(DisplayUtil.dip2px(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtil.dip2px(8));
        root.setBackground(background);
        tlt = text(context, "#333333");
        tlt.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(tlt);
        LinearLayout buttons = new LinearLayout(context);
        no = text(context, "#666666");
        yes = text(context, "#2F7CF6");
        // Width 0 with weight 1 each splits the row in half, whatever the text lengths.
        buttons.addView(no, new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(48), 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(48), 1));
        root.addView(buttons);
        setContentView(root);
        // A transparent window background lets the card's rounded corners show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shared style for all three texts: centred 16 sp text in the given colour.
     */
    private static TextView text(Context context, String color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    public String getTltMsg() {
        return tltMsg;
    }

    public void setTltMsg(String tltMsg) {
        this.tltMsg = tltMsg;
        tlt.setText(tltMsg);
    }

    public String getNoStr() {
        return noStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
        no.setText(noStr);
    }

    public String getYesStr() {
        return yesStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
        yes.setText(yesStr);
    }

    public View.OnClickListener getNoOnclickListener() {
        return noOnclickListener;
    }

    public void setNoOnclickListener(View.OnClickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
        // Passing null removes the button's listener.
        no.setOnClickListener(noOnclickListener);
    }

    public View.OnClickListener getYesOnclickListener() {
        return yesOnclickListener;
    }

    public void setYesOnclickListener(View.OnClickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
        yes.setOnClickListener(yesOnclickListener);
    }
}
