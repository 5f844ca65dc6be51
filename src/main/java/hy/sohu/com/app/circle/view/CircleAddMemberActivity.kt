/*
 * Lets a circle admin pick how new members may join, from five fixed rows with ids 0 to 4: direct,
 * normal, reason, answer and identity. initData builds the rows and checks the one matching
 * selectedType. It then listens to JoinLimitState on LiveDataBus, which fills in the description
 * and picture flag and sets the navigation button state, and to the view model's modify result,
 * which posts JoinLimitChangeEvent and closes the screen. Tapping a row changes pendingType. The
 * right navigation button either asks for confirmation, when a BoolValue RxBus event has set
 * selectDialogShowing, or goes straight to submitJoinLimit. Registration on RxBus happens in
 * setListener and is undone in onDestroy.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleAddMemberBean
import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean
import hy.sohu.com.app.circle.bean.CircleJoinLimitSubmitStatus
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import unnamed.BoolValue
import unnamed.ButtonClickBinder
import unnamed.CircleAddMemberAdapter
import unnamed.CircleManageViewModel
import unnamed.ClickGuard
import unnamed.CommonDialog2
import unnamed.IconBitmapFactory
import hy.sohu.com.app.circle.event.JoinLimitChangeEvent
import hy.sohu.com.app.circle.event.JoinLimitState
import unnamed.Logger2
import unnamed.OnItemClickListener2
import unnamed.RxBus
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.ToastUtil
import java.util.ArrayList

class CircleAddMemberActivity : BaseActivity() {

    lateinit var circleAddMemberRv:HyRecyclerView
    lateinit var circleAddMemberNav:HyNavigation
    private var adapter: CircleAddMemberAdapter? = null
    lateinit var mViewModel: CircleManageViewModel
    /**
     * Rows are added in id order 0..4, so a row's list index equals its itemAddId; submitJoinLimit
     * and the row click handler both rely on that.
     */
    private val memberItems = mutableListOf<CircleAddMemberBean>()
    // 是否有邮件认证
    @JvmField
    var emailList: ArrayList<String>? = null
    @JvmField
    var circleIdForJoin: String = ""
    // 加入圈子的方式
    @JvmField
    public var selectedType: Int = 0
    /**
     * The row currently chosen on screen; selectedType, by contrast, changes only when a matching
     * JoinLimitState with state 1 arrives.
     */
    private var pendingType = 0
    // 是否携带图片
    @JvmField
    public var joinWithPic = false
    @JvmField
    var joinLimitDesc = ""

    /**
     * Set only by circleSelectShowDialogEventEvent; when true, the right button opens a confirm
     * dialog instead of submitting.
     */
    @JvmField
    var selectDialogShowing = false

    /**
     * Shared by every row and changed in place before submitting; when it is null, the fields set
     * on it are simply not stored.
     */
    @JvmField
    var joinLimitBean : CircleJoinLimitBean? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_add_limit
    }

    override fun initView() {
        circleAddMemberRv = findViewById(R.id.circle_add_member_rv)
        circleAddMemberNav = findViewById(R.id.circle_add_member_nav)
        circleAddMemberNav.setTitle(StringUtil2.getStringRes(R.string.circle_add_new_member_limit_tv))
        LauncherService.bind(this)
        circleAddMemberNav.setRightNormalButtonEnabled(true)
        circleAddMemberNav.resetRightNormalButton()
        circleAddMemberNav.setImageLeftBitmapWithState(IconBitmapFactory.createBitmap(R.string.ic_fanhui_1,20,R.color.Blk_2))
        adapter = CircleAddMemberAdapter(this)
        // The adapter starts in the mode of the type passed in, before any row is tapped.
        adapter?.setSelectMode(selectedType)
        // Paging and pull-to-refresh are off because the list is always the five rows built in
        // initData.
        circleAddMemberRv.setLoadEnable(false)
        circleAddMemberRv.setRefreshEnable(false)
        circleAddMemberRv.adapter = adapter
        circleAddMemberRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initData() {
        mViewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        memberItems.add(CircleAddMemberBean(getString(R.string.circle_add_member_dircetly), 0,joinLimit = joinLimitBean))
        memberItems.add(CircleAddMemberBean(getString(R.string.circle_add_member_normal), 1,joinLimit = joinLimitBean))
        // desctype 1, 2 and 3 mark the reason, answer and identity rows; the first two rows have
        // none.
        memberItems.add(CircleAddMemberBean(getString(R.string.circle_add_member_reason), 2, joinLimit = joinLimitBean,desctype = 1))
        memberItems.add(CircleAddMemberBean(getString(R.string.circle_add_member_answer), 3, joinLimit = joinLimitBean,desctype = 2))
        // The identity row's text depends on emailList: a non-null list with at least one entry
        // picks the first text, while null or empty picks the second.
        var desc = if (emailList != null && emailList!!.size > 0) "学校认证包括邮箱认证或学生证认证。\n邮箱认证：用户需要填写带有xxxx.edu.cn后缀的邮箱号，狐友会向其发送一封带有验证码的邮件进行验证，以完成邮箱认证。\n学生证认证：用户拍摄学生证明的相关证件，通过审核后认证成功。"
                                            else "学校暂未配置邮箱，请联系运营@狐友客服配置。用户拍摄学生证明的相关证件，通过审核后认证成功。"
        memberItems.add(CircleAddMemberBean(getString(R.string.circle_add_member_identity), 4, 
                joinLimit = joinLimitBean,desctype = 3, desc = desc ))

        // pendingType starts equal to selectedType, so the JoinLimitState filter and a submit
        // without any tap both use the type passed in.
        pendingType = selectedType
        // Only the row whose id equals selectedType is checked; a selectedType outside 0..4 leaves
        // every row unchecked.
        for (item in memberItems) {
            if (item.itemAddId == selectedType) {
                item.mSelectIndex = selectedType
                item.isChecked = true
                break
            }
        }
        adapter!!.setData(memberItems)
        adapter!!.setRecyclerView(circleAddMemberRv)
        // Events for a type other than pendingType are ignored. State 0 resets the button. State 1
        // stores the description and picture flag, adopts the type, and either locks the button as
        // SUCCESS_DISABLE or resets it. Any other state does nothing.
        LiveDataBus.get(JoinLimitState::class.java).observe(this) { event ->
            if (pendingType != event.getType()) return@observe
            when(event.getState()) {
                0 -> {
                    circleAddMemberNav.resetRightNormalButton()
                }
                1-> {
                    joinLimitDesc = event.getDesc()
                    joinWithPic = event.isWithPic()
                    selectedType = event.getType()
                    if (event.isSuccessDisable()) {
                        circleAddMemberNav.getRightNormalButton()?.status = HyNormalButton.Status.SUCCESS_DISABLE
                    }
                    else {
                        circleAddMemberNav.resetRightNormalButton()
                    }
                }
            }
        }
        // Only success is handled; a failed response leaves the screen open with no message.
        // Without a joinLimitBean an empty one is posted.
        mViewModel.getModifyResult().observe(this, object : Observer<BaseResponse<CircleModifyRequest>> {
            override fun onChanged(baseResponse: BaseResponse<CircleModifyRequest>) {
                if (baseResponse.isStatusOk) {
                    // Only types 2 and 3 show a toast; the other types finish silently after
                    // posting the event.
                    if (pendingType == 2) {
                        ToastUtil.showToastText(this@CircleAddMemberActivity, resources.getString(R.string.circle_notice_success))
                    }
                    if (pendingType == 3) {
                        ToastUtil.showToastText(this@CircleAddMemberActivity, "设置成功")
                    }
                    RxBus.getInstance().post(JoinLimitChangeEvent(pendingType, joinLimitBean ?: CircleJoinLimitBean()))
                    finish()
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // resetFlag and unregister pair with the adapter's setup and with the RxBus registration
        // done in setListener.
        adapter?.resetFlag()
        RxBus.getInstance().unregister(this)

    }

    override fun setListener() {
        // The isRegistered check keeps a repeated setListener call from registering this activity
        // twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        circleAddMemberNav.setRightNormalButtonClickListener {
            // Taps that come too quickly after the previous one are dropped, which keeps a single
            // submit from being sent twice.
            if (ClickGuard.isFastClick())
                return@setRightNormalButtonClickListener
            if (selectDialogShowing) {
                CommonDialog2.Builder().setNeutralButton(StringUtil2.getStringRes(R.string.circle_edit_cancel),CancelClickListener())
                        .setConfirmButton(StringUtil2.getStringRes(R.string.circle_add_member_limit_confirm), DeleteClickListener(this@CircleAddMemberActivity,""))
                        .setGravity2(2)
                        .setIconRes(2)
                        .setMessage(StringUtil2.getStringRes(R.string.circle_add_member_limit_type_content))
                        .build()
                        .show(this@CircleAddMemberActivity)
                return@setRightNormalButtonClickListener
            }
            // The direct path does what dialog confirm does, and also writes the picture flag
            // first.
            joinLimitBean?.todoJoinCount = 0
            joinLimitBean?.joinLimitWithPic = if (joinWithPic) 1 else 0
            submitJoinLimit("")
        }
        circleAddMemberNav.setTextLeftClickListener {
            finish()
        }
        circleAddMemberNav.setGoBackClickListener {
            finish()
        }
        circleAddMemberRv.setOnItemClickListener(object : OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int) {
               // The row position is used as the type, which holds because rows are in id order;
               // for example, tapping position 2 checks the reason row and unchecks the other
               // four. Every row is then redrawn.
               pendingType = position
                (adapter?.datas!! as List<CircleAddMemberBean>).forEach {
                    //更新选中的position
                    if (it.itemAddId == pendingType)
                    {
                        it.mSelectIndex = pendingType
                        it.isChecked = true
                    }
                    else {
                        it.mSelectIndex = -1
                        it.isChecked = false
                    }
                }
                Logger2.log("lh", "CircleAddMember-----> click $position")
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The server type is itemAddId + 1, so rows 0..4 are sent as 1..5; for example, the answer row
     * (id 3) goes out as 4. For the reason type with a non-empty description, the description and
     * picture flag are first saved locally as a CircleJoinLimitSubmitStatus. The trimmed
     * description and the flag are also copied into joinLimitBean. pendingType must lie in 0..4 or
     * the index lookup throws.
     */
    fun submitJoinLimit(editDesc: String) {
        if (!TextUtils.isEmpty(joinLimitDesc) && pendingType == 2) {
            if (!TextUtils.isEmpty(joinLimitDesc)) {
                SpUtilMigrations.getInstance().putObject("sp_key_circle_join_limit", CircleJoinLimitSubmitStatus(true, joinLimitDesc, if (joinWithPic) 1 else 0))
            }
        }
        joinLimitBean?.joinLimitTips = joinLimitDesc?.trim()
        joinLimitBean?.joinLimitWithPic = if (joinWithPic) 1 else 0
        mViewModel.modifyJoinType(circleIdForJoin, memberItems[pendingType].itemAddId + 1, joinLimitDesc?:"", if (joinWithPic) 1 else 0)
    }


    /**
     * Each BoolValue posted on RxBus replaces the flag on the main thread, so the next button tap
     * sees the latest value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun circleSelectShowDialogEventEvent(event: BoolValue) {
        selectDialogShowing = event.value
    }

    /**
     * Dismissing through cancel leaves pendingType and joinLimitBean untouched.
     */
    class CancelClickListener : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment) {
            Logger2.log("lh", "CircleAddMemberTypeViewHolder----->取消")
        }
    }
    
    /**
     * Holds the activity so that confirming in the dialog can run the same submit path as the
     * direct button tap.
     */
    class DeleteClickListener(private val activity: CircleAddMemberActivity,private val desc:String) : ButtonClickBinder() {
        override fun onBtnClick(dialog: BaseDialogFragment) {
            Logger2.log("lh", "CircleAddMemberTypeViewHolder----->删除")
            activity.joinLimitBean?.todoJoinCount = 0
            activity.submitJoinLimit(desc)
        }
    }
}
