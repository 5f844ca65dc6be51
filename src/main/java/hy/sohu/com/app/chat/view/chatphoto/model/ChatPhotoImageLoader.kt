package hy.sohu.com.app.chat.view.chatphoto.model

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider
import hy.sohu.com.app.common.media_prew.PrewImageLoader
import hy.sohu.com.app.common.media_prew.PrewImageView
import hy.sohu.com.comm_lib.glide.GlideImageLoader
import unnamed.Logger2
import unnamed.StringUtil2
import java.io.File

/**
 * Routes chat image URLs through ChatGlideUrlProvider before handing them to GlideImageLoader.
 */
class ChatPhotoImageLoader: PrewImageLoader() {
    val TAG = ChatPhotoImageLoader::class.java.simpleName
    override fun downloadOnly(
        context: Context,
        url: String,
        target: SimpleTarget<File>,
        listener: PrewImageView.Listener?
    ) {
        // Unlike loadImage, downloads always use the provider's URL, whatever the scheme.
        var new_url = ChatGlideUrlProvider.getInstance().getGlideUrl(url)
        Logger2.debug(TAG,"loadImage downloadOnly url :${url}")
        GlideImageLoader.downloadFile(context, new_url, target)
    }

    override fun loadImage(
        context: Context,
        view: ImageView,
        url: String,
        w: Int,
        h: Int,
        clipTop: Boolean
    ) {
        var new_url = ChatGlideUrlProvider.getInstance().getGlideUrl(url)
        Logger2.debug(TAG,"loadImage animation url :${url}")
        // Only HTTP URLs use the provider's wrapped URL. Any other string, such as a local path,
        // is passed to Glide unchanged.
        if (StringUtil2.isHttpUrl(url)) {
            GlideImageLoader.loadImageWithGlideUrl(view, new_url, w, h, clipTop)
        } else {
            GlideImageLoader.loadImageWithUrl(view, url, w, h, clipTop)
        }
    }
}
