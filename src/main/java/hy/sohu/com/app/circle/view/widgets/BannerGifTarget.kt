/*
 * Glide target for a downloaded banner file: it records the file's absolute path on the banner as
 * gifLocal, then asks the adapter's helper, if there is one, to prepare the item at the stored
 * position.
 */
package hy.sohu.com.app.circle.view.widgets

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import hy.sohu.com.app.circle.bean.CircleBanner
import java.io.File

class BannerGifTarget(
    val banner: CircleBanner,
    val adapter: CircleTogetherHeaderView.CircleBannerAdapter,
    val position: Int
) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        banner.gifLocal = resource.absolutePath
        adapter.helper?.prepareItem(position)
    }
}
