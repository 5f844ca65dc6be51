/*
 * Hosts the screen where a user types or picks a tag and hands the choice back through an RxBus
 * TagSelectEvent before finishing the activity. Two lists share the space: the recommend panel is
 * filled first with local history rows (inserted at index 0) and then with server recommendations
 * appended behind them. The suggestion list is driven by the text watcher, which cleans the
 * keyword and asks the view model, whose suggestTags2 result fills both suggestAdapter and
 * tagItems. Each list hides the other as results arrive. Clicks in either list, or in a history
 * entry, record usage in TagHistoryManager, post the event and close the activity.
 */
package hy.sohu.com.app.ugc.share.view

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import basemodel.TagBase
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.ugc.share.base.TagSelectEvent
import hy.sohu.com.app.ugc.share.util.TagHistoryManager
import hy.sohu.com.app.ugc.share.viewmodel.TagInputViewModel
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.ClearEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.StatEvent
import tagmodel.TagData.Tag
import textwatcher.TextWatcherAdapter
import unnamed.ToastUtil
/**
 * @des 标签文字输入界面
 */
class TagInputFragment : BaseFragment() {

    private lateinit var navigation: HyNavigation

    override fun getLayoutId(): Int {
        return R.layout.fragment_tag_input
    }

    override fun getReportPageEnumId(): Int {
        return 116
    }

    companion object {
        /**
         * Evaluates to 68; it is compared against String.length, so it counts UTF-16 chars of the
         * cleaned keyword, not display width.
         */
        const val MAX_TAG_LENGTH = 25 * 2 + 18
    }

    lateinit var viewModel: TagInputViewModel

    lateinit var suggestAdapter: TagSuggestAdapter

    lateinit var recommendAdapter: TagRecommendAdapter

    /**
     * Set from the last suggestion response's isHit; while true, every tap in the suggestion list
     * is refused with a toast.
     */
    private var hitExisting = false

    private lateinit var inputEditText: ClearEditText

    private lateinit var inputLayout: LinearLayout

    private lateinit var tagListView: HyRecyclerView

    private lateinit var recommendListView: HyRecyclerView

    private lateinit var recommendLayout: RelativeLayout

    private lateinit var inputLoadingView: LoadingViewSns

    private lateinit var blankPage: HyBlankPage

    /**
     * Mirrors the rows given to suggestAdapter so a click position can be mapped back to a Tag; it
     * is emptied on each suggestion response.
     */
    private val tagItems: MutableList<Tag> = ArrayList()

    /**
     * The cleaned keyword of the last request, used to skip a new search when cleaning leaves the
     * text unchanged, e.g. "ab" followed by a typed space still yields "ab".
     */
    private var lastKeyword = ""

