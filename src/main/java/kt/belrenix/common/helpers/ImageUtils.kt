/*
 * Loads images into an ImageView with Glide from a local file, a URL or a drawable resource, tried
 * in that order. Every public overload fills the sources it lacks with null and passes the four
 * values to requestBuilder, which builds the fallback chain. Each variant then adds its scaling
 * (center crop, center inside, circle crop or none) and binds the request to the view. preload
 * fills Glide's cache for a URL ahead of use, and clear cancels a view's pending load.
 */
package kt.belrenix.common.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import kotlin.jvm.JvmStatic

object ImageUtils {
    @JvmStatic
    fun load(target: ImageView, file: File) {
        load(target, file, null, null)
    }
    
    @JvmStatic
    fun load(target: ImageView, file: File, url: String?) {
        load(target, file, url, null)
    }
    
    @JvmStatic
    fun load(target: ImageView, url: String?) {
        load(target, null, url, null)
    }
    
    @JvmStatic
    fun load(target: ImageView, drawableId: Int) {
        load(target, null, null, drawableId)
    }
    
    @JvmStatic
    fun loadAsCircle(target: ImageView, file: File, drawableId: Int) {
        loadAsCircle(target, file, null, drawableId)
    }
    
    @JvmStatic
    fun loadAsCircle(target: ImageView, file: File) {
        loadAsCircle(target, file, null, null)
    }
    
    @JvmStatic
    fun loadCenterCrop(target: ImageView, url: String) {
        loadCenterCrop(target, null, url, null)
    }
    
    @JvmStatic
    fun loadCenterCrop(target: ImageView, drawableId: Int) {
        loadCenterCrop(target, null, null, drawableId)
    }
    
    @JvmStatic
    fun loadCenterCrop(target: ImageView, file: File) {
        loadCenterCrop(target, file, null, null)
    }
    
    @JvmStatic
    fun loadCenterCrop(target: ImageView, file: File, url: String?) {
        loadCenterCrop(target, file, url, null)
    }
    
    @JvmStatic
    fun preload(context: Context, url: String) {
        // Fetches the URL into Glide's cache without a target, so a later load of the same URL can
        // be served from that cache.
        Glide.with(context).load(url).preload()
    }
    
    @JvmStatic
    fun loadCenterInside(target: ImageView, file: File, drawableId: Int) {
        loadCenterInside(target, file, null, drawableId)
    }
    
    @JvmStatic
    fun loadCenterInside(target: ImageView, url: String) {
        loadCenterInside(target, null, url, null)
    }
    
    fun loadCenterInside(target: ImageView, file: File?, url: String?, drawableId: Int?) {
        requestBuilder(target, file, url, drawableId).centerInside().into(target)
    }
    
    /**
     * No transform is requested here, unlike the other variants.
     */
    private fun load(target: ImageView, file: File?, url: String?, drawableId: Int?) {
        requestBuilder(target, file, url, drawableId).into(target)
    }
    
    private fun loadAsCircle(target: ImageView, file: File?, url: String?, drawableId: Int?) {
        // The signature key joins the file's length and modification time, for example 2048@1234,
        // so a changed file on disk is not served from Glide's cache; with no file the key reads
        // null@null.
        requestBuilder(target, file, url, drawableId)
            .signature(ObjectKey("${file?.length()}@${file?.lastModified()}"))
            .circleCrop()
            .into(target)
    }
    
    fun loadCenterCrop(target: ImageView, file: File?, url: String?, placeHolder: Int?) {
        requestBuilder(target, file, url, placeHolder).centerCrop().into(target)
    }
    
    /**
     * A null file or url fails its step at once, so the chain moves on to the next source.
     */
    fun requestBuilder(
        target: ImageView,
        file: File?,
        url: String?,
        drawableId: Int?
    ): RequestBuilder<Drawable> {
        // At least one source must be non-null, or a plain Exception is thrown before any Glide
        // request starts.
        if (file == null && url == null && drawableId == null) {
            throw Exception("ImageUtils, at least one param should not be NULL")
        }
        
        // Fall back from file to url to drawable on error
        return Glide.with(target)
            .asDrawable()
            .load(file)
            .error(
                Glide.with(target)
                    .load(url)
                    .error(
                        Glide.with(target)
                            .load(drawableId)
                    )
            )
            .transition(DrawableTransitionOptions.withCrossFade())
    }
    
    /**
     * This overload ties the clear to the fragment's request manager rather than the view's.
     */
    fun clear(fragment: Fragment, target: ImageView) {
        Glide.with(fragment).clear(target)
    }
    
    fun clear(target: ImageView) {
        Glide.with(target).clear(target)
    }
}
