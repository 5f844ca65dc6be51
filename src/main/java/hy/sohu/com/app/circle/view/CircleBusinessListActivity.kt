/*
 * Lists the business orders of one circle inside a list fragment and offers a share button for the
 * circle's share images. initView binds the launcher fields and creates the view model. It then
 * hosts the list fragment in the container, with callbacks that supply the adapter class name, the
 * fragment, a data binder carrying circleId and circleName, and a background colour. Refresh
 * responses from the list show or hide rl_value. A share click reuses images cached in
 * StaticMemory under circleId when their files are still valid; otherwise it fetches a path,
 * renders the images and caches them before showing the dialog.
 */
package hy.sohu.com.app.circle.view

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sohu.generate.CircleBusinessListActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.AnalyticsEvent
import unnamed.BaseListFragment
import unnamed.CircleBusinessAdapter
import unnamed.CircleBusinessBinder
import unnamed.CircleBusinessListFragment
import unnamed.CircleManageViewModel
import unnamed.CircleShareView
import unnamed.ClickListenerWrapper
import unnamed.ConversationDataListener
import unnamed.ImageShareDialog
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.MediaUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.StringUtil2

class CircleBusinessListActivity : BaseActivity(), ConversationDataListener {
    @JvmField
    var circleId = ""
    @JvmField
    var circleName = ""
    @JvmField
    var circleType = ""
    lateinit var navigation : HyNavigation
    lateinit var container: FrameLayout
    lateinit var tvCode: TextView
    lateinit var blankPage: HyBlankPage
    lateinit var share_layout : RelativeLayout
    lateinit var rl_value : RelativeLayout
    lateinit var mViewModel: CircleManageViewModel
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = this.findViewById(R.id.navigation)
        container = this.findViewById(R.id.container)
        tvCode = this.findViewById(R.id.tv_code)
        blankPage = this.findViewById(R.id.blank_page)
        share_layout = this.findViewById(R.id.share_layout)
        rl_value = this.findViewById(R.id.rl_value)
    }

    override fun getCircleName(): String {
        return "$circleName" + "_"+circleId
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_business_list

    }

    override fun getReportContent(): String {
        return "YES"
    }

    override fun getReportPageEnumId(): Int {
        return 296
    }

    override fun initData() {

    }

    override fun initView() {
        navigation.setDefaultGoBackClickListener(this)
        navigation.setTitle("商单推广")
        // Created here because setListener's share path calls mViewModel, so initView must run
        // before any share click.
        mViewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        // Binding comes before the fragment setup so the binder below is built with the launched
        // circleId and circleName rather than the empty defaults.
        CircleBusinessListActivityLauncher.bind(this)
        ListFragmentUtils.addListFragmentToActivity<BaseListFragment<*, *>>(this, R.id.container, "CircleBusiness", object : ListFragmentCallbacks{
            override fun getListAdapter(): String {
                // The adapter is handed over by class name, not as an instance.
                return CircleBusinessAdapter::class.java.name
            }

            override fun getListFragment(): BaseListFragment<*, *> {
                return CircleBusinessListFragment()
            }

            override fun getListGetter(): DataGetBinder<*, *> {
                // The binder gets the id and name strings held at this moment; later reassignment
                // of the fields does not reach it.
                return CircleBusinessBinder(this@CircleBusinessListActivity,circleId, circleName)
            }

            override fun getUIConfig(): ListUIConfig {
                return ListUIConfig(recyclerBgColorInt = Color.parseColor("#F1F3F6"))
            }
        })

    }

    override fun setListener() {
        tvCode.setOnClickListener(ClickListenerWrapper(fun(it: View) {
           showShareDialog()
            // The event is reported after the dialog flow starts, with source id 404 and a message
            // that puts the name first, for example "Books_12".
            var event = AnalyticsEvent()
            event.setSourceId(404)
            event.setMessage(circleName+"_"+circleId)
            ReportManager.getInstance().report(event)
        }))
    }


    /**
     * Any status other than ok hides rl_value, so a failed refresh removes it even if an earlier
     * refresh showed it.
     */
    override fun receiveRefreshData(response: BaseResponse<Any>) {
        if(response.isStatusOk()){
            rl_value.visibility = View.VISIBLE
        }else{
            rl_value.visibility = View.GONE
        }

    }

    /**
     * Load-more results are ignored, so rl_value reflects only the latest refresh.
     */
    override fun receiveLoadMoreData(response: BaseResponse<Any>) {

    }

    private fun loadShareImages(path:String){
        // A blank path skips rendering entirely and only updates the blank page.
        if(StringUtil2.isNotBlank(path)){
            var shareView = CircleShareView(this)
            shareView.show(share_layout,circleName,circleType,path){
                // Set as soon as rendering calls back, whether or not usable images came back.
                blankPage.setStatus(-3)
                (it as? List<DialogShareImage>)?.let {
                    // Cached under circleId so the next share click can skip the fetch and
                    // rendering while the files remain valid.
                    StaticMemory.getKeyMap()[circleId]=it
                    ImageShareDialog(this@CircleBusinessListActivity,"circle",it).show()

                }
            }

        }else{
            // Gives the blank page the same status as the rendering path, so both outcomes leave
            // it in the same state.
            blankPage.setStatus(-3)
        }

    }

    private fun showShareDialog(){
        // Reuse the cached share images only when all of their files are still valid
        var cList = StaticMemory.getKeyMap()[circleId]
        // Every cached entry needs both its shareImage and showImage files valid; one invalid file
        // forces a full refetch, and an empty cached list passes this check.
        if(cList!=null&&cList is List<*>&&cList.all { i -> MediaUtils.isFileValid((i as DialogShareImage).shareImage)&&MediaUtils.isFileValid((i as DialogShareImage).showImage)} ){
            ImageShareDialog(this,"circle",cList as List<DialogShareImage>).show()
        }else{
            // The fetched path goes to loadShareImages, which renders the images, caches them and
            // opens the dialog.
            mViewModel.getShareImageUrl(circleId){loadShareImages(it)}
        }


    }
}
