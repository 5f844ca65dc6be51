/*
 * Shows a dialog listing fixed settings rows and a cancel button. afterViewCreated builds the
 * rows, each tagged with a feature id, and hands them to a SettingAdapter. Item clicks are routed
 * by that id either to a HalfWebDialog on a fixed page or to an ActivityModel screen. initViews
 * must run before afterViewCreated, which uses the lateinit views it assigns.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.login.dialog.HalfWebDialog
import hy.sohu.com.app.home.bean.SettingBean
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

class PrivacySettingsDialog : BaseDialogFragment2() {
    private lateinit var recycleView: RecyclerView
    private lateinit var settingAdapter: SettingAdapter
    private lateinit var tvCancel: TextView

    private fun onSettingItemClick(
        holder: Int,
        model: SettingBean
    ) {
        // Returns early when ClickGuard reports a fast click, so rapid repeats open nothing.
        if (ClickGuard.isFastClick()) return

        // These ids match the ones given to the rows in afterViewCreated; any other id is ignored.
        when (model.feature_id) {
            5 -> {
                // 隐私政策
                HalfWebDialog(requireContext(), "https://h5.app.example/protocol/privacy").show()
            }
            6 -> {
                // 狐友公约
                HalfWebDialog(requireContext(), "https://h5.app.example/protocol/convention").show()
            }
            7 -> {
                // 系统权限
                ActivityModel.toSystemPermissionActivity(requireContext())
            }
            9 -> {
                // 用户服务协议
                HalfWebDialog(requireContext(), "https://h5.app.example/protocol/user-service").show()
            }
            10 -> {
                // 关于
                ActivityModel.toAboutActivity(requireContext())
            }
            12 -> {
                // 第三方SDK列表
                HalfWebDialog(requireContext(), "https://h5.app.example/protocol/third").show()
            }
            else -> {

            }
        }
    }

    private val settingList = ArrayList<SettingBean>()

    /**
     * Bound to the cancel button in afterViewCreated; it only dismisses.
     */
    fun onCancelClick(view: View) {
        dismissDialog()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        recycleView = view.findViewById(R.id.recycleview)
        tvCancel = view.findViewById(R.id.tv_cancle)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_login_product
    }

    override fun afterViewCreated() {
        super.afterViewCreated()
        recycleView.layoutManager = LinearLayoutManager(context)
        settingAdapter = SettingAdapter(context)
        recycleView.adapter = settingAdapter

        settingAdapter.setOnItemClickListener { holder, model ->
            onSettingItemClick(holder, model)
        }

        tvCancel.setOnClickListener { view ->
            onCancelClick(view)
        }

        // Rows appear in insertion order, so the ids run 5, 6, 7, 12, 9, 10 on screen, and only
        // the last row has no divider.
        settingList.add(SettingBean(BaseSettingItemBean().title("隐私政策").showDivider(true).classityTitle(false, "")).featureId(5))
        settingList.add(SettingBean(BaseSettingItemBean().title("狐友公约").showDivider(true)).featureId(6))
        settingList.add(SettingBean(BaseSettingItemBean().title("系统权限").showDivider(true)).featureId(7))
        settingList.add(SettingBean(BaseSettingItemBean().title("第三方SDK列表").showDivider(true)).featureId(12))
        settingList.add(SettingBean(BaseSettingItemBean().title("用户服务协议").showDivider(true)).featureId(9))
        settingList.add(SettingBean(BaseSettingItemBean().title("关于").showDivider(false)).featureId(10))

        // All rows are appended to the field list first, then handed to the adapter in one setData
        // call.
        settingAdapter.setData(settingList)
    }
}
