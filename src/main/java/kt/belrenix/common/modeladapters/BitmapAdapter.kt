/*
 * Draws small ARGB_8888 bitmaps: a drawable with an optional tint, background and centred label; a
 * circular guide photo with a coloured ring, or a lettered disc when no photo is available; and a
 * rounded price tag. The object keeps no state. Each method allocates a new bitmap, wraps it in a
 * Canvas and paints its layers back to front. The guide path uses the single-argument
 * convertToBitmap to draw the photo, then strokes a ring over the result. The price tag passes its
 * text to a private helper that sizes it to a box before drawing.
 */
package kt.belrenix.common.modeladapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.FILL_AND_STROKE
import android.graphics.Paint.Style.STROKE
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.io.File
import kotlin.math.min
import kt.belrenix.common.helpers.FileUtils
import kt.belrenix.common.helpers.dpToPx

object BitmapAdapter {

    /**
     * The height is fixed at 90 px and the width follows the drawable's intrinsic aspect ratio.
     * For an intrinsic size of 40x60, the ratio is 1.5, so the bitmap is 60x90. The background is
     * drawn first so that the drawable and the text land on top of it.
     */
    fun convertToBitmap(drawable: Drawable, color: Int, isBrandable: Boolean = true,
                        text: String? = null, textColor: Int? = null,
                        backgroundDrawable: Drawable? = null): Bitmap {

        val height = 90

        val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        val width = (height / ratio).toInt()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        backgroundDrawable?.setBounds(0, 0, width, height)
        backgroundDrawable?.draw(canvas)
        if (isBrandable) {
            // setTint changes the passed drawable itself, so the caller's instance keeps this tint
            // after the call.
            drawable.setTint(color)
        }
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        // TextUtils.isEmpty returns true for both null and "", so text cannot be null when it
        // reaches the !! below. The y position is the text baseline, so the glyphs sit above the
        // vertical centre.
        if (!TextUtils.isEmpty(text)) {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isSubpixelText = true
            paint.style = FILL
            paint.color = textColor ?: Color.BLACK
            paint.textSize = 25f
            paint.textAlign = Paint.Align.CENTER
            paint.isFakeBoldText = true
            canvas.drawText(text!!, width / 2f, height / 2f, paint)
        }
        return bitmap
    }

    /**
     * This works the same way as the overload above, but with a 130 px height, no tint, no
     * background and no text.
     */
    fun convertToBitmap(drawable: Drawable): Bitmap {

        val height = 130

        val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        val width = (height / ratio).toInt()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)

        return bitmap
    }

    fun createGuideBitmap(context: Context, color: Int, guidePicture: File?): Bitmap {

        val bitmap: Bitmap
        // A missing or empty picture file leads to the fallback disc in the else branch.
        if (FileUtils.fileExistsAndNonEmpty(guidePicture)) {
            val resources = context.resources
            val circularDrawable = RoundedBitmapDrawableFactory.create(resources, guidePicture!!.path)
            circularDrawable.cornerRadius = 25f
            circularDrawable.isCircular = true

            bitmap = BitmapAdapter.convertToBitmap(circularDrawable)

            val canvas = Canvas(bitmap)

            val strokeWidth = context.dpToPx(2f).toFloat()
            // The stroke is centred on the circle's path, so the radius is reduced by half the
            // stroke width to keep the ring inside the bitmap. For example, on a 130x130 bitmap
            // with a 4 px stroke, the radius is 65 - 2 = 63.
            val radius = min(canvas.width, canvas.height) / 2
            val paint = Paint()
            paint.style = STROKE
            paint.color = color
            paint.strokeWidth = strokeWidth
            canvas.drawCircle((canvas.width / 2).toFloat(), (canvas.height / 2).toFloat(), radius - (strokeWidth / 2), paint)

        } else {
            // The fallback is a white 90 px disc. The 8 px ring is drawn at radius 41, so its
            // outer edge reaches 45, the bitmap's edge. The letter's baseline is at y = 60.
            bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val coreColorPaint = Paint()
            coreColorPaint.color = Color.WHITE
            coreColorPaint.style = FILL
            canvas.drawCircle(90 / 2f, 90 / 2f, 90 / 2f, coreColorPaint)

            val strokePaint = Paint()
            strokePaint.color = color
            strokePaint.strokeWidth = 8f
            strokePaint.style = STROKE
            canvas.drawCircle(90 / 2f, 90 / 2f, 90 / 2f - 4, strokePaint)

            val paint = Paint()
            paint.isAntiAlias = true
            paint.isSubpixelText = true
            paint.style = FILL_AND_STROKE
            paint.color = color
            paint.textSize = 40f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textAlign = Paint.Align.CENTER
            paint.isFakeBoldText = true
            canvas.drawText("G", 90 / 2f, 60f, paint)
        }

        return bitmap
    }

    fun createProductBitmap(color: Int, price: String): Bitmap {
        val bitmap = Bitmap.createBitmap(150, 80, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        c.drawARGB(0, 0, 0, 0) // Transparent

        val bgPaint = Paint()
        // A full-size rounded rect in the given colour, covered by a white one inset 5 px on each
        // side, leaves a 5 px coloured border.
        val innerRect = RectF(Rect(0, 0, 150, 80))
        bgPaint.isAntiAlias = true
        // set the border color
        bgPaint.color = color
        // add rounded corner
        c.drawRoundRect(innerRect, 40f, 40f, bgPaint)

        val rectF = RectF(Rect(5, 5, 145, 75))
        val bgPaintWhite = Paint()
        bgPaintWhite.isAntiAlias = true
        bgPaintWhite.color = Color.WHITE
        c.drawRoundRect(rectF, 40f, 40f, bgPaintWhite)

        val paint = Paint()
        paint.color = color
        paint.isSubpixelText = true
        paint.style = Paint.Style.FILL
        paint.textSize = 40f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.textAlign = Paint.Align.CENTER
        paint.isFakeBoldText = true
        // The helper replaces the 40f text size set above, sizing the price to fit a 120x40 box.
        setTextSizeForWidthHeight(paint, 120f, 40f, price)
        c.drawText(price, 70f, 55f, paint)
        return bitmap
    }

    /**
     * Set the text size of the paint object such that the bounds of given text fit within the desired width and height
     */
    private fun setTextSizeForWidthHeight(paint: Paint, desiredWidth: Float, desiredHeight: Float, text: String) {
        // The text is measured at size 40 and scaled linearly, since size = desired * 40 /
        // measured. For bounds of 80x20, the width gives 60 and the height gives 80.
        val testTextSize = 40f
        paint.textSize = testTextSize
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)

        val desiredTextSizeForWidth = desiredWidth * testTextSize / bounds.width()
        var desiredTextSizeForHeight: Float? = desiredHeight * testTextSize / bounds.height()

        // The height-based size is kept only when it is strictly smaller; otherwise the
        // width-based size is used. This amounts to taking the minimum, so 60 in the example
        // above.
        desiredTextSizeForHeight = takeIf { desiredTextSizeForHeight!! < desiredTextSizeForWidth }?.run { desiredTextSizeForHeight } ?: null

        paint.textSize = desiredTextSizeForHeight ?: desiredTextSizeForWidth
    }

}
