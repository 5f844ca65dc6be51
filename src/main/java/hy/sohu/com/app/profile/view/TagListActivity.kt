/*
 * Screen that lists a user's profile tags in a wrapping flexbox list, with an Edit button on the
 * user's own profile. tagListNav and rvTagList are lateinit and are found in
 * findViewsGenerateByTool, so every method that uses them relies on that hook running first.
 * initData needs a non-null userInfo: it draws the tags, copies the profile into
 * ProfileEditViewModel, observes mLiveDataExtra and requests the extended profile, whose
 * successful response redraws the tags. Editing opens the filter screen. Its result is posted on
 * RxBus as a settings event and written into userInfo's tagList before a redraw.
 */
package hy.sohu.com.app.profile.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.sohu.generate.CpFilterActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.ui_lib.widgets.HyNavigation

import java.util.Objects

import unnamed.FragmentWrappers
import unnamed.Logger2
import unnamed.ProfileEditViewModel
import hy.sohu.com.app.profile.utils.buildTagList
import unnamed.RxBus
import unnamed.TagFlowLayout
import unnamed.UserManager2

class TagListActivity : BaseActivity() {


    @JvmField
    var userInfo: UserProfileBean? = null

    @JvmField
    var isMyProfile: Boolean = false

    private lateinit var tagListNav : HyNavigation
    private lateinit var rvTagList : RecyclerView
    private var viewModel: ProfileEditViewModel? = null

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        tagListNav = findViewById(R.id.tagListNav)
        rvTagList = findViewById(R.id.rvTagList)
    }


    override fun initData() {
        // Without userInfo there is nothing to show, so the intent is reported and the activity
        // closes.
        if (userInfo != null) {
            // Tags already held in userInfo are drawn at once, then drawn again when the extended
            // profile arrives.
            setupTagList(isMyProfile, rvTagList, userInfo)

            // The view model must exist before showProfile and loadTagList, which both go through
            // it and do nothing while it is null.
            viewModel = FragmentWrappers.wrapActivity(this).get(ProfileEditViewModel::class.java)

            userInfo?.let { it ->
                showProfile(it)
            }

            viewModel?.mLiveDataExtra?.observe(this) {
                applyProfileResponse(this@TagListActivity, it)
            }

            // The request takes its user id from viewModel.mUserProfileExBean, not from userInfo.
            loadTagList()
        } else {
            Logger2.reportThrowable(Throwable(intent?.toString()))
            finish()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_tag_list
    }

    override fun getReportPageEnumId(): Int {
        return 125
    }

    override fun initView() {
        LauncherService.bind(this)
        // Row direction with wrapping lets tags flow onto new lines as the width runs out.
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.run {
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP

            rvTagList.layoutManager = layoutManager
        }

        tagListNav.run {
            setTitle(this@TagListActivity.resources.getString(R.string.tag))


            // Only the user's own profile gets the Edit button.
            if (isMyProfile) {
                setRightNormalButtonVisibility(View.VISIBLE)
                setRightNormalButtonText(this@TagListActivity.resources.getString(R.string.edit))
            } else {
                setRightNormalButtonVisibility(View.GONE)
            }
        }
    }

    override fun setListener() {
        tagListNav.run {
            setGoBackClickListener {

                finish()
            }
            setRightNormalButtonClickListener {
                // Opens the filter screen with no preselected list.
                CpFilterActivityLauncher.Builder()
                    .setRequestType(2)
                    .setSourcePage(-2)
                    .setSelectedList(null)
                    .setCallback(object : CpFilterActivityLauncher.CallBack{
                        override fun onSuccess(list: MutableList<Feature>) {
                            val event = UserSettingEvent()
                            event.updateType = 5
                            // The cast requires the launcher to hand back an ArrayList; any other
                            // MutableList throws ClassCastException here.
                            event.tags = list as ArrayList<Feature>
                            RxBus.getInstance().post(event)

                            // The old tags are replaced, not merged, so the new selection becomes
                            // the whole list, in its order. A null userInfo makes these steps do
                            // nothing.
                            userInfo?.tagList = ArrayList<String>()

                            for (feature in event.tags) {
                                userInfo?.tagList?.add(feature?.tagName)
                            }

                            setupTagList(isMyProfile, rvTagList, userInfo)
                        }
                        override fun onCancel() {
                        }

                    })
                    .lunch(this@TagListActivity.mContext)
            }
        }
    }

    private fun showProfile(data: UserProfileBean) {
        viewModel?.copyProfile(data, false, "")
    }

    private fun loadTagList() {
        viewModel?.requestBumpExtra(viewModel?.mUserProfileExBean?.userId, false, "")
    }

    private fun applyProfileResponse(activity: TagListActivity, response: BaseResponse<*>?) {
        // The cast yields null when there is no response or no data. Data of any other type would
        // throw ClassCastException.
        val data = response?.data as UserProfileExBean?
        if (data != null && response?.isStatusOk() == true) {
            viewModel?.mUserProfileExBean?.copyUserProfileBeanEx(data)
            activity.setupTagList(activity.isMyProfile, activity.rvTagList, data)
            // The global profile is updated only when the shown user is the logged-in one, which
            // keeps the cached own profile in step.
            if (UserManager2.getInstance().isCurrentUser(viewModel?.mUserProfileExBean?.userId)) {
                UserManager2.getInstance().getUserProfile()
                    .copyUserProfileBeanEx(data)
            }
        }
    }

    /**
     * Tags from buildTagList are drawn only if there are any, or if the profile is the user's own.
     * Otherwise nothing new is drawn. A null userBean returns at once.
     */
    fun setupTagList(isMyProfile: Boolean, rvTags: RecyclerView, userBean: UserProfileBean?) {
        if (userBean == null)
            return

        val tagList = buildTagList(userBean)

        if (tagList.size != 0 || isMyProfile) {
            // Every call builds a new TagFlowLayout over the same RecyclerView, then applies the
            // fixed margins, text size and paddings before setting the tags.
            val tagFlowLayout = TagFlowLayout(Objects.requireNonNull(rvTags.context), rvTags)
            tagFlowLayout.setLeftMargin(0f)
            tagFlowLayout.setRightMargin(15f)
            tagFlowLayout.setTopMargin(0f)
            tagFlowLayout.setBottomMargin(13f)
            tagFlowLayout.setTextSize(14f)
            tagFlowLayout.setPaddingLeft(11f)
            tagFlowLayout.setPaddingRight(11f)
            tagFlowLayout.setPaddingTop(6f)
            tagFlowLayout.setPaddingBottom(7f)

            tagFlowLayout.setTagsWithMore(tagList)
        }
    }

}
