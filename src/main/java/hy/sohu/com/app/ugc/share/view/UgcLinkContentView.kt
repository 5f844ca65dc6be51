/*
 * A link attachment card that shows one of three panes from a single inflated layout: a plain link
 * with icon and title, a sized video cover, or a music entry with song and singer. Each show
 * method makes its own pane visible, hides the other two and fills it. Images load through
 * ImageLoadUtils, and their callbacks stop the plain-link spinner started by showLoading.
 * showVideoLink moves the close button beside a shrink-wrapped content area, and reset restores
 * it, clears the plain pane and hides the card. Pane taps go to onContentClickListener, close taps
 * to onCloseClickListener.
 */
package hy.sohu.com.app.ugc.share.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.loading.VideoLoadingBar
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import unnamed.ImageLoadUtils
import hy.sohu.com.ui_lib.loading.LoadingUtils
class UgcLinkContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener {

    var musicPlayV: View? = null
    var linkIv: ImageView? = null
    var ivIcon: ImageView? = null
    var tvTitle: TextView? = null
    var ivClose: ImageView? = null
    var loadingViewSns: LoadingViewSns? = null
    var layoutNormal: RelativeLayout? = null
    var layoutVideo: LinearLayout? = null
    var layoutMusic: LinearLayout? = null
    var rlLinkContent: FrameLayout? = null
    var videoLoadingBar: VideoLoadingBar? = null
    var hrlAntMoveVideo:HyRoundConorLayout? = null
    var coverImage:ImageView? = null
    var musicImg: HyUIRoundImageView? = null
    var roundConorLinkMusic:HyRoundConorLayout? = null
    var songNameTv:TextView? = null
    var singerTv:TextView? = null
    var musicLoading:LottieAnimationView? = null

    var onCloseClickListener:CloseClickListener? = null
    var onContentClickListener:OnClickListener? = null
    /**
     * Negative dp offset that, in showVideoLink, pulls the close icon back over the right edge of
     * the content area it sits after; reset sets the margin back to 0.
     */
    var VIDEO_CLOSE_MARGIN = -27f

    init {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // view lookup and listener binding can happen right away in the constructor.
        inflate2(context)
    }

    private fun onCloseClick(view: View?){
        onCloseClickListener?.onClose()
    }

    /**
     * Undoes showVideoLink's close-button placement and content width, returns to the plain pane
     * with no icon or title, and hides the whole card. The show methods never set the card
     * visible, so callers must do that before a show call has any visible effect.
     */
    fun reset(){
        val layoutParams = ivClose?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = DensityUtils.dp2px(
            HyApp.getContext(), 0f
        )
        layoutParams.removeRule(RelativeLayout.RIGHT_OF)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        val params = rlLinkContent?.layoutParams
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        rlLinkContent?.layoutParams = params
        layoutNormal?.visibility = View.VISIBLE
        layoutVideo?.visibility = View.GONE
        layoutMusic?.visibility = View.GONE
        ivIcon?.setImageDrawable(null)
        tvTitle?.text = ""
        visibility = View.GONE
    }

    fun stopLoading(){
        loadingViewSns?.let {
            LoadingUtils.stop(it)
        }
    }

    fun hideCloseImage(){
        ivClose?.visibility = View.GONE
    }

    fun hideLinkImage(){
        linkIv?.visibility = View.GONE
    }

    interface CloseClickListener{
        fun onClose()
    }

