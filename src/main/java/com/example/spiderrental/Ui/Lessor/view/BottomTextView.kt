/*
 * A LinearLayout that inflates view_bottom_text into itself and sets it up once from XML
 * attributes. Those attributes cover the icon resource, icon size and bottom margin, and the title
 * text, size and colour. Every value is read into locals and the TypedArray is recycled before the
 * icon and title views, found by id, are changed. getImageView and getTextView, and their property
 * forms, return those same views so callers can change them later.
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

class BottomTextView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_text, this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BottomTextView)

        // If bottomIcon is not set, the launcher icon is shown.
        val icon = ta.getResourceId(R.styleable.BottomTextView_bottomIcon, R.mipmap.ic_launcher)
        val iconMarginBottom = ta.getDimensionPixelSize(R.styleable.BottomTextView_bottomMargin, 0)
        val title = ta.getString(R.styleable.BottomTextView_bottomTitle)

        // Height uses the Offset read, which truncates, but width uses the Size read, which
        // rounds. For 10.6px this gives a height of 10 and a width of 11.
        val iconHeight = ta.getDimensionPixelOffset(R.styleable.BottomTextView_bottomIconHeight, 0)
        // Width, height and margin default to 0, so an icon without size attributes is laid out at
        // 0 by 0 pixels.
        val iconWidth = ta.getDimensionPixelSize(R.styleable.BottomTextView_bottomIconWidth, 0)
        // The default is 16sp converted to pixels, so a scaled density of 2.0 gives 32.
        val textSize = ta.getDimensionPixelSize(R.styleable.BottomTextView_bottomTitleSize, QMUIDisplayHelper.sp2px(context, 16))
        val textColor = ta.getColor(R.styleable.BottomTextView_bottomTitleColor, resources.getColor(android.R.color.black))

        ta.recycle()

        icon.let {
            findViewById<ImageView>(R.id.icon).imageResource = icon
        }
        // The cast requires the icon's parent in the inflated layout to be a LinearLayout,
        // otherwise it throws ClassCastException. Assigning the params back makes the icon lay out
        // again with the new size.
        findViewById<ImageView>(R.id.icon).layoutParams.apply {
            this as LinearLayout.LayoutParams
            width = iconWidth
            height = iconHeight
            bottomMargin = iconMarginBottom
            findViewById<ImageView>(R.id.icon).layoutParams = this@apply
        }
        findViewById<TextView>(R.id.title).text = title
        // Writing to the paint sets the size in raw pixels, which matches the pixel value read
        // above.
        findViewById<TextView>(R.id.title).paint.textSize = textSize.toFloat()
        findViewById<TextView>(R.id.title).textColor = textColor
    }

    // Property forms for Kotlin callers; the JVM names keep them apart from the getters below.
    val imageView: ImageView @JvmName("imageViewProperty") get() = getImageView()
    val textView: TextView @JvmName("textViewProperty") get() = getTextView()

    /**
     * The lookup runs on every call and returns the same view that was set up in init.
     */
    fun getImageView(): ImageView {
        return findViewById(R.id.icon)
    }

    fun getTextView(): TextView {
        return findViewById(R.id.title)
    }

}
