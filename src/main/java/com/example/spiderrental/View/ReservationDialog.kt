/*
 * Confirmation dialog: tvDialogCancel dismisses it, while tvDialogOk gets the listener from
 * setListener or the public Viewlistener, read once in onCreate, so assign it before the first
 * show.
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.example.spiderrental.R

import kotlinx.android.synthetic.main.dialog_contract.*

class ReservationDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {

    var Viewlistener:View.OnClickListener?=null
    fun setListener(listener:View.OnClickListener){
        this.Viewlistener=listener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contract)
        setCanceledOnTouchOutside(false)
        tvDialogCancel.setOnClickListener{
            dismiss()
        }
        // tvDialogOk never dismisses on its own; a null listener leaves it without a click
        // handler.
        tvDialogOk.setOnClickListener(Viewlistener)
    }
}
