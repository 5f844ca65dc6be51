/*
 * Holds one statistics event as a map from fixed key names to values; each getter and setter is a
 * plain get or put of its own literal key. Because the class is a LinkedHashMap, keys come out in
 * the order they were first set, and setting a key again replaces its value without moving it.
 * Inherited map methods work too: remove and clear take values away, and a key put by hand without
 * a setter is kept like any other.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * One statistics event: the values a page sets, by name. ReportManager stores them as the
 * event record's properties; its event id is the eventId or sourceId value.
 */
public class StatEvent extends LinkedHashMap<String, Object> {
    /**
     * A getter returns null both for a key never set and for one set to null; containsKey tells
     * the two apart. Values are stored as given, so a caller casts whatever it reads back.
     */
    public Object getAction() { return get("action"); }
    public void setAction(Object value) { put("action", value); }
    public Object getActionCode() { return get("actionCode"); }
    public void setActionCode(Object value) { put("actionCode", value); }
    public Object getActionId() { return get("actionId"); }
    public void setActionId(Object value) { put("actionId", value); }
    public Object getActionType() { return get("actionType"); }
    public void setActionType(Object value) { put("actionType", value); }
    public Object getActivityId() { return get("activityId"); }
    public void setActivityId(Object value) { put("activityId", value); }
    public Object getActivityInfo() { return get("activityInfo"); }
    public void setActivityInfo(Object value) { put("activityInfo", value); }
    /**
     * These four keys have setters only; reading them back goes through get with the same key
     * name.
     */
    public void setPageEnumId(Object value) { put("pageEnumId", value); }
    public void setElementIds(Object value) { put("elementIds", value); }
    public void setPageEnum(Object value) { put("pageEnum", value); }
    public void setExpoType(Object value) { put("expoType", value); }
    /**
     * content1 is a key of its own, separate from content.
     */
    public Object getContent1() { return get("content1"); }
    public void setContent1(Object value) { put("content1", value); }
    public Object getActivityType() { return get("activityType"); }
    public void setActivityType(Object value) { put("activityType", value); }
    public Object getAdId() { return get("adId"); }
    public void setAdId(Object value) { put("adId", value); }
    public Object getBannerId() { return get("bannerId"); }
    public void setBannerId(Object value) { put("bannerId", value); }
    public Object getBeUids() { return get("beUids"); }
    public void setBeUids(Object value) { put("beUids", value); }
    public Object getBoardId() { return get("boardId"); }
    public void setBoardId(Object value) { put("boardId", value); }
    public Object getBuildingName() { return get("buildingName"); }
    public void setBuildingName(Object value) { put("buildingName", value); }
    public Object getChannelId() { return get("channelId"); }
    public void setChannelId(Object value) { put("channelId", value); }
    public Object getCircleExtra() { return get("circleExtra"); }
    public void setCircleExtra(Object value) { put("circleExtra", value); }
    public Object getCircleId() { return get("circleId"); }
    public void setCircleId(Object value) { put("circleId", value); }
    public Object getCircleInfo() { return get("circleInfo"); }
    public void setCircleInfo(Object value) { put("circleInfo", value); }
    public Object getCategory() { return get("category"); }
    public void setCategory(Object value) { put("category", value); }
    public Object getCircleName() { return get("circleName"); }
    public void setCircleName(Object value) { put("circleName", value); }
    public Object getCircleRole() { return get("circleRole"); }
    public void setCircleRole(Object value) { put("circleRole", value); }
    public Object getCircleTab() { return get("circleTab"); }
    public void setCircleTab(Object value) { put("circleTab", value); }
    public Object getCircleTag() { return get("circleTag"); }
    public void setCircleTag(Object value) { put("circleTag", value); }

