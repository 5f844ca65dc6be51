/*
 * Fills the header of a rated object's detail page and keeps it in step with that object's scores.
 * It inflates its layout, binds the child views, and takes a RateObjectViewModel scoped to the
 * hosting BaseActivity. That model's LiveData fills the title, description, icon, creator and
 * score area, and the result is stored in rateObject. Score events from LiveDataBus either merge a
 * server result into rateObject or reset the star bar. refreshHeader redraws everything from
 * rateObject, so rateObject must be loaded before it runs, and setObjectId must be called before
 * submitScore.
 */
package hy.sohu.com.app.circle.rate.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.event.RateObjectScoreEventType
import hy.sohu.com.app.circle.rate.bean.RateCreateResultBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView
import hy.sohu.com.ui_lib.widgets.HyRatingBar
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder
import unnamed.ClickListenerWrapper
import unnamed.CommonDialog2
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectViewModel
import unnamed.ImageLoadUtils
import unnamed.NumberFormats
import unnamed.RateObjectScoreEvent
import unnamed.SimpleCallback
import androidx.lifecycle.ViewModelProvider
class RateObjectDetailHeaderView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener {
    /**
     * The casts to BaseActivity below use this field, so the view must be created with a
     * BaseActivity context or construction throws ClassCastException.
     */
    private val context: Context? = context
    private lateinit var viewModel: RateObjectViewModel

    private lateinit var contentView: View
    private lateinit var ivRateIcon: HyRoundedImageView
    private lateinit var tvObjectTitle: TextView
    private lateinit var tvObjectDesc: TextView
    private lateinit var objectCreatorLayout : LinearLayout
    private lateinit var ivObjectAvatar : HyUIRoundImageView
    private lateinit var tvObjectCreator: TextView
    private lateinit var llObjectShare: LinearLayout
    private lateinit var viewStarProgress1: RateStarAndProgressView
    private lateinit var viewStarProgress2: RateStarAndProgressView
    private lateinit var viewStarProgress3: RateStarAndProgressView
    private lateinit var viewStarProgress4: RateStarAndProgressView
    private lateinit var viewStarProgress5: RateStarAndProgressView
    private lateinit var tvObjectHeaderCount: TextView
    private lateinit var viewObjectRate: HyRatingBar
    private lateinit var tvObjectAverageScore: TextView
    private lateinit var tvScoreCount: TextView
    private lateinit var rateStatus: TextView

    /**
     * Latest loaded object; applyRateResult edits it in place, and refreshHeader reads it back.
     */
    private var rateObject: RateObjectBean? = null;
    private var objectId = ""
    /**
     * The user's own score on the doubled scale (stars × 2), sent as the previous score on the
     * next submit.
     */
    private var lastScore: Int = 0;

    private var shareClickListener: OnClickListener? = null;

    /**
     * initView must run first because bindListeners touches the lateinit views and viewModel that
     * initView assigns.
     */
    init {
        initView();
        bindListeners();
    }

    private fun bindListeners() {
        tvObjectDesc.setOnClickListener(ClickListenerWrapper(this));
        llObjectShare.setOnClickListener(ClickListenerWrapper(this));
        ivRateIcon.setOnClickListener(ClickListenerWrapper { previewRateIcon(it) });
        viewModel.getLiveData().observe(context as BaseActivity) { response ->
            if (response.isStatusOk() && response.data != null) {
                this.rateObject = response.data;
                // lastScore is reset from the server so the next submit reports the stored score,
                // not one from an earlier local submit.
                this.lastScore = this.rateObject!!.ratingScore;
                ImageLoadUtils.loadImageSimple(ivRateIcon, this.rateObject!!.imageUrl);
                tvObjectTitle.text = this.rateObject!!.objectTitle;
                if (this.rateObject!!.description.isNullOrEmpty()) {
                    tvObjectDesc.visibility = View.GONE;
                } else {
                    tvObjectDesc.visibility = View.VISIBLE;
                    tvObjectDesc.text = this.rateObject!!.description;
                }
                ImageLoadUtils.loadImageWithCorners(ivObjectAvatar, this.rateObject!!.createUserAvatar, 7);
                tvObjectCreator.text = this.rateObject!!.createUserName;
                // Runs after rateObject is assigned above, which refreshHeader requires.
                refreshHeader()
            }
        }

        // A success event with a null result changes nothing; any other event type puts the bar
        // back to score / 2, so a score of 6 shows 3 stars.
        LiveDataBus.with(RateObjectScoreEvent::class.java).observe(context as BaseActivity) { it ->
            if (it.type == RateObjectScoreEventType.RATE_OBJECT_SCORE_SUCCESS){
                it.result?.let { result ->
                    this.applyRateResult(it.score,result)
                }
            } else{
                viewObjectRate.setRating((it.score.toFloat()/2)) ;
            }
        }
    }

