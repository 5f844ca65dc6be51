/*
 * Builds statistics log records and queues each one for storage on a background disk thread. Every
 * entry point goes through newLog, which fills the public part: event id, time, session, OS code,
 * user ids and properties. The caller may then attach a click, element-view or page-view part
 * before save hands the record to LogReporter2.saveLog on the disk executor. saveObject serializes
 * event objects with Gson, takes the first numeric id key, and stores the whole JSON as
 * properties. The singleton keeps no mutable state, so the calls need no particular order.
 */
package hy.sohu.com.report_module

import com.google.gson.JsonObject
import com.sohu.proto.rawlog.nano.ClickMeta
import com.sohu.proto.rawlog.nano.ElementViewMeta
import com.sohu.proto.rawlog.nano.Log
import com.sohu.proto.rawlog.nano.PageViewMeta
import com.sohu.proto.rawlog.nano.PublicMeta
import hy.sohu.com.app.HyApp
import unnamed.GsonUtils
import unnamed.LogReporter2
import unnamed.Logger2
import unnamed.UserManager2

/**
 * The app's statistics: each event becomes one log record (public fields plus a click, element
 * or page-view part) that is stored locally and uploaded in batches by [LogReporter2].
 *
 * Events come either as an event object (its fields are kept as the record's properties; its
 * event id is read from eventId, sourceId, eventType, action, pageEnum or page) or as the
 * parameters of a click (the long form) or of an exposure (the short form).
 */
class ReportManager private constructor() {

    companion object {
        private const val TAG = "ReportManager"
        /**
         * The order matters: saveObject takes the first key here whose value is a JSON number. An
         * object with both eventId and id therefore uses eventId, and "id" is tried only after all
         * the others.
         */
        private val EVENT_ID_KEYS = arrayOf("eventId", "sourceId", "eventType", "action", "pageEnum", "page", "id")
        /**
         * Created when the companion is initialized; with the constructor private, getInstance
         * always returns this one object.
         */
        private val INSTANCE = ReportManager()

        @JvmStatic
        fun getInstance(): ReportManager = INSTANCE
    }

    // ---- event objects ----

    fun report(event: Any?) = saveObject(event, pageView = false)
    /**
     * These aliases all pass pageView = false and differ only in name. The record gets the public
     * part with the event serialized as properties, and no click, element or page-view part.
     */
    fun reportEvent(event: Any?) = saveObject(event, pageView = false)
    fun reportClick(event: Any?) = saveObject(event, pageView = false)
    fun reportExposure(event: Any?) = saveObject(event, pageView = false)
    fun reportStat(event: Any?) = saveObject(event, pageView = false)
    fun reportElement(event: Any?) = saveObject(event, pageView = false)
    fun reportShow(event: Any?) = saveObject(event, pageView = false)
    fun reportAction(event: Any?) = saveObject(event, pageView = false)
    fun reportSingle(event: Any?) = saveObject(event, pageView = false)
    fun reportRequest(event: Any?) = saveObject(event, pageView = false)
    fun reportListEvent(event: Any?) = saveObject(event, pageView = false)
    fun reportAnalytics(event: Any?) = saveObject(event, pageView = false)
    fun reportAnalyticsEvent(event: Any?) = saveObject(event, pageView = false)
    fun reportStatEvent(event: Any?) = saveObject(event, pageView = false)
    fun reportClickEvent(event: Any?) = saveObject(event, pageView = false)
    fun reportOperation(event: Any?) = saveObject(event, pageView = false)
    fun logStatEvent(event: Any?) = saveObject(event, pageView = false)
    fun statisticalData(event: Any?) = saveObject(event, pageView = false)
    fun onEvent(event: Any?) = saveObject(event, pageView = false)
    fun track(event: Any?) = saveObject(event, pageView = false)
    fun record(event: Any?) = saveObject(event, pageView = false)
    fun sendStat(event: Any?) = saveObject(event, pageView = false)
    fun sendEvent(event: Any?) = saveObject(event, pageView = false)
    fun uploadEvent(event: Any?) = saveObject(event, pageView = false)
    fun uploadExposure(event: Any?) = saveObject(event, pageView = false)
    fun dispatch(event: Any?) = saveObject(event, pageView = false)
    /**
     * The two page-view aliases also attach a PageViewMeta whose pageEnum is the event id that
     * saveObject found.
     */
    fun reportPageView(event: Any?) = saveObject(event, pageView = true)
    fun reportPageEvent(event: Any?) = saveObject(event, pageView = true)

    // ---- the long form: a click ----

