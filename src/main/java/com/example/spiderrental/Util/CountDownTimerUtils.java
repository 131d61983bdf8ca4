/*
 * Drives a verification-code button through a countdown. Each tick shows the remaining seconds
 * with the number coloured red and keeps the view unclickable. When the countdown finishes, the
 * original prompt and clickability are restored. The caller still has to call start(), as with any
 * CountDownTimer.
 */
package com.example.spiderrental.Util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView 获取验证码
     * @param millisInFuture 总的时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the fraction, so 59400 ms left shows 59.
        mTextView.setText("已发送("+millisUntilFinished / 1000 + "s)");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Characters 4 and 5 are the two digits when seconds are 10 or more; with one digit, the
        // range covers that digit and the following s.
        spannableString.setSpan(colorSpan, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
    }
}
