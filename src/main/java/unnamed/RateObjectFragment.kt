/*
 * Half-screen editor for rating one object: the user sets a star rating and can add text or a
 * photo, then sends them through a RateFeedPresenter. The caller sets the host activity, the
 * circle and the rate object through the chained setters before the fragment builds its views.
 * createExtraView needs a non-null rate object, and initData needs ratingBar to be inflated
 * already. The stored ratingScore is twice the star value, so a score of 7 shows as 3.5 stars. A
 * successful feed creation stores the new feed id, clears the photos and reopens the panel.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedCreateResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.view.halfscreen.BaseEditTextHalfScreenFragment
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.HyRatingBar
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView
import kotlin.math.abs

class RateObjectFragment : BaseEditTextHalfScreenFragment() {
    private var circleBean: CircleBean? = null
    private var rateObject: RateObjectBean? = null
    /**
     * Star value from the last star change, or from the rate object at start.
     */
    private var rating = 0.0f

    private lateinit var ratingBar: HyRatingBar
    private lateinit var rateIcon: HyUIRoundImageView

    private lateinit var titleView2: TextView
    private lateinit var viewModel: RateFeedPresenter
    override fun initData() {
        super.initData()

        viewModel = ViewModelProvider(this).get(RateFeedPresenter::class.java)
        viewModel.setCircle(circleBean)
        viewModel.setRateObject(rateObject)
        rateObject?.run {
            // The stored score is on a doubled scale: 7 becomes 3.5 stars.
            ratingBar.rating = ratingScore / 2f
            rating = ratingBar.rating
        }
        bindObservers()
    }

    private fun bindObservers() {

        ratingBar.setmOnStarChangeListener(object : HyRatingBar.OnStarChangeListener {
            override fun onStarChange(ratingBar: HyRatingBar?, rating: Float): Boolean {
                viewModel.rateObject?.run {
                    // Keeps the presenter's copy of the score in doubled form: 3.5 stars becomes
                    // 7.
                    ratingScore = (rating * 2).toInt()
                }
                this@RateObjectFragment.rating = rating
                return true
            }
        })
        viewModel.resultLiveData.observe(this, Observer { response: BaseResponse<RateObjectFeedCreateResp> ->
            if (response.isStatusOk) {
                ToastUtil.showToastText(mContext, "发布成功")
                viewModel.setFeedId(response.data.newFeedId)
                // Clearing photoList here means a later send will not upload the same photo again.
                canShowPanel = true
                photoList.clear()
                showPanel()
            }
        })
    }

    override fun createExtraView(): View? {
        val view = View.inflate(mContext, R.layout.view_object_ugc_container, null)
        ratingBar = view.findViewById(R.id.view_object_rate)
        rateIcon = view.findViewById(R.id.iv_rate_icon)
        titleView2 = view.findViewById(R.id.tv_object_title)
        // Throws if setRateObject was not given a non-null object before the view is built.
        ImageLoadUtils.loadImageWithCorners(rateIcon, rateObject!!.imageUrl, 10)
        titleView2.text = rateObject!!.objectTitle
        return view
    }


    override fun initView() {
        // These flags are set before super.initView() runs, so they are already in place during
        // base initialisation.
        loadStickers = false
        atVisible = false
        voiceVisible = false
        recyclerVisible = false
        tipCount = DensityUtils.dp2px(mContext, 100f)
        showKeyboardOnOpen = true
        super.initView()
        recyclerView?.visibility = View.GONE
        titleView.visibility = View.GONE
        editText.setHint("等你来说TA什么水平")
        mHandler.postDelayed({
            updateScreenHeight()
            // After 300 ms the visible height is measured again. If it is more than 60% of the
            // screen, for example 1300 of 2000 px, the scroll area gets a 78 dp minimum height.
            if (visibleBottom.toDouble() / DensityUtils.getScreenHeight(mContext) > 0.6) {
                scrollView.minimumHeight = DensityUtils.dp2px(mContext, 78f)
            }
        }, 300)
    }

    override fun onSend() {
        // The rating is sent only when at least one whole star is set; 0.5 truncates to 0 and is
        // skipped.
        if (ratingBar.rating.toInt() > 0) {
            viewModel.submitRate((ratingBar.rating * 2).toInt(), rating.toInt())
        }
        // A photo takes priority: only the first photo is uploaded, with the text, and the plain
        // text submit is skipped.
        if (photoList.isNotEmpty()){
            viewModel.uploadPic(photoList[0],editText.text.toString())
            return
        }
        if (editText.getText().toString().length > 0) {
            viewModel.submitRateFeed(editText.getText().toString(), null, null)
        }
    }

    override fun clearInputState() {
    }

    override fun updateInputState(s: CharSequence) {
        super.updateInputState(s)
        val surplusInputCount: Int = editText.getSurplusInputCount()
        if (surplusInputCount < 0) {
            tipView.visibility = View.VISIBLE
            tipView.setTextColor(hostActivity.resources.getColor(R.color.Red_1))
            // abs turns a surplus of -5 into the count 5 in the warning.
            tipView.text = "已超" + abs(editText.getSurplusInputCount()) + "字"
        } else {
            tipView.visibility = View.GONE
        }
    }

    /**
     * Each setter returns this, so calls can be chained before the fragment is shown.
     */
    fun setActivity(activity: FragmentActivity?): RateObjectFragment {
        hostActivity = activity
        return this
    }

    fun setCircleBean(circleBean: CircleBean?): RateObjectFragment {
        this.circleBean = circleBean
        return this
    }

    fun setRateObject(rateObjectBean: RateObjectBean?): RateObjectFragment {
        rateObject = rateObjectBean
        return this
    }


}
