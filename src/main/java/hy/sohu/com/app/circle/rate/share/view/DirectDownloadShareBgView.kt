package hy.sohu.com.app.circle.rate.share.view

import android.content.Context

/**
 * 直接分享 下载图背景视图: the saved picture keeps the full background and loads its content for download.
 */
class DirectDownloadShareBgView(context: Context, isMini: Boolean = false) : DirectShareBgView(context, isMini) {

    init {
        downloadImage = true
    }

    override fun setupBottom() {
        super.setupBottom()
        ivBg?.visibility = VISIBLE
    }
}
