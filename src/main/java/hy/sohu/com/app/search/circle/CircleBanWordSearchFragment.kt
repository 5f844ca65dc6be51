/*
 * Lists a circle's ban words as search results and lets the user delete one from its menu or open
 * its detail page by swiping. Deletion goes through CircleBanWordViewModel. When the observed
 * result is OK, its requestCode is matched against each row's keyword_id, and the matching row is
 * broadcast on RxBus as a TextHolder and removed from the adapter. showErrorPage shows an empty
 * page for error code -10 and reloads for -12.
 */
package hy.sohu.com.app.search.circle

import android.view.View

import androidx.lifecycle.Observer

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBanWordBean
import hy.sohu.com.app.circle.bean.CircleBanWordResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage

import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel
import unnamed.BaseListFragment
import unnamed.CircleBanWordAdapter
import unnamed.FragmentWrappers
import unnamed.RxBus
import unnamed.TextHolder
import unnamed.ToastUtil

class CircleBanWordSearchFragment : BaseListFragment<BaseResponse<CircleBanWordResp>, CircleBanWordBean>() {
    var mViewModel: CircleBanWordViewModel? = null
    var circleId = ""

    override fun initDataAfterDrawView() {
        dissmissLoading()
        // Rows react only through the adapter's menu and swipe callbacks, not through the
        // recycler's item click.
        listRecycler?.setOnItemClickListener(null)
        circleId = arguments?.getString("circle_id", "") ?: ""
        // mAdapter must be a CircleBanWordAdapter, or this cast throws.
        val adapter = mAdapter as CircleBanWordAdapter
        mViewModel = FragmentWrappers.wrapFragment(this).get(CircleBanWordViewModel::class.java)
        mViewModel?.getDeleteKeywordsResult()?.observe(this, Observer<BaseResponse<String>> {
            if (it.isStatusOk()) {
                ToastUtil.showToastText(activity, "屏蔽词删除成功")
                //找到对应的index
                var mRomoveIndex = -1
                for (index in 0 until adapter.datas.size) {
                    // The deleted row is found by comparing requestCode with keyword_id; if no row
                    // matches, nothing is posted or removed.
                    if (adapter.datas[index].keyword_id == it.requestCode) {
                        mRomoveIndex = index
                        break
                    }
                }

                if(mRomoveIndex!=-1){
                    //通知该屏蔽词已删除
                    RxBus.getInstance().post(TextHolder(adapter.datas[mRomoveIndex].keyword_id))
                    adapter.removeData(mRomoveIndex, true)
                }

            }
        })
        adapter.setListener(object :CircleBanWordAdapter.OnMenuClickListener{
            override fun onMenuClick(view: View, position: Int) {
                // Out-of-range positions, such as a stale index after a removal, are ignored.
                if (position >= 0&&position< adapter.datas.size) {
                    val keyword = adapter.datas[position].keyword_id
                    mViewModel?.deleteKeywords(keyword, circleId)
                }
            }

            override fun onSwipeItemClick(view: View, position: Int) {

                ActivityModel.toCircleBanWordDetailActivity(activity, adapter.datas[position].keyword)
            }

        })
    }


    override fun onItemClick(view: View, position: Int, entity: CircleBanWordBean) {
        super.onItemClick(view, position, entity)
    }

    override fun showErrorPage(throwable: ResponseThrowable, statusView: HyBlankPage): Boolean {
        // -10 turns the status view into an empty page titled "no ban words found" with status -2,
        // then falls through to return true so the base error page is skipped.
        if (throwable.errorCode == -10) {
            statusView.setDefaultEmptyImage()
            statusView.setEmptyTitleText("未找到屏蔽词")
            statusView.status = -2
        }
        else if(throwable.errorCode==-12){
            // -12 triggers a refresh instead of any error page.
            refreshData()
            return true
        }
        else {
            return super.showErrorPage(throwable, statusView)
        }
        return true
    }

}