    fun inflate2(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_inner_share_link_content, this)
        findViews(v)
        // bindListeners runs after findViews because every view it wires is assigned only there;
        // before that, the safe calls would bind nothing.
        bindListeners()
    }

    fun bindListeners() {
        ivClose?.setOnClickListener { onCloseClick(it) }
        layoutMusic?.setOnClickListener(this)
        layoutNormal?.setOnClickListener(this)
        layoutVideo?.setOnClickListener(this)
    }

    /**
     * Inner views are looked up inside their own pane or the music round layout rather than the
     * whole tree, so each id is resolved within its pane.
     */
    fun findViews(v: View) {
        linkIv = v.findViewById<ImageView>(R.id.ugc_inner_share_link_iv)
        ivClose = v.findViewById(R.id.iv_link_close)
        rlLinkContent = v.findViewById(R.id.rl_link_content)
        layoutNormal = v.findViewById(R.id.layout_normal)
        layoutMusic = v.findViewById(R.id.layout_music)
        layoutVideo = v.findViewById(R.id.layout_video)
        ivIcon = layoutNormal?.findViewById(R.id.iv_source_picture_for_share)
        tvTitle = layoutNormal?.findViewById(R.id.etv_source_for_share)
        loadingViewSns = layoutNormal?.findViewById(R.id.link_normal_loading_view)
        videoLoadingBar = layoutVideo?.findViewById(R.id.video_loading_bar)
        hrlAntMoveVideo = layoutVideo?.findViewById(R.id.hrl_ant_move_video)
        coverImage = layoutVideo?.findViewById(R.id.cover_image)
        roundConorLinkMusic = layoutMusic?.findViewById(R.id.round_conor_link_music)
        songNameTv = roundConorLinkMusic?.findViewById(R.id.song_name_tv)
        singerTv = roundConorLinkMusic?.findViewById(R.id.singer_tv)
        musicLoading = roundConorLinkMusic?.findViewById(R.id.music_loading)
        musicPlayV = roundConorLinkMusic?.findViewById(R.id.music_play_v)
        musicImg = roundConorLinkMusic?.findViewById(R.id.music_img)
    }

    fun showCloseImage(){
        ivClose?.visibility = View.VISIBLE
    }

    /**
     * Show loading view
     */
    fun showLoading(){
        // Starts the plain pane's spinner and blanks its icon and title. It stops again through
        // stopLoading, called from the image callbacks of showNormalLink, showVideoLink and
        // showMusicLink.
        loadingViewSns?.let{LoadingUtils.start(it)}
        ivIcon?.setImageBitmap(null)
        tvTitle?.setText(R.string.share_feed_ant_move_loading)
    }

    /**
     * Show invalid link view
     */
    fun showInvalidLink(){
        // Changes only the plain pane's icon and text; pane visibility and the spinner are left as
        // they are.
        ImageLoadUtils.loadImageWithPlaceholder(ivIcon,"",R.drawable.ic_linkfailed_normal)
        tvTitle?.setText(R.string.share_feed_invalide_link)
    }

    /**
     * Show link image view
     */
    fun showLinkImage(){
        linkIv?.visibility = VISIBLE
    }

    /**
     * Show normal share link view
     */
    fun showNormalLink(iconUrl:String?,url:String?,title:String?){

        layoutNormal?.visibility = VISIBLE
        layoutMusic?.visibility = GONE
        layoutVideo?.visibility = GONE

        //has title
        if (!TextUtils.isEmpty(title)) {
            tvTitle?.text = title
        }
        //no title but has link content
        else if (!TextUtils.isEmpty(url)) {
            tvTitle?.text = url
        }
        //no content
        else {
            tvTitle?.text = ""
        }

        // Both callbacks stop the spinner and return false, so Glide's own handling of the loaded
        // image or failure still continues for ivIcon.
        ImageLoadUtils.loadImageWithPlaceholderListener(ivIcon, iconUrl, R.drawable.ic_link_mid_normal, object : RequestListener<Drawable?> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }
        })
    }

    fun showLinkPreview(iconUrl:String?,url:String?,title:String?){
        layoutNormal?.visibility = VISIBLE
        layoutMusic?.visibility = GONE
        layoutVideo?.visibility = GONE

        // Same pane setup and title fallback as showNormalLink, but this icon load has no
        // listener, so a spinner started by showLoading keeps running.
        ImageLoadUtils.loadImageWithPlaceholder(ivIcon,iconUrl,R.drawable.ic_link_mid_normal)

        //has title
        if (!TextUtils.isEmpty(title)) {
            tvTitle?.text = title
        }
        //no title but has link content
        else if (!TextUtils.isEmpty(url)) {
            tvTitle?.text = url
        }
        //no content
        else {
            tvTitle?.text = ""
        }
    }

    /**
     * Show normal share video view
     */
    fun showVideoLink(iconUrl:String?,width:Int,height:Int){
        layoutNormal?.visibility = GONE
        layoutMusic?.visibility = GONE
        layoutVideo?.visibility = VISIBLE
        videoLoadingBar?.setStatus(0)

        val layoutParams = hrlAntMoveVideo?.layoutParams
        layoutParams?.width = width
        layoutParams?.height = height
        hrlAntMoveVideo?.layoutParams = layoutParams

        val coverParams = coverImage?.layoutParams
        // The cover is 8dp smaller than its container in each dimension. For width 300 and height
        // 200 px at density 3 (8dp = 24px), it becomes 276 by 176 px.
        coverParams?.width = width - DensityUtils.dpToPx(context,8f)
        coverParams?.height = height - DensityUtils.dpToPx(context,8f)
        coverImage?.layoutParams = coverParams

        // The close icon switches from parent-end alignment to sitting right of rl_link_content
        // with a negative left margin. The content area becomes wrap_content, so the icon follows
        // the video's width; reset reverses all three changes.
        val layoutParams1 = ivClose?.layoutParams as RelativeLayout.LayoutParams
        layoutParams1.leftMargin = DensityUtils.dp2px(
            HyApp.getContext(), VIDEO_CLOSE_MARGIN
        )
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.rl_link_content)
        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END)
        val params = rlLinkContent?.layoutParams
        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        rlLinkContent?.layoutParams = params
        ImageLoadUtils.loadImageWithCornersAndError(coverImage,iconUrl,R.color.Blk_7,6,object :RequestListener<Drawable?>{
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }
        })
    }

    /**
     * Shared by the music, normal and video panes; the clicked pane is passed through as v, so the
     * listener can tell them apart.
     */
    override fun onClick(v: View?) {
        onContentClickListener?.onClick(v)
    }

    /**
     * Show music sharing view
     */
    fun showMusicLink(iconUrl:String?,title:String?,singer:String?){

        layoutNormal?.visibility = GONE
        layoutVideo?.visibility = GONE
        layoutMusic?.visibility = VISIBLE

        songNameTv?.text = title
        singerTv?.text = singer

        // Puts the music pane in its idle state: the Lottie loading animation is hidden and
        // cancelled, and the play view shows the suspend icon.
        musicLoading?.visibility = GONE
        musicPlayV?.visibility = View.VISIBLE
        musicLoading?.cancelAnimation()
        musicPlayV?.setBackgroundResource(R.drawable.ic_musicsuspend_normal)
        // These callbacks also call stopLoading, which affects only the plain pane's spinner, not
        // the music loading animation.
        ImageLoadUtils.loadImageWithPlaceholderListener(musicImg,iconUrl,R.drawable.item_music_bg,object :RequestListener<Drawable?>{
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                stopLoading()
                return false
            }
        })
    }
}