    override fun initViews() {
        super.initViews()
        inputEditText = mRootView.findViewById(R.id.et_input)
        inputLayout = mRootView.findViewById(R.id.layout_input)
        tagListView = mRootView.findViewById(R.id.rv_tag_list)
        recommendListView = mRootView.findViewById(R.id.recycler_recommend)
        recommendLayout = mRootView.findViewById(R.id.rl_recommend)
        inputLoadingView = mRootView.findViewById(R.id.input_loading)
        blankPage = mRootView.findViewById(R.id.loading_view)

        // The lookups above run against the original root; from here on mRootView points at the
        // inner rootView, and navigation is found inside it.
        mRootView = mRootView.findViewById<ViewGroup>(R.id.rootView)
        navigation = mRootView.findViewById(R.id.navigation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the keyboard that initData opens after a delay, so it does not stay up once the
        // screen is gone.
        SoftInputUtils.hideSoftInputFromActivity(activity, null)
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(TagInputViewModel::class.java)
        suggestAdapter = TagSuggestAdapter(mContext)
        recommendAdapter = TagRecommendAdapter(mContext)
        tagListView.adapter = suggestAdapter
        recommendListView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recommendListView.adapter = recommendAdapter

        // Opening the keyboard is delayed by 800 ms rather than done at once.
        inputEditText.postDelayed({
            SoftInputUtils.showSoftInput2(inputEditText, null)
        }, 800)

        // 先加载历史数据
        loadTagHistory()

        // 再加载推荐标签
        viewModel.loadRecommendTags()
    }

    override fun initEvents() {
        inputEditText.setSplitForMobile(false)
        tagListView.setRefreshEnable(false)
        tagListView.setLoadEnable(false)
        recommendListView.setLoadEnable(false)
        recommendListView.setRefreshEnable(false)
    }

    /**
     * 显示推荐列表
     */
    private fun showRecommendLayout() {
        if (recommendAdapter.getDataList().size > 0) {
            recommendLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏推荐列表
     */
    private fun hideRecommendLayout() {
        recommendLayout.visibility = View.GONE
    }

    /**
     * 记录标签使用历史
     * @param tagId 标签ID
     * @param tagName 标签名称
     */
    private fun recordTagUsage(tagId: String, tagName: String) {
        TagHistoryManager.record(tagId, tagName)
    }

    /**
     * 从缓存中加载标签历史记录
     */
    private fun loadTagHistory() {
        val historyList = TagHistoryManager.getHistory()
        if (historyList != null && historyList.size > 0) {
            val contentData = ArrayList<TagBase>()

            val title = Tag()
            title.tagId = "tag_title_history"
            title.tagName = "最近使用"
            contentData.add(title)

            val content = Tag()
            content.tagId = "tag_history"
            contentData.add(content)

            // Two rows go in at position 0, a title and an unnamed "tag_history" row;
            // onClearHistoryClick relies on them being the first two entries when it removes them.
            recommendAdapter.insertData(contentData, 0)
            showRecommendLayout()
        }
    }

    /**
     * 清除历史记录
     */
    private fun clearHistory() {
        TagHistoryManager.clear()
    }

    override fun bindListeners() {
        // Builds up to two titled sections, award tags first and then ordinary tags; each title
        // Tag is put into the response's own list before it is appended after any history rows.
        viewModel.recommendTags2.observe(this) { response ->
            if (response == null || response.data == null || !response.isStatusOk) {
                return@observe
            }
            response.data?.let { data ->
                data.awardTagInfo?.tagList?.let { tagList ->
                    if (tagList.isNotEmpty()) {
                        val title = Tag()
                        title.tagId = "tag_title_recommend"
                        title.tagName = data.awardTagInfo.title
                        data.awardTagInfo.tagList.add(0, title)
                        recommendAdapter.addData(data.awardTagInfo.tagList)
                    }
                }
                data.tagList?.let { tagList ->
                    if (tagList.isNotEmpty()) {
                        val title = Tag()
                        title.tagId = "tag_title_recommend"
                        title.tagName = data.title
                        data.tagList.add(0, title)
                        recommendAdapter.addData(data.tagList)
                    }
                }
                // showRecommendLayout already checks for data; the panel is only revealed once
                // some rows exist.
                if (recommendAdapter.getDataList().isNotEmpty()) {
                    showRecommendLayout()
                }
            }
        }

        // 观察后台返回的标签建议数据
        viewModel.suggestTags2.observe(this) { response ->
            blankPage.hide()
            // Loading and blank views are cleared before the status check, so a failed response
            // still stops the spinner.
            LoadingUtils.hideLoading(inputLoadingView)

            // Cleared before any early return so an old position can never resolve to a stale tag
            // after a failed or empty response.
            tagItems.clear()

            if (response == null || !response.isStatusOk) {
                return@observe
            }
            val data = response.data
            hitExisting = data != null && data.isHit
            val tagList = data?.tagList
            if (tagList != null && tagList.isNotEmpty()) {
                tagListView.visibility = View.VISIBLE
                suggestAdapter.setData(data.tagList)
                tagItems.addAll(tagList)
                hideRecommendLayout()
            } else {
                // No suggestions, so the recommend panel takes the space again if it has rows.
                tagListView.visibility = View.GONE
                showRecommendLayout()
            }
        }

        // 文本变化时重新搜索标签
        inputEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                val realText = editable?.toString() ?: ""
                // "#", "@", spaces and newlines are dropped only from the search keyword; the
                // field keeps them unless truncation rewrites it, e.g. "#a b" searches for "ab".
                var text = realText.replace("#", "")
                    .replace("@", "")
                    .replace(" ", "")
                    .replace("\n", "")
                if (text.length > MAX_TAG_LENGTH) {
                    text = text.subSequence(0, MAX_TAG_LENGTH).toString()
                    // setText re-enters afterTextChanged: the nested call sees the 68-char text,
                    // stores it in lastKeyword and starts the search, so this outer call then
                    // returns at the equality check without a second request.
                    inputEditText.setText(text)
                    inputEditText.setSelection(text.length)
                    ToastUtil.showToast(HyApp.getAppContext(), getString(R.string.tag_char_count_tips))
                }

                if (text == lastKeyword) {
                    // 检测到输入的和上次发起请求的内容一致，不再重新搜索
                    return
                }

                lastKeyword = text

                if (TextUtils.isEmpty(text)) {
                    // An empty keyword shows recommendations instead of searching; lastKeyword
                    // becomes empty so typing the old text again searches afresh.
                    tagListView.visibility = View.GONE
                    showRecommendLayout()
                } else {
                    // The old results stay hidden until the suggestTags2 observer decides what to
                    // show.
                    tagListView.visibility = View.GONE
                    LoadingUtils.showLoading(inputLoadingView)
                    viewModel.loadSuggestTags(text)
                }
            }
        })

        // 点击标签发送标签数据给选择器并退出
        tagListView.setOnItemClickListener { view, position ->
            if (hitExisting) {
                ToastUtil.showToast(mContext, "存在不合适的词，无法创建")
                return@setOnItemClickListener
            }
            // Guards against positions outside tagItems, which may be shorter than the adapter
            // after a failed response.
            if (position >= 0 && position < tagItems.size) {
                // 发送给上一个页面
                RxBus.getInstance().post(TagSelectEvent(tagItems[position]))
                SoftInputUtils.hideSoftInputFromActivity(activity, null)
                // finish() only schedules the close, so the history record below still runs.
                activity?.finish()

                // 记录标签使用历史
                tagItems[position].let { tag ->
                    recordTagUsage(tag.tagId ?: "", tag.tagName)
                }
            }
        }

        recommendAdapter.setOnRecommendClickListener(object : TagRecommendAdapter.OnRecommendClickListener {
            override fun onClearHistoryClick(view: View) {
                clearHistory() // 清除历史记录

                // 删除所有历史模块
                if (recommendAdapter.getDataList().size > 0) {
                    // The first two removals assume the history title and content rows inserted by
                    // loadTagHistory sit at indices 0 and 1.
                    recommendAdapter.removeData(0) // 删除历史头部
                }
                if (recommendAdapter.getDataList().size > 0) {
                    recommendAdapter.removeData(0) // 删除整个历史内容
                }
                if (recommendAdapter.getDataList().size <= 0) {
                    hideRecommendLayout() // 没有剩余内容的话，隐藏整个浮层
                }
            }

            override fun onTagSelected(tagName: String, tagId: String, withAward: Boolean) {
                // 获取标签名（不带#号）和 ID
                var realTagName = tagName
                var realTagId = tagId

                // 如果标签名以 # 开头，去掉它
                if (realTagName.startsWith("#")) {
                    // Only one leading "#" is removed, e.g. "##x" becomes "#x".
                    realTagName = realTagName.substring(1)
                }

                // 如果没有 tagId，尝试从历史记录中查找
                if (TextUtils.isEmpty(realTagId)) {
                    // Falls back to the first history entry with the same name; if none matches,
                    // the tag is posted and recorded with the empty id it came with.
                    val historyList = TagHistoryManager.getHistory()
                    historyList?.let {
                        for (i in it.indices) {
                            if (it[i].tagName == realTagName) {
                                realTagId = it[i].tagId
                                break
                            }
                        }
                    }
                }

                // 创建标签对象并发送给上一个页面
                val tag = Tag()
                tag.tagName = realTagName
                tag.tagId = realTagId
                tag.withAward = withAward
                // Usage is recorded before posting, so the next visit lists this tag in history.
                recordTagUsage(realTagId, realTagName)
                RxBus.getInstance().post(TagSelectEvent(tag))
                SoftInputUtils.hideSoftInputFromActivity(activity, null)
                activity?.finish()
            }

            override fun onTagReported(tagName: String, tagId: String, withAward: Boolean) {
                val reportEvent = StatEvent()
                reportEvent.pageId = 272
                reportEvent.itemId = tagId
                ReportManager.getInstance()?.report(reportEvent)

                // Reuses the normal selection path so reported tags are posted, recorded and
                // closed exactly like plain selections.
                onTagSelected(tagName, tagId, withAward)
            }
        })

        tagListView.setOnTouchListener { _, _ ->
            if (SoftInputUtils.isSoftInputActive(activity)) {
                SoftInputUtils.hideSoftInputFromActivity(activity, null)
            }
            // Returning false lets the list still handle the touch for scrolling and clicks after
            // the keyboard is closed.
            false
        }

        recommendListView.setOnTouchListener { _, _ ->
            if (SoftInputUtils.isSoftInputActive(activity)) {
                SoftInputUtils.hideSoftInputFromActivity(activity, null)
            }
            false
        }

        // Leaving through the navigation posts no TagSelectEvent, so the previous page gets no
        // tag.
        navigation.setTextLeftClickListener {
            SoftInputUtils.hideSoftInputFromActivity(activity, null)
            activity?.finish()
        }
    }
}