    @JvmOverloads
    fun reportEvent(
        eventId: Int, clickPosition: Int = 0, contentId: String? = null, content: String? = null,
        uids: Array<String>? = null, newFeedId: String? = null, isCancel: Boolean = false,
        platformSourceId: String? = null, activityId: String? = null, feedSource: Int = 0,
        feedType: Int = 0, isAnalyse: Int = 0, playMode: Int = 0, sourcePage: Int = 0,
        sourceFeedId: String? = null, pushStyle: Int = 0, circleName: String? = null,
        sourceClick: Int = 0, flowName: String? = null, status: Int = 0, position: Int = 0,
        content1: String? = null
    ) {
        // Every nullable string is stored as "", so an absent value and an empty value look the
        // same in the record.
        val click = ClickMeta()
        // A nonzero position overrides clickPosition: clickPosition 3 with position 5 gives 5, and
        // with position 0 gives 3. A position of 0 can therefore never override.
        click.clickPosition = if (position != 0) position else clickPosition
        click.status = status
        click.feedIdList = contentId ?: ""
        click.content = content ?: ""
        // ["a","b"] becomes "a,b"; a null array and an empty array both give "".
        click.beUid = uids?.joinToString(",") ?: ""
        click.newFeedId = newFeedId ?: ""
        click.isCancel = isCancel
        click.platformSourceId = platformSourceId ?: ""
        click.activityId = activityId ?: ""
        click.feedSource = feedSource
        click.feedType = feedType
        click.isAnalyse = isAnalyse
        click.playMode = playMode
        click.sourcePage = sourcePage
        click.sourceFeedId = sourceFeedId ?: ""
        click.pushStyle = pushStyle
        click.circleName = circleName ?: ""
        click.sourceClick = sourceClick
        click.flowName = flowName ?: ""
        click.content1 = content1 ?: ""
        // The properties argument is null, so newLog stores "" and the click part carries all the
        // data.
        val log = newLog(eventId, null)
        log.clickMeta = click
        save(log)
    }

    @JvmOverloads
    fun reportClick(
        eventId: Int, clickPosition: Int = 0, contentId: String? = null, content: String? = null,
        uids: Array<String>? = null, newFeedId: String? = null, isCancel: Boolean = false,
        platformSourceId: String? = null, activityId: String? = null, feedSource: Int = 0,
        feedType: Int = 0, isAnalyse: Int = 0, playMode: Int = 0, sourcePage: Int = 0,
        sourceFeedId: String? = null, pushStyle: Int = 0, circleName: String? = null,
        sourceClick: Int = 0, flowName: String? = null, status: Int = 0, position: Int = 0,
        content1: String? = null
    ) = reportEvent(
        eventId, clickPosition, contentId, content, uids, newFeedId, isCancel, platformSourceId,
        activityId, feedSource, feedType, isAnalyse, playMode, sourcePage, sourceFeedId, pushStyle,
        circleName, sourceClick, flowName, status, position, content1
    )

    /**
     * Another alias of the long reportEvent, with identical parameters and behaviour.
     */
    @JvmOverloads
    fun report(
        eventId: Int, clickPosition: Int = 0, contentId: String? = null, content: String? = null,
        uids: Array<String>? = null, newFeedId: String? = null, isCancel: Boolean = false,
        platformSourceId: String? = null, activityId: String? = null, feedSource: Int = 0,
        feedType: Int = 0, isAnalyse: Int = 0, playMode: Int = 0, sourcePage: Int = 0,
        sourceFeedId: String? = null, pushStyle: Int = 0, circleName: String? = null,
        sourceClick: Int = 0, flowName: String? = null, status: Int = 0, position: Int = 0,
        content1: String? = null
    ) = reportEvent(
        eventId, clickPosition, contentId, content, uids, newFeedId, isCancel, platformSourceId,
        activityId, feedSource, feedType, isAnalyse, playMode, sourcePage, sourceFeedId, pushStyle,
        circleName, sourceClick, flowName, status, position, content1
    )

    /** A count or result code for an event, e.g. a login result. */
    fun reportCount(eventId: Int, count: Int) = reportEvent(eventId, clickPosition = count)
    /**
     * The result code goes into ClickMeta.status, while reportCount puts its count into
     * clickPosition.
     */
    fun reportLoginResult(eventId: Int, result: Int) = reportEvent(eventId, status = result)

    // ---- the short form: an exposure ----

    @JvmOverloads
    fun reportExposure(
        eventId: Int, uids: Array<String>? = null, feedIds: Array<String>? = null,
        activityIds: Array<String>? = null, content: String? = null, sourceClick: Int = 0,
        circleName: String? = null, position: Int = 0, flowName: String? = null,
        sourcePage: Int = 0, elementType: String? = null
    ) {
        // Exposure records carry an ElementViewMeta instead of a ClickMeta, and position is stored
        // as viewElement.
        val element = ElementViewMeta()
        element.viewElement = position
        element.beUid = uids?.joinToString(",") ?: ""
        // Each id array is comma-joined, so ["f1","f2"] becomes "f1,f2"; null or an empty array
        // gives "".
        element.feedIdList = feedIds?.joinToString(",") ?: ""
        element.activityId = activityIds?.joinToString(",") ?: ""
        element.content = content ?: ""
        element.sourceClick = sourceClick
        element.circleName = circleName ?: ""
        element.flowName = flowName ?: ""
        element.sourcePage = sourcePage
        element.elementType = elementType ?: ""
        val log = newLog(eventId, null)
        log.elementViewMeta = element
        save(log)
    }

