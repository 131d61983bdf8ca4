/*
 * Shows a dialog whose close icon dismisses it while IKnow runs a caller-supplied listener;
 * onCreate reads that listener once, so call setViewListener before the first show.
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.example.spiderrental.R

import kotlinx.android.synthetic.main.dialog_comment.*

class CommentDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {

    private var ViewListener: View.OnClickListener? = null

    fun setViewListener(ViewListener: View.OnClickListener) {
        this.ViewListener = ViewListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        setCanceledOnTouchOutside(false)
        mIvClose.setOnClickListener {
            dismiss()
        }
        // IKnow does not dismiss by itself; the listener must call dismiss if needed, and with
        // none set IKnow has no handler.
        IKnow.setOnClickListener(ViewListener)
    }
}
