/*
 * Lets the user pick tags from categories loaded through TagSelectViewModel, with the title and
 * right-hand button set up according to requestType. Category LiveData feeds
 * handleCategoryResponse, which fills TagSelectView. For the personality type the right button
 * sends the selection through updatePersonality, and a successful result passes it to
 * notifyLaunchData and finishes. Each finish call goes through the override, which may show an
 * exit confirmation and otherwise passes the selection on before closing.
 */
package hy.sohu.com.app.cp.view.cp_filter

import android.view.View
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.CpCategoryList
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView
import hy.sohu.com.app.cp.view.cp_filter.widget.TagSelectView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import unnamed.ButtonClickBinder
import unnamed.ClickListenerWrapper
import unnamed.CommonDialog2
import unnamed.FragmentWrappers
import hy.sohu.com.report_module.ReportManager
import unnamed.StringUtil2
import unnamed.TagSelectViewModel

class CpFilterActivity : BaseActivity() {
  /**
   * Int constants compared against requestType; any other value leaves the title unset in initView
   * and fails every type check below.
   */
  annotation class RequestType {
    companion object {
      const val Feature = 0     //灵魂标签
      const val Match = 1       //心动匹配配置
      const val Personality = 2 //我的个性标签
    }
  }

  @JvmField
  var sourcePage = 0
  private lateinit var naviCareer: HyNavigation
  private lateinit var careerBlankpage: HyBlankPage
  @JvmField
  var selectedTags: ArrayList<Feature>? = null
  private var tagSelectView: TagSelectView? = null  //个性标签
  @JvmField
  var requestType: Int? = null              //标签类型：0：灵魂标签 1：心动匹配 2:我的个性标签
  @JvmField
  var allowMultiple: Boolean? = null        //是否允许多选：true多选false单选 （不传默认单选）
  /**
   * Set only by the exit dialog's neutral button, so that the finish call it makes closes the
   * activity instead of showing the dialog again.
   */
  private var skipExitConfirm = false
  private lateinit var mViewModel: TagSelectViewModel

  private fun loadFilterData() {
    mViewModel.loadCategories(requestType)
  }

  /**
   * Observers are registered from setListener, so mViewModel must already be assigned by initData
   * when setListener runs.
   */
  private fun observeViewModel() {
    mViewModel.getCategoryList().observe(this) {
      @Suppress("UNCHECKED_CAST")
      handleCategoryResponse(this, it as BaseResponse<CpCategoryList>?)
    }
    mViewModel.getUpdateResult().observe(this) {
      @Suppress("UNCHECKED_CAST")
      handleLaunchResult(this, it as BaseResponse<Unit>)
    }
  }

  override fun setListener() {
    naviCareer.setGoBackClickListener(ClickListenerWrapper { onBackClick(this, it) })
    careerBlankpage.setNetButtonClickListener { onBlankPageRetry(this, it) }
    // Any selection change enables the right button, which initView disabled for the personality
    // type; that button is shown only for that type.
    tagSelectView?.setOnTagSelectedChangeListener(object : CpFeatureView.TagSelectedListener {
      override fun onTagSelectedChanged(list: ArrayList<*>?) {
        naviCareer.setRightNormalButtonEnabled(true)
      }
    })
    if (requestType == RequestType.Personality) {
      naviCareer.setRightNormalButtonClickListener(ClickListenerWrapper { onConfirmClick(this, it) })
    }
    observeViewModel()
  }

  override fun getContentViewResId(): Int {
    return R.layout.activity_cp_filter
  }

  override fun getReportPageEnumId(): Int {
    // For example, sourcePage 47 reports 93, and any value other than -2, -1 or 47 reports 94.
    return when (sourcePage) {
      -2 -> 100
      -1 -> 98
      47 -> 93
      else -> 94
    }
  }

  override fun getReportSourcePage(): Int {
    return sourcePage
  }

  override fun findViewsGenerateByTool() {
    super.findViewsGenerateByTool()
    naviCareer = findViewById(R.id.navi_career)
    tagSelectView = findViewById(R.id.career_selector)
    careerBlankpage = findViewById(R.id.career_blankpage)
  }


  override fun initData() {
    mViewModel = FragmentWrappers.wrapActivity(this).get(TagSelectViewModel::class.java)
    // onBlankPageRetry sets the same status before it reloads.
    careerBlankpage.setStatus(12)
    loadFilterData()
  }

