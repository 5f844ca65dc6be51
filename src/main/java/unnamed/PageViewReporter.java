/*
 * Lets a screen report a page-view event. Implementers override only the getters their page
 * supplies, and the other getters return zero, an empty string or an empty array.
 * reportPageViewLog reads the page enum id, copies a page-specific subset of getter values into a
 * PageViewBean, logs it and hands it to ReportManager. Which getters are read depends entirely on
 * the enum id. A new page therefore needs its getters overridden and, if the final fallback branch
 * does not fit it, a branch of its own.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import java.io.UnsupportedEncodingException;

public interface PageViewReporter {

    default int getCurrentSourcePage() {
        return 0;
    }

    default int getReportSourceClick() {
        return 0;
    }

    default int getClickPosition() {
        return 0;
    }

    /**
     * The default is an empty array rather than null; ids 2 and 78 copy whatever this returns,
     * even when it is empty.
     */
    default String[] getFeedIdList() {
        return new String[0];
    }

    default String getSourceFeedId() {
        return "";
    }

    default String getCircleName() {
        return "";
    }

    default String getBoardId() {
        return "";
    }

    default int getFlowName() {
        return 0;
    }

    /**
     * A value of zero or below means no page, and reportPageViewLog then reports nothing.
     */
    default int getReportPageEnumId() {
        return 0;
    }

    /**
     * Returning false suppresses the report even when a positive page id is set.
     */
    default boolean getReportPageViewEnable() {
        return true;
    }

    default String getReportPlatformSourceId() {
        return "";
    }

    default int getReportSourcePage() {
        return 0;
    }

    default String getReportDynamicPage() {
        return "";
    }

    default String getReportContent1() {
        return "";
    }

    default String getReportActivityId() {
        return "";
    }

    default String getReportBeUID() {
        return "";
    }

    /**
     * Any exception thrown here is caught in reportPageViewLog, so the whole report is dropped and
     * false is returned.
     */
    default String getReportContent() throws UnsupportedEncodingException {
        return "";
    }

    /**
     * Returns true only once the bean has been built and passed to ReportManager. Returns false
     * when reporting is disabled, when the id is not positive, or when any exception is thrown, in
     * which case the stack trace is printed. For example, id 0 returns false without touching
     * ReportManager.
     */
    default boolean reportPageViewLog() {
        try {
            int pageEnumId = getReportPageEnumId();
            // Both checks must pass before any bean is built; getReportPageViewEnable is still
            // called even for id 0, since it is evaluated first.
            if (getReportPageViewEnable() && pageEnumId > 0) {
                Logger2.debug("zf__", "曝光 ：reportPageViewLog pageEnumId = " + pageEnumId);
                PageViewBean pageViewBean = new PageViewBean();
                pageViewBean.setPageEnum(pageEnumId);
                // The source page is attached for this fixed set of ids, independently of which
                // branch runs below. For example, id 42 is outside the set and its branch never
                // sets a source page. An id outside the set with no branch of its own gets one
                // only through the fallback, and only when the value is nonzero.
                if (pageEnumId == 2
                        || pageEnumId == 4
                        || pageEnumId == 6
                        || pageEnumId == 82
                        || pageEnumId == 105
                        || pageEnumId == 112
                        || pageEnumId == 116
                        || pageEnumId == 298
                        || pageEnumId == 9999
                        || pageEnumId == 10
                        || pageEnumId == 11
                        || pageEnumId == 22
                        || pageEnumId == 23
                        || pageEnumId == 84
                        || pageEnumId == 85
                        || pageEnumId == 38
                        || pageEnumId == 37
                        || pageEnumId == 36
                        || pageEnumId == 78
                        || pageEnumId == 77
                        || pageEnumId == 76
                        || pageEnumId == 75
                        || pageEnumId == 94
                        || pageEnumId == 93
                        || pageEnumId == 92
                        || pageEnumId == 91
                        || pageEnumId == 95
                        || pageEnumId == 96
                        || pageEnumId == 97
                ) {
                    pageViewBean.setSourcePage(getReportSourcePage());
                }
                // Exactly one branch runs per id, and it copies its fixed getters whether or not
                // they hold values. For example, id 2 copies source click, source feed id, feed
                // ids, circle, flow and dynamic page, and puts the board id into content1.
                if (pageEnumId == 2) {
                    pageViewBean.setSourceClick(getReportSourceClick());
                    pageViewBean.setSourceFeedId(getSourceFeedId());
                    pageViewBean.setFeedIdList(getFeedIdList());
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setFlowName(getFlowName());
                    pageViewBean.setContent1(getBoardId());
                    pageViewBean.setDynamicPage(getReportDynamicPage());

                } else if (pageEnumId == 6 || pageEnumId == 84 || pageEnumId == 95) {
                    pageViewBean.setSourceClick(getReportSourceClick());

                } else if (pageEnumId == 38 || pageEnumId == 42) {
                    // Ids 38 and 42 carry only the user id beyond what the source-page list adds,
                    // and 42 is not in that list.
                    pageViewBean.setBeUid(getReportBeUID());

                } else if (pageEnumId == 4) {
                    pageViewBean.setBeUid(getReportBeUID());
                    pageViewBean.setSourceClick(getReportSourceClick());
                    // Unlike id 2, id 4 sets the feed id list only when it is non-null and
                    // non-empty. getFeedIdList is called up to three times here, so it should
                    // return the same value each time.
                    if (getFeedIdList() != null && getFeedIdList().length > 0) {
                        pageViewBean.setFeedIdList(getFeedIdList());
                    }
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setFlowName(getFlowName());
                    pageViewBean.setContent1(getBoardId());

                    pageViewBean.setContent(getReportContent());

                } else if (pageEnumId == 12) {
                    // Id 12 gets only the platform source id, and no source page, since 12 is not
                    // in the list above.
                    pageViewBean.setPlatformSourceId(getReportPlatformSourceId());

                } else if (pageEnumId == 22) {
                    pageViewBean.setSourceClick(getReportSourceClick());
                    pageViewBean.setContent(getReportContent());

                } else if (pageEnumId == 73 || pageEnumId == 85) {
                    pageViewBean.setContent(getReportContent());

                } else if (pageEnumId == 23) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setFlowName(getFlowName());
                    pageViewBean.setContent1(getBoardId());

                } else if (pageEnumId == 78) {
                    // Id 78 copies the widest set of fields, and its content1 comes from
                    // getReportContent1 rather than the board id.
                    pageViewBean.setContent(getReportContent());
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setFlowName(getFlowName());
                    pageViewBean.setFeedIdList(getFeedIdList());
                    pageViewBean.setSourceFeedId(getSourceFeedId());
                    pageViewBean.setSourceClick(getReportSourceClick());
                    pageViewBean.setFlowName(getFlowName());
                    pageViewBean.setContent1(getReportContent1());
                    pageViewBean.setDynamicPage(getReportDynamicPage());
                } else if (pageEnumId == 77) {
                    pageViewBean.setSourceClick(getReportSourceClick());
                } else if(pageEnumId == 9999){
                    pageViewBean.setDynamicPage(getReportDynamicPage());
                    pageViewBean.setSourceClick(getReportSourceClick());
                } else if(pageEnumId == 102) {
                    pageViewBean.setContent(getReportContent());
                } else if (pageEnumId == 105) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 117) {
                    pageViewBean.setBeUid(getReportBeUID());
                } else if (pageEnumId == 148 || pageEnumId == 153) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 155) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 89) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent1());
                } else if (pageEnumId == 351) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent1());
                } else if (pageEnumId == 163) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 173 || pageEnumId == 198) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent(getReportContent());
                } else if (pageEnumId == 174) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 175) {
                    pageViewBean.setCircleName(getCircleName());
                } else if (pageEnumId == 168) {
                    pageViewBean.setCircleName(getCircleName());
                    // Content1 here, and for ids 169, 201, 203, 202 and 199, takes
                    // getReportContent, not getReportContent1.
                    pageViewBean.setContent1(getReportContent());
                } else if (pageEnumId == 169) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent());
                } else if (pageEnumId == 170) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setFeedIdList(getFeedIdList());
                } else if (pageEnumId == 1) {
                    pageViewBean.setContent(getReportContent());
                } else if (pageEnumId == 197) {
                    pageViewBean.setContent(getReportContent());
                } else if (pageEnumId == 204) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent(getReportContent());
                    pageViewBean.setContent1(getReportContent1());
                } else if (pageEnumId == 200) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setSourceClick(getReportSourceClick());
                } else if (pageEnumId == 201) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent());
                } else if (pageEnumId == 203) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent());
                } else if (pageEnumId == 202 || pageEnumId == 199) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent());
                    pageViewBean.setFeedIdList(getFeedIdList());
                } else if (pageEnumId == 282) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setActivityId(getReportActivityId());
                } else if (pageEnumId == 283) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setActivityId(getReportActivityId());
                    pageViewBean.setContent(getReportContent());
                } else if(pageEnumId == 287){
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent(getReportContent());
                } else if (pageEnumId == 288) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent1());
                } else if (pageEnumId == 289) {
                    pageViewBean.setCircleName(getCircleName());
                    pageViewBean.setContent1(getReportContent1());
                } else if (pageEnumId == 302){
                    pageViewBean.setCircleName(getCircleName());
                } else {
                    // Fallback for any id without a branch of its own. Each string is copied only
                    // when StringUtil2 finds it non-blank, and each int only when it is nonzero.
                    // For example, id 50 with only getCircleName overridden to return "A" yields a
                    // bean carrying page enum 50 and circle name "A".
                    if (StringUtil2.isNotBlank(getReportContent())) {
                        pageViewBean.setContent(getReportContent());
                    }
                    if (StringUtil2.isNotBlank(getCircleName())) {
                        pageViewBean.setCircleName(getCircleName());
                    }
                    if (StringUtil2.isNotBlank(getReportDynamicPage())) {
                        pageViewBean.setDynamicPage(getReportDynamicPage());
                    }
                    if (StringUtil2.isNotBlank(getReportActivityId())) {
                        pageViewBean.setActivityId(getReportActivityId());
                    }
                    if (StringUtil2.isNotBlank(getReportBeUID())) {
                        pageViewBean.setBeUid(getReportBeUID());
                    }
                    if (StringUtil2.isNotBlank(getReportContent1())) {
                        pageViewBean.setContent1(getReportContent1());
                    }
                    if (StringUtil2.isNotBlank(getSourceFeedId())) {
                        pageViewBean.setSourceFeedId(getSourceFeedId());
                    }
                    if (StringUtil2.isNotBlank(getReportPlatformSourceId())) {
                        pageViewBean.setPlatformSourceId(getReportPlatformSourceId());
                    }
                    // For ids such as 82 that are in the source-page list but have no branch, this
                    // sets the same source page again when it is nonzero.
                    if (getReportSourcePage() != 0) {
                        pageViewBean.setSourcePage(getReportSourcePage());
                    }
                    if (getFlowName() != 0) {
                        pageViewBean.setFlowName(getFlowName());
                    }
                    if (getReportSourceClick() != 0) {
                        pageViewBean.setSourceClick(getReportSourceClick());
                    }
                    // The null check covers implementers that override getFeedIdList to return
                    // null.
                    if (getFeedIdList() != null && getFeedIdList().length > 0) {
                        pageViewBean.setFeedIdList(getFeedIdList());
                    }
                }

                // The bean is logged before it is handed to ReportManager. True follows unless
                // report throws, in which case the catch returns false.
                Logger2.info("IReportPageView", "reportPageViewLog: " + pageViewBean.toString());
                ReportManager.getInstance().report(pageViewBean);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
