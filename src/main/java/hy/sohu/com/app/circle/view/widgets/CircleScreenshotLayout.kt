/*
 * Builds an off-screen share card for a circle from an inflated layout. Callers run setupLayout
 * first, which inflates the layout, binds every view field and scales the top and bottom images to
 * the screen width. They then call bindBean to fill the circle, member and user sections and
 * loadQrImage for the QR code. Image loads run asynchronously through Glide, and each step reports
 * its outcome through an RxJava Consumer. bindBean chains these steps: the circle logo loads
 * first, then the member avatars (skipped for anonymous circles), then the user avatar.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg
import unnamed.UserManager2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils

import io.reactivex.functions.Consumer

/**
 * 分享的截图，包括圈子信息，该圈子有多少成员，都是谁参与其中，以及一个二维码
 **/
class CircleScreenshotLayout : RelativeLayout {
    /**
     * All view fields are assigned only in bindViews, which setupLayout reaches through
     * inflateView; reading any of them before setupLayout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: ScrollView
    private lateinit var shareLayout: RelayoutWithBg
    private lateinit var outLayout: RelativeLayout
    private lateinit var bottomBgView: ImageView
    private lateinit var contentLayout: RelativeLayout
    private lateinit var circleImageView: HyRoundedImageView
    private lateinit var divider: View
    private lateinit var circleNameView: TextView
    private lateinit var userLayout: RelativeLayout
    private lateinit var avatarView: HyAvatarView
    private lateinit var descView: TextView
    private lateinit var usernameView: TextView
    private lateinit var qrLayout: LinearLayout
    private lateinit var qrTextView: TextView
    private lateinit var qrImageView: ImageView
    private lateinit var memberLayout: LinearLayout
    private lateinit var circleAvatarLayout: AvatarListView
    private lateinit var memberTitle: TextView
    private lateinit var imageTop: ImageView
    private lateinit var mRootView: View

    /**
     * Holds the last bean given to bindBean; the nested callbacks in bindBean read this field
     * rather than their parameter.
     */
    var mBean: CircleBean? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // A ViewGroup skips its own onDraw by default; this turns that off so the layout draws
        // itself.
        setWillNotDraw(false)
    }

    private fun inflateView() {
        //给当前RelativeLayout加入一个Layout
        mRootView = View.inflate(context, R.layout.layout_circle_screenshot, this)
        bindViews()
    }

    private fun adjustBottomBgHeight() {
        val width = DensityUtils.getScreenWidth(context)
        // Fixes a 286:39 width-to-height ratio, e.g. a 1080 px screen gives 1080 * 39 / 286 =
        // 147.27, which toInt truncates to 147.
        val height = width * 39f / 286
        val cirleBottomBg = mRootView.findViewById<View>(R.id.cirleBottomBg)
        // The null check leaves the layout untouched if the inflated layout has no view with this
        // id.
        if (cirleBottomBg != null) {
            val layoutParams = cirleBottomBg.layoutParams
            layoutParams.height = height.toInt()
            cirleBottomBg.layoutParams = layoutParams
        }
    }

    private fun adjustTopImageHeight() {
        val width = DensityUtils.getScreenWidth(context)
        // Same scaling at 286:68, e.g. 1080 px gives 256.78, truncated to 256.
        val height = width * 68f / 286
        val imageTop = mRootView.findViewById<View>(R.id.image_top)
        if (imageTop != null) {
            val layoutParams = imageTop.layoutParams
            layoutParams.height = height.toInt()
            imageTop.layoutParams = layoutParams
        }
    }

    /**
     * Reports true whether the URL is empty, the load fails or the bitmap arrives, so a missing
     * image never stops the bindBean chain.
     */
    private fun loadImage(img: ImageView, url: String, consumer: Consumer<Boolean>) {
        Logger2.e("lh", "--------> loadImage = $url")
        if (TextUtils.isEmpty(url)) {
            Logger2.e("lh", "--------> url empty url = $url")
            consumer.accept(true)
            return
        }
        GlideUtils.loadWithListener(img, url, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                consumer.accept(true)
                Logger2.e("lh", "--------> onLoadFailed url = $url")
                // Returning false lets Glide carry on with its normal handling of the target after
                // this listener runs.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                Logger2.e("lh", "--------> url onResourceReady url = $url")
                consumer.accept(true)
                return false
            }
        })
    }

    /**
     * Unlike loadImage, the success flag passed on in ShareResult is false for an empty URL or a
     * failed load and true only when the bitmap is ready; name is passed through unchanged.
     */
    private fun loadShareImage(img: ImageView, url: String?, name: String, consumer: Consumer<CircleShareUtil.ShareResult>) {
        Logger2.e("lh", "--------> loadImage = $url")
        if (TextUtils.isEmpty(url)) {
            Logger2.e("lh", "--------> url empty url = $url")
            val shareResult = CircleShareUtil.ShareResult(null, false, name)
            consumer.accept(shareResult)
            return
        }
        GlideUtils.loadWithListener(img, url, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                val shareResult = CircleShareUtil.ShareResult(null, false, name)
                consumer.accept(shareResult)
                Logger2.e("lh", "--------> onLoadFailed url = $url")
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                Logger2.e("lh", "--------> url onResourceReady url = $url")
                val shareResult = CircleShareUtil.ShareResult(null, true, name)
                consumer.accept(shareResult)
                return false
            }
        })
    }

    private fun renderCircleInfo(circleBean: CircleBean, consumer: Consumer<Boolean>) {
        circleNameView.text = circleBean.circleName
        // A missing logo becomes an empty string, which loadImage reports as done at once without
        // starting a load.
        val url = circleBean.circleLogo?.url ?: ""
        loadImage(circleImageView, url, consumer)
    }

    private fun renderMemberInfo(circleBean: CircleBean, consumer: Consumer<Boolean>) {
        // The title shows userCount, which is separate from the size of circleMemberList.
        memberTitle.text = "${circleBean.userCount}人在圈内互动"
        if (circleBean.circleMemberList != null && circleBean.circleMemberList!!.size > 0) {
            val avatarUrlList = ArrayList<String>()
            // Walks the list from last to first, so members [a, b, c] give avatar URLs [c, b, a].
            for (i in circleBean.circleMemberList!!.size - 1 downTo 0) {
                avatarUrlList.add(circleBean.circleMemberList!![i].avatar)
            }

            circleAvatarLayout.setReverse(true)
            circleAvatarLayout.setAvatars(avatarUrlList)
            // True lets bindBean go on to load the user info.
            consumer.accept(true)
        } else {
            // With a null or empty member list the avatar row is hidden and false is reported, so
            // bindBean stops before the user section.
            circleAvatarLayout.visibility = View.GONE
            consumer.accept(false)
        }
    }

    private fun renderUserInfo(consumer: Consumer<Boolean>) {
        // The name and avatar come from UserManager2, not from the bean.
        usernameView.text = UserManager2.getInstance().getUserName()
        loadImage(avatarView, UserManager2.getInstance().getAvatar(), consumer)
    }

    /**
     * Needs mRootView, so it must run after inflateView; calling it on its own earlier throws.
     */
    fun bindViews() {
        outLayout = mRootView.findViewById(R.id.out_layout)
        shareLayout = mRootView.findViewById(R.id.share_layout)
        scrollView = mRootView.findViewById(R.id.scrollView)

        imageTop = mRootView.findViewById(R.id.image_top)
        memberLayout = mRootView.findViewById(R.id.circleMemberLayout)
        memberTitle = mRootView.findViewById(R.id.memberTitle)
        circleAvatarLayout = mRootView.findViewById(R.id.circleAvatarLayout)


        qrTextView = mRootView.findViewById(R.id.qrTextView)
        qrImageView = mRootView.findViewById(R.id.qrImageView)
        qrLayout = mRootView.findViewById(R.id.qrLayout)
        //用户信息
        userLayout = mRootView.findViewById(R.id.userLayout)
        avatarView = mRootView.findViewById(R.id.avatarView)
        descView = mRootView.findViewById(R.id.descView)
        usernameView = mRootView.findViewById(R.id.usernameView)
        //圈子信息
        divider = mRootView.findViewById(R.id.divider)
        circleNameView = mRootView.findViewById(R.id.circleNameView)
        circleImageView = mRootView.findViewById(R.id.circleImageView)

        contentLayout = mRootView.findViewById(R.id.content_layout)
        bottomBgView = mRootView.findViewById(R.id.cirleBottomBg)
    }

    fun setupLayout() {
        // Inflation has to come first because both adjust methods look up views through mRootView.
        inflateView()
        adjustBottomBgHeight()
        adjustTopImageHeight()
    }

    /**
     * Looks the view up by id on every call instead of returning the cached shareLayout field.
     */
    fun getShareView(): RelativeLayout {
        return findViewById<RelativeLayout>(R.id.share_layout)
    }

    fun getView(): RelativeLayout {
        return findViewById<RelativeLayout>(R.id.out_layout)
    }

    /**
     * The type string becomes the name inside each ShareResult handed to the consumer.
     */
    fun loadQrImage(url: String?, type: String, consumer: Consumer<CircleShareUtil.ShareResult>) {
        loadShareImage(qrImageView, url, type, consumer)
    }

    /**
     * A null bean only clears mBean; the consumer is never called in that case.
     */
    fun bindBean(bean: CircleBean?, consumer: Consumer<Boolean>) {
        this.mBean = bean
        if (null != bean) {
            renderCircleInfo(bean, Consumer { consume->
                if (consume == true) {
                    // For an anonymous circle the member avatars and title are hidden and
                    // renderMemberInfo is skipped, going straight to the user section.
                    if (this.mBean!!.anonymous) {
                        circleAvatarLayout.visibility = View.GONE
                        memberTitle.visibility = View.GONE
                        consumer.accept(true)
                        renderUserInfo(consumer)
                    } else {
                        // Non-anonymous trace: the logo load finishes, then members render, then
                        // the user avatar load ends and the caller's consumer gets true; an empty
                        // member list ends with false instead.
                        renderMemberInfo(this.mBean!!, Consumer { result->
                            if (result == true) {
                                renderUserInfo(consumer)
                            } else {
                                consumer.accept(false)
                            }
                        })
                    }
                } else {
                    consumer.accept(false)
                }
            })

        }


    }

    override fun onDetachedFromWindow() {
        // Calls CircleShareUtil.release before the superclass detach runs.
        CircleShareUtil.release()
        super.onDetachedFromWindow()
    }

    /**
     * Like the other setters, this needs setupLayout to have bound qrTextView first.
     */
    fun setQrText(str : CharSequence){
        qrTextView.text = str
    }

}
