/*
 * Shows an agreement message with cancel and agree buttons. Both buttons close the dialog and then
 * notify the matching optional callback. The message and both callbacks are stored by the
 * constructor and only applied once onCreate inflates the layout.
 */
package com.example.spiderrental.Ui.LogIn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.spiderrental.R;

public class AgreementDialog extends Dialog {
    private String msg;
    private OnAgreeListener onAgreeListener;
    private OnCancelListener onCancelListener;

    /**
     * Either listener may be null, in which case its button only closes the dialog.
     */
    public AgreementDialog(Context context, OnAgreeListener onAgreeListener, String msg, OnCancelListener onCancelListener) {
        super(context);
        this.onAgreeListener = onAgreeListener;
        this.onCancelListener = onCancelListener;
        this.msg = msg;

    }

    /**
     * The layout must be set before findViewById can return the cancel, agree and msg views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Dismisses before calling back, so the callback runs with the dialog already closed.
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (null != onCancelListener) {
                onCancelListener.onCancel();
            }
        });
        findViewById(R.id.agree).setOnClickListener(v -> {
            dismiss();
            if (null != onAgreeListener) {
                onAgreeListener.onAgree();
            }
        });
        ((TextView) findViewById(R.id.msg)).setText(msg);
    }


    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
