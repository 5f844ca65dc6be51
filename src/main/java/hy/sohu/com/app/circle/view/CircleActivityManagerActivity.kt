/*
 * Shows a circle's entries as a list of switch rows and lets a manager turn each entry on or off.
 * The public fields entryList, featureSwitch, circleId and circleName are set from outside this
 * class. refreshEntryItems turns entryList into CircleManagerBean rows for CircleManagerAdapter
 * and keeps the rows for entry types 1 and 2. A switch change reaches the action listener in
 * setListener, which either calls mViewModel.switchActivity at once or opens a dialog first. The
 * result observed in initData updates both the adapter row and entryList, and an EntryListEvent
 * from the sort screen rebuilds every row.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProviders

import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.CircleEntrySortActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.adapter.CircleManagerAdapter
import hy.sohu.com.app.circle.bean.ActivityModifyResp
import hy.sohu.com.app.circle.bean.CircleEntryList
import hy.sohu.com.app.circle.bean.CircleManagerBean
import hy.sohu.com.app.circle.bean.FeatureSiwtchBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.app.circle.event.EntryListEvent
import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder
import unnamed.CircleManageViewModel
import unnamed.CommonDialog2
import unnamed.DialogHelper2
import unnamed.IconBitmapFactory
import unnamed.RxBus
import unnamed.SimpleCallback
import unnamed.StringUtil2
import unnamed.CircleActivitySwitchEvent

class CircleActivityManagerActivity : BaseActivity() {

    /**
     * Created in initData; its activitySwitchResult is the only place a server answer is applied
     * to the rows.
     */
    private lateinit var mViewModel: CircleManageViewModel
    private lateinit var circleManagerAdapter: CircleManagerAdapter

    /**
     * Source of every row. It is handed to the sort screen and refilled in place by
     * onActivitySortEvent, and when it is null or empty refreshEntryItems leaves the adapter
     * unchanged.
     */
    @JvmField
    var entryList: ArrayList<CircleEntryList>? = null
    /**
     * existActivity and existFriendCircle decide whether switching off a type 2 or type 1 entry
     * sends the request at once or opens a dialog first; null counts as both false.
     */
    @JvmField
    var featureSwitch: FeatureSiwtchBean? = null
    /**
     * The last row built for entry type 1 (activityBean holds type 2), kept so dialogs can turn
     * its switch back on; if several entries share a type, the last one wins.
     */
    private var friendCircleBean: CircleManagerBean? = null
    private var activityBean: CircleManagerBean? = null

    private lateinit var circleManagerNav: HyNavigation
    private lateinit var hyRecyclerview: HyRecyclerView
    private lateinit var loadingView: LoadingViewSns
    private lateinit var blankPage: HyBlankPage
    private lateinit var managerLayout: RelativeLayout

    /**
     * Passed to every switchActivity call and to the sort screen.
     */
    @JvmField
    var circleId: String = ""
    @JvmField
    var circleName: String = ""

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleManagerNav = findViewById(R.id.circle_manager_nav)
        managerLayout = findViewById(R.id.manager_layout)
        hyRecyclerview = findViewById(R.id.hy_recyclerview)
        loadingView = findViewById(R.id.loading_view)
        blankPage = findViewById(R.id.blankPage)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_manager
    }

    override fun initData() {
        mViewModel = ViewModelProviders.of(this).get(CircleManageViewModel::class.java)
        // Only a status-ok result does anything. It posts CircleActivitySwitchEvent with the
        // request code, then, when the data is an ActivityModifyResp, writes operate_type to the
        // first feature-100000 row whose featureServerId equals entry_id and to every entryList
        // entry with that id, so a later rebuild or the sort screen sees the same state.
        mViewModel.activitySwitchResult.observe(this) {
            if (it.isStatusOk()) {
                RxBus.getInstance().post(CircleActivitySwitchEvent(it.requestCode))
                val resp = it.data
                if (resp is ActivityModifyResp) {
                    val entryId = resp.entry_id
                    val cnt = circleManagerAdapter.itemCount

                    for (i in 0 until cnt) {
                        // The cast holds because refreshEntryItems, the only code here that fills
                        // the adapter, puts in CircleManagerBean rows only.
                        val item = circleManagerAdapter.getItem(i) as CircleManagerBean
                        if (item.feature_id == 100000 && item.featureServerId == entryId) {
                            item.setting?.switchBtnChecked = resp.operate_type
                            circleManagerAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                    entryList?.listIterator()?.forEach {
                        if (it.entryId == entryId) {
                            it.open = resp.operate_type
                        }
                    }
                }
            }
        }
        // With a null or empty entryList nothing is shown until a sort event brings a list.
        refreshEntryItems()
    }

    override fun initView() {
        LauncherService.bind(this)
        // Guarded so a repeated initView does not register twice; onDestroy unregisters the same
        // way.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        circleManagerNav.setTitle("活动入口管理")
        circleManagerNav.setGoBackClickListener {
            finish()
        }

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        hyRecyclerview.setLayoutManager(layoutManager)
        // The whole list comes from entryList at once, so paging and pull-to-refresh are off.
        hyRecyclerview.setLoadEnable(false)
        hyRecyclerview.setRefreshEnable(false)
        circleManagerAdapter = CircleManagerAdapter(this)
        hyRecyclerview.setAdapter(circleManagerAdapter)
    }

    /**
     * Runs on the main thread. It refills the existing entryList in place, so entryList must
     * already be non-null here. Both cached rows are cleared first, so a new list without a type 1
     * or type 2 entry leaves that field null rather than pointing at a stale row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivitySortEvent(event: EntryListEvent) {
        if (event.entryList != null) {
            entryList!!.clear()
            entryList!!.addAll(event.entryList!!)
            friendCircleBean = null
            activityBean = null
            refreshEntryItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    override fun setListener() {

        // Rows carry the tag "100000" through titleClickTag; a click on that tag opens the sort
        // screen with the circle id and the current entryList.
        circleManagerAdapter.setClickListener { view ->
            val feature_id = view?.tag?.toString()?.toInt()
            when (feature_id) {
                100000 -> {
                    CircleEntrySortActivityLauncher.Builder().setCircle_id(circleId).setEntryList(entryList)
                            .lunch(this)
                }
            }
        }

        circleManagerAdapter.setActionListener(object : CircleManagerAdapter.ItemActionListener {
            // Switching on always goes through showEnableDialog. Switching off a type 2 entry
            // while existActivity is set only shows a notice and sends nothing; a type 1 entry
            // while existFriendCircle is set asks for confirmation; any other case sends
            // switchActivity(..., false) at once. Example: featureSwitch null and a type 1 entry
            // turned off gives switchActivity(circleId, entryId, 1, false) directly.
            override fun onActionResult(feature_id: Int, entry_id: String, isSwitch: Boolean) {
                when (feature_id) {
                    100000 -> {
                        if (!entryList.isNullOrEmpty()) {
                            var find: CircleEntryList? = null
                            // No break, so when ids repeat the last matching entry is used.
                            for (entry in entryList!!) {
                                if (entry.entryId == entry_id)
                                    find = entry
                            }
                            if (find != null) {
                                if (isSwitch) {
                                    showEnableDialog(find!!)
                                } else {
                                    if (!isSwitch) {
                                        when (find.entryType) {
                                            2 -> {
                                                if (featureSwitch == null || !featureSwitch!!.existActivity) {
                                                    mViewModel.switchActivity(circleId, find.entryId, find.entryType, false)
                                                } else {
                                                    showIknowDialog()
                                                }
                                            }
                                            1 -> {
                                                if (featureSwitch == null || !featureSwitch!!.existFriendCircle) {
                                                    mViewModel.switchActivity(circleId, find.entryId, find.entryType, false)
                                                } else {
                                                    showFriendCloseDialog(find)
                                                }
                                            }
                                            else -> {
                                                mViewModel.switchActivity(circleId, find.entryId, find.entryType, false)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Each entry becomes the row at the same index. A displayEnd containing "1" adds the tag
     * "APP", one containing "0" adds the second tag, and one containing both adds both. Only row 0
     * gets the classityTitle header and every row but the last gets a divider: with three entries,
     * row 0 has the header and rows 0 and 1 have dividers.
     */
    fun refreshEntryItems() {
        if (!entryList.isNullOrEmpty()) {
            val items = entryList!!.mapIndexed { index: Int, entry: CircleEntryList ->
                var list: ArrayList<String> = arrayListOf();
                if (entry.displayEnd.contains("1")) {
                    list.add("APP")
                }
                if (entry.displayEnd.contains("0")) {
                    list.add("小程序")
                }
                val setting = BaseSettingItemBean().title(entry.entryName).des(entry.description)
                        .classityTitle(index == 0, "")
                        .isSwitchBtn(true).switchBtnChecked(entry.open)
                        .showDivider(index != entryList!!.size - 1)
                        .titleIvClick(IconBitmapFactory.getIconDrawable(R.string.ic_qiehuan_1, 15, R.color.Blk_5))
                        .titleTvClick(getString(R.string.board_sort))
                        .titleTagList(list)
                        .titleClickTag("100000")
                // featureServerId holds entryId; the result observer and both dialogs find rows by
                // this value.
                val bean = CircleManagerBean(setting).featureServerId(entry.entryId).featureId(100000)
                // entry type 1 is the friend circle entry, 2 the activity entry
                if (entry.entryType == 1) {
                    friendCircleBean = bean
                } else if (entry.entryType == 2) {
                    activityBean = bean
                }
                bean
            }
            circleManagerAdapter.setData(items.toMutableList())
        }
    }

    private fun showFriendCloseDialog(find: CircleEntryList) {
        // taken marks that a button handled the dialog, so onDismiss turns the switch back on only
        // when the dialog was closed without a button. Cancel turns it back on itself, while
        // confirm sends the switch-off request and leaves the row off until the result arrives.
        var taken = false
        val dialog = CommonDialog2.Builder()
                .setIconRes(2)
                .setGravity2(2)
                .setCancelable(true)
                .setContent(StringUtil2.getStringRes(R.string.circle_friend_close_title))
                .setMessage(StringUtil2.getStringRes(R.string.circle_friend_close_content))
                .setNeutralButton(StringUtil2.getStringRes(R.string.cancel), object : ButtonClickBinder() {
                    override fun onBtnClick(dialog: BaseDialogFragment) {
                        try {
                            taken = true
                            friendCircleBean?.setting?.switchBtnChecked(true)
                            if (friendCircleBean != null) {
                                circleManagerAdapter.updateItem(friendCircleBean!!)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                .setConfirmButton(StringUtil2.getStringRes(R.string.confirm), object : ButtonClickBinder() {
                    override fun onBtnClick(dialog: BaseDialogFragment) {
                        try {
                            taken = true
                            mViewModel.switchActivity(circleId, find.entryId, find.entryType, false)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                .setDismissListener(object : SimpleCallback() {
                    override fun onDismiss() {
                        if (!taken) {
                            friendCircleBean?.setting?.switchBtnChecked(true)
                            if (friendCircleBean != null) {
                                circleManagerAdapter.updateItem(friendCircleBean!!)
                            }
                        }
                    }

                }).build()
        dialog.show(this)

    }

    private fun showEnableDialog(find: CircleEntryList) {
        var taken = false
        // Confirming sends switchActivity with true and passes the dialog's checked value z on. If
        // the dialog goes away without onCancel, onPositiveChecked or onClose having run,
        // onDismiss finds the row by featureServerId and unchecks it, undoing the switch-on the
        // user began.
        DialogHelper2.showConfirmDialog(this, "确认开启" + find.entryName, "限制本圈成员才能访问", object : BaseDialogFragment.DialogListener {
            override fun onCancel(dialog: BaseDialogFragment) {
                taken = true
            }

            override fun onPositiveChecked(dialog: BaseDialogFragment, z: Boolean) {
                taken = true
                mViewModel.switchActivity(circleId, find.entryId, find.entryType, true, z)
            }

            fun onClose(dialog: BaseDialogFragment) {
                taken = true
            }

            override fun onDismiss() {
                if (!taken) {
                    for (i in 0 until circleManagerAdapter.datas.size) {
                        val feature_server_id = (circleManagerAdapter.datas[i] as CircleManagerBean).featureServerId
                        if (feature_server_id == find.entryId) {
                            (circleManagerAdapter.datas[i] as CircleManagerBean).setting?.switchBtnChecked = false
                            circleManagerAdapter.updateItem(circleManagerAdapter.datas[i] as CircleManagerBean)
                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * Shown when a type 2 entry is switched off while existActivity is set; no switchActivity
     * request is made from here.
     */
    private fun showIknowDialog() {
        val dialog = CommonDialog2.Builder()
                .setCancelable(true)
                .setPositiveButton(getString(R.string.iknow), object : ButtonClickBinder() {
                    override fun onBtnClick(dialog: BaseDialogFragment) {
                        dialog.dismissDialog()
                    }
                })
                .setIconRes(3)
                .setGravity2(2)
                .setMessage(getString(R.string.circle_friend_close_together))
                .setDismissListener(object : SimpleCallback() {
                    override fun onDismiss() {
                        // The activity entry cannot be switched off while existActivity is set, so
                        // its switch is put back on, however the notice is closed.
                        activityBean?.setting?.switchBtnChecked(true)
                        if (activityBean != null) {
                            circleManagerAdapter.updateItem(activityBean!!)
                        }
                    }
                })
                .build()
        dialog.show(this);

    }
}
