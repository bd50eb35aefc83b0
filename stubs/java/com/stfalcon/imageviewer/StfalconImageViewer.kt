// Stand-in for StfalconImageViewer (a full-screen image viewer library not served here): a full-screen dialog
// showing one image at a time on the chosen background; a tap shows the next one, back closes it.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import androidx.annotation.ColorRes

class StfalconImageViewer {
    class Builder<T>(private val context: Context?, private val images: List<T>, private val loader: (ImageView, T) -> Unit) {
        private var backgroundColor = android.R.color.black
        private var start = 0

        fun withBackgroundColorResource(@ColorRes color: Int) = apply { backgroundColor = color }

        fun withStartPosition(position: Int) = apply { start = position }

        /** The opening animation from [view] is not played. */
        fun withTransitionFrom(view: ImageView?) = this

        /**
         * Returns a Dialog; the library's show() returns the viewer instead.
         */
        fun show(): Dialog? {
            val context = context ?: return null
            if (images.isEmpty()) return null
            var position = start.coerceIn(images.indices)
            val image = ImageView(context).apply { setBackgroundResource(backgroundColor) }
            loader(image, images[position])
            image.setOnClickListener { position = (position + 1) % images.size; loader(image, images[position]) }
            return Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(image); show() }
        }
    }
}
