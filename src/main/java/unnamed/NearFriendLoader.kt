/*
 * Fetches nearby friends a page at a time and turns each response into a list form. loadData
 * forwards to loadNearby, which builds a request from the page info and takes one of three paths:
 * with a cached last location it sends at once; without one it checks both location permissions
 * and either locates directly or first shows a permission dialog. Every path ends with
 * NearFriendRepository writing into liveData, or a -104 failure posted there, so observers get
 * results and errors on the same stream.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

import android.Manifest
import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.nearfeed.bean.NearFriendData
import hy.sohu.com.app.nearfeed.bean.NearFriendDataList
import hy.sohu.com.app.nearfeed.bean.NearFriendRequest
import hy.sohu.com.app.nearfeed.model.NearFriendRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder

import kotlin.jvm.internal.Ref

/**
 * Loads nearby friends. The request carries the position as AES-encrypted latitude and longitude
 * strings, and results or failures go to liveData. activity must cast to androidx.fragment.app.FragmentActivity,
 * or the cast throws.
 */
class NearFriendLoader(data: MutableLiveData<BaseResponse<NearFriendData>>, var activity: LifecycleOwner): DataGetBinder<BaseResponse<NearFriendData>, FriendUser>(data, activity) {
    override fun deleteData(position: Int, adapter: FriendUser) {
        deleteUser(position, adapter)
    }

    fun deleteUser(position: Int, adapter: FriendUser){

    }

    /**
     * 处理数据
     */


    @SuppressLint("CheckResult")
    fun loadNearby(adapter: FriendUser?, pageInfo: PageInfoBean) {
        // Wrapped in a Ref so the location callback in requestLocation can fill in this same
        // request after loadNearby has returned.
        val request = Ref.ObjectRef<NearFriendRequest>()
        request.element = NearFriendRequest()
        // score and lastRadius are copied unchanged from the caller's page info.
        request.element.score = pageInfo.score
        request.element.last_radius = pageInfo.lastRadius
        // Permissions are checked only when no last location is cached; with one, the request is
        // sent without any check.
        if (LocationSearchHelper.INSTANCE.getLastLocation() == null) {
            // 首次进入定位权限检查
            if (!PermissionUtils.hasPermission(activity as androidx.fragment.app.FragmentActivity,Manifest.permission.ACCESS_FINE_LOCATION)
                or !PermissionUtils.hasPermission(activity as androidx.fragment.app.FragmentActivity,Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                DialogHelper2.showPermissionDialog(activity as androidx.fragment.app.FragmentActivity, (activity as androidx.fragment.app.FragmentActivity).resources.getString(
                                                    R.string.permission_location),
                                                    object : PermissionUtils.AgreeListener {
                    // Agreeing goes straight to locating; the permissions are not checked again
                    // here.
                    override fun onAgree() {
                        requestLocation(request)
                    }

                    override fun onRefuse() {
                        super.onRefuse()
                        // Same -104 failure as a location error in requestLocation, so an observer
                        // handles refusal and failed location alike.
                        val errorResponse = ResponseHandler.failureResponse(
                            -104,
                            "定位失败"
                        ) as BaseResponse<NearFriendData>
                        liveData.postValue(errorResponse)
                    }
                })
                // Returning here leaves the request to the dialog's callbacks; without it,
                // locating would start before the user answers.
                return
            }
            requestLocation(request)
        } else {
            // Latitude and longitude are each encrypted separately as decimal strings with the key
            // from getAesKey, the same way requestLocation handles a fresh fix.
            request.element.key_mbujuvef = CryptoUtils.aesEncrypt(
                CryptoUtils.getAesKey(),
                LocationSearchHelper.INSTANCE.getLastLocation()!!.latitude.toString()
            )
            request.element.key_mpohjuvef = CryptoUtils.aesEncrypt(
                CryptoUtils.getAesKey(),
                LocationSearchHelper.INSTANCE.getLastLocation()!!.longitude.toString()
            )
            // A new repository is created per request, and its result is delivered through
            // liveData rather than returned.
            NearFriendRepository().processDataForResponse(request.element, liveData)
        }
    }

    override fun loadData(adapter: FriendUser?, dataBean: PageInfoBean) {
        loadNearby(adapter,dataBean)
    }

    /// 请求位置
    private fun requestLocation(request: Ref.ObjectRef<NearFriendRequest>) {
        // Locating is asynchronous: on success the shared request gets the encrypted coordinates
        // and is sent, and on error a -104 failure is posted instead.
        LocationSearchHelper.INSTANCE.locateFromActivity(activity as androidx.fragment.app.FragmentActivity, object : LocateCallback {
            override fun onLocated(locationInfo: LocationInfo) {
                request.element.key_mbujuvef = CryptoUtils.aesEncrypt(
                    CryptoUtils.getAesKey(),
                    locationInfo.latitude.toString()
                )
                request.element.key_mpohjuvef = CryptoUtils.aesEncrypt(
                    CryptoUtils.getAesKey(),
                    locationInfo.longitude.toString()
                )
                NearFriendRepository().processDataForResponse(request.element, liveData)
            }

            override fun onError(msg: String) {
                val errorResponse = ResponseHandler.failureResponse(
                    -104,
                    "定位失败"
                ) as BaseResponse<NearFriendData>
                liveData.postValue(errorResponse)
            }
        })
    }

    /**
     * Always returns a new response holding a NearFriendDataList. If data is null the list stays
     * empty, and pageInfo and cardList are copied only when non-null. The original and the new
     * response then both go to fillResponse.
     */
    override fun convertData(response: BaseResponse<NearFriendData>): BaseResponse<NearFriendDataList> {
        val nearFriendDataList = NearFriendDataList()
        val res = BaseResponse<NearFriendDataList>()
        if(response.data!=null){
            nearFriendDataList.setTitle(response.data.getTitle())
            if(response.data.pageInfo!=null){
                nearFriendDataList.setPageInfo(response.data.pageInfo!!)
            }
            if(response.data.cardList!=null){
                nearFriendDataList.setFeedList(response.data.cardList!! as List<Any>)
            }
        }
        res.data = nearFriendDataList
        fillResponse(response, res)
        return res
    }
}
