/*
 * Shows a modal notice that only closes through its own views: outside taps and back are blocked,
 * the close icon dismisses it, and IKnow runs the listener set beforehand.
 */
package com.example.spiderrental.Ui.Lessor.home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.spiderrental.R

class NotifyDialog(context: Context): Dialog(context,R.style.PriceChangeDialog) {

    private var listenter: View.OnClickListener? = null
    fun setListenter(l: View.OnClickListener?) { listenter = l }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notify_member)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }

        })
        // The listener is read at creation, so setListenter must be called before the dialog is
        // first shown; a null listener gives IKnow no click action.
        findViewById<ImageView>(R.id.IKnow).setOnClickListener(listenter)
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

}
