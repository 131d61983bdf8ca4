// Stand-in for anko's textColor / imageResource extension properties (org.jetbrains.anko),
// written from the app's callers.
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** Write-only: an ImageView does not remember which resource it was given. */
var ImageView.imageResource: Int
    /**
     * Reading throws UnsupportedOperationException in this stub, where anko throws its own
     * AnkoException.
     */
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource can only be set")
    set(v) = setImageResource(v)
