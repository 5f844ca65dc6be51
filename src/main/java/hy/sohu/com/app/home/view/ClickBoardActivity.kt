/*
 * Shows a settings screen with a single switch row for the click-board permission. initView sets
 * up the navigation bar, turns off paging on the list, and gives BoardAdapter one
 * PrivacyBaseItemBean that wraps a switch setting. BoardAdapter binds each item to a
 * BoardViewHolder. The holder reads the saved switch state from MmkvPrefs when it is created and
 * writes the state back on every toggle. It copies that state into the setting before it binds the
 * row.
 */
package hy.sohu.com.app.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HySettingItem
import hy.sohu.com.ui_lib.widgets.SwitchButton

import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.Logger2
import unnamed.MmkvPrefs

class ClickBoardActivity : BaseActivity() {
    val tag = ClickBoardActivity::class.java.simpleName
    private lateinit var hyNavigation: HyNavigation
    private lateinit var rvClickboard: HyRecyclerView
    lateinit var adapter: BoardAdapter
    /**
     * Backing list for the adapter; initView adds its only entry.
     */
    private var items: ArrayList<PrivacyBaseItemBean> = ArrayList()

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hyNavigation = findViewById(R.id.hy_navigation)
        rvClickboard = findViewById(R.id.rv_clickboard)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_click_board
    }

    override fun initData() {
    }

    fun initNavigation() {
        hyNavigation.setTitle(getString(R.string.click_board_setting_title))
        hyNavigation.setDefaultGoBackClickListener(this)
        hyNavigation.hideDivider()
    }

    override fun initView() {
        initNavigation()
        // The list is fixed, so load-more and pull-to-refresh are both turned off.
        rvClickboard.setLoadEnable(false)
        rvClickboard.setRefreshEnable(false)
        rvClickboard.setNoMoreBottomState(2)
        adapter = BoardAdapter(mContext!!)
        rvClickboard.setAdapter(adapter)
        // The switch's checked state is not set here; BoardViewHolder.updateUI sets it from the
        // saved preference.
        val setting = BaseSettingItemBean()
                .title(getString(R.string.click_board_setting_item_title))
                .isSwitchBtn(true)
                .des(getString(R.string.click_board_setting_item_des))
                .showDivider(false)
                .classityTitle(true, "")
        val bean = PrivacyBaseItemBean(setting)
        items.add(bean)
        adapter.setData(items)
        rvClickboard.setNoMore(true)
    }

    override fun setListener() {

    }

    /**
     * Has a single view type: every position gets a BoardViewHolder inflated from
     * item_home_setting.
     */
    class BoardAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        override fun onHyCreateViewHolder(group: ViewGroup, viewType: Int): BaseRecycleViewHolder<Any?> {
            return BoardViewHolder(mInflater, group, R.layout.item_home_setting)
        }

        override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, dataObj: Any?, position: Int, isScrolling: Boolean) {
            // The holder must be a BaseRecycleViewHolder<Any?> and the data a PrivacyBaseItemBean or null;
            // anything else throws ClassCastException.
            bindData(holder as BaseRecycleViewHolder<Any?>, dataObj as PrivacyBaseItemBean?, position, isScrolling)
        }

        /**
         * Stores the item in the holder first, because updateUI reads it back from mData.
         */
        fun bindData(holder: BaseRecycleViewHolder<Any?>, data: PrivacyBaseItemBean?, position: Int, isScrolling: Boolean) {
            holder.setData(data)
            holder.updateUI()

        }
    }

    class BoardViewHolder(inflater: LayoutInflater, group: ViewGroup, layoutId: Int)
        : BaseRecycleViewHolder<Any?>(inflater, group, layoutId), SwitchButton.OnToggleChangeListener {

        lateinit var hySettingItem: HySettingItem
        /**
         * Cached switch state: loaded from preferences in init, changed afterwards only by
         * onToggle.
         */
        private var checked = false

        /**
         * The listener is attached before the saved value is read. The switch shows that value
         * only after updateUI binds it.
         */
        init {
            hySettingItem = itemView.findViewById(R.id.settingItem)
            hySettingItem.switchButton.setOnToggleChangeListener(this)
            // This key must stay identical to the one written in onToggle, or the saved state will
            // not be read back.
            checked = MmkvPrefs.getInstance().getBoolean("key_click_board_permission")

        }

        /**
         * Saves the new state at once and updates the field, so a later rebind shows the same
         * value.
         */
        override fun onToggle(isChecked: Boolean) {
            Logger2.log("IReportPageView", "onChange:$isChecked")
            MmkvPrefs.getInstance().putBoolean("key_click_board_permission", isChecked)
            checked = isChecked
        }

        /**
         * Called from bindData after setData. A null or non-PrivacyBaseItemBean item makes the
         * cast below throw.
         */
        override fun updateUI() {
            // The switch is drawn from the item's setting, which first takes the checked field.
            val setting = (mData as PrivacyBaseItemBean).setting
            setting.switchBtnChecked(checked)
            hySettingItem.bindData(setting)
        }

    }

}
