/*
 * Header for the feed detail page that holds the tab layout plus the comment and repost buttons.
 * Which buttons show is set once from a layout attribute at construction, and refreshVisibility
 * can later override it.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.widgets.IconTextView
import unnamed.UserManager2


/**
 * @Description: Feed详情页，操作按钮及tab栏
 */
class DetailOperationView : RelativeLayout {
    companion object {
        const val MODE_BOTH = 0 // 评论和转发都可见
        const val MODE_REPOST_ONLY = 1 // 只有转发可见
        const val MODE_COMMENT_ONLY = 2 // 只有评论可见
    }

    private lateinit var mContext: Context

    private lateinit var mRootView: View
    private lateinit var detailTabs: SmartTabLayout
    private lateinit var detailComment: IconTextView // 评论
    private lateinit var detailRepost: IconTextView // 转发
    private var mode = MODE_BOTH // 从布局文件中读取的属性

    /**
     * The only constructor needs an AttributeSet, so the view is built from XML. Attributes are
     * read before initViews because the visibility switch depends on mode.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        readAttributes(attrs)
        initViews()
    }

    // 查找子控件
    private fun findViews() {
        setDetailTabs(mRootView.findViewById(R.id.detail_tabs))
        detailComment = mRootView.findViewById(R.id.detail_comment)
        detailRepost = mRootView.findViewById(R.id.detail_repost)
    }

    // 读取布局文件中映射的属性
    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailOperationView)
            // Index 0 is the first attribute in the DetailOperationView styleable; when it is
            // absent, mode stays MODE_BOTH.
            mode = typedArray.getInt(0, MODE_BOTH)
            typedArray.recycle()
        }
    }

    // 根据读取的属性值，设置控件初始属性
    private fun initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so mRootView is the view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_detail_operation, this)
        findViews()
        // A mode value other than the three constants matches no branch and leaves both buttons
        // with their layout visibility.
        when (mode) {
            MODE_BOTH -> {
                detailComment.visibility = View.VISIBLE
                detailRepost.visibility = View.VISIBLE
            }
            MODE_REPOST_ONLY -> {
                detailComment.visibility = View.GONE
                detailRepost.visibility = View.VISIBLE
            }
            MODE_COMMENT_ONLY -> {
                detailComment.visibility = View.VISIBLE
                detailRepost.visibility = View.GONE
            }
        }
    }

    fun refreshVisibility(){
        val isTeenMode = UserManager2.getInstance().isTeenMode
        // Both buttons are hidden in teen mode and both are shown otherwise, regardless of the
        // mode read from the layout.
        if(isTeenMode){
            detailComment.visibility = View.GONE
            detailRepost.visibility = View.GONE
        }else{
            detailComment.visibility = View.VISIBLE
            detailRepost.visibility = View.VISIBLE
        }
    }
    /*
     * 获取转发按钮实例
     */
    fun getRepostBtn(): View? {
        return detailRepost
    }

    /*
 * 获取评论按钮实例
 */
    fun getCommentBtn(): View? {
        return detailComment
    }

    /**
     * 获取tab栏实例
     */
    fun getTabLayout(): SmartTabLayout {
        return getDetailTabs()
    }

    fun getDetailTabs(): SmartTabLayout {
        return detailTabs
    }

    fun setDetailTabs(detailTabs: SmartTabLayout) {
        this.detailTabs = detailTabs
    }


}
