/*
 * Shows a circle's ban-word list and lets the user page through it, add, delete, search and open
 * keywords. initView builds the views and registers with RxBus, and initData reads the circle id,
 * gets the view model and asks for the first page. setListener wires the view model's LiveData
 * results and the click, load-more and menu callbacks to companion handlers, which act on the
 * activity passed to them. Pages are appended to the adapter, prependKeyword inserts at the top,
 * and delete results and RxBus TextHolder events remove by keyword id; each of these adds or drops
 * the tip header so it matches the list. onDestroy unregisters from RxBus.
 */
package hy.sohu.com.app.circle.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBanWordBean
import hy.sohu.com.app.circle.bean.CircleBanWordResp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel
import unnamed.CircleBanWordAdapter
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.IconBitmapFactory
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.RxBus
import unnamed.TextHolder
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProviders
/**
 * 文件描述 : 屏蔽词列表页
 */
class CircleBanWordListActivity : BaseActivity() {

    lateinit var navigation : HyNavigation
    lateinit var addButton : HyNormalButton
    lateinit var blankPage : HyBlankPage
    lateinit var recyclerView : HyRecyclerView
    lateinit var adapter : CircleBanWordAdapter
    /**
     * Nullable, and every use goes through ?., so if it is still null when setListener runs, no
     * result observers are attached and requests are skipped.
     */
    var viewModel: CircleBanWordViewModel? = null
    /**
     * Header created lazily by addTipView. Null means no header is attached, and removeTipView
     * resets it to null so a later add builds a new one.
     */
    private var tipView: TextView? = null
    /**
     * Empty until initData. It is sent with every load and delete request and handed to the search
     * and add screens.
     */
    var circleId:String = ""

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_ban_word
    }

    override fun initView() {
        // The check avoids a double registration. onDestroy undoes it with the same check.
        if(!RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().register(this)

        navigation = findViewById(R.id.navigation)
        addButton = findViewById(R.id.add)
        blankPage = findViewById(R.id.blankPage)
        recyclerView = findViewById(R.id.recyclerView)

        addButton.setButtonType(11)
        addButton.setText("添加屏蔽词")

        navigation.setTitle("屏蔽词设置")
        navigation.setImageRight1Visibility(View.VISIBLE)
        navigation.setImageRight1Bitmap(IconBitmapFactory.getIconBitmap(R.string.ic_search_1, 20, R.color.Blk_1))

        blankPage.setStatus(-10)
        blankPage.setBackgroundColor(resources.getColor(R.color.Blk_11))

        adapter = CircleBanWordAdapter(this)

        // Only load-more paging is used, and onRefresh below is empty.
        recyclerView.setLoadEnable(true)
        recyclerView.setRefreshEnable(false)
        recyclerView.setBottomViewColor(resources.getColor(R.color.transparent))
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // A missing or empty extra both become "". The !! holds because the else branch is only
        // taken when the extra was non-empty.
        circleId = (if (intent.getStringExtra("circle_id").isNullOrEmpty()) "" else intent.getStringExtra("circle_id"))!!

        // the throwaway instance only supplies the class to look up
        viewModel = ViewModelProviders.of(this).get(CircleBanWordViewModel()::class.java)

        blankPage.setStatus(-10)
        // The same call with only circleId serves the first load, every load-more and the blank
        // page's retry.
        viewModel?.loadKeywordPage(circleId)
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        viewModel?.getKeywordPageResult()?.observe(this) {
            handleListResponse(this, it as BaseResponse<*>)
        }
        viewModel?.getDeleteKeywordsResult()?.observe(this) {
            handleRemoveResponse(this, it as BaseResponse<*>)
        }

        navigation.setImageRight1ClickListener {
            onSearchClick(this, it)
        }
        addButton.setOnClickListener {
            onAddClick(this, it)
        }
        recyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
            }

            override fun onLoadMore(currentPos: Int) {
                viewModel?.loadKeywordPage(circleId)
            }

        })
        adapter.setListener(object : CircleBanWordAdapter.OnMenuClickListener{
            override fun onMenuClick(view: View, position: Int) {
                // position indexes adapter.datas directly.
                Logger2.log("CircleBanWordViewHolder", "onMenuClick position = $position, content = ${adapter.datas[position].keyword}")

                // The delete is requested by keyword_id. The list only changes when
                // handleRemoveResponse gets an OK result.
                val keywordId = adapter.datas[position].keyword_id
                viewModel?.deleteKeywords(keywordId, circleId)
            }

            override fun onSwipeItemClick(view: View, position: Int) {
                // The detail screen gets the keyword text, not its id.
                ActivityModel.toCircleBanWordDetailActivity(this@CircleBanWordListActivity, adapter.datas[position].keyword)
            }

        })
        blankPage.setNetButtonClickListener {
            onRetryClick(this, it)
        }
    }

    companion object {

        private fun onSearchClick(activity: CircleBanWordListActivity, view: View) {
            ActivityModel.toCircleBanWordSearchActivity(activity, activity.circleId)
        }

        /**
         * An OK page with items appends them and sets noMore to !hasMore, so hasMore=false stops
         * paging. An OK empty page stops paging and shows the empty title only if nothing is
         * loaded yet. A failure with items already shown changes neither the list nor paging.
         * resetState runs in every case.
         */
        private fun handleListResponse(p1: CircleBanWordListActivity, response: BaseResponse<*>) {
            if (response.isStatusOk()) {
                if ((response.data as CircleBanWordResp).keywordInfos.isNotEmpty()) {
                    // The header is added before the items. addTipView does nothing if it already
                    // exists.
                    p1.addTipView()
                    p1.adapter.addData((response.data as CircleBanWordResp).keywordInfos)
                    p1.recyclerView.setNoMore(!(response.data as CircleBanWordResp).pageInfo.hasMore)
                    p1.blankPage.setStatus(-3)
                } else {
                    if (p1.adapter.datas.isEmpty()) {
                        p1.blankPage.setEmptyTitleText("暂未设置屏蔽词")
                        p1.blankPage.setStatus(-2)
                    }
                    p1.recyclerView.setNoMore(true)
                }
            } else {
                if (p1.adapter.datas.isEmpty()) {
                    p1.blankPage.setStatus(-1)
                    // On a failed first load no more pages are requested; the blank page's net
                    // button retries instead.
                    p1.recyclerView.setNoMore(true)
                }
            }
            p1.recyclerView.resetState()
        }

        private fun onAddClick(activity: CircleBanWordListActivity, view: View) {
            val fragment = CircleAddBanWordFragment.newInstance()
            Bundle().let {
                it.putString(CircleAddBanWordFragment.CIRCLE_ID_KEY, activity.circleId)
                fragment.arguments =it
            }
            // The fragment is added over android.R.id.content without addToBackStack.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).show(fragment).commit()
        }

        private fun handleRemoveResponse(p1: CircleBanWordListActivity, response: BaseResponse<*>) {
            if (response.isStatusOk()) {
                ToastUtil.show(p1, "屏蔽词删除成功")
                // This relies on requestCode holding the deleted keyword's id, which removeKeyword
                // matches against keyword_id.
                p1.removeKeyword(response.requestCode)
            }
        }

        private fun onRetryClick(activity: CircleBanWordListActivity, view: View) {
            activity.viewModel?.loadKeywordPage(activity.circleId)
        }
    }

    private fun addTipView() {
        // 添加提示
        if (tipView == null) {
            tipView = TextView(this).apply {
                setTextColor(resources.getColor(R.color.Blk_4))
                text = "·用户不允许在圈内发布包含屏蔽词的动态"
                setPadding(
                    DensityUtils.dpToPx(this@CircleBanWordListActivity, 14f),
                    DensityUtils.dpToPx(this@CircleBanWordListActivity, 12f),
                    DensityUtils.dpToPx(this@CircleBanWordListActivity, 14f),
                    DensityUtils.dpToPx(this@CircleBanWordListActivity, 6f)
                )
            }
            recyclerView.addHeaderView(tipView)
        }
    }

    /**
     * Same steps as a loaded page, but one bean is inserted at index 0.
     */
    fun prependKeyword(bean: CircleBanWordBean) {
        addTipView()
        adapter.addData(0, bean)
        blankPage.setStatus(-3)
        recyclerView.resetState()
    }

    /**
     * With datas [a, b], removing b finds pos 1 and size 2, so the header stays and the list
     * becomes [a]. Removing a then finds size 1, so the header is dropped before the item and the
     * empty state is shown. An unknown id gives pos -1 and removes nothing, yet the empty check
     * still runs.
     */
    private fun removeKeyword(keywordId: String){
        val pos = adapter.datas.indexOfFirst { it.keyword_id == keywordId }
        if (pos != -1) {
            if (adapter.datas.size == 1) {
                removeTipView()
            }
            adapter.removeData(pos, true)
        }
        if (adapter.datas.isEmpty()) {
            blankPage.setEmptyTitleText("暂未设置屏蔽词")
            blankPage.setStatus(-2)
        }
    }

    private fun removeTipView() {
        tipView?.run {
            // The header leaves the recycler before the field is cleared, so a later addTipView
            // makes and attaches a fresh one.
            recyclerView.removeHeaderView(this)
            tipView = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchRemoveEvent(textHolder: TextHolder){
        removeKeyword(textHolder.text)
    }

    override fun onDestroy() {
        if(RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().unregister(this)
        super.onDestroy()
    }
}
