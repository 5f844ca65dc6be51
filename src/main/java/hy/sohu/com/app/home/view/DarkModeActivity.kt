/*
 * Shows a settings screen with a single dark-mode switch, and applies a change only after the user
 * confirms a restart dialog. Toggling the switch in SettingViewHolder posts an EnabledFlag on
 * LiveDataBus. The activity observes that flag and opens a two-button dialog whose
 * RestartConfirmListener holds it. On confirm, the value is written to the sp_key_dark_mode
 * preference, a DarkModeChangedEvent is posted and, on API 31 and above, the app is restarted. On
 * dismiss the adapter is rebound, and because the holder reads the switch state from the
 * preference on every bind, the row shows whatever value is stored.
 */
package hy.sohu.com.app.home.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HySettingItem
import hy.sohu.com.ui_lib.widgets.SwitchButton
import java.util.Objects
import unnamed.DarkModeChangedEvent
import unnamed.ActivityStack
import unnamed.BaseDialogFragment
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.EnabledFlag
import unnamed.Logger2
import unnamed.StartUpSpMigrationProvider

class DarkModeActivity : BaseActivity() {

    private val TAG = DarkModeActivity::class.java.simpleName

    private lateinit var hyNavigation: HyNavigation
    private lateinit var rvDarkMode: HyRecyclerView
    lateinit var adapter: SettingAdapter

    /**
     * Backing list for the adapter; initView adds the single dark-mode row to it.
     */
    private val items = ArrayList<PrivacyBaseItemBean>()

