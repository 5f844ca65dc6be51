/*
 * Turns a StatEvent into a click log record. The base reporter handles the event first, then the
 * shared log's event type is set to 3. StatEvent values are then copied into the fields of a new
 * ClickMeta, which is attached to the log.
 */
package unnamed;

import com.sohu.proto.rawlog.nano.ClickMeta;

public class ClickEventReporter extends BaseEventReporter {


    @Override
    public void report(Object o) {
        StatEvent s = (StatEvent) o;
        reportClick(s);
    }

    public void reportClick(StatEvent s) {
        super.report(s);
        rawLog.publicMeta.event = 3;
        ClickMeta c = new ClickMeta();
        // Fields are paired by position, not by name: for example the source id becomes
        // clickPosition and the status becomes sourcePage.
        c.commonType = s.getTitle();
        c.clickPosition = s.getSourceId();
        c.status = s.getSortOrder();
        c.feedIdList = s.getPageUrl();
        c.content = s.getActivityInfo();
        c.beUid = s.getTags();
        c.newFeedId = s.getImageUrl();
        c.isCancel = s.isVisible();
        c.platformSourceId = s.getPicUrl();
        c.activityId= s.getActivityType();
        c.feedSource=s.getPageNum();
        c.feedType=s.getPageSize();
        c.isAnalyse=s.getPageIndex();
        c.playMode=s.getSceneId();
        c.sourcePage=s.getStatus();
        c.sourceFeedId=s.getExtra();
        c.repostFeedId=s.getContent();
        c.pushStyle=s.getResultCode();
        c.circleName=s.getMessage();
        c.flowName=s.getTotal();
        c.content1=s.getSource();
        c.sourceClick=s.getLevel();
        c.selectedItem=s.getDuration();
        c.clickType=s.getKey();
        c.dynamicPage=s.getName();
        rawLog.clickMeta=c;
    }
}