    /**
     * count has a setter only, as does eventName below.
     */
    public void setCount(Object value) { put("count", value); }
    public Object getClickType() { return get("clickType"); }
    public void setClickType(Object value) { put("clickType", value); }
    public Object getCode() { return get("code"); }
    public void setCode(Object value) { put("code", value); }
    public Object getCommentId() { return get("commentId"); }
    public void setCommentId(Object value) { put("commentId", value); }
    public Object getContent() { return get("content"); }
    public void setContent(Object value) { put("content", value); }
    public Object getContentId() { return get("contentId"); }
    public void setContentId(Object value) { put("contentId", value); }
    public Object getContentType() { return get("contentType"); }
    public void setContentType(Object value) { put("contentType", value); }
    public Object getCorId() { return get("corId"); }
    public void setCorId(Object value) { put("corId", value); }
    public Object getCurrentPage() { return get("currentPage"); }
    public void setCurrentPage(Object value) { put("currentPage", value); }
    public Object getDataSource() { return get("dataSource"); }
    public void setDataSource(Object value) { put("dataSource", value); }
    public Object getDeviceId() { return get("deviceId"); }
    public void setDeviceId(Object value) { put("deviceId", value); }
    public Object getDid() { return get("did"); }
    public void setDid(Object value) { put("did", value); }
    public Object getErrorCode() { return get("errorCode"); }
    public void setErrorCode(Object value) { put("errorCode", value); }
    public Object getErrorMessage() { return get("errorMessage"); }
    public void setErrorMessage(Object value) { put("errorMessage", value); }
    public Object getEventCode() { return get("eventCode"); }
    public void setEventCode(Object value) { put("eventCode", value); }
    public Object getEventId() { return get("eventId"); }
    public void setEventId(Object value) { put("eventId", value); }
    public void setEventName(Object value) { put("eventName", value); }
    public Object getEventType() { return get("eventType"); }
    public void setEventType(Object value) { put("eventType", value); }
    public Object getExtra() { return get("extra"); }
    public void setExtra(Object value) { put("extra", value); }
    public Object getExtraInfo() { return get("extraInfo"); }
    public void setExtraInfo(Object value) { put("extraInfo", value); }
    public Object getFeedId() { return get("feedId"); }
    public void setFeedId(Object value) { put("feedId", value); }
    /**
     * feedId, feedIdList and feedIds are three separate keys; setting one leaves the others
     * untouched.
     */
    public Object getFeedIdList() { return get("feedIdList"); }
    public void setFeedIdList(Object value) { put("feedIdList", value); }
    public Object getFeedIds() { return get("feedIds"); }
    public void setFeedIds(Object value) { put("feedIds", value); }
    public Object getFlowName() { return get("flowName"); }
    public void setFlowName(Object value) { put("flowName", value); }
    public Object getFrom() { return get("from"); }
    public void setFrom(Object value) { put("from", value); }
    /**
     * id and ids are distinct keys, as are uid, userId and userIds further down.
     */
    public Object getId() { return get("id"); }
    public void setId(Object value) { put("id", value); }
    public Object getIds() { return get("ids"); }
    public void setIds(Object value) { put("ids", value); }
    public Object getImageUrl() { return get("imageUrl"); }
    public void setImageUrl(Object value) { put("imageUrl", value); }
    public Object getKey() { return get("key"); }
    public void setKey(Object value) { put("key", value); }
    public Object getLabel() { return get("label"); }
    public void setLabel(Object value) { put("label", value); }
    public Object getLevel() { return get("level"); }
    public void setLevel(Object value) { put("level", value); }
    public Object getMessage() { return get("message"); }
    public void setMessage(Object value) { put("message", value); }
    public Object getModule() { return get("module"); }
    public void setModule(Object value) { put("module", value); }
    public Object getName() { return get("name"); }
    public void setName(Object value) { put("name", value); }
    public Object getNeedRetry() { return get("needRetry"); }
    public void setNeedRetry(Object value) { put("needRetry", value); }
    public Object getNetworkType() { return get("networkType"); }
    public void setNetworkType(Object value) { put("networkType", value); }
    public Object getNewFeedId() { return get("newFeedId"); }
    public void setNewFeedId(Object value) { put("newFeedId", value); }
    public Object getObjectId() { return get("objectId"); }
    public void setObjectId(Object value) { put("objectId", value); }
    public Object getPage() { return get("page"); }
    public void setPage(Object value) { put("page", value); }
    public Object getPageCursor() { return get("pageCursor"); }
    public void setPageCursor(Object value) { put("pageCursor", value); }
    /**
     * pageFrom and pageTo are separate from page, pageId and the other page keys, and nothing here
     * keeps them consistent with each other.
     */
    public Object getPageFrom() { return get("pageFrom"); }
    public void setPageFrom(Object value) { put("pageFrom", value); }
    public Object getPageTo() { return get("pageTo"); }
    public void setPageTo(Object value) { put("pageTo", value); }
    public Object getPageId() { return get("pageId"); }
    public void setPageId(Object value) { put("pageId", value); }
    public Object getPageIndex() { return get("pageIndex"); }
    public void setPageIndex(Object value) { put("pageIndex", value); }
    public Object getPageNum() { return get("pageNum"); }
    public void setPageNum(Object value) { put("pageNum", value); }
    public Object getPageSize() { return get("pageSize"); }
    public void setPageSize(Object value) { put("pageSize", value); }
    public Object getPageType() { return get("pageType"); }
    public void setPageType(Object value) { put("pageType", value); }
    public Object getPageUrl() { return get("pageUrl"); }
    public void setPageUrl(Object value) { put("pageUrl", value); }
    public Object getPageKey() { return get("pageKey"); }
    public void setPageKey(Object value) { put("pageKey", value); }
    public Object getParam() { return get("param"); }
    public void setParam(Object value) { put("param", value); }
    public Object getParams() { return get("params"); }
    public void setParams(Object value) { put("params", value); }
    public Object getPosition() { return get("position"); }
    public void setPosition(Object value) { put("position", value); }
    public Object getProbes() { return get("probes"); }
    public void setProbes(Object value) { put("probes", value); }
    public Object getSceneId() { return get("sceneId"); }
    public void setSceneId(Object value) { put("sceneId", value); }
    public Object getSearchResultType() { return get("searchResultType"); }
    public void setSearchResultType(Object value) { put("searchResultType", value); }
    public Object getSessionId() { return get("sessionId"); }
    public void setSessionId(Object value) { put("sessionId", value); }
    public Object getSignName() { return get("signName"); }
    public void setSignName(Object value) { put("signName", value); }
    public Object getSortOrder() { return get("sortOrder"); }
    public void setSortOrder(Object value) { put("sortOrder", value); }
    public Object getSource() { return get("source"); }
    public void setSource(Object value) { put("source", value); }
    public Object getSourceClick() { return get("sourceClick"); }
    public void setSourceClick(Object value) { put("sourceClick", value); }
    public Object getSourceFeedId() { return get("sourceFeedId"); }
    public void setSourceFeedId(Object value) { put("sourceFeedId", value); }
    public Object getSourceId() { return get("sourceId"); }
    public void setSourceId(Object value) { put("sourceId", value); }
    public Object getSourcePage() { return get("sourcePage"); }
    public void setSourcePage(Object value) { put("sourcePage", value); }
    public Object getSourceType() { return get("sourceType"); }
    public void setSourceType(Object value) { put("sourceType", value); }
    public Object getStatType() { return get("statType"); }
    public void setStatType(Object value) { put("statType", value); }
    public Object getStatus() { return get("status"); }
    public void setStatus(Object value) { put("status", value); }
    public Object getSubType() { return get("subType"); }
    public void setSubType(Object value) { put("subType", value); }
    public Object getTabId() { return get("tabId"); }
    public void setTabId(Object value) { put("tabId", value); }
    public Object getTag() { return get("tag"); }
    public void setTag(Object value) { put("tag", value); }
    public Object getTagInfo() { return get("tagInfo"); }
    public void setTagInfo(Object value) { put("tagInfo", value); }
    public Object getTags() { return get("tags"); }
    public void setTags(Object value) { put("tags", value); }
    public Object getTargetId() { return get("targetId"); }
    public void setTargetId(Object value) { put("targetId", value); }
    public Object getTargetIds() { return get("targetIds"); }
    public void setTargetIds(Object value) { put("targetIds", value); }
    public Object getTargetType() { return get("targetType"); }
    public void setTargetType(Object value) { put("targetType", value); }
    public Object getTitle() { return get("title"); }
    public void setTitle(Object value) { put("title", value); }
    public Object getTotal() { return get("total"); }
    public void setTotal(Object value) { put("total", value); }
    /**
     * type, subType, targetType and sourceType are unrelated keys, each held under its own name.
     */
    public Object getType() { return get("type"); }
    public void setType(Object value) { put("type", value); }
    public Object getUid() { return get("uid"); }
    public void setUid(Object value) { put("uid", value); }
    public Object getUrl() { return get("url"); }
    public void setUrl(Object value) { put("url", value); }
    public Object getUserId() { return get("userId"); }
    public void setUserId(Object value) { put("userId", value); }
    public Object getUserIds() { return get("userIds"); }
    public void setUserIds(Object value) { put("userIds", value); }
    public Object getValues() { return get("values"); }
    public void setValues(Object value) { put("values", value); }
    public Object getElementType() { return get("elementType"); }
    public void setElementType(Object value) { put("elementType", value); }
    public Object getSection() { return get("section"); }
    public void setSection(Object value) { put("section", value); }
    public Object getFeedRef() { return get("feedRef"); }
    public void setFeedRef(Object value) { put("feedRef", value); }
    public Object getCircleSlideInfo() { return get("circleSlideInfo"); }
    public void setCircleSlideInfo(Object value) { put("circleSlideInfo", value); }
    public Object getEmType() { return get("emType"); }
    public void setEmType(Object value) { put("emType", value); }
    public Object getEventKey() { return get("eventKey"); }
    public void setEventKey(Object value) { put("eventKey", value); }
    public Object getExposureType() { return get("exposureType"); }
    public void setExposureType(Object value) { put("exposureType", value); }
    public Object getFlag() { return get("flag"); }
    public void setFlag(Object value) { put("flag", value); }
    public Object getFuncContIds() { return get("funcContIds"); }
    public void setFuncContIds(Object value) { put("funcContIds", value); }
    public Object getListName() { return get("listName"); }
    public void setListName(Object value) { put("listName", value); }
    public Object getListType() { return get("listType"); }
    public void setListType(Object value) { put("listType", value); }
    public Object getRecordIds() { return get("recordIds"); }
    public void setRecordIds(Object value) { put("recordIds", value); }
    public Object getSourceCircleInfo() { return get("sourceCircleInfo"); }
    public void setSourceCircleInfo(Object value) { put("sourceCircleInfo", value); }
    /**
     * otherId, object, trigger and objType have setters only, like the other keys without getters.
     */
    public void setOtherId(Object value) { put("otherId", value); }
    public void setObject(Object value) { put("object", value); }
    public void setTrigger(Object value) { put("trigger", value); }
    public void setObjType(Object value) { put("objType", value); }
    /**
     * Like every setter, setValue with null stores a null entry rather than removing the key.
     */
    public Object getValue() { return get("value"); }
    public void setValue(Object value) { put("value", value); }
}
