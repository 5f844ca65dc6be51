/*
 * Shows a four-column grid of circle functions and an all-functions entry, and forwards taps to
 * the two listener properties. bindFuncs passes the two request counts to the adapter, routes item
 * clicks to onFuncClickListener, then replaces the adapter's list with a copy of funcList.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleFuncVO
import unnamed.CircleFuncAdapter

/**
 * Circle admin home page quick-function block: a grid of function entries
 * plus an "all functions" entry.
 */
class CircleManagerHomeQuickFuncView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onAllFuncClickListener: (() -> Unit)? = null
    var onFuncClickListener: ((CircleFuncVO) -> Unit)? = null

    private val allFuncView: TextView
    private val funcsView: RecyclerView
    private val funcAdapter: CircleFuncAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.item_circle_manager_home_quick_func, this, true)
        allFuncView = findViewById(R.id.tv_home_all_func)
        funcsView = findViewById(R.id.rv_home_quick_funcs)
        funcAdapter = CircleFuncAdapter(context)
        funcsView.layoutManager = GridLayoutManager(context, 4)
        // With nested scrolling off, the grid does not scroll by itself inside an enclosing
        // scrolling parent.
        funcsView.isNestedScrollingEnabled = false
        funcsView.adapter = funcAdapter

        allFuncView.setOnClickListener { onAllFuncClickListener?.invoke() }
    }

    fun bindFuncs(funcList: List<CircleFuncVO>, memberRequestCount: Int, adminRequestCount: Int) {
        // The counts are set before the data is replaced, so the items added below are bound with
        // the new counts.
        funcAdapter.setMemberRequestCount(memberRequestCount)
        funcAdapter.setRequestCount(adminRequestCount)
        // The adapter returns a plain item, which is cast to CircleFuncVO. onFuncClickListener is
        // read at click time, so a listener assigned later still receives clicks.
        funcAdapter.setOnItemClickListener { func -> onFuncClickListener?.invoke(func as CircleFuncVO) }
        funcAdapter.clearData()
        funcAdapter.addData(funcList.toMutableList())
    }
}