    /**
     * Finishes every activity on the ActivityStack, then 500 ms later starts the package's launch
     * intent with FLAG_ACTIVITY_CLEAR_TOP to bring the app back up. It is called only from
     * RestartConfirmListener.onConfirm on API 31 and above. Exceptions thrown while finishing or
     * posting are printed and swallowed.
     */
    private fun restartApp() {
        try {
            ActivityStack.getInstance().finishAll()
            mHandler.postDelayed({
                val intent =
                    packageManager.getLaunchIntentForPackage(packageName)!!
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getContentViewResId() = R.layout.activity_dark_mode

    override fun initData() {

    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()

        hyNavigation = findViewById(R.id.hy_navigation)
        rvDarkMode = findViewById(R.id.rv_darkMode)
    }

    fun initNavigation() {
        hyNavigation.setTitle(getString(R.string.setting_dark_mode_title))
        hyNavigation.setDefaultGoBackClickListener(this)
        hyNavigation.hideDivider()
    }

    /**
     * Load-more and pull-to-refresh are turned off because the list holds one fixed row;
     * setNoMore(true) below then marks the end of data.
     */
    override fun initView() {
        initNavigation()
        rvDarkMode.setLoadEnable(false)
        rvDarkMode.setRefreshEnable(false)
        rvDarkMode.setNoMoreBottomState(2)

        // adapter is assigned here and read later by RestartConfirmListener.onDismiss, so initView
        // must have run before any restart dialog is dismissed.
        adapter = SettingAdapter(Objects.requireNonNull(mContext))
        rvDarkMode.adapter = adapter

        // The row is a switch with a title and description and no divider. Its checked state is
        // not set here, because SettingViewHolder.updateUI reads it from the stored preference on
        // every bind.
        val darkModeItemBean = BaseSettingItemBean()
            .title(getString(R.string.setting_dark_mode_item_title))
            .isSwitchBtn(true)
            .des(getString(R.string.setting_dark_mode_item_des))
            .showDivider(false)
            .classityTitle(true, "")
        val itemBean = PrivacyBaseItemBean(darkModeItemBean)
        items.add(itemBean)
        adapter.setData(items)
        rvDarkMode.setNoMore(true)
    }

    override fun setListener() {
        // Every EnabledFlag posted on the bus, including those from the switch in
        // SettingViewHolder.onToggle, opens the restart confirmation; the preference is not
        // written until the user confirms.
        LiveDataBus.get(EnabledFlag::class.java)
            .observe(this) { event ->
                showRestartDialog(event)
            }
    }

    /**
     * Shows a cancel/ok dialog with the restart tip; mContext must be a FragmentActivity or the
     * cast throws. The flag is handed to RestartConfirmListener so the chosen value is applied
     * only on confirm.
     */
    private fun showRestartDialog(flag: EnabledFlag) {
        DialogHelper2.showTwoButtonDialog(
            mContext as FragmentActivity, mContext.resources.getString(R.string.setting_dark_mode_restart_tips),
            mContext.resources.getString(R.string.cancel), mContext.resources.getString(R.string.ok),
            RestartConfirmListener(this, flag)
        )
    }


    /**
     * Adapter for the one-row list; each bean must be a PrivacyBaseItemBean, and any other type
     * fails the cast in onHyBindViewHolder.
     */
    class SettingAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<Any?> {
            return SettingViewHolder(
                mInflater,
                parent,
                R.layout.item_home_setting
            )
        }

        override fun onHyBindViewHolder(
            holder: RecyclerView.ViewHolder,
            bean: Any?,
            position: Int,
            isLast: Boolean
        ) {
            bindItem(holder as BaseRecycleViewHolder<Any?>, bean as PrivacyBaseItemBean, position, isLast)
        }

        fun bindItem(
            holder: BaseRecycleViewHolder<Any?>,
            bean: PrivacyBaseItemBean,
            position: Int,
            isLast: Boolean
        ) {
            holder.setData(bean)
            holder.updateUI()
        }
    }

    /**
     * Holds the setting row and listens to its switch; it reports toggles rather than persisting
     * them.
     */
    class SettingViewHolder(inflater: LayoutInflater, parent: ViewGroup?, layoutId: Int) :
        BaseRecycleViewHolder<Any?>(inflater, parent, layoutId),
        SwitchButton.OnToggleChangeListener {
        lateinit var settingItem: HySettingItem

        init {
            settingItem = itemView.findViewById(R.id.settingItem)
            settingItem.switchButton.setOnToggleChangeListener(this)
        }

        override fun onToggle(isOpen: Boolean) {
            Logger2.log("IReportPageView", "onChange:$isOpen")
            // Only announces the new switch position; DarkModeActivity turns it into a dialog, and
            // the value is stored only if confirmed.
            LiveDataBus.post(EnabledFlag(isOpen))
        }

        /**
         * Overwrites the bean's checked state with the stored sp_key_dark_mode value before
         * binding, so a rebind shows the saved setting rather than the last tap. The row view
         * itself is made non-clickable and disabled.
         */
        override fun updateUI() {
            val darkModeSwitch = StartUpSpMigrationProvider.INSTANCE.getBoolean("sp_key_dark_mode")
            (mData as PrivacyBaseItemBean).setting.switchBtnChecked(darkModeSwitch)
            settingItem.bindData((mData as PrivacyBaseItemBean).setting)
            itemView.isClickable = false
            itemView.isEnabled = false
        }
    }


    /**
     * Applies a pending dark-mode choice once the dialog is answered; it keeps the activity in
     * order to restart it and to refresh its adapter.
     */
    class RestartConfirmListener(private val activity: DarkModeActivity, private val enabledFlag: EnabledFlag) :
        BaseDialogFragment.DialogListener {

        override fun onConfirm(dialog: BaseDialogFragment) {

            // The value is persisted first so that the rebind triggered in onDismiss reads the new
            // value.
            StartUpSpMigrationProvider.INSTANCE.putBoolean("sp_key_dark_mode", enabledFlag.enabled)
            ClickGuard.refresh()

            LiveDataBus.post(DarkModeChangedEvent(enabledFlag.enabled))
            // Below API 31 no restart is done here; only the stored value and the posted event
            // carry the change.
            if (Build.VERSION.SDK_INT >= 31) {
                activity.restartApp()
            }
        }

        override fun onCancel(dialog: BaseDialogFragment) {

        }

        /**
         * Rebinding makes updateUI read the stored preference: if nothing was confirmed the switch
         * falls back to the saved value, otherwise it shows the newly stored one.
         */
        override fun onDismiss() {
            // 恢复开关状态
            activity.adapter.notifyDataSetChanged()
        }
    }



}
