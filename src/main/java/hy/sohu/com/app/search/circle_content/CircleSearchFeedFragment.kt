/*
 * Shows a circle's search results as a refreshable list, opens a detail screen that depends on
 * each item's feedAttr when it is tapped, and sends click and exposure statistics. Results come in
 * through refreshWithData, which repacks the server response as a FeedListResult and hands it to
 * postRefreshResult. receiveRefreshData then posts the first tip of type 1, or null, on
 * LiveDataBus. For exposure, setElementView gives the adapter a classifier and a callback. The
 * callback, reportExposedFeeds, adds ids to one builder per element type, then reportElementView
 * sends each non-empty builder and clears it.
 */
package hy.sohu.com.app.search.circle_content


import unnamed.ExposureItem
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.view.View

import com.sohu.generate.RateTopicDetailsActivityLauncher
import com.sohu.generate.TeamUpDetailActivityLauncher
import com.sohu.scad.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.circle_content.event.CircleLifecareEvent

import unnamed.BitFlags
import unnamed.Logger2
import unnamed.StringBuilderUtils
import unnamed.ExposureAdapter
import unnamed.FeedListResult
import unnamed.RefreshStartListener
import hy.sohu.com.report_module.ReportManager
import unnamed.ConversationDataListener
import unnamed.StatEvent
import unnamed.BlankPageListFragment

/**
 * Takes list data from the base fragment and its data getter. Also acts as the conversation-data
 * and refresh-start listener that the interfaces it implements require.
 */
class CircleSearchFeedFragment : BlankPageListFragment<BaseResponse<CircleSearchContentListWrapper>, CircleSearchContentBeanWrapper>(), ConversationDataListener, RefreshStartListener {
    // Bit flags for the element types reported on exposure
    private val REPORT_FEED = 1

    /**
     * The classifier in setElementView returns REPORT_USER whenever an item has a non-empty member
     * list, whatever its feedAttr is.
     */
    private val REPORT_USER = 2

    private val REPORT_SECONDHAND = 4

    private val REPORT_TEAMUP = 8

    private val REPORT_JOB = 16

    private val REPORT_SCORETHEME = 32

    private val REPORT_SCOREOBJECT = 64

    private val REPORT_SCOREFEED = 128

    /**
     * REPORT_COMMENT matches feedAttr 8. onItemClick treats the same value as sourceType 2.
     */
    private val REPORT_COMMENT = 256

    /**
     * onItemClick calls this hook before it reports the click or navigates, so a listener sees
     * every tap, including taps whose content bean is null.
     */
    interface OnItemClickListener {
        fun onClick(view: View, position: Int, data: CircleSearchContentBeanWrapper)
    }

    /**
     * Each builder holds the '|||'-joined ids of one element type. They fill up during a
     * reportExposedFeeds call and are emptied again by reportElementView at its end, so each call
     * starts with empty builders.
     */
    private val feedBuilder = StringBuilder()
    private val userBuilder = StringBuilder()
    private val secondhandBuilder = StringBuilder()
    private val teamupBuilder = StringBuilder()
    private val jobBuilder = StringBuilder()
    private val scorethemeBuilder = StringBuilder()
    private val scoreobjBuilder = StringBuilder()
    private val scorefeedBuilder = StringBuilder()
    private val commentBuilder = StringBuilder()

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Gives the circle name and id for report messages and titles, and the epithets and bean for
     * the detail launchers. initView overwrites it from the arguments.
     */
    private var mCircleBean: CircleBean? = null

    var mTag = ""
    /**
     * Sent as the status of every click report. Only when it is 76 does the click report also
     * carry the circle name_id message.
     */
    private var sourcePage = 76