    /** An exposure of recommended circles or users: "id_reason" entries joined by "|||", scene 1 = circles, 2 = users. */
    fun reportRecExprosureInfo(eventId: Int, circlesT: String? = null, scene: String? = null) =
        reportExposure(eventId, content = circlesT, flowName = scene)

    /**
     * The arguments are positional: uids, then feedIds, with every other exposure field left at
     * its default.
     */
    @JvmOverloads
    fun reportWithIds(eventId: Int, uids: Array<String>? = null, feedIds: Array<String>? = null) =
        reportExposure(eventId, uids, feedIds)

    /**
     * Only feed ids are set; uids and the remaining fields keep their defaults.
     */
    @JvmOverloads
    fun reportFeeds(eventId: Int, feedIds: Array<String>? = null) = reportExposure(eventId, feedIds = feedIds)

    /**
     * A pass-through to reportExposure in the same parameter order.
     */
    @JvmOverloads
    fun reportWithParams(
        eventId: Int, uids: Array<String>? = null, feedIds: Array<String>? = null,
        activityIds: Array<String>? = null, content: String? = null, sourceClick: Int = 0,
        circleName: String? = null, position: Int = 0, flowName: String? = null,
        sourcePage: Int = 0, elementType: String? = null
    ) = reportExposure(eventId, uids, feedIds, activityIds, content, sourceClick, circleName, position, flowName, sourcePage, elementType)

    // ---- an error report ----

    /** A failure to keep: a type (may be null) and its text. */
    fun report(type: String?, content: String?) {
        // Error reports use event id 0 and put both fields into JSON properties. For example, type
        // null and content "x" give {"type":"","content":"x"}.
        val properties = JsonObject()
        properties.addProperty("type", type ?: "")
        properties.addProperty("content", content ?: "")
        save(newLog(0, properties.toString()))
    }

    /** An API call's outcome (e.g. a login step): the event is sourceId, from page source. */
    fun reportApi(source: Int, sourceId: Int, url: String?, content: String?) {
        // The event id is sourceId, while source is kept as a JSON number inside properties next
        // to url and content.
        val properties = JsonObject()
        properties.addProperty("source", source)
        properties.addProperty("url", url ?: "")
        properties.addProperty("content", content ?: "")
        save(newLog(sourceId, properties.toString()))
    }

    // ---- records ----

    private fun saveObject(event: Any?, pageView: Boolean) {
        // A null event is dropped without any log line.
        if (event == null) {
            return
        }
        // Any Number is narrowed with toInt and saved as a click with default fields. Because this
        // returns before the pageView check, reportPageView(5) gets no PageViewMeta.
        if (event is Number) {
            reportEvent(event.toInt())
            return
        }
        // Non-object trees, such as a serialized string or list, skip the key search and are
        // stored with event id 0.
        val json = GsonUtils.getGson().toJsonTree(event)
        var eventId = 0
        if (json.isJsonObject) {
            val obj = json.asJsonObject
            for (key in EVENT_ID_KEYS) {
                val value = obj.get(key)
                // Only a JSON number counts: a string value such as "12" is skipped and the next
                // key is tried. A fractional number is narrowed to an Int.
                if (value != null && value.isJsonPrimitive && value.asJsonPrimitive.isNumber) {
                    eventId = value.asInt
                    break
                }
            }
        }
        // Properties hold the whole serialized event, including the key the id was read from.
        val log = newLog(eventId, json.toString())
        if (pageView) {
            val page = PageViewMeta()
            // If no key matched, pageEnum is 0, the same as the event id.
            page.pageEnum = eventId
            log.pageViewMeta = page
        }
        save(log)
    }

    /**
     * Public so callers can build a record, attach their own parts and pass it to save.
     * createTime, the session and the user ids are captured here, when the record is built.
     */
    fun newLog(eventId: Int, properties: String?): Log {
        val meta = PublicMeta()
        meta.event = eventId
        meta.createTime = System.currentTimeMillis()
        meta.sessionId = HyApp.sessionId ?: ""
        meta.os = 1
        val user = UserManager2.getInstance()
        meta.userId = user.userId ?: ""
        meta.passportId = user.passportId ?: ""
        meta.properties = properties ?: ""
        val log = Log()
        log.publicMeta = meta
        return log
    }

    fun save(log: Log) {
        // Without a context the record is dropped silently, before any thread switch.
        val context = HyApp.getContext() ?: return
        // The caller does not wait; storage happens later on the disk IO executor, while the
        // record was already built on the calling thread.
        HyApp.getExecutors().diskIO().execute {
            val reporter = LogReporter2.getInstance(context)
            // If no reporter is available the record is lost, and only a warning with its event id
            // is logged.
            if (reporter != null) {
                reporter.saveLog(log)
            } else {
                Logger2.w(TAG, "no log store for event ${log.publicMeta?.event}")
            }
        }
    }
}
