/*
 * Shows a read-only detail view of one circle ad and lets the user take it offline or open the ad
 * editor. initView reads the ad, the circle id and the ad position from the intent. It builds the
 * detail rows in code inside layoutContent, then sets button visibility from the ad status. Taking
 * the ad offline goes through a one-item action sheet, CircleAdViewModel.operateFeedAd and the
 * operatedFeedId LiveData observed in initData; that observer broadcasts a CircleAdOperatedEvent
 * and closes the page. The page also listens for that event and closes itself when it reports an
 * operation.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleAdBean.CircleAdData
import hy.sohu.com.app.circle.bean.CircleAdBean.CircleAdPosition
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ActionSheetBuilder
import unnamed.CircleAdOperatedEvent
import unnamed.CircleAdViewModel
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.RxBus
import unnamed.StringUtil2
import androidx.lifecycle.ViewModelProvider

class CircleAdDetailActivity: BaseActivity() {
    companion object{
    }
    /**
     * Null when the ad_data extra is missing or is not a CircleAdData. In that case no rows are
     * built, and the modify button passes null to the editor.
     */
    var adData : CircleAdData? = null
    /**
     * Always assigned in initView, falling back to a default CircleAdPosition when the extra is
     * absent.
     */
    lateinit var mCircleAdPosition : CircleAdPosition
    lateinit var mCircleAdViewModel: CircleAdViewModel
    lateinit var mCircleId : String
    private lateinit var circleTopNavi : HyNavigation
    private lateinit var btnOffline : TextView
    private lateinit var btnModify : TextView
    private lateinit var layoutContent : LinearLayout
    private lateinit var scrollView: ScrollView

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_ad_detail
    }

    override fun initData() {
        mCircleAdViewModel = ViewModelProvider(this).get(CircleAdViewModel::class.java)

        // The view model reports a finished offline operation here with its feed id, which closes
        // the page via onAdOfflined.
        mCircleAdViewModel.operatedFeedId.observe(this, {
            onAdOfflined(it!!)
        })
    }

    /**
     * This method sets btnOffline and btnModify, so findViewsGenerateByTool must have run first or
     * the lateinit fields throw.
     */
    override fun initView() {
        val serializableExtra = intent.getSerializableExtra("ad_data")
        adData = if (serializableExtra is CircleAdData) serializableExtra else null
        mCircleId = intent.getStringExtra("circle_id") ?: ""
        val positionExtra = intent.getSerializableExtra("ad_position")
        if(positionExtra != null)
            mCircleAdPosition = positionExtra as CircleAdPosition
        else
            mCircleAdPosition = CircleAdPosition()

        // Rows are appended in this order: the optional title, content, picture, jump rows, time
        // range, position and status.
        adData?.apply {
            var tip : String?
            if(StringUtil2.isNotBlank(title)) {
                tip = StringUtil2.getStringRes(R.string.circle_ad_title)
                addTextItem(tip,title)
            }
            tip = StringUtil2.getStringRes(R.string.circle_ad_content)
            addTextItem(tip,content)
            tip = StringUtil2.getStringRes(R.string.circle_ad_pic)
            addPicItem(tip,picUrl)
            // jumpType 1 shows the jump URL as text and 2 shows it as an image, and any other
            // value adds no jump rows. The button-text row appears only when that text is
            // non-blank.
            if(jumpType == 1){
                tip = StringUtil2.getStringRes(R.string.circle_ad_jumpurl)
                addTextItem(tip,jumpUrl)
                if(StringUtil2.isNotBlank(jumpBtnContent)){
                    tip = StringUtil2.getStringRes(R.string.circle_ad_jumptext)
                    addTextItem(tip,jumpBtnContent)
                }
            }else if(jumpType == 2){
                tip = StringUtil2.getStringRes(R.string.circle_ad_jumppic)
                addPicItem(tip,jumpUrl)
                if(StringUtil2.isNotBlank(jumpBtnContent)){
                    tip = StringUtil2.getStringRes(R.string.circle_ad_jumptext)
                    addTextItem(tip,jumpBtnContent)
                }
            }
            tip = StringUtil2.getStringRes(R.string.circle_ad_time)
            // The start and end are joined with a hyphen and no spaces.
            addTextItem(tip,formatStartTime()+"-"+formatEndTime())

            tip = StringUtil2.getStringRes(R.string.circle_ad_detail_position)
            addTextItem(tip,getAdPositionTxt())

            tip = StringUtil2.getStringRes(R.string.circle_ad_status)
            addTextItem(tip,getAdStatusTxt())

            // 按广告状态显示下线和修改按钮
            when(status){
                2->{
                    btnOffline.visibility = View.GONE
                    btnModify.visibility = View.VISIBLE
                }
                5->{
                    btnOffline.visibility = View.GONE
                    btnModify.visibility = View.GONE
                }
                else->{
                    btnOffline.visibility = View.VISIBLE
                    btnModify.visibility = View.VISIBLE
                }
            }
        }
        // The check prevents registering twice if initView runs again, and onDestroy applies the
        // same check before unregistering.
        if(!RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAdEvent(event: CircleAdOperatedEvent) {
        // Only events whose operated flag is true close the page.
        if (event.operated) {
            finish()
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleTopNavi = findViewById(R.id.circle_top_navi)
        btnOffline = findViewById(R.id.btnOffline)
        btnModify = findViewById(R.id.btnModify)
        layoutContent = findViewById(R.id.layout_content)
        scrollView = findViewById(R.id.scrollview)
    }

    override fun setListener() {
        circleTopNavi.setDefaultGoBackClickListener(this)
        btnOffline.setOnClickListener{
            showOfflineDialog()
        }
        btnModify.setOnClickListener{
            ActivityModel.toCircleAdSettingActivity(this, mCircleId, adData, mCircleAdPosition)
        }
    }

    private fun addTextItem(title:String?, content:String?){
        val view = LayoutInflater.from(this).inflate(R.layout.item_circle_ad_detail_text, null, false)
        val titleView : TextView = view.findViewById(R.id.title)
        val contentView : TextView = view.findViewById(R.id.content)
        titleView.text = title ?: ""
        contentView.text = content?:""
        // Inserts at childCount - 1, just before the current last child, so rows keep their call
        // order while that child stays at the bottom. For example, with one child, rows go to 0,
        // 1, 2 and the original ends at 3. With no children the index is -1, which appends.
        layoutContent.addView(view,layoutContent.childCount - 1)
    }

    private fun addPicItem(title:String?, picUrl:String?){
        val view = LayoutInflater.from(this).inflate(R.layout.item_circle_ad_detail_pic, null, false)
        val titleView : TextView = view.findViewById(R.id.title)
        val pic : ImageView = view.findViewById(R.id.pic)
        titleView.text = title ?: ""
        // The Bg_1 colour fills the view until the image loads. Tapping it opens a single-image
        // preview of the same URL.
        ImageLoadUtils.loadImageWithPlaceholder(pic, picUrl, R.color.Bg_1)
        layoutContent.addView(view,layoutContent.childCount - 1)

        pic.setOnClickListener {
            ActivityModel.toSingleImagePreview(this, pic, picUrl)
        }
    }

    private fun showOfflineDialog(){
        val builder = ActionSheetBuilder()
        val datas = ArrayList<PopDialogItem>()
        // The sheet holds one item, so position 0 is the confirm action.
        datas.add(PopDialogItem(StringUtil2.getStringRes(R.string.circle_ad_sure_offline)!!))
        builder.show(this, datas,object : ItemActionListener{
            override fun onItemCheck(position: Int, value: Boolean) {
                super.onItemCheck(position, value)
            }

            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                if(position == 0) {
                    // A missing feed id is sent as an empty string. The result comes back through
                    // operatedFeedId rather than a return value.
                    mCircleAdViewModel.operateFeedAd(adData?.feedId?:"")
                }
            }
        })
    }

    private fun onAdOfflined(feedId : String){
        // Broadcasts the offlined feed id to RxBus subscribers before closing.
        RxBus.getInstance().post(CircleAdOperatedEvent(feedId))
        finish()
    }
}