    companion object {
        val CIRCLE_DATA = "circle_data"
        val TAG = "tag"
        /**
         * Puts the bean, as a Serializable, and the tag into the arguments. initView reads them
         * back under the same keys.
         */
        fun getInstance(circleBean: CircleBean?, tag: String = ""): CircleSearchFeedFragment {
            val fragment = CircleSearchFeedFragment()
            val bundle = Bundle()
            bundle.putSerializable(CIRCLE_DATA, circleBean)
            bundle.putString(TAG, tag)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getReportPageEnumId(): Int {
        return 304
    }

    /**
     * Left empty. Loading starts from initView instead.
     */
    override fun initDataAfterDrawView() {

    }

    override fun initView() {
        super.initView()
        // When arguments are present, this replaces any bean passed earlier through setCircleBean,
        // even with null if the key is missing.
        arguments?.let {
            mCircleBean = it.getSerializable(CIRCLE_DATA) as CircleBean?
            mTag = it.getString(TAG, "")
        }
        hyBlankPage?.setNetButtonClickListener {
            refreshData()
        }
        // Uses safe casts, so exposure reporting is never set up if listRecycler is null or the
        // adapter is not an ExposureAdapter.
        setElementView()
        // For the tag "全部" this method starts no load. The blank page's net button still calls
        // refreshData.
        if (mTag != "全部") {
            refreshData()
        }
        // Falls back to color 0 when the fragment has no activity, so the root background becomes
        // transparent.
        flRoot.setBackgroundColor(activity?.resources?.getColor(R.color.white) ?: 0)
        listRecycler?.setNomoreBkgColor(activity?.resources?.getColor(R.color.white) ?: 0)

        listRecycler?.setBottomViewColor(resources.getColor(R.color.white))
        listRecycler?.setNomoreTextColor(resources.getColor(com.sohu.sohuhy.R.color.Blk_4))
    }

    override fun onFragmentResume(isActivityResume: Boolean) {
        super.onFragmentResume(isActivityResume)
        Logger2.log("lh", this::class.java.simpleName + "--------onFragmentResume")
    }

    /**
     * Every tap is reported, but navigation needs a non-null content bean. feedAttr 1 opens
     * team-up details, 5 opens the rating topic at the rating's themeId jumping to feedId, and 4
     * opens the rating topic with feedId as the theme id. Every other value, 8 included, opens
     * feed detail.
     */
    override fun onItemClick(view: View, position: Int, data: CircleSearchContentBeanWrapper) {
        onItemClickListener?.onClick(view, position, data)
        Logger2.log(CircleSearchContentActivity.TAG, "-------> click position = $position")
        // feedAttr 8 gives sourceType 2, which report turns into a COMMENT entry. Any other value,
        // null included, gives -1.
        val sourceType = if (data.circleSearchContentBean?.feedAttr == 8) 2 else -1
        report(data, sourceType, position)
        data.circleSearchContentBean?.let { bean ->
            if (data.circleSearchContentBean?.feedAttr == 1) {
                TeamUpDetailActivityLauncher.Builder()
                    .setAdmin_Epithet(mCircleBean?.adminEpithet)
                    .setMaster_Epithet(mCircleBean?.masterEpithet)
                    .setActivity_id(bean.feedId)
                    .lunch(context)
            } else if (data.circleSearchContentBean?.feedAttr == 5) {
                RateTopicDetailsActivityLauncher.Builder()
                    .setTheme_id(data.circleSearchContentBean?.rating?.themeId)
                    .setCircleBean(mCircleBean)
                    .setJumpObjectId(data.circleSearchContentBean?.feedId)
                    .lunch(mContext)
            } else if (data.circleSearchContentBean?.feedAttr == 4) {
                RateTopicDetailsActivityLauncher.Builder()
                    .setTheme_id(data.circleSearchContentBean?.feedId)
                    .setCircleBean(mCircleBean)
                    .lunch(mContext)
            } else {
                // A comment hit, feedAttr 8, takes this branch with sourceType 2 and the bean's
                // commentId.
                ActivityModel.toFeedDetailActivityFromCircleSearch(context,
                        bean.feedId,
                        bean.feedId,
                        0, sourceType, bean.commentId, true, bean.userId, mCircleBean)
            }
        }
    }

    /**
     * The loading shown here is dismissed in receiveRefreshData.
     */
    override fun onStartRefresh(position: Int) {
        showOperateLoading()
    }

    /**
     * Does nothing while the fragment has no activity. When data is null, a response with null
     * data but the copied status, message and error is still posted, so the base list still gets a
     * result.
     */
    fun refreshWithData(it: BaseResponse<CircleSearchContentListWrapper>) {
        activity?.let { _ ->
            val listResultResponse = BaseResponse<FeedListResult>()
            it.data?.let { listWarpper ->
                (mDataGeter as? CircleSearchAllContentGetter)?.pageIndex = listWarpper.pageInfo?.pageIndex ?: 1

                listResultResponse.data = FeedListResult().apply {
                    feedList = listWarpper.circleSearchContentList
                    // A missing pageInfo counts as no more pages, which ends paging.
                    hasMore = listWarpper.pageInfo?.hasMore ?: false
                    tips = listWarpper.tips
                }
            }

            listResultResponse.status = it.status
            listResultResponse.message = it.message
            listResultResponse.isSuccessful = it.isSuccessful
            listResultResponse.responseThrowable = it.responseThrowable
            listResultResponse.desc = it.desc

            postRefreshResult(listResultResponse)
        }
    }

    /**
     * Left empty, so load-more responses are ignored here.
     */
    override fun receiveLoadMoreData(response: BaseResponse<*>) {

    }

    override fun receiveRefreshData(response: BaseResponse<*>) {
        // Expects the data to be null or a FeedListResult as built in refreshWithData.
        val result = response.data as FeedListResult?
        dissmissLoading()
        var lifecareBean: CircleLifecareBean? = null
        // Only the first tip with type 1 is kept. For example, with tips of types [2, 1, 1] the
        // one at index 1 is chosen.
        if (result?.tips?.isNotEmpty() == true) {
            result?.tips?.let {
                for (i in 0 until it.size) {
                    if (it[i].type == 1) {
                        lifecareBean = it[i]
                        break
                    }
                }
            }
        }
        // Posted on every refresh, carrying null when no type 1 tip exists.
        LiveDataBus.post(CircleLifecareEvent(lifecareBean))
    }

    fun setCircleBean(circleBean: CircleBean?) {
        mCircleBean = circleBean
    }

    fun setSourcePage(sourcePage: Int) {
        this.sourcePage = sourcePage
    }

    /**
     * Builds one click StatEvent. The activity info is chosen by sourceType and feedAttr, and the
     * position is adjusted to whether the adapter shows member data.
     */
    private fun report(contentBeanWrapper: CircleSearchContentBeanWrapper, sourceType: Int, position: Int) {
        val bts = StatEvent()
        bts.setSourceId(316)
        if (sourcePage == 76) {
            bts.setMessage(mCircleBean?.circleName + "_" + mCircleBean?.circleId)
        }
        if (sourceType == 2) {
            bts.setActivityInfo("COMMENT")
        } else if (contentBeanWrapper.circleSearchContentBean?.feedAttr == 1) {
            bts.setActivityInfo("TEAMUP")
        } else if (contentBeanWrapper.circleSearchContentBean?.feedAttr == 2) {
            bts.setActivityInfo("SECONDHAND")
        } else if (contentBeanWrapper.circleSearchContentBean?.feedAttr == 3) {
            bts.setActivityInfo("JOB")
        } else if (contentBeanWrapper.circleSearchContentBean?.feedAttr == 4 || contentBeanWrapper.circleSearchContentBean?.feedAttr == 6 || contentBeanWrapper.circleSearchContentBean?.feedAttr == 5) {
            bts.setActivityInfo("SCORE")
        } else {
            bts.setActivityInfo("FEED")
        }

        // With member data the raw position is sent; otherwise it is shifted to 1-based. For
        // example, position 3 sends "3" when hasMemberData is true and "4" when it is not. An
        // adapter of any other type also sends "4".
        if (mAdapter is CircleSearchContentAdapter) {
            if ((mAdapter as CircleSearchContentAdapter).hasMemberData) {
                bts.setSource("$position")
            } else {
                bts.setSource((position + 1).toString())
            }
        } else {
            bts.setSource((position + 1).toString())
        }

        bts.setPageUrl(contentBeanWrapper.circleSearchContentBean?.feedId)
        bts.setStatus(sourcePage)
        ReportManager.getInstance()?.reportStat(bts)
    }

    /**
     * A single StatEvent is reused, and its element type and ids are overwritten before each send.
     * The fixed order here sets the order in which the per-type reports go out. With a null circle
     * bean, string concatenation makes the title "null_null".
     */
    private fun reportElementView() {
        val iw = StatEvent()
        iw.setPageEnumId(62)
        iw.setTitle(mCircleBean?.circleName + "_" + mCircleBean?.circleId)

        if (feedBuilder.isNotEmpty()) {
            iw.setElementType("FEED")
            iw.setElementIds(feedBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            // Clearing after the send keeps the same ids from being reported again on the next
            // exposure callback.
            StringBuilderUtils.clearBuilder(feedBuilder)
        }
        if (userBuilder.isNotEmpty()) {
            iw.setElementType("USER")
            iw.setElementIds(userBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(userBuilder)
        }
        if (secondhandBuilder.isNotEmpty()) {
            iw.setElementType("SECONDHAND")
            iw.setElementIds(secondhandBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(secondhandBuilder)
        }
        if (teamupBuilder.isNotEmpty()) {
            iw.setElementType("TEAMUP")
            iw.setElementIds(teamupBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(teamupBuilder)
        }
        if (jobBuilder.isNotEmpty()) {
            iw.setElementType("JOB")
            iw.setElementIds(jobBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(jobBuilder)
        }
        if (scorethemeBuilder.isNotEmpty()) {
            iw.setElementType("SCORE_THEME")
            iw.setElementIds(scorethemeBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(scorethemeBuilder)
        }
        if (scoreobjBuilder.isNotEmpty()) {
            iw.setElementType("SCORE_OBJECT")
            iw.setElementIds(scoreobjBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(scoreobjBuilder)
        }
        if (scorefeedBuilder.isNotEmpty()) {
            iw.setElementType("SCORE_FEED")
            iw.setElementIds(scorefeedBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(scorefeedBuilder)
        }
        if (commentBuilder.isNotEmpty()) {
            iw.setElementType("COMMENT")
            iw.setElementIds(commentBuilder.toString())
            ReportManager.getInstance()!!.reportElement(iw)
            StringBuilderUtils.clearBuilder(commentBuilder)
        }
    }

    /**
     * Gives the exposure adapter the recycler to watch. It also gives a classifier that returns a
     * one-element list of report flags per item, and a callback that receives a combined type with
     * the items to report.
     */
    private fun setElementView() {
        listRecycler?.let {
            (mAdapter as? ExposureAdapter<*, *>)?.setRecyclerView(it)
        }
        @Suppress("UNCHECKED_CAST")
        (mAdapter as? ExposureAdapter<*, *>)?.setTypeExposureFunc(
                { type, datas -> reportExposedFeeds(type, datas as List<ExposureItem<CircleSearchContentBeanWrapper>>) }
        ) { item: ExposureItem<Any?> ->
            val data = item as ExposureItem<CircleSearchContentBeanWrapper>
            val types = ArrayList<Int>()
            if (data.data?.allCircleMemberList?.isNotEmpty() == true) {
                types.add(REPORT_USER)
            } else {
                // A null bean or feedAttr, or an unlisted value such as 7, counts as FEED.
                val type = when (data.data?.circleSearchContentBean?.feedAttr) {
                    1 -> REPORT_TEAMUP
                    2 -> REPORT_SECONDHAND
                    3 -> REPORT_JOB
                    4 -> REPORT_SCORETHEME
                    5 -> REPORT_SCOREOBJECT
                    6 -> REPORT_SCOREFEED
                    8 -> REPORT_COMMENT
                    else -> REPORT_FEED
                }
                types.add(type)
            }
            types
        }
    }

    /**
     * The type may carry several flags. For each flag that is set, the feedId of every item in the
     * list goes to that flag's builder. For example, items a, b and c with REPORT_FEED give
     * "a|||b|||c". A null feedId adds the text "null".
     */
    private fun reportExposedFeeds(type: Int, list: List<ExposureItem<CircleSearchContentBeanWrapper>>) {
        if (BitFlags.hasFlag(type, REPORT_COMMENT)) {
            list.forEachIndexed { index, feed ->
                commentBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                // The separator goes between items only. The builder is empty when the call
                // starts, so no leading '|||' is needed.
                if (index != list.size - 1) {
                    commentBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_FEED)) {
            list.forEachIndexed { index, feed ->
                feedBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    feedBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_SCOREOBJECT)) {
            list.forEachIndexed { index, feed ->
                scoreobjBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    scoreobjBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_TEAMUP)) {
            list.forEachIndexed { index, feed ->
                teamupBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    teamupBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_JOB)) {
            list.forEachIndexed { index, feed ->
                jobBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    jobBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_SCORETHEME)) {
            list.forEachIndexed { index, feed ->
                scorethemeBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    scorethemeBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_SCOREFEED)) {
            list.forEachIndexed { index, feed ->
                scorefeedBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    scorefeedBuilder.append("|||")
                }
            }
        }
        if (BitFlags.hasFlag(type, REPORT_SECONDHAND)) {
            list.forEachIndexed { index, feed ->
                secondhandBuilder.append(feed.data?.circleSearchContentBean?.feedId)
                if (index != list.size - 1) {
                    secondhandBuilder.append("|||")
                }
            }
        }
        // Each item contributes the user_id of up to its first four members, and all of them are
        // joined into one string. For example, items with 2 and 5 members give
        // "u1|||u2|||v1|||v2|||v3|||v4".
        if (BitFlags.hasFlag(type, REPORT_USER)) {
            list.forEach { feed ->
                feed.data?.let {
                    // at most the first four members are reported
                    val loop = if (it.allCircleMemberList.size <= 4) it.allCircleMemberList.size else 4
                    for (i in 0 until loop) {
                        // Adds the joining separator before the first member of each item after
                        // the first, because this builder stays filled across items.
                        if (i == 0 && userBuilder.isNotEmpty()) {
                            userBuilder.append("|||")
                        }
                        userBuilder.append(it.allCircleMemberList[i].user_id)
                        if (i != loop - 1) {
                            userBuilder.append("|||")
                        }
                    }
                }
            }
        }
        // Sends everything gathered in this call and empties the builders that were filled.
        reportElementView()
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    /**
     * The listener set here is the one onItemClick calls before it reports and navigates. Passing
     * null removes it.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
