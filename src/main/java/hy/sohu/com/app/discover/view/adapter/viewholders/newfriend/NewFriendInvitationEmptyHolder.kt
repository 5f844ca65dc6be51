/*
 * Shows an in-list form where the user picks a school and an entry year and month, then submits
 * both as a school update for the profile. refreshViews resets the form on each updateUI call and
 * wires the row and button clicks. The school comes back as a SearchSchoolBean event through RxBus
 * and the date comes back through YearMonthPickListener. After each change isInputValid decides
 * whether the submit button is enabled. updateSchool sends the request through the activity-scoped
 * ProfileEditViewModel and posts FriendCircleLoadEvent when it succeeds.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.generate.SchoolSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.discover.view.NewFriendActivity
import hy.sohu.com.app.profilesettings.bean.SchoolInfosBean
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolRequest
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.pickerview.DateUtil2
import unnamed.AnalyticsEvent
import unnamed.AreaPicker
import unnamed.BaseFriendViewHolder
import unnamed.FragmentWrappers
import unnamed.FriendCircleLoadEvent
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.TextHolder4
import unnamed.ProfileEditViewModel
import hy.sohu.com.report_module.ReportManager
import unnamed.ResultCallback
import unnamed.RxBus
import unnamed.ToastUtil

class NewFriendInvitationEmptyHolder(context: Context, view: View, parent: ViewGroup) : BaseFriendViewHolder(view, parent) {
    /**
     * Taken from the NewFriendActivity scope, so every holder in that activity shares one
     * ProfileEditViewModel instance.
     */
    private var viewModel: ProfileEditViewModel? = null
    private var bgImg: ImageView? = null;
    private lateinit var selectLayout: LinearLayout
    private var inputLayout: LinearLayout? = null;
    private var schoolTitleText: TextView? = null
    private var schoolNameText: TextView? = null
    private var timeTitleText: TextView? = null
    private var timeValueText: TextView? = null
    private var timeRowLayout: LinearLayout? = null
    private var schoolRowLayout: LinearLayout? = null
    private var submitButton: HyNormalButton? = null
    private var titleText: TextView? = null

    /**
     * Stays null until the school row is tapped, which installs an empty SchoolInfo that the
     * search result event then fills in.
     */
    var selectedSchool : SchoolInfosBean.SchoolInfo? = null
    /**
     * An empty string means no date has been picked, and isInputValid treats that as incomplete.
     */
    var entryTime: String = ""

    val datePicker = AreaPicker()

    /**
     * The context passed in must be a NewFriendActivity; otherwise the casts in this block and in
     * the click handlers throw.
     */
    init {
        selectLayout = itemView.findViewById(R.id.selectLayout)
        inputLayout = itemView.findViewById(R.id.inputLayout)
        bgImg = itemView.findViewById(R.id.bgImg)
        timeRowLayout = itemView.findViewById(R.id.inputLayout2)

        schoolRowLayout = itemView.findViewById(R.id.inputLayout1)
        schoolTitleText = itemView.findViewById(R.id.inputTitle1)
        schoolNameText = itemView.findViewById(R.id.inputContent1)
        timeTitleText = itemView.findViewById(R.id.inputTitle2)
        timeValueText = itemView.findViewById(R.id.inputContent2)
        submitButton = itemView.findViewById(R.id.submit)
        titleText = itemView.findViewById(R.id.newfriend_top_titie_tv)
        this.context = context
        viewModel = FragmentWrappers.wrapActivity(context as NewFriendActivity).get(ProfileEditViewModel::class.java)
        // The check keeps a holder that is built twice on the same instance from being registered
        // twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        if (context is LifecycleOwner) {
            // Unregisters this holder from the event bus once the activity is destroyed
            (context as NewFriendActivity).addLifecycleObserver(object : LifecycleObserverCallback {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    if (RxBus.getInstance().isRegistered(this@NewFriendInvitationEmptyHolder)) {
                        RxBus.getInstance().unregister(this@NewFriendInvitationEmptyHolder)
                    }
                    // Removing the observer after unregistering means the destroy callback runs
                    // only once and does not keep this holder referenced.
                    owner.lifecycle.removeObserver(this)
                }
            });
        }
    }

    /**
     * Runs on the main thread because it changes views; payloads other than SearchSchoolBean are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyDataEvent(event: TextHolder4) {
        when (val payload = event.payload) {
            is SearchSchoolBean -> {
                // If no school row tap came first, selectedSchool is null, so these safe calls
                // store nothing even though the label below changes. The button then stays
                // disabled.
                selectedSchool?.schoolId = payload.schoolId
                selectedSchool?.schoolName = payload.schoolName
                schoolNameText?.text = payload.schoolName
                schoolNameText?.setTextColor(context.resources.getColor(R.color.Blk_2))

                if (!isInputValid()) {
                    submitButton?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                } else {
                    submitButton?.setStatus(HyNormalButton.Status.NORMAL)
                }
            }
            else -> {
            }
        }
    }

    override fun updateUI() {
        refreshViews()
    }

    /**
     * Labels are reset to their placeholders along with selectedSchool and entryTime, which the
     * button state is computed from, so the button starts disabled.
     */
    private fun refreshViews() {
        selectedSchool = null
        entryTime = ""
        timeRowLayout?.visibility = View.VISIBLE
        schoolTitleText?.text = "学校："
        schoolNameText?.text = "选择学校，与同学畅聊"
        schoolNameText?.setTextColor(context.resources.getColor(R.color.Blk_4))
        timeTitleText?.text = "时间："
        timeValueText?.text = "请选择入学时间"
        timeValueText?.setTextColor(context.resources.getColor(R.color.Blk_4))
        submitButton?.visibility = View.VISIBLE
        if (!isInputValid()) {
            submitButton?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
        } else {
            submitButton?.setStatus(HyNormalButton.Status.NORMAL)
        }
        // A fresh SchoolInfo is created on every tap, so the previous choice is dropped until the
        // search result arrives.
        schoolRowLayout?.setOnClickListener {
            selectedSchool = SchoolInfosBean.SchoolInfo()

            SchoolSearchActivityLauncher.Builder()
                    .lunch(context)
        }
        timeRowLayout?.setOnClickListener {
            // The date picker is shown on the activity and reports its result through
            // YearMonthPickListener.
            datePicker.showKeyPicker(context as NewFriendActivity, YearMonthPickListener(this))
        }
        submitButton?.setOnClickListener {
            // The analytics event is sent on every submit tap, before the request is made and
            // whatever its outcome.
            ReportManager.getInstance()?.report(AnalyticsEvent().apply {
                setSourceId(260)
                setStatus(57)
            })
            // A null school id is sent as an empty string.
            updateSchool(selectedSchool?.schoolId?:"",entryTime)
        }
    }

    /**
     * Receives the picker result and writes it back into the holder's label, entryTime and button
     * state.
     */
    private class YearMonthPickListener(
        private val holder: NewFriendInvitationEmptyHolder
    ) : AreaPicker.KeySelectListener {
        override fun onKeysSelected(year: Int, month: Int) {
            // For example, year 2020 and month 9 show the label "2020年9月", while entryTime stores
            // the DateUtil2 formatted value for the request.
            holder.timeValueText?.text = "${year}年${month}月"
            holder.timeValueText?.setTextColor(holder.context.resources.getColor(R.color.Blk_2))
            holder.entryTime = DateUtil2.formatYearMonth(year, month)
            if (!holder.isInputValid()) {
                holder.submitButton?.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
            } else {
                holder.submitButton?.setStatus(HyNormalButton.Status.NORMAL)
            }
        }
    }

    /**
     * Input is valid only when entryTime is non-empty and selectedSchool exists with a non-empty
     * id and name; each missing piece returns false.
     */
    private fun isInputValid(): Boolean {
        if(TextUtils.isEmpty(entryTime)){
            return false
        }
        return if (selectedSchool == null) {
            false
        } else if (TextUtils.isEmpty(
                        selectedSchool?.schoolId
                )
        ) {
            false
        } else !TextUtils.isEmpty(selectedSchool?.schoolName)
    }
    /**
     * Builds the request with a fixed type value of "1" along with the given school id and entry
     * time.
     */
    private fun updateSchool(school_id:String,entry_time:String) {
        val request = UpdateSchoolRequest()
        request.school_id = school_id
        request.type = "1"
        request.entry_time = entry_time
        viewModel?.updateSchool(request,object: ResultCallback<BaseResponse<*>> {
            override fun onSuccess(t: BaseResponse<*>) {
                // A successful update posts FriendCircleLoadEvent to signal that the new-friend
                // content should load again.
                RxBus.getInstance().post(FriendCircleLoadEvent())
            }

            override fun onError(e: Throwable) {
                // On failure the form keeps its current values, so the user can tap submit again.
                ToastUtil.showRetryToast(context)
            }
        })
    }
}
