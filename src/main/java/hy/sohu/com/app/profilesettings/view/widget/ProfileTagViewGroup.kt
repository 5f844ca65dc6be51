/*
 * A profile tag panel that inflates its own layout and switches a tag cloud, title, count, red dot
 * and arrow between states. Those states depend on whether the list is empty and whether the
 * profile is the viewer's own. setOnFeatureInfoFunc supplies the name extractor that setLabelList
 * passes to the tag cloud, so it should be called before setLabelList. A click anywhere on the
 * panel reaches OnFilterEntryListener only while the arrow is visible.
 */
package hy.sohu.com.app.profilesettings.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup

/**
 * 描述：个人中心模块兴趣标签列表
 *
 */
class ProfileTagViewGroup<T> : RelativeLayout {
    private lateinit var mRootView: View
    private var mOnFilterEntryListener: OnFilterEntryListener? = null
    /**
     * Shown as the denominator of the count, so 5 tags display "(5/30)"; the list size itself is
     * not limited here.
     */
    private val TOTAL_FEATURE_COUNT = 30
    private var mFeatureCount = 0
    private lateinit var mContext: Context
    private lateinit var mLabelFloatingView: TagLabelFloatViewGroup<T>
    private lateinit var mTvSelectCount: TextView
    //兴趣标签过滤入口
    private lateinit var mLlFilterEntry: LinearLayout
    //兴趣标签title
    private lateinit var mTvTitle: TextView
    //红点提示，自己的profile没有兴趣标签的时候显示
    private lateinit var mRedPoint: ImageView
    private lateinit var mArrow: ImageView
    private var mLabelList:ArrayList<T> = ArrayList()
    private var funcSetTagId:((ent:T)->String)? = null
    private var funcSetTagName:((ent:T)->String)? = null
    /**
     * Both functions are only read when setLabelList runs, so setting them afterwards does not
     * relabel tags already shown.
     */
    fun setOnFeatureInfoFunc(
        funcSetTagId: ((ent: T) -> String)?,
        funcSetTagName: ((ent: T) -> String)?
    ){
        this.funcSetTagId = funcSetTagId
        this.funcSetTagName = funcSetTagName
    }
    /**
     * Only the red dot and the count are reset on each call. The filter entry, and the title and
     * arrow for another user's non-empty list, keep whatever an earlier call set, so this relies on
     * the layout's defaults for any state not set here.
     */
    fun setLabelList(list: ArrayList<T>, isMyProfile: Boolean) {
        // Stores the caller's list reference, so getLabelList returns that same instance.
        mLabelList = list
        mFeatureCount = list.size
        mRedPoint.visibility = View.GONE
        mTvSelectCount.visibility = View.VISIBLE
        if (mLabelList.size > 0) {
            mLabelFloatingView.visibility = View.VISIBLE
            //兴趣标签的转换
            mLabelFloatingView.setTags(list,"","",funcSetTagName,null,null)
            if (isMyProfile) {
                //对于自己的profile的标签显示
                mTvTitle.text = mContext.resources.getString(R.string.tag)
                mArrow.visibility = View.GONE
                // For example, 12 tags on the user's own profile display "(12/30)".
                mTvSelectCount.text =
                    "(" + mFeatureCount + "/" + TOTAL_FEATURE_COUNT + ")"
            } else {
                // Another user's non-empty list hides the filter entry and the title, leaving only
                // the tags and count.
                mLlFilterEntry.visibility = View.GONE
                mTvTitle.visibility = View.GONE
            }
        } else {
            mLabelFloatingView.visibility = View.GONE
            if (isMyProfile) {
                // An empty own profile shows the red dot and an edit title, and makes the arrow
                // visible, which is what enables the click below.
                mRedPoint.visibility = View.VISIBLE
                mTvSelectCount.visibility = View.GONE
                mTvTitle.text = mContext.resources.getString(R.string.edit)
                mArrow.visibility = View.VISIBLE
            } else {
                // Another user's empty list shows the tag title with an unselected text in place
                // of a count.
                mTvTitle.text = mContext.resources.getString(R.string.tag)
                mTvSelectCount.text =
                    mContext.resources.getString(R.string.unselected)
                mArrow.visibility = View.GONE
            }
        }

    }

    fun getLabelList(): ArrayList<T> {
        return mLabelList
    }

    fun setOnFilterEntryListener(listener: OnFilterEntryListener) {
        mOnFilterEntryListener = listener
    }


    /**
     * 兴趣标签列表过滤入口点击事件
     */
    interface OnFilterEntryListener{
        fun gotoFilterActivity()
    }

    /**
     * Both constructors assign mContext before initView because initView inflates and converts dp
     * with it.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
    }

    private fun initView() {
        // Inflating with this as the parent attaches the layout directly inside this view.
        mRootView =
            LayoutInflater.from(mContext).inflate(R.layout.view_profile_tags, this)
        mLabelFloatingView = mRootView.findViewById(R.id.label_profile_tag)
        mTvSelectCount = mRootView.findViewById(R.id.tv_profile_tag_count)
        mLlFilterEntry = mRootView.findViewById(R.id.ll_filter_entry)
        mTvTitle = mRootView.findViewById(R.id.tv_profile_tag_title)
        mRedPoint = mRootView.findViewById(R.id.iv_profile_tag_dot)
        mArrow = mRootView.findViewById(R.id.iv_profile_tag_arrow)
        //这里要用dp
        mLabelFloatingView.setHorizontalSpacing(
            hy.sohu.com.comm_lib.utils.DensityUtils.dp2px(
                mContext,
                16f
            )
        )
        mLabelFloatingView.setVerticalSpacing(
            hy.sohu.com.comm_lib.utils.DensityUtils.dp2px(
                mContext,
                14f
            )
        )
        //点击进入兴趣标签过滤页
        this.setOnClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Arrow visibility doubles as the click switch; in setLabelList only the empty
                // own-profile branch sets it VISIBLE. With no listener set, the click does
                // nothing.
                if (mArrow.visibility == View.VISIBLE) {
                    mOnFilterEntryListener?.gotoFilterActivity()
                }
            }
        }))
    }
}
