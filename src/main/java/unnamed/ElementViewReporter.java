/*
 * Turns a StatEvent into an element-view log record. The base reporter fills the common fields
 * first. The public event code is then set to 2, and an ElementViewMeta copied field by field from
 * the event is attached to logRecord.
 */
package unnamed;

import com.sohu.proto.rawlog.nano.ElementViewMeta;

public class ElementViewReporter extends BaseEventReporter {
  @Override
  public void fillEvent(Object event) {
    // Any event that is not a StatEvent throws ClassCastException here.
    reportElementView((StatEvent) event);
  }

  public void reportElementView(StatEvent event) {
    // The base fill runs first so the values set below are applied on top of it.
    super.fillEvent(event);
    logRecord.publicMeta.event = 2;
    ElementViewMeta elementMeta = new ElementViewMeta();
    elementMeta.viewElement = event.getViewElement();
    elementMeta.beUid = event.getBeUid();
    elementMeta.feedIdList = event.getFeedIdList();
    elementMeta.activityId = event.getActivityId();
    elementMeta.content = event.getContent();
    elementMeta.sourceClick = event.getSourceClick();
    elementMeta.circleName = event.getCircleName();
    elementMeta.flowName = event.getFlowName();
    elementMeta.content1 = event.getContent1();
    elementMeta.sourcePage = event.getSourcePage();
    elementMeta.elementType = event.getElementType();

    logRecord.elementViewMeta = elementMeta;
  }
}
