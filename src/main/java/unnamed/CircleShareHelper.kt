package unnamed

import android.app.Activity
import android.content.Context
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * Opens the share panel of the circle rank page: the circle itself, or the circle's hot list. The
 * blank page shows loading (12) while a channel prepares the share and is cleared (-3) after it.
 */
class CircleShareHelper {

    fun shareCircle(context: Context, circleBean: CircleBean?, blankPage: HyBlankPage) {
        val shareData = HyShareData()
        circleBean?.let { shareData.setChatShareData(it) }
        show(context, ShareDataRequest.CIRCLE, circleBean?.circleId, shareData, blankPage)
    }

    /**
     * Shares the circle's hot list (share type RANK); the server builds the card of the list, so
     * feedList (the at most two first hot feeds) is not sent.
     */
    fun shareFeedComments(context: Context, feedList: List<Any>, circleId: String?, blankPage: HyBlankPage) {
        show(context, ShareDataRequest.RANK, circleId, HyShareData(), blankPage)
    }

    private fun show(context: Context, type: Int, circleId: String?, shareData: HyShareData, blankPage: HyBlankPage) {
        val activity = context as? Activity ?: return
        val request = ShareDataRequest()
        request.type = type
        request.circle_id = circleId ?: ""
        val (headers, params) = RequestSignUtil.buildSignedParams(request)
        ShareChannelDialog(activity, "circle")
            .registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo(headers, params), arrayListOf(2, 3, 4, 1, 7, 6))
            .setShareData(shareData)
            .setOnShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(dialog: ShareDialog?, platform: Int, data: ShareData?): Boolean {
                    blankPage.setStatus(12)
                    return false
                }

                override fun onClickSuccess(dialog: ShareDialog?, platform: Int, data: ShareData?) {
                    blankPage.setStatus(-3)
                }

                override fun onClickFail(dialog: ShareDialog?, platform: Int, data: ShareData?) {
                    blankPage.setStatus(-3)
                }
            })
            .show()
    }
}
