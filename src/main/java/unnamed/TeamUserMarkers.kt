/*
 * Keeps one map marker per team user inside an osmdroid folder overlay. loadTeamUsers converts
 * each user's coordinates with LocationConverter on an IO thread, then on the main thread
 * drawTeamUsers adds or replaces markers and drops those not in the new batch. The requesting flag
 * and the disposables are shared between a load, its callbacks and onDetach: a new load while one
 * is running cancels the old one, and detaching cancels whatever is pending.
 */
package unnamed

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.map.bean.TeamUser

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay

class TeamUserMarkers(view: MapView):FolderOverlay() {
    lateinit var mapView: MapView
    private val disposables = CompositeDisposable()
    /**
     * True from the start of a load until its success or error callback, a restart or onDetach.
     */
    private val requesting = AtomicBoolean(false)
    // 加载并显示队友位置
    fun loadTeamUsers(users: ArrayList<TeamUser>) {
        // An empty list removes every overlay in the folder and redraws the map without starting a
        // load.
        if (users.isEmpty()) {
            mOverlayManager.clear()
            mapView.invalidate()
            return
        }

        // The retry call sees the flag cleared, passes this check and starts the new load, so only
        // the newest subscription is kept.
        if (!requesting.compareAndSet(false, true)) {
            // 上一次请求仍在进行，刷新本次数据
            disposables.clear()
            requesting.set(false)
            loadTeamUsers(users)
            return
        }

        disposables.clear()

        // concatMap resolves users one at a time in input order, and toList waits for all of them,
        // so markers are drawn once per batch on the main thread.
        Observable.fromIterable(users)
            .observeOn(Schedulers.io())
            .concatMap { fetchLocation(it) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> onTeamsLoaded(result) }, { onLoadError(it) })
            .let { disposables.add(it) }
    }

    private fun drawTeamUsers(users: List<TeamUser>) {
        // 遍历添加新 marker
        val latestUserIds = ArrayList<MapMarker>()
        for (user in users) {
            val position = GeoPoint(user.latitude, user.longitude)
            val marker =
                MapMarker(mapView).apply {
                    setId(user.userId)
                    setInfoWindow(null)
                    setPosition(position)
                    // 隐藏默认 marker，使用自定义 marker
                    val transparentDrawable = mapView.context.resources.getDrawable(R.drawable.transparent)
                    setIcon(transparentDrawable)
                    setAnchor(0.5f, 1.0f)
                }
            // Whether an existing overlay is replaced depends on MapMarker's equality with the new
            // instance; with no match the marker is appended.
            if (!mOverlayManager.overlays().contains(marker)) {
                add(marker)
            } else {
                val index = mOverlayManager.overlays().indexOf(marker)
                mOverlayManager.overlays().set(index, marker)
            }
            val teamMarkerView =
                TeamMarkerView(Objects.requireNonNull(mapView.context))
            teamMarkerView.bindUser(user, marker)

            // 存储当前有效的 marker
            latestUserIds.add(marker)
        }

        // 删除不再存在的 marker
        mOverlayManager.overlays().retainAll {
            latestUserIds.contains(it)
        }
        Logger2.d("dev","MapTeamUp:更新组队显示数据:${mOverlayManager.overlays().size}")
    }

    init {
        mapView = view
    }

    private fun fetchLocation(user: TeamUser): Observable<TeamUser> {
        return Observable.fromCallable { resolveLocation(user) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Passes longitude before latitude and reads index 0 back as latitude and index 1 as
     * longitude. The TeamUser is changed in place, so the caller's objects hold the converted
     * values afterwards.
     */
    private fun resolveLocation(user: TeamUser): TeamUser {
        val wgsToGcjPoint = LocationConverter.INSTANCE.convertLatLng(user.longitude, user.latitude)
        val latLngList = wgsToGcjPoint.toList()

        user.latitude = (latLngList[0] as Number).toDouble()
        user.longitude = (latLngList[1] as Number).toDouble()
        return user
    }

    private fun onTeamsLoaded(result: List<TeamUser>) {
        drawTeamUsers(result)
        requesting.set(false)
    }

    /**
     * On error only the flag is reset; markers already drawn stay.
     */
    private fun onLoadError(throwable: Throwable) {
        requesting.set(false)
    }

    /**
     * Clearing here cancels a pending load, so no result is drawn after the overlay leaves the
     * map.
     */
    override fun onDetach(mapView: MapView?) {
        disposables.clear()
        requesting.set(false)
        super.onDetach(mapView)
    }
}
