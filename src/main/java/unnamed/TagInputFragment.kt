/*
 * Tag picker screen: the user types a tag and gets server suggestions, or picks one from a
 * recommend panel with recent-history and recommended groups. Views are bound in
 * findViewsGenerateByTool. initData then builds mViewModel and both adapters, loads history and
 * requests award tags. setListener wires the observers and clicks, and it reads mViewModel, so it
 * must run after initData. currentInput is shared by the text watcher and the suggest observer so
 * that stale results are dropped. suggestTags mirrors what mAdapter shows, so a click position can
 * be turned into a tag. Every pick saves the tag through TagHistoryUtil, posts a TagSelectEvent on
 * RxBus and finishes the activity.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.ugc.share.bean.TagHistoryBean
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.loading.LoadingUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.ClearEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation

class TagInputFragment : BaseFragment2() {

    private lateinit var navigation: HyNavigation

    lateinit var mViewModel: TagSuggestViewModel

    lateinit var mAdapter: TagAdapter

    lateinit var mRecAdapter: RecommendAdapter

    /**
     * Taken from isHit in the last suggest response. While true, tapping a suggestion only shows a
     * toast and no tag is selected.
     */
    private var hasIllegalTag: Boolean = false

    companion object {

    }

    private fun saveTag(tagId: String, tagName: String) {
        TagHistoryUtil.addTagHistory(tagId, tagName)
    }


    private lateinit var etInput: ClearEditText
    private lateinit var layoutInput: LinearLayout
    private lateinit var rvTagList: HyRecyclerView
    private lateinit var recyclerRecommend: HyRecyclerView
    private lateinit var rlRecommend: RelativeLayout
    private lateinit var inputLoading: LoadingViewSns
    private lateinit var loadingView: HyBlankPage


    /**
     * With a non-empty history, inserts two rows at the top of the recommend list: a header
     * "tag_title_history" named 最近使用 and a single "tag_history" row. A null or empty history adds
     * nothing. onClearClick later removes these top two rows.
     */
    private fun loadHistoryTags() {
        val data: List<TagHistoryBean>? = TagHistoryUtil.getTagHistory()
        data?.let {
            if (it.size > 0) {
                val target: MutableList<TagSuggestBean.TagBean> = mutableListOf()
                val titleTag = TagSuggestBean.TagBean()
                titleTag.tagId = "tag_title_history"
                titleTag.tagName = "最近使用"
                target.add(titleTag)

                val bean = TagSuggestBean.TagBean()
                bean.tagId = "tag_history"
                target.add(bean)

                mRecAdapter.addItemsAtPosition(target, 0)

                showRecommend()
            }
        }
    }

    /**
     * Holds the same list given to mAdapter, indexed by click position. It is cleared on every
     * suggest response.
     */
    private val suggestTags = mutableListOf<Any>()
    /**
     * The last cleaned input. It lets the watcher skip repeated text and lets the suggest observer
     * ignore results that arrive after the field was emptied.
     */
    private var currentInput = ""

    private fun clearTagHistory() {
        TagHistoryUtil.clearTagHistory()
    }

    private fun hideRecommend() {
        rlRecommend.visibility = View.GONE
    }

    /**
     * Only shows the panel when the adapter has rows, so an empty panel never appears.
     */
    private fun showRecommend() {
        if (mRecAdapter.datas.size > 0) {
            rlRecommend.visibility = View.VISIBLE
        }
    }

    override fun getReportPageEnumId(): Int {
        return 116
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        etInput = rootView.findViewById(R.id.et_input)
        layoutInput = rootView.findViewById(R.id.layout_input)
        rvTagList = rootView.findViewById(R.id.rv_tag_list)
        recyclerRecommend = rootView.findViewById(R.id.recycler_recommend)
        rlRecommend = rootView.findViewById(R.id.rl_recommend)
        inputLoading = rootView.findViewById(R.id.input_loading)
        loadingView = rootView.findViewById(R.id.loading_view)
        rootView = rootView.findViewById(R.id.rootView)
        navigation = rootView.findViewById(R.id.navigation)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_tag_input
    }

    override fun initData() {
        mViewModel = FragmentWrappers.wrapFragment(this).get(TagSuggestViewModel::class.java)
        mAdapter = TagAdapter(mContext!!)
        mRecAdapter = RecommendAdapter(mContext!!)
        rvTagList.adapter = mAdapter
        recyclerRecommend.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerRecommend.adapter = mRecAdapter
        // Opens the keyboard 800 ms later, posted through the input view.
        etInput.postDelayed({
            SoftInputUtils.showSoftInput2(etInput, null)
        }, 800)
        // History is inserted synchronously at position 0, while award tags are appended when
        // their response arrives, so history stays above the recommended groups.
        loadHistoryTags()
        mViewModel.loadAwardTags()
    }

    override fun initView() {
        etInput.setSplitForMobile(false)
        // Both lists are fixed: no pull-to-refresh and no load-more.
        rvTagList.setRefreshEnable(false)
        rvTagList.setLoadEnable(false)
        recyclerRecommend.setLoadEnable(false)
        recyclerRecommend.setRefreshEnable(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        SoftInputUtils.hideSoftInputForActivity(activity, null)
    }

    override fun setListener() {
        // 推荐标签，或者有领奖的推荐标签
        mViewModel.awardLiveData.observe(this) {
            it?.let {
                if (it.data != null && it.isStatusOk()) {
                    it.data?.awardTagInfo?.let { awardTagInfo ->
                        if (awardTagInfo.tagList?.isNotEmpty() == true) {
                            val separator = TagSuggestBean.TagBean()
                            separator.tagId = "tag_title_recommend"
                            separator.tagName = it.data!!.awardTagInfo.title
                            it.data!!.awardTagInfo.tagList.add(0, separator)
                            mRecAdapter.addData(it.data!!.awardTagInfo.tagList)
                        }
                    }
                    it.data?.tagList?.let { tagList ->
                        if (tagList.isNotEmpty() == true) {
                            val separator =
                                TagSuggestBean.TagBean()
                            separator.tagId = "tag_title_recommend"
                            separator.tagName = it.data!!.title
                            it.data!!.tagList.add(0, separator)
                            mRecAdapter.addData(it.data!!.tagList)
                        }
                    }
                    if (mRecAdapter.datas.isNotEmpty()) {
                        this.showRecommend()
                    }
                }
            }
        }
        // suggest数据
        mViewModel.suggestLiveData.observe(this, Observer {
            loadingView.hide()
            LoadingUtils.hideLoading(inputLoading)
            // Cleared before any early return, so item clicks never use results from an earlier
            // query.
            suggestTags.clear()
            if (TextUtils.isEmpty(currentInput)) {
                // The input was cleared while the search was running, so keep the recommend panel.
                rvTagList.visibility = View.GONE
                return@Observer
            }
            if (it != null
                && it.isStatusOk()
            ) {
                // A null isHit counts as false.
                hasIllegalTag = it.data?.isHit ?: false // 有敏感词，创建取消
                // If there are suggestions, they replace the recommend panel. If there are none,
                // the panel shows again. If the status is not OK, the list stays hidden as the
                // watcher left it.
                if (it.data!!.tagList?.isNotEmpty() == true) {
                    rvTagList.visibility = View.VISIBLE
                    mAdapter.setData(it.data!!.tagList)
                    suggestTags.addAll(it.data!!.tagList)
                    this.hideRecommend()
                } else {
                    rvTagList.visibility = View.GONE
                    this.showRecommend()
                }
            }
        })
        // 输入框回调
        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Strips #, @, spaces and newlines before doing anything else. For example, "#a
                // b@c" becomes "abc".
                var input: String = editable?.toString() ?: ""
                input = input.replace("#", "") // 去掉用户输入的#
                input = input.replace("@", "") // 不能输入@
                input = input.replace(" ", "") // 不能输入空格
                input = input.replace("\n", "") // 不能输入换行
                when {
                    // The cut text is written back only here. setText re-enters this watcher with
                    // the 68-character text, which stores it and searches. When the outer call
                    // resumes, it finds input equal to currentInput and returns. In other cases
                    // the field keeps characters like # while the search uses the cleaned copy.
                    input.length > 68 -> {
                        input = input.subSequence(0, 68).toString()
                        etInput.setText(input)
                        etInput.setSelection(input.length)
                        ToastUtil.showToastText(HyApp.getContext(), getString(R.string.tag_char_count_tips))
                    }
                }

                // For example, adding a space after "abc" still cleans to "abc", so no new search
                // starts.
                if (input == currentInput) return
                currentInput = input
                if (TextUtils.isEmpty(input)) {
                    rvTagList.visibility = View.GONE
                    showRecommend()
                    return
                }
                // The suggestion list stays hidden and the small loader runs until the suggest
                // observer answers.
                rvTagList.visibility = View.GONE
                LoadingUtils.showLoading(inputLoading)
                mViewModel.searchTags(input)
            }
        })
        rvTagList.setOnItemClickListener { v, position ->
            if (hasIllegalTag) {
                ToastUtil.showToastText(mContext, "存在不合适的词，无法创建")
                return@setOnItemClickListener
            }
            // Ignores positions outside the stored suggestions.
            if (position < 0 || position >= suggestTags.size) return@setOnItemClickListener
            RxBus.getInstance().post(TagSelectEvent(suggestTags[position] as TagSuggestBean.TagBean))
            SoftInputUtils.hideSoftInputForActivity(activity, null)
            activity?.finish()
            // A null tag id is saved as an empty string. This line still runs after finish(),
            // because finish does not stop the current code.
            val tagId = (suggestTags[position] as TagSuggestBean.TagBean).tagId ?: ""
            saveTag(tagId, (suggestTags[position] as TagSuggestBean.TagBean).tagName)
        }

        mRecAdapter.setCallback(object : RecommendAdapter.Callback {
            // Clears the stored history, then removes up to two top rows, where loadHistoryTags
            // put the history header and row. The panel hides once no rows are left.
            override fun onClearClick(view: View) {
                clearTagHistory()
                if (mRecAdapter.datas.isNotEmpty()) {
                    mRecAdapter.removeData(0)
                }
                if (mRecAdapter.datas.isNotEmpty()) {
                    mRecAdapter.removeData(0)
                }
                if (mRecAdapter.datas.size <= 0) {
                    hideRecommend()
                }
            }

            // Strips one leading #. If the id is empty, it takes the id of the first history entry
            // with the same name. For example, "#cats" with no id becomes "cats", and the id stays
            // empty if history has no match.
            override fun onTagClick(name: String, tagId: String, withAward: Boolean) {
                var tagName = name
                var tagId = tagId
                if (tagName.startsWith("#")) {
                    tagName = tagName.substring(1)
                }
                if (TextUtils.isEmpty(tagId)) {
                    TagHistoryUtil.getTagHistory()?.let {
                        // Destructures only the index from withIndex, then reads the entry through
                        // it[i].
                        for ((i) in it.withIndex()) {
                            if (it[i].tagName == tagName) {
                                tagId = it[i].tagId
                                break
                            }
                        }
                    }
                }
                val bean = TagSuggestBean.TagBean()
                bean.tagName = tagName
                bean.tagId = tagId
                bean.withAward = withAward
                saveTag(tagId, tagName)
                RxBus.getInstance().post(TagSelectEvent(bean))
                // 隐藏输入法键盘并且关闭本页面
                SoftInputUtils.hideSoftInputForActivity(activity, null)
                activity?.finish()
            }

            // Reports a stat event keyed by the tag id, then selects the tag exactly as a normal
            // tap does.
            override fun onStatTagClick(tagName: String, tagId: String, withAward: Boolean) {
                val statEvent = StatEvent()
                statEvent.sourceId = 272
                statEvent.activityInfo = tagId
                ReportManager.getInstance()?.report(statEvent)
                onTagClick(tagName, tagId, withAward)
            }
        })
        // Touching either list hides the keyboard. Returning false leaves the touch to the list,
        // so scrolling and item clicks still work.
        rvTagList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (SoftInputUtils.isSoftInputActive(activity)) {
                    SoftInputUtils.hideSoftInputForActivity(activity, null)
                }
                return false
            }
        })
        recyclerRecommend.setOnTouchListener { v, event ->
            if (SoftInputUtils.isSoftInputActive(activity)) {
                SoftInputUtils.hideSoftInputForActivity(activity, null)
            }
            false
        }
        // The left navigation text hides the keyboard and closes the screen without selecting a
        // tag.
        navigation.setTextLeftClickListener {
            SoftInputUtils.hideSoftInputForActivity(activity, null)
            activity?.finish()
        }
    }
}