  override fun initView() {
    LauncherService.bind(this)
    when (requestType) {
      RequestType.Feature -> {
        setSwipeBackEnable(false)
        naviCareer.setTitle(resources.getString(R.string.cp_upload_my_feature))
      }
      RequestType.Match -> {
        naviCareer.setTitle(resources.getString(R.string.cp_feature_sel_title))
      }
      RequestType.Personality -> {
        naviCareer.setTitle(resources.getString(R.string.profile_tag_select))
        naviCareer.setRightNormalButtonVisibility(View.VISIBLE)
        naviCareer.setRightNormalButtonText(resources.getString(R.string.finish))
        naviCareer.setRightNormalButtonEnabled(false)
      }
    }
  }

  companion object {
    fun handleCategoryResponse(activity: CpFilterActivity, response: BaseResponse<CpCategoryList>?) {
      val data: CpCategoryList? = response?.data
      if (data != null) {
        activity.careerBlankpage.setVisibility(View.GONE)
        // Tags passed into the activity take priority; the server's selectedTagList is used only
        // when none were passed and it is non-empty. The selection is set before
        // setCategoryAndTabList.
        activity.selectedTags?.let { selectedTags ->
          activity.tagSelectView?.setSelectedList(selectedTags)
        } ?: run {
          data.selectedTagList?.takeIf { it.isNotEmpty() }?.let {  selectedList ->
            activity.tagSelectView?.setSelectedList(selectedList)
          }
        }
        data.allTagList?.let { allList ->
          activity.tagSelectView?.setCategoryAndTabList(allList)
        }
      } else {
        // A null response and null data both end here; the blank page's retry button starts
        // loading again.
        activity.careerBlankpage.setStatus(-1)
      }
    }

    fun handleLaunchResult(activity: CpFilterActivity, response: BaseResponse<Unit>) {
      // Non-OK results are ignored, and the page stays open.
      if (response.isStatusOk) {
        // The finish that follows does not notify again, because showExitConfirmDialog returns
        // false and notifySelectionIfChanged skips the personality type.
        activity.notifyLaunchData(activity.tagSelectView?.selectedLabelList)
        activity.finish()
      }
    }

    fun onBlankPageRetry(activity: CpFilterActivity, view: View) {
      activity.careerBlankpage.setStatus(12)
      activity.loadFilterData()
    }

    fun onBackClick(activity: CpFilterActivity, view: View) {
      // Report 258 goes out before finish, which can still be held back by the exit confirmation
      // for the feature type.
      if (activity.requestType == RequestType.Personality) {
        ReportManager.getInstance()?.report(258)
      }
      activity.finish()
    }

    fun onConfirmClick(activity: CpFilterActivity, view: View) {
      // allowMultiple holds the launcher's isBumpUser (missing means false). A missing view sends an
      // empty list.
      activity.mViewModel.updatePersonality(activity.tagSelectView?.selectedLabelList ?: arrayListOf<Feature>(), activity.allowMultiple ?: false)
      ReportManager.getInstance()?.report(259)
    }
  }

  /**
   * Does nothing without a TagSelectView, when wasSearching is false, or for the personality type,
   * which delivers its selection through handleLaunchResult instead.
   */
  fun notifySelectionIfChanged() {
    val tagSelectView = tagSelectView ?: return
    if (tagSelectView.wasSearching() && requestType != RequestType.Personality) {
      notifyLaunchData(tagSelectView.selectedLabelList)
    }
  }

  fun showExitConfirmDialog(): Boolean {
    if (skipExitConfirm) return false
    val tagSelectView = tagSelectView ?: return false
    // For example, the feature type with 2 tags selected shows the dialog and stops finish; with 3
    // or more tags, or for any other type, finish goes ahead.
    if (requestType == RequestType.Feature && tagSelectView.selectedSize < 3) {
      CommonDialog2.Builder()
          .setIconRes(2)
          .setGravity2(2)
          .setContent(StringUtil2.getStringRes(R.string.cp_soul_match_title))
          .setMessage(StringUtil2.getStringRes(R.string.cp_soul_match_content))
          .setNeutralButton(
              StringUtil2.getStringRes(R.string.cp_integrating_degree_dialog_cannel),
              object : ButtonClickBinder() {
                override fun onBtnClick(dialog: BaseDialogFragment) {
                  // Set before finish so that the nested finish call skips this dialog.
                  skipExitConfirm = true
                  finish()
                }
              }
          )
          .setConfirmButton(StringUtil2.getStringRes(R.string.continue_select), ContinueClickListener())
          .setDismissListener(DismissListener())
          .build()
          .show(this)
      return true
    }
    return false
  }

  override fun finish() {
    // When the dialog is shown, super.finish is not called and the activity stays open.
    if (!showExitConfirmDialog()) {
      notifySelectionIfChanged()
      super.finish()
    }
  }

}
