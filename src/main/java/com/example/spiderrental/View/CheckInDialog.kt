/*
 * Shows a points amount in a dialog that back presses and outside touches don't close; mIvClose
 * and IKnow both dismiss it. setIntegral stores the value and onCreate, run on first show, writes
 * it into TvIntegral, so call setIntegral before show().
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.example.spiderrental.R

import kotlinx.android.synthetic.main.dialog_check_in.*

class CheckInDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {
    private var integral:kotlin.String?=null



    fun setIntegral(integral:kotlin.String){
        this.integral=integral

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_in)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // A null integral prints as "+null", and later setIntegral calls leave this text
        // unchanged.
        TvIntegral.text = "+${integral}积分"
        mIvClose.setOnClickListener {
            dismiss()
        }
        IKnow.setOnClickListener {
            dismiss()
        }

        window?.setBackgroundDrawableResource(R.color.transparent)
    }
}
