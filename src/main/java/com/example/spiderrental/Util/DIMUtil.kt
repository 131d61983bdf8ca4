package com.example.spiderrental.Util

import android.content.Context
import android.content.pm.PackageManager

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlin.math.roundToInt

object DIMUtil {
    // Scales dp by screen width relative to the design width declared in the manifest meta-data
    fun dp2px(context: Context, dp: Int): Int {
        val displayWidth = QMUIDisplayHelper.getScreenWidth(context)
        val designWidthInDp: Int = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData.getInt("design_width_in_dp")
        // 1.0f forces float division. For example, 1080px wide, design 360dp and dp 10 give 1080 /
        // 360 * 10 = 30px.
        return (1.0f * displayWidth / designWidthInDp * dp).roundToInt()
    }
}
