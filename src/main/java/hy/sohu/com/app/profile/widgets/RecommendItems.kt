/*
 * Shows a title and a horizontal row of at most ten recommended items from a ProfileRecommendBean.
 * The init block inflates the layout, gives rv a horizontal layout manager and zeroes its item
 * animator. bindData then fills the title and feeds the trimmed list to a ProfileRecommendAdapter.
 * The adapter is built on the first bind that has a non-empty list and is reused after that.
 */
package hy.sohu.com.app.profile.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sohu.sohuhy.R
import hy.sohu.com.app.profile.bean.ProfileRecommendBean
import hy.sohu.com.app.timeline.bean.SlideRecommendBean
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import unnamed.CollectionUtils2


class RecommendItems @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var rv: RecyclerView? = null

    var tvReason: TextView? = null

    var adapter: ProfileRecommendAdapter? = null

    var mList: ArrayList<SlideRecommendBean>? = null

    var recommendBean: ProfileRecommendBean? = null

    init {
        inflate(context, R.layout.profile_sliderecommend, this)
        rv = findViewById(R.id.rv)
        tvReason = findViewById(R.id.tvReason)
        val linearLayoutManager: LinearLayoutManager = HyLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv?.layoutManager = linearLayoutManager
        rv?.setHasFixedSize(true)
        (rv?.itemAnimator as SimpleItemAnimator).apply {
            // With change animations off and every duration at zero, setData redraws items at
            // once.
            supportsChangeAnimations = false
            changeDuration = 0
            addDuration = 0
            moveDuration = 0
            removeDuration = 0
        }
    }

    /**
     * A null or empty tplShowList_20 leaves mList and the adapter untouched, so items from an
     * earlier bind stay shown.
     */
    fun bindData(recommendBean: ProfileRecommendBean, listener: (Any?) -> Unit?) {
        this.recommendBean = recommendBean
        tvReason?.let {
            it.text = if (!TextUtils.isEmpty(recommendBean.title)) recommendBean.title else "暂无数据"
        }
        //内容过滤,判断数据是否为空
        if (!CollectionUtils2.isEmpty(recommendBean.tplShowList_20)) {
            //超过10条的话，取前10条
            if (recommendBean.tplShowList_20.size > 10) {
                // Copies indices 0 to 9, so a 15-item list shows 10 items and the bean's own list
                // is left as it is.
                mList = ArrayList()
                for (i in 0..9) {
                    mList?.add(recommendBean.tplShowList_20.get(i))
                }
            } else {
                // With ten or fewer items, mList is the bean's own list, not a copy.
                mList = recommendBean.tplShowList_20
            }
            if (adapter == null) {
                adapter = ProfileRecommendAdapter(context)
                adapter?.apply {
                    callback = listener
                    mList?.let { setData(it) }
                    rv?.let { setRecyclerView(it) }
                }
                rv?.adapter = adapter

            } else {
                // On this reuse path only the callback and the data change.
                adapter?.callback = listener
                mList?.let { adapter?.setData(it) }
            }
        }


    }

}
