/*
 * Supplies the preview image loader for chat photos: loadImage downloads the image as a file into
 * a caller's target, and loadImageToView draws it, sized, into an ImageView. Both methods pass the
 * URL through ChatGlideUrlProvider, but only the view path checks the scheme before using the
 * result.
 */
package hy.sohu.com.app.chat.view.chatphoto.model

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider
import hy.sohu.com.app.common.media_prew.PrewImageLoader
import hy.sohu.com.app.common.media_prew.PrewImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.Logger2
import unnamed.StringUtil2
import java.io.File

/**
 * Routes chat image URLs through ChatGlideUrlProvider before handing them to Glide.
 */
class ChatPhotoImageLoader: PrewImageLoader() {
    val TAG = ChatPhotoImageLoader::class.java.simpleName
    override fun loadImage(
        context: Context,
        url: String,
        target: SimpleTarget<*>?,
        listener: PrewImageView.LoadListener?,
        tag: Any?
    ) {
        // Unlike loadImageToView, downloads always use the provider's URL, whatever the scheme.
        var new_url = ChatGlideUrlProvider.getInstance().getGlideUrl(url)
        Logger2.debug(TAG,"loadImage downloadOnly url :${url}")
        // The target must be a non-null SimpleTarget<File>, because downloadOnly delivers a File
        // and this unchecked cast cannot check the type parameter.
        @Suppress("UNCHECKED_CAST")
        Glide.with(context).downloadOnly().load(new_url).into(target as SimpleTarget<File>)
    }

    override fun loadImageToView(
        context: Context,
        view: ImageView,
        url: String,
        w: Int,
        h: Int,
        radius: Int,
        clipTop: Boolean,
        tag: Any?
    ) {
        var new_url = ChatGlideUrlProvider.getInstance().getGlideUrl(url)
        Logger2.debug(TAG,"loadImage animation url :${url}")
        // Only http URLs are loaded through the provider's URL; any other string goes to Glide
        // exactly as it was passed in.
        if (StringUtil2.isHttpUrl(url)) {
            GlideUtils.loadSized(view, new_url, null, w, h)
        } else {
            GlideUtils.loadSized(view, url, null, w, h)
        }
    }
}
