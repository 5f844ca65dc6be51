package hy.sohu.com.app.circle.rate.share.step

import hy.sohu.com.app.circle.rate.share.view.RateTopicDownloadBgView
import hy.sohu.com.app.circle.rate.share.view.RateTopicShareBgView
import hy.sohu.com.app.feeddetail.view.comment.share.ShareImageCreateStep
import unnamed.DownlShareBgView
import unnamed.ShareBgView
import unnamed.ShareController

/**
 * Image step of the rate topic share: draws the topic's share card and its download picture.
 */
class RateTopicImageStep : ShareImageCreateStep() {

    override fun getShowShareBgView(nc: ShareController, isMini: Boolean): ShareBgView = RateTopicShareBgView(nc.context, isMini)

    override fun getDownLoadShareBgView(nc: ShareController, isMini: Boolean): DownlShareBgView = RateTopicDownloadBgView(nc.context, isMini)
}
