/*
 * Two ReviewFragment tabs that differ only in the boolean "tag" argument: true for the first tab,
 * false for the second. TabHostActivity supplies the title bar and the pager.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import androidx.core.os.bundleOf
import com.example.spiderrental.Ui.Lessor.mine.fragment.ReviewFragment

/**
 * 我的点评: reviews the lessor wrote (tag true, type 1) and received (tag false, type 2).
 */
class ReviewActivity : TabHostActivity("我的点评") {
    override fun pages() = listOf(
        "我发出的" to ReviewFragment().apply { arguments = bundleOf("tag" to true) },
        "我收到的" to ReviewFragment().apply { arguments = bundleOf("tag" to false) }
    )
}
