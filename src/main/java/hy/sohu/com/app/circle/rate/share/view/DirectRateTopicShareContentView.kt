/*
 * Renders a rating-topic share card: bindData fills the topic title, the description and up to
 * three rated objects, then loads the topic background and each object image through loadImage.
 * Padding, ring colours and the list background differ when downloadImage is set. syncMap is a
 * shared counter: bindData resets "count" and sets "total" to one plus the number of objects
 * shown, and each image callback, whether it succeeds or fails, bumps "count" under a lock. The
 * callback that reaches "total" fires a wrapper listener that posts the caller's onSuccess to this
 * view's message queue. A one-shot layout listener moves the title block to the top when the title
 * wraps.
 */
package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.rate.share.ShareSuccessListener2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import unnamed.ImageLoadUtils
import unnamed.RateShareModel

/**
 * Description : 打分分享内容view
 */
class DirectRateTopicShareContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var downloadImage: Boolean = false
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = "RateTopicContentView"
    lateinit var root: ViewGroup
    lateinit var nameLayout: LinearLayout
    lateinit var circleName: TextView
    lateinit var topicImg: HyUIRoundImageView
    lateinit var topicImgMask: HyUIRoundImageView
    lateinit var topicName: TextView
    lateinit var objectLayout: LinearLayout
    /**
     * Holds two keys shared by all image callbacks, "count" of finished loads and "total"
     * expected; bindData sets both before any load starts, and the callbacks touch it only while
     * synchronized on the map.
     */
    var syncMap = mutableMapOf<String, Int>()
    /**
     * Inflates the layout into this view and caches the child views that bindData fills; every
     * lateinit field is assigned here, so all are ready once construction finishes.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_share_rate_topic, this, true)
        topicImg = findViewById(R.id.topicImg)
        topicImgMask = findViewById(R.id.topicImgMask)
        topicName = findViewById(R.id.topicName)
        objectLayout = findViewById(R.id.objectLayout)
        root = findViewById(R.id.rateTopicShareRoot)
        circleName = findViewById(R.id.circleName)
        nameLayout = findViewById(R.id.nameLayout)
    }

    /**
     * Success and failure both advance the count in syncMap, so the listener fires when the last
     * expected load ends, even if some of the loads fail.
     */
    private fun loadImage(view: ImageView, url: String, listener: ShareSuccessListener2?) {
        ImageLoadUtils.loadImageWithListener(
            view,
            url,
            object : RequestListener<Any> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Any>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its default handling. A failed load
                    // still advances the count, so the share does not wait on it.
                    synchronized(syncMap) {
                        // bindData sets "count" to 0 first, so this normally increments it; the
                        // branch that writes 0 applies only when the key is absent.
                        syncMap["count"] = if (syncMap["count"] != null) syncMap["count"]!! + 1 else 0
                        if (syncMap["count"] == syncMap["total"]) {
                            listener?.onSuccess()
                        }
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Any,
                    model: Any,
                    target: Target<Any>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    synchronized(syncMap) {
                        // Same counting as the failure path. Example: with two objects "total" is
                        // 3, and whichever callback arrives third moves "count" from 2 to 3 and
                        // calls onSuccess.
                        syncMap["count"] = if (syncMap["count"] != null) syncMap["count"]!! + 1 else 0
                        if (syncMap["count"] == syncMap["total"]) {
                            listener?.onSuccess()
                        }
                    }
                    // Returning false leaves Glide to put the loaded resource into the target as
                    // usual.
                    return false
                }
            }
        )
    }

    fun bindData(
        shareInfo: RateShareModel,
        listener: ShareSuccessListener2
    ) {
        // 检测所有资源加载完成
        syncMap["count"] = 0
        // Starts at 1 for the topic background image; object images are added below once the list
        // length is known.
        syncMap["total"] = 1 // 1个desc+最多3个对象
        val list = shareInfo.topic?.objectList
        // Preview mode pads all sides by 12dp and uses a 30dp bottom when there is no object list.
        // Download mode drops the side padding, uses a 25dp or 10dp bottom, and recolours the
        // image rings and the list background.
        if (!downloadImage) {
            val pAll = DensityUtils.dpToPx(context, 12.0f)
            val pBottom = DensityUtils.dpToPx(context, 30.0f)
            if (list?.isNotEmpty() == true) {
                root.setPadding(pAll, pAll, pAll, pAll)
            } else {
                root.setPadding(pAll, pAll, pAll, pBottom)
            }
        } else {
            val pBottom = DensityUtils.dpToPx(context, 25.0f)
            val pBottom10 = DensityUtils.dpToPx(context, 10.0f)
            if (list?.isNotEmpty() == true) {
                root.setPadding(0, 0, 0, pBottom)
            }else{
                root.setPadding(0, 0, 0, pBottom10)
            }
            topicImg.setRoundColor(context.resources.getColor(R.color.color_FBDF44))
            topicImgMask.setRoundColor(context.resources.getColor(R.color.color_FBDF44))
            objectLayout.setBackgroundResource(R.drawable.bg_share_rate_topic_obj_list_download)
        }

        topicName.text = if (shareInfo.topic?.themeName == null) "" else shareInfo.topic?.themeName

        circleName.text = shareInfo.shareDesc
        // 不管话题名是单行还是多行，都要水平居中，只有多行时的居中方式与单行时不同，二者不能同一个布局容器下，
        // 所以这个地方要观察是否多行，更换布局垂直居中
        topicName.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after a layout pass, when lineCount is known. A title of two or more lines
            // moves nameLayout from the centre to the top with a 15dp margin, and the listener
            // then removes itself, so each bindData call checks only once.
            override fun onGlobalLayout() {
                if (topicName.lineCount >= 2) {
                    val params = nameLayout.layoutParams as LayoutParams
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params.setMargins(0, DensityUtils.dpToPx(context, 15.0f),0, 0)
                    nameLayout.layoutParams = params
                }
                topicName.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Wraps the caller's listener so its onSuccess is posted to this view's queue rather than
        // run inside the image callback that completed the count.
        val imageLoadListener = object : ShareSuccessListener2 {
            private fun notifySuccess(l: ShareSuccessListener2?) {

                l?.onSuccess()
            }
            override fun onSuccess() {
                post {
                    notifySuccess(listener)
                }
            }
        }
        // 打分对象列表
        if (list?.isNotEmpty() == true) {
            // 不管话题名是单行还是多行，都要水平居中，只有多行时的居中方式与单行时不同，二者不能同一个布局容器下，
            // 国为有列表时不可能垂直居中，在这里可以直接修改一些属性
            val params = nameLayout.layoutParams as LayoutParams
            // With objects present the title is always top-aligned with a 25dp margin, editing the
            // params in place before layout; if the title also wraps, the layout listener later
            // replaces this with a 15dp margin.
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.setMargins(0, DensityUtils.dpToPx(context, 25.0f),0, 0)

            // Only the first three objects are shown, using the first three child rows of
            // objectLayout; for example, five objects give count 3 and a total of 4.
            var count = list.size
            if(list.size>3) {count=3}
            syncMap["total"] = if (syncMap["total"] != null) syncMap["total"]!! + count else 0
            objectLayout.visibility = View.VISIBLE
            for (index in 0 until count) {
                val objChild = objectLayout.getChildAt(index)
                objChild.visibility = View.VISIBLE
                val objectImg = objChild.findViewById<HyUIRoundImageView>(R.id.objectImg)
                val objectName = objChild.findViewById<TextView>(R.id.objectName)
                val objectScore = objChild.findViewById<TextView>(R.id.objectScore)
                val objectRateCount = objChild.findViewById<TextView>(R.id.objectRateCount)
                objectName.text = list[index].objectTitle
                // A score appears only when both the average and the rating count are positive;
                // otherwise a smaller grey placeholder takes its place and the count text is
                // hidden.
                if(list[index].averageScore>0 && list[index].ratingCount>0){
                    objectScore.text = list[index].averageScore.toString()
                    objectRateCount.text = list[index].ratingCount.toString()+"个评分"
                } else {
                    objectScore.text = "暂无评分"
                    objectScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                    objectScore.setTextColor(context.resources.getColor(R.color.Blk_5))
                    objectRateCount.visibility = View.GONE
                }
                // A missing URL is passed as an empty string; each object load here is one of the
                // loads counted in "total".
                loadImage(objectImg, list[index].imageUrl ?: "", imageLoadListener)
            }
        }
        // This is the load counted by the initial total of 1, started after all object loads are
        // queued.
        loadImage(topicImg, shareInfo.topic?.themeBgUrl ?: "", imageLoadListener)
    }
}
