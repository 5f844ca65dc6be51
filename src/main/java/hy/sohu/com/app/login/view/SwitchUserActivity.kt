/*
 * Lists saved accounts and switches to the one the user taps. initView creates the adapter, and
 * initData then fills it with userListBeans and attaches it, so initView must run first or the
 * lateinit access throws. A tap is guarded against fast repeats and shows a blocking loading view.
 * When both mobile and identifyCode are present, the tap asks LoginManager to switch, and the
 * callback hides the loading view. Each row shows the avatar, the name and the last switch time,
 * which is read from preferences by mobile number.
 */
package hy.sohu.com.app.login.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.login.bean.SwitchUserBean
import hy.sohu.com.app.login.bean.SwitchUserBean.UserBean
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ClickGuard
import unnamed.ImageLoadUtils
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.Logger2
import unnamed.LoginManager
import unnamed.SpUtilMigrations
import unnamed.TimeUtils
import unnamed.StringUtil2

class SwitchUserActivity : BaseActivity() {
    lateinit var userAdapter: UserAdapter
    /**
     * A plain public field, so callers can fill it before initData hands it to the adapter; click
     * positions index into this same list.
     */
    @JvmField
    var userListBeans = ArrayList<SwitchUserBean.UserBean>()

    lateinit var hyNavigation: HyNavigation
    lateinit var recyclerView: HyRecyclerView
    lateinit var loadingView: LoadingViewSns

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hyNavigation = findViewById(R.id.hy_navigation)
        recyclerView = findViewById(R.id.recycler_view)
        loadingView = findViewById(R.id.loading_view)
    }

    override fun getContentViewResId() = R.layout.activity_switch_user

    override fun initData() {
        userAdapter.setData(userListBeans)
        recyclerView.adapter = userAdapter
    }

    override fun initView() {
        LauncherService.bind(this)
        initNavigation()
        recyclerView.setLoadEnable(false)
        recyclerView.setRefreshEnable(false)
        // mContext must be non-null here, or the !! throws before the adapter exists.
        userAdapter = UserAdapter(mContext!!)
    }

    override fun setListener() {
        recyclerView.setOnItemClickListener { view, i ->
            if (ClickGuard.isFastClick()) {
                return@setOnItemClickListener
            }
            val userBean = userListBeans[i]
            LoadingUtils.show(loadingView)
            // While a switch is in progress, taps outside cannot dismiss the loading view.
            loadingView.setOutsideClickable(false)
            Logger2.i("jules", "setListener")
            // An entry missing either credential is dropped after the loading view is hidden, so
            // nothing is left spinning.
            if (TextUtils.isEmpty(userBean.mobile) || TextUtils.isEmpty(userBean.identifyCode)) {
                loadingView.hide()
                return@setOnItemClickListener
            }
            // The trailing lambda hides the loading view once the switch call reports back.
            LoginManager.INSTANCE.switchUser(
                this@SwitchUserActivity,
                userBean.mobile,
                userBean.identifyCode
            ) {
                loadingView.hide()
            }
        }
    }

    private fun initNavigation() {
        hyNavigation.setTitle(getString(R.string.switch_user_title))
        hyNavigation.setDefaultGoBackClickListener(this)
        hyNavigation.hideDivider()
    }

    /**
     * The adapter is typed over Any, so each bind casts the holder and the item back to the user
     * types.
     */
    class UserAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            return UserViewHolder(mInflater, parent, R.layout.item_switch_user)
        }

        override fun onHyBindViewHolder(
            holder: RecyclerView.ViewHolder,
            data: Any?,
            position: Int,
            isLastIndex: Boolean
        ) {
            bindUserItem(holder as UserViewHolder, data as UserBean?, position, isLastIndex)
        }

        fun bindUserItem(
            holder: UserViewHolder,
            data: UserBean?,
            position: Int,
            isLastIndex: Boolean
        ) {
            holder.setData(data)
            holder.updateUI()
        }
    }

    class UserViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, layoutResId: Int) :
        BaseRecycleViewHolder<Any?>(inflater, parent, layoutResId) {
        lateinit var ivAvater: ImageView
        lateinit var tvName: TextView
        lateinit var tvTime: TextView
        /**
         * Loaded only once, in init, so switch times stored after a holder is created show up only
         * in newly created holders.
         */
        private var switchedUserTimes = HashMap<String, String>()

        init {
            switchedUserTimes = SpUtilMigrations.getInstance().getObject(
                "sp_key_switched_user",
                HashMap<String, String>().javaClass,
                HashMap<String, String>()
            ) as HashMap<String, String>
            ivAvater = itemView.findViewById(R.id.iv_icon)
            tvName = itemView.findViewById(R.id.tv_name)
            tvTime = itemView.findViewById(R.id.tv_time)

        }

        override fun updateUI() {
            ImageLoadUtils.loadImageDefault(ivAvater, (mData as UserBean).avatar)
            tvName.text = if (TextUtils.isEmpty((mData as UserBean).username)) {
                StringUtil2.getStringRes(R.string.default_user_name)
            } else {
                (mData as UserBean).username
            }
            // Times are stored as strings keyed by mobile; a mobile with no entry gives a null
            // timeText, and the row hides its time.
            val timeText = switchedUserTimes[(mData as UserBean).mobile]
            val time = timeText?.toLong()
            // Zero is treated like a missing time, so a stored "0" also hides the label.
            if (time == null || time == 0L) {
                tvTime.visibility = View.GONE
            } else {
                tvTime.visibility = View.VISIBLE
                tvTime.text = TimeUtils.formatTodayYesterdayTime(time)
            }

        }
    }
}
