/*
 * Lists applications to a secret circle and applies each handling result to the matching row.
 * initView reads circleId from the intent and adds a plain BaseListFragment backed by
 * CircleSecretApplyAdapter and a SecretApplyBinder for that circle. initData takes the
 * activity-scoped CircleSecretViewModel and observes its apply result. On a status-ok result,
 * handleApplyResult posts SecretApplyResultEvent, sets the matching row's status from the result's
 * requestCode and shows a success toast. Any other result only shows the response's message.
 */
package hy.sohu.com.app.circle.view

import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleSecretApply
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListAdapter
import unnamed.BaseListFragment
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel
import unnamed.CircleSecretApplyAdapter
import unnamed.IconBitmapFactory
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.RxBus
import unnamed.SecretApplyBinder
import unnamed.SecretApplyResultEvent
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleSecretApplyActivity : BaseActivity() {

    lateinit var navigation: HyNavigation

    lateinit var container: FrameLayout

    /**
     * Filled from the intent extra "circleId" in initView, or empty when the extra is absent; the
     * private setter keeps other classes from changing it.
     */
    var circleId = ""
        private set

    lateinit var viewModel: CircleSecretViewModel

    /**
     * Assigned in initView and read by handleApplyResult, so a result must not arrive before
     * initView has run.
     */
    lateinit var listFragment: BaseListFragment<*, *>

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav)
        navigation.setImageLeftBitmapWithState(
            IconBitmapFactory.createBitmap(
                R.string.ic_fanhui_1, 20, R.color.Blk_2
            )
        )
        container = findViewById(R.id.container)
    }

    override fun getContentViewResId(): Int = R.layout.activity_circle_secret_school_apply

    override fun initView() {

        // Read before the fragment is added, because the binder receives circleId when
        // getListGetter builds it.
        circleId = intent.getStringExtra("circleId") ?: ""

        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_new_member_apply_title))

        listFragment = ListFragmentUtils.addListFragmentToActivity(
            this, R.id.container, "CircleSecretApplyFragment",
            object : ListFragmentCallbacks {
                override fun getListAdapter(): String =
                    CircleSecretApplyAdapter::class.java.name

                override fun getListFragment(): BaseListFragment<*, *> =
                    BaseListFragment<BaseResponse<*>, CircleSecretApply>()
                override fun getListGetter(): DataGetBinder<*, *> =
                    SecretApplyBinder(MutableLiveData<Any?>(), this@CircleSecretApplyActivity).apply {
                        this.setCircleId(this@CircleSecretApplyActivity.circleId)
                    }

                override fun getUIConfig(): ListUIConfig {
                    val config = ListUIConfig()
                    // Unlike the new-member list, pull-to-refresh is on here as well as load-more.
                    config.refreshEnable = true
                    config.itemListenerEnable = false
                    config.loadMoreEnable = true
                    return config
                }

            })
    }

    override fun initData() {
        // Scoped to this activity, so fragments that ask the activity for CircleSecretViewModel get
        // this same instance.
        viewModel = ViewModelProvider(this).get(CircleSecretViewModel::class.java)

        // Observing with this ties delivery to the activity's lifecycle.
        viewModel.getApplyResult().observe(this) {
            CircleSecretApplyActivity.handleApplyResult(this, (it as BaseResponse<*>))
        }
    }

    override fun setListener() {

    }

    companion object {

        @JvmStatic
        fun handleApplyResult(t: CircleSecretApplyActivity, response: BaseResponse<*>) {
            if (response.isStatusOk()) {
                // The event is posted for every status-ok result, even when no row matches.
                RxBus.getInstance().post(SecretApplyResultEvent())

                var listFragment = t.listFragment
                val adapter: BaseListAdapter<*, *>? = listFragment.getAdapter()
                val size = adapter?.getDatas()?.size ?: 0
                var index = -1
                // Finds the first row whose userId appears anywhere inside requestCode as a
                // substring.
                for (i in 0 until size) {
                if ((response.data as RequestCodeBean)
                        .requestCode.contains((adapter!!.getDatas()!![i] as CircleSecretApply).userId)) {
                        index = i
                        break
                    }
                }

                if (index != -1) {
                    (response.data as RequestCodeBean).requestCode
                        .run {
                            // The last character of requestCode picks the new status: a code
                            // ending in 1 sets the row to 2, and a code ending in any other digit
                            // sets it to 3.
                            var resultCode = this.substring(this.length - 1).toInt()
                            if (resultCode == 1) {
                                adapter?.getDatas() ?.run {
                                    (this[index] as CircleSecretApply?)?.status = 2
                                }
                            } else {
                                adapter?.getDatas() ?.run {
                                    (this[index] as CircleSecretApply?)?.status = 3
                                }
                            }

                        }
                    // Only the matched row is redrawn.
                    adapter?.run {
                        this.notifyItemChanged(index)
                    }
                }

                // The success toast shows whether or not a row was found.
                ToastUtil.showToastText(t, "处理成功")
            } else {
                //请求失败
                ToastUtil.showToastText(t, response.getShowMessage())
            }
        }
    }
}
