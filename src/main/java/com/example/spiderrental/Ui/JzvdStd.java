/*
 * Extends the cn.jzvd.JzvdStd video player so outside code can react to taps and to playback
 * finishing on its own. Each event is handled by the base class first and then forwarded to at
 * most one optional callback held in a field.
 */
package com.example.spiderrental.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class JzvdStd extends cn.jzvd.JzvdStd {
    private OnClickListener onClickListener;
    private OnCompleteListener onCompleteListener;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the player's own click handling first, then the callback if one is set.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (onClickListener != null) onClickListener.onClick();
    }

    /**
     * Takes the nested no-argument interface, so this overloads View's setter instead of replacing
     * it; passing null turns the callback off.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Fires after the base class has moved into its auto-complete state.
     */
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onCompleteListener != null) onCompleteListener.onComplete();

    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
