/*
 * A dialog fragment that lists title and detail hint pairs under a heading, using one of two fixed
 * sets. onViewCreated binds the views and turns off refresh and load-more on the list.
 * onActivityCreated then picks the heading and hint set from displayMode and fills them in through
 * showHints. showDailyHints and showScoreHint show the dialog and set the mode, and the know
 * button dismisses it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.DialogHintBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView

class HintDialogFragment : BaseDialogFragment() {

    private var titleView: TextView? = null
    private var hintRecycler: HyRecyclerView? = null
    private var knowButton: TextView? = null

    /**
     * 显示模式
     * 1 ： 日均
     * 4 ： 评分规则
     */
    private var displayMode = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.hint_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Refresh and load-more are turned off so the fixed hint list cannot be pulled or paged.
        hintRecycler?.setLoadEnable(false)
        hintRecycler?.setRefreshEnable(false)
        knowButton?.setOnClickListener { onKnowClicked(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so titleView and hintRecycler are already bound when showHints
        // fills them.
        when (displayMode) {
            1 -> showHints(R.string.every_day_data_hint, dailyHints())
            else -> showHints(R.string.score_hint_title, scoreHints())
        }
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tv_title)
        hintRecycler = view.findViewById(R.id.rv_hint)
        knowButton = view.findViewById(R.id.btn_know)
    }

    /**
     * Six fixed pairs of string resources, title then detail, in display order.
     */
    fun dailyHints(): List<DialogHintBean> {
        return ArrayList<DialogHintBean>().apply {
            add(DialogHintBean(R.string.hint_total_dau, R.string.hint_total_dau_detail))
            add(DialogHintBean(R.string.hint_hy_dau, R.string.hint_hy_dau_detail))
            add(DialogHintBean(R.string.hint_circle_member, R.string.hint_circle_member_detail))
            add(DialogHintBean(R.string.hint_circle_feed_count, R.string.hint_circle_feed_count_detail))
            add(DialogHintBean(R.string.hint_circle_income, R.string.hint_circle_income_detail))
            add(DialogHintBean(R.string.hint_circle_score, R.string.hint_circle_score_detail))
        }
    }

    /**
     * Four fixed title and description pairs for the scoring rules.
     */
    fun scoreHints(): List<DialogHintBean> {
        return ArrayList<DialogHintBean>().apply {
            add(DialogHintBean(R.string.score_hint_1, R.string.score_hint_1_desc))
            add(DialogHintBean(R.string.score_hint_2, R.string.score_hint_2_desc))
            add(DialogHintBean(R.string.score_hint_3, R.string.score_hint_3_desc))
            add(DialogHintBean(R.string.score_hint_4, R.string.score_hint_4_desc))
        }
    }

    /**
     * Builds a new DialogHintAdapter on each call and resolves titleRes through StringUtil2.
     */
    fun showHints(@StringRes titleRes: Int, data: List<DialogHintBean>) {
        titleView?.text = StringUtil2.getStringRes(titleRes)
        val adapter = DialogHintAdapter(requireContext())
        adapter.setData(data)
        hintRecycler?.adapter = adapter
    }

    private fun onKnowClicked(view: View) {
        dismissDialog()
    }

    /**
     * Mode 1 makes onActivityCreated choose the daily-data heading and hints.
     */
    fun showDailyHints(activity: FragmentActivity) {
        showDialog(activity)
        displayMode = 1
    }
    /**
     * Mode 4 falls to the else branch in onActivityCreated, which chooses the score heading and
     * hints.
     */
    fun showScoreHint(activity: FragmentActivity) {
        showDialog(activity)
        displayMode = 4
    }
}
