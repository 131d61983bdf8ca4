/*
 * A LinearLayout that inflates view_left_text into itself and sets it up once from XML attributes.
 * Those attributes cover the icon resource, icon width, height and right margin, and the title
 * text, size and colour. All of them are read into locals and the TypedArray is recycled before
 * anything is applied. The icon and title are found by id both here and in getImageView and
 * getTextView, which give callers the same views.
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

class LeftTextView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_left_text, this, true)
        // When attrs is null, every value below falls back to its default.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LeftTextView)

        val icon = ta.getResourceId(R.styleable.LeftTextView_leftIcon, R.mipmap.ic_launcher)
        // Each of these dimensions uses the Offset read, which truncates, so 10.6px becomes 10.
        // They default to 0, which leaves an icon with no sizes at 0 by 0 pixels.
        val iconWidth = ta.getDimensionPixelOffset(R.styleable.LeftTextView_leftIconWidth, 0)
        val iconHeight = ta.getDimensionPixelOffset(R.styleable.LeftTextView_leftIconHeight, 0)
        val iconMarginRight = ta.getDimensionPixelOffset(R.styleable.LeftTextView_leftMargin, 0)
        val title = ta.getString(R.styleable.LeftTextView_leftTitle)
        // The default is 15sp in pixels, truncated: at a scaled density of 2.0 that is 30.
        val textSize = ta.getDimensionPixelOffset(R.styleable.LeftTextView_leftTitleSize, QMUIDisplayHelper.sp2px(context, 15))
        val textColor = ta.getColor(R.styleable.LeftTextView_leftTitleColor, resources.getColor(android.R.color.black))

        ta.recycle()

        icon.let {
            findViewById<ImageView>(R.id.icon).imageResource = icon
        }
        // The params must be LinearLayout.LayoutParams, otherwise the cast throws. Reassigning
        // them requests a new layout.
        findViewById<ImageView>(R.id.icon).layoutParams.apply {
            this as LinearLayout.LayoutParams
            width = iconWidth
            height = iconHeight
            // The right margin is the space between the icon and the title when the icon comes
            // first in view_left_text.
            rightMargin = iconMarginRight
            findViewById<ImageView>(R.id.icon).layoutParams = this
        }
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.title).textColor = textColor
        // The pixel size is written directly to the paint, so no further unit conversion is
        // applied.
        findViewById<TextView>(R.id.title).paint.textSize = textSize.toFloat()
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
