/*
 * Fills the top section of a share card from a ShareController with the commenting user's name, a
 * fixed hint string and the avatar. load returns a cold Observable, and each subscription binds
 * the views and starts the avatar load. The stream emits one Boolean and completes once Glide
 * reports the result: true when the avatar is ready, false on failure. The three child views are
 * found once in init, after the layout is inflated.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.view

import unnamed.ShareController
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.Logger
import unnamed.StringUtil2
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Description : 评论分享卡片头部视图
 */
class ShareViewHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShareLoader {

    private var avatarView: HyAvatarView? = null
    private var nameView: TextView? = null
    private var descView: TextView? = null

    companion object {
        private val TAG: String = "ShareViewHeader"

        /**
         * 头像加载回调
         */
        class AvatarLoadListener(val header: ShareViewHeader, val emitter: ObservableEmitter<Boolean>) :
            RequestListener<Any> {
            /**
             * A failure still ends the stream, with false, so a subscriber always gets a result.
             * Returning false keeps Glide's default error handling.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Any>,
                isFirstResource: Boolean
            ): Boolean {
                Logger.d(TAG, "onLoadFailed: ")
                emitter.onNext(false)
                emitter.onComplete()
                return false
            }

            /**
             * Returning false lets Glide put the loaded avatar into the target itself, while the
             * emitter just reports success.
             */
            override fun onResourceReady(
                resource: Any,
                model: Any,
                target: Target<Any>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                Logger.d(TAG, "onResourceReady: ")
                emitter.onNext(true)
                emitter.onComplete()
                return false
            }

        }

        /**
         * The name and hint are set before the avatar request, so they show even if the avatar
         * fails. A null request or commentUser gives the name view null text, which shows as
         * empty.
         */
        private fun loadHeader(header: ShareViewHeader, request: ShareController?, emitter: ObservableEmitter<Boolean>) {
            header.nameView?.text = request?.commentUser?.userName
            header.descView?.text = StringUtil2.getString(R.string.share_comment_header_hint)
            GlideUtils.loadAvatar(header.avatarView, request?.commentUser?.avatar, AvatarLoadListener(header, emitter))
        }

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_header, this)
        initViews()
    }


    /**
     * Every subscription rebinds the views and issues a new avatar request, so the stream should
     * be subscribed once per card.
     */
    override fun load(request: ShareController): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            loadHeader(this, request, emitter)
        }
    }

    /**
     * This relies on view_share_header already being inflated into this view, so it runs from init
     * after inflation.
     */
    fun initViews() {
        avatarView = findViewById(R.id.hy_av)
        nameView = findViewById(R.id.tv_name)
        descView = findViewById(R.id.tv_desc)
    }
}