    private fun previewRateIcon(view: View?) {
        // An empty path is passed while no object has loaded.
        ActivityModel.toSingleImagePreview(getContext(), ivRateIcon, rateObject?.imageUrl ?: "");
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.view_rate_object_detail_header,
            this
        );

        bindViews();

        viewModel = ViewModelProvider(context as BaseActivity)[RateObjectViewModel::class.java];
        // Leaves 120dp on each side; at density 3 on a 1080px screen that is 1080 - 360 - 360 =
        // 360px.
        tvObjectCreator.maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context,120f) - DensityUtils.dp2Px(context,120f);
    }

    private fun bindViews() {
        ivRateIcon = findViewById(R.id.iv_rate_icon)
        tvObjectTitle = findViewById(R.id.tv_object_title)
        tvObjectDesc = findViewById(R.id.tv_object_desc)
        ivObjectAvatar = findViewById(R.id.iv_object_avatar)
        tvObjectCreator = findViewById(R.id.tv_object_creator)
        objectCreatorLayout = findViewById(R.id.ll_object_creator)
        llObjectShare = findViewById(R.id.ll_object_share)
        viewStarProgress1 = findViewById(R.id.view_star_progress_1)
        viewStarProgress2 = findViewById(R.id.view_star_progress_2)
        viewStarProgress3 = findViewById(R.id.view_star_progress_3)
        viewStarProgress4 = findViewById(R.id.view_star_progress_4)
        viewStarProgress5 = findViewById(R.id.view_star_progress_5)
        tvObjectHeaderCount = findViewById(R.id.tv_object_header_count)
        viewObjectRate = findViewById(R.id.view_object_rate)
        tvObjectAverageScore = findViewById(R.id.tv_object_average_score)
        tvScoreCount = findViewById(R.id.tv_object_score_count)
        rateStatus = findViewById(R.id.rateStatus)
    }

    fun getHeaderRateView(): HyRatingBar {
        return viewObjectRate
    }

    fun submitScore(mark: Float) {
        // The float is truncated before doubling, so 3.5 stars is sent as 6. lastScore changes
        // only after the call, so the call still carries the previous value.
        viewModel.submitScore(objectId, (mark.toInt() * 2), lastScore);
        lastScore = mark.toInt() * 2;
    }

    fun refreshHeader() {
        // Throws NullPointerException if called before any data has loaded.
        val rateObject = this.rateObject!!;
        // Index 0 holds the lowest score, as applyRateResult's mapping shows, so the top row gets
        // index 4. Rows are left as they are when fewer than five buckets exist. Each bar is
        // scaled against the total ratingCount.
        if (rateObject.ratingDistribution != null && rateObject.ratingDistribution!!.size >= 5){
            viewStarProgress1.setProgress(rateObject.ratingDistribution!![4].ratingCount, rateObject.ratingCount);
            viewStarProgress2.setProgress(rateObject.ratingDistribution!![3].ratingCount, rateObject.ratingCount);
            viewStarProgress3.setProgress(rateObject.ratingDistribution!![2].ratingCount, rateObject.ratingCount);
            viewStarProgress4.setProgress(rateObject.ratingDistribution!![1].ratingCount, rateObject.ratingCount);
            viewStarProgress5.setProgress(rateObject.ratingDistribution!![0].ratingCount, rateObject.ratingCount);
        }

        tvObjectHeaderCount.text = "${NumberFormats.formatIntWan(rateObject.ratingCount)}个评分";
        viewObjectRate.setRating(rateObject.ratingScore.toFloat()/2);

        // A nonzero ratingScore means the current user has already rated, which picks the status
        // label.
        if (rateObject.ratingScore != 0){
            rateStatus.text = "已评分"
        } else {
            rateStatus.text = "点击评分"
        }

        // With an average above zero, it is shown large (24sp) with the rater count. Otherwise a
        // 14sp placeholder appears and the count is cleared.
        if (rateObject.averageScore > 0) {
            tvObjectAverageScore.text = rateObject.averageScore.toString();
            tvObjectAverageScore.setTextSize(24f);
            tvScoreCount.text = "${rateObject.ratingCount}人评分"
        } else {
            tvObjectAverageScore.text = "暂无评分";
            tvObjectAverageScore.setTextSize(14f);
            tvScoreCount.text = ""
        }
    }

    /**
     * Merges a submit result into the held object and redraws; this does nothing if no object has
     * loaded yet.
     */
    fun applyRateResult(score: Int, rateCreateResultBean: RateCreateResultBean) {
        rateObject?.let {
            it.ratingCount = rateCreateResultBean.ratingCount
            it.ratingScore = score
            if (it.ratingDistribution != null && it.ratingDistribution!!.size >= 5){
                // Bucket scores 2, 4, 6, 8 and 10 map to indices 0 to 4; any other score is
                // skipped, and buckets missing from the result keep their old counts.
                for (rating in rateCreateResultBean.ratingDistribution) {
                    when(rating.ratingScore){
                        2 -> it.ratingDistribution!![0].ratingCount = rating.ratingCount
                        4 -> it.ratingDistribution!![1].ratingCount = rating.ratingCount
                        6 -> it.ratingDistribution!![2].ratingCount = rating.ratingCount
                        8 -> it.ratingDistribution!![3].ratingCount = rating.ratingCount
                        10 -> it.ratingDistribution!![4].ratingCount = rating.ratingCount
                    }
                }
            }
            it.averageScore = rateCreateResultBean.averageScore

            // refreshHeader sets the same rating again from ratingScore, which was just set to
            // score.
            viewObjectRate.setRating(score.toFloat()/2)
            refreshHeader()
        }
    }

    override fun onClick(v: View?) {
        // Both clickable views go through ClickListenerWrapper in bindListeners before reaching
        // here.
        when(v?.id){
            R.id.tv_object_desc -> {
                // The description dialog opens only after data has loaded. Its button and dismiss
                // callbacks do nothing beyond closing it.
                if (rateObject != null) {
                    CommonDialog2.Builder()
                        .setPositiveButton("关闭", object : ButtonClickBinder() {
                            override fun onBtnClick(dialog: BaseDialogFragment) {
                            }
                        })
                        .setIconRes(5)
                        .setGravity2(2)
                        .setContent(rateObject?.objectTitle ?: "")
                        .setMessage(rateObject?.description ?: "")
                        .setDismissListener(object : SimpleCallback() {
                            override fun onDismiss() {
                            }
                        })
                        .build()
                        .show(context as BaseActivity)
                }
            }

            R.id.ll_object_share -> {
                // Without a registered listener, the share tap is dropped.
                shareClickListener?.onClick(v)
            }
        }
    }

    /**
     * Must be set before submitScore; until then it is an empty string.
     */
    fun setObjectId(objectId: String) {
        this.objectId = objectId
    }

    fun setOnShareClick(listener: OnClickListener) {
        shareClickListener = listener
    }

}
