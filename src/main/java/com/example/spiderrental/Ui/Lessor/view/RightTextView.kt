/*
 * A LinearLayout that inflates view_right_text into itself and configures its icon and title from
 * XML attributes. It reads the icon resource, icon height, width and left margin, and the title
 * text, size and colour, then recycles the TypedArray and applies the values to the views found by
 * id. getImageView and getTextView return those same views. Unlike the similar views, attrs must
 * be non-null here, so this constructor cannot be called with a null AttributeSet.
 */
package com.example.spiderrental.Ui.Lessor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.spiderrental.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class RightTextView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_right_text, this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RightTextView)

        // If rightIcon is missing, the launcher icon is used.
        val icon = ta.getResourceId(R.styleable.RightTextView_rightIcon, R.mipmap.ic_launcher)
        val iconHeight = ta.getDimensionPixelOffset(R.styleable.RightTextView_rightIconHeight, 0)
        // Height and width use Offset reads, which truncate, so 10.6px becomes 10. Both default to
        // 0, which gives an icon with no size attributes a 0 by 0 layout.
        val iconWidth = ta.getDimensionPixelOffset(R.styleable.RightTextView_rightIconWidth, 0)
        // The margin uses the Size read, which rounds, so 10.6px becomes 11.
        val iconMarginLeft = ta.getDimensionPixelSize(R.styleable.RightTextView_rightMargin, 0)
        // The default title size is 14sp in pixels, so a scaled density of 3.0 gives 42.
        val textSize = ta.getDimensionPixelSize(R.styleable.RightTextView_rightTitleSize, QMUIDisplayHelper.sp2px(context, 14))
        val textColor = ta.getColor(
            R.styleable.RightTextView_rightTitleColor,
            resources.getColor(android.R.color.black)
        )
        val title = ta.getString(R.styleable.RightTextView_rightTitle)

        ta.recycle()

        icon.let {
            findViewById<ImageView>(R.id.icon).imageResource = icon
        }
        // The cast to LinearLayout.LayoutParams throws if the icon's parent is a different layout
        // type. Setting the params again triggers a relayout.
        findViewById<ImageView>(R.id.icon).layoutParams.apply {
            this as LinearLayout.LayoutParams
            width = iconWidth
            height = iconHeight
            // The left margin is the gap to the icon's left, which sits between the icon and the
            // title when the title is laid out before it.
            leftMargin = iconMarginLeft
            findViewById<ImageView>(R.id.icon).layoutParams = this
        }
        findViewById<TextView>(R.id.title).text = title
        // The size goes straight onto the paint in pixels.
        findViewById<TextView>(R.id.title).paint.textSize = textSize.toFloat()
        findViewById<TextView>(R.id.title).textColor = textColor
    }

    // Property forms for Kotlin callers; the JVM names keep them apart from the getters below.
    val imageView: ImageView @JvmName("imageViewProperty") get() = getImageView()
    val textView: TextView @JvmName("textViewProperty") get() = getTextView()

    fun getImageView(): ImageView {
        return findViewById(R.id.icon)
    }

    fun getTextView(): TextView {
        return findViewById(R.id.title)
    }

}
