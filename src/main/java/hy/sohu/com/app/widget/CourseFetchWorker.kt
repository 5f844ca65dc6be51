/*
 * Refreshes the course-schedule widget as a WorkManager job. It first reads the cached wrapper
 * from preferences and wraps it in a local response. If that cache already holds today's data and
 * force is not set, the cache is reused; otherwise a signed API request is made. A successful
 * network response overwrites the cache, and the request code "local" marks cached data so it is
 * not written back. handleResult then pushes the data into CourseScheduleManager and asks the
 * widget to redraw. Any error in the chain becomes Result.retry.
 */
package hy.sohu.com.app.widget

import android.content.Context

import androidx.work.WorkerParameters

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.widget.bean.CourseScheduleDataWrapper

import io.reactivex.Observable
import io.reactivex.Single

import unnamed.ApiServiceLocator
import unnamed.CourseScheduleManager
import unnamed.CourseWidgetScheduler
import unnamed.DeviceRequestParams
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.SpUtilMigrations
import unnamed.TimeUtils

class CourseFetchWorker(appContext: Context, params: WorkerParameters) : SafeRxWorker(appContext, params) {

    /**
     * Returns true only when force is false and the cached day's date falls on the same day as
     * server time. A null anywhere in the chain, or force=true, gives false and leads to a network
     * fetch.
     */
    private fun checkCourseSchedule(data: CourseScheduleDataWrapper?): Boolean {
        val force = inputData.getBoolean("force", false)
        Logger2.debug("zf+++", "checkCourseSchedule force = $force")
        if (!force && data?.courseScheduleData != null) {
            if (data.courseScheduleData!!.currentDayData != null) {
                if (TimeUtils.isSameDay(data.courseScheduleData!!.currentDayData!!.date, TimeUtils.getServerTimeMillis())) {
                    return true
                }
            }
        }
        return false
    }

    override fun doSafeWork(): Single<Result> {
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }
        // A missing widgetId defaults to 0.
        val widgetId = inputData.getInt("widgetId", 0)
        val force = inputData.getBoolean("force", false)
        Logger2.debug("zf___", "doSafeWork")
        // fromCallable emits exactly one item. If the network observable completes without
        // emitting, firstOrError raises an error, which onErrorReturn turns into retry.
        return Observable.fromCallable<BaseResponse<*>> { loadCachedCourse() }
            .flatMap { originResponse ->
                loadCourseData(this, originResponse)
            }
            .map { response ->
                cacheResponse(response)
            }
            .firstOrError()
            .flatMap { response ->
                handleResult(this, widgetId, force, response)
            }
            .onErrorReturn { toFailure(it) }
    }

    companion object {
        /**
         * Every upstream failure, including network errors and failed casts, maps to retry, so
         * WorkManager reschedules the job rather than dropping it.
         */
        private fun toFailure(e: Throwable): Result {
            Logger2.error("zf___", "response error: ${e.message}", e)
            return Result.retry()
        }

        private fun cacheResponse(response: BaseResponse<*>): BaseResponse<*> {
            Logger2.debug("zf+++", "requestCode = ${response.requestCode}, ${response.isStatusOk()}")
            // Skipping "local" responses means reused cache is never rewritten. Only a fresh
            // response that is OK replaces "course_data".
            if (response.requestCode != "local") {
                if (response.isStatusOk()) {
                    SpUtilMigrations.getInstance().putObject(
                        "course_data",
                        response.data
                    )
                }
            }
            return response
        }

        private fun loadCourseData(worker: CourseFetchWorker, response: BaseResponse<*>): Observable<BaseResponse<*>> {
            // The cast can yield null when nothing was cached, and checkCourseSchedule then
            // returns false.
            return if (worker.checkCourseSchedule(response.data as CourseScheduleDataWrapper?)) {
                response.requestCode = "local"
                Observable.just(response)
            } else {
                // Builds signed headers and params from the device parameters for the request.
                val (headers, params) = RequestSignUtil.buildSignedParams(DeviceRequestParams())
                ApiServiceLocator.getCourseWidgetApi().queryCourseSchedule(headers, params).map { it as BaseResponse<*> }
            }
        }

        private fun handleResult(worker: CourseFetchWorker, widgetId: Int, force: Boolean, response: BaseResponse<*>): Single<Result> {
            // Checked again because cancellation may have happened during the network call.
            if (worker.checkCancelled()) {
                return Single.just(Result.failure())
            }
            Logger2.debug("zf___", "response status = ${response.status}")
            if (response.isStatusOk()) {
                CourseScheduleManager.INSTANCE.updateWithData(response.data as CourseScheduleDataWrapper, widgetId, true)
                CourseWidgetScheduler.notifyWidgetUpdate(worker.applicationContext, widgetId, force)
                return Single.just(Result.success())
            } else {
                // On a non-OK status the data status is set to -3 and the widget is still notified
                // so it redraws. The result is failure, not retry.
                CourseScheduleManager.INSTANCE.setDataStatus(-3)
                CourseWidgetScheduler.notifyWidgetUpdate(worker.applicationContext, widgetId, force)
                return Single.just(Result.failure())
            }
        }

        /**
         * Wraps the cached object in a response with status 100000. Its data is null when nothing
         * is stored.
         */
        private fun loadCachedCourse(): BaseResponse<CourseScheduleDataWrapper> {
            val course = SpUtilMigrations.getInstance()
                .getObject("course_data", CourseScheduleDataWrapper::class.java, null) as CourseScheduleDataWrapper?
            Logger2.debug("zf+++", "course_data = $course")
            return BaseResponse<CourseScheduleDataWrapper>().apply {
                status = 100000
                data = course
            }
        }
    }

}
