/*
 * Screen listing schools for course binding. It attaches a SchoolBindingAdapter with a vertical
 * LinearLayoutManager to the RecyclerView and obtains a CourseViewModel. Once it starts listening,
 * it observes and then requests the school list. Each successful response replaces the adapter's
 * data, and a failed one leaves the list as it was. setListener depends on initView having created
 * the view model and on initData having created the adapter, because a null in either makes the
 * safe calls silently do nothing.
 */
package hy.sohu.com.app.widget.schoolbind

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.widget.bean.SchoolData
import hy.sohu.com.ui_lib.widgets.HyNavigation

import androidx.lifecycle.ViewModelProvider

class SchoolBindingActivity : BaseActivity() {
    private var navigation: HyNavigation? = null
    private var reminderView: TextView? = null
    private var explanationView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var viewModel: CourseViewModel? = null
    private var adapter : SchoolBindingAdapter? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_schoolbinding
    }

    override fun findViewsGenerateByTool() {
        navigation = findViewById(R.id.nav)
        reminderView = findViewById(R.id.tv_reminder)
        explanationView = findViewById(R.id.tv_explanation)
        recyclerView = findViewById(R.id.rcv_school)
        navigation = findViewById(R.id.nav)
    }

    override fun initData() {
        adapter = SchoolBindingAdapter(mContext)
        recyclerView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initView() {
        LauncherService.bind(this)
        navigation?.setTitle("绑定课程")
        // The back button only closes this screen.
        navigation?.setGoBackClickListener(::onBackClick)
        // The provider is scoped to this activity, so the same view model instance is kept across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(CourseViewModel::class.java)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun setListener() {
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // it is active and stop after it is destroyed.
        viewModel?.schoolListLiveData?.observe(this, ::handleSchoolData)
        viewModel?.loadSchoolList()
    }

    private fun handleSchoolData(response: BaseResponse<SchoolData>) {
        // Unsuccessful responses are ignored without any message, so the list stays as it was.
        if (response.isSuccessful){
            adapter?.setData(response.data.schools)
        }
    }

    // 添加埋点EnumId
    override fun getReportPageEnumId(): Int {
        return 330
    }
}
