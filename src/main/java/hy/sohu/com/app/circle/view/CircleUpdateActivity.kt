/*
 * Edits the registration info of an existing circle by reusing the create screen with its category
 * and header hidden. circleInfo supplies the starting values: initData calls loadAreaSelection and
 * loadPoiInfo, which turn its province, city and district ids into names and parse its stored POI
 * JSON, and initView decrypts its WeChat id. Each of these becomes a baseline that
 * updateSubmitState compares against to enable the submit button. submitCircle sends a
 * CircleModifyRequest through viewModel3, and a successful response posts a
 * ModifyRegisterInfoEvent and closes the screen.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleInfoV20
import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.bean.ModifyRegisterInfoEvent
import hy.sohu.com.app.timeline.bean.MapDataBean
import io.reactivex.Observable
import unnamed.ObservableChain
import unnamed.CircleManageViewModel
import unnamed.CityAreaRepository
import unnamed.CryptoUtils
import unnamed.GsonUtils
import unnamed.StringUtil2
import unnamed.ToastUtil

class CircleUpdateActivity : CircleCreateActivity() {
    /**
     * Created in initData after the area and POI loads have been started; while it is still null,
     * the safe calls on it do nothing.
     */
    private var viewModel3: CircleManageViewModel? = null
    /**
     * Baseline for the area label, set to the joined names once loadAreaSelection finishes; empty
     * until then.
     */
    private var areaText: String = ""
    private var originalWechatId = ""

    /**
     * Baseline for the address label, taken from the parsed POI caption.
     */
    private var caption = ""

    @JvmField
    var circleInfo: CircleInfoV20? = null


    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.circle_modify_register_info))
        llCircleCategory.visibility = View.GONE
        llCreateHeader?.visibility = View.GONE
        // A missing wechatId is passed as an empty string; the decrypted text is both shown and
        // kept as the baseline for detecting edits.
        val descStr = CryptoUtils.aesDecrypt(
            CryptoUtils.getAesKey(),
            circleInfo?.wechatId ?: ""
        )
        originalWechatId = descStr
        edtWechat.setText(descStr)


    }


    override fun setListener() {
        super.setListener()
        // Only an OK response whose data is a CircleModifyRequest leads anywhere; any other
        // response leaves the screen open with no feedback from this observer.
        viewModel3?.modifyResult?.observe(this) { baseResponse ->
            if (baseResponse.isStatusOk()) {
                baseResponse.data?.let {
                    if (it is CircleModifyRequest) {
                        ToastUtil.showToastText(mContext, "修改成功")

                        // The ids come from the request carried in the response, the WeChat id is
                        // re-encrypted from the field, and the POI goes out as plain JSON of
                        // mapData rather than the encrypted form used in the request.
                        val event = ModifyRegisterInfoEvent().apply {
                            districtId = it.district_id
                            cityId = it.city_id
                            provinceId = it.province_id
                            wechatId = CryptoUtils.aesEncrypt(
                                CryptoUtils.getAesKey(),
                                edtWechat.text.toString()
                            )
                            poiInfo = GsonUtils.toJson(mapData)
                        }

                        LiveDataBus.post(event)
                        finish()
                    }
                }
            }
        }
    }

    override fun submitCircle() {
        // districtId, provinceId and cityId start as the circle's own values from
        // loadAreaSelection, so anything the user left alone is resent unchanged. Both key fields
        // carry AES-encrypted text: key_qpjJogp holds the JSON of mapData and key_xfdibu_je holds
        // the WeChat id.
        val request = CircleModifyRequest().apply {
            circle_id = circleInfo?.circleId ?: ""
            district_id = this@CircleUpdateActivity.districtId
            province_id = this@CircleUpdateActivity.provinceId
            city_id = this@CircleUpdateActivity.cityId
            key_qpjJogp =
                CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), GsonUtils.toJson(mapData))
            key_xfdibu_je =
                CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), edtWechat.text.toString())
        }
        viewModel3?.modifyCircle(request)
    }

    /**
     * The button is enabled when any one of three values differs from its baseline, checked in
     * order with an early return. Example: area and address untouched, original WeChat id abc,
     * field now empty; the third check fails because empty input does not count as a change, so
     * the button ends up disabled.
     */
    override fun updateSubmitState() {
        if (areaText != tvArea.text) {
            btnSubmit.isEnabled = true
            return
        }
        if (caption != tvAddress.text) {
            btnSubmit.isEnabled = true
            return
        }
        if (originalWechatId != edtWechat.text.toString() && !TextUtils.isEmpty(edtWechat.text)) {
            btnSubmit.isEnabled = true
            return
        }
        btnSubmit.isEnabled = false
    }

    fun loadAreaSelection() {
        var provinceId = circleInfo?.provinceId ?: ""
        var cityId = circleInfo?.cityId ?: ""
        var districtId = circleInfo?.districtId ?: ""
        // Seeds the inherited ids with the circle's current values so that a submit without area
        // changes keeps them.
        this.districtId = districtId
        this.provinceId = provinceId
        this.cityId = cityId
        var pname: String? = ""
        var cname: String? = ""
        var dname: String? = ""
        ObservableChain().fromObservable(Observable.create<Unit> { emitter ->

            CityAreaRepository.instance.loadAreas(this@CircleUpdateActivity) {
                // Names are found by walking province, then city, then district; an id that
                // matches nothing leaves that name empty. Example: if the province matches but no
                // city does, areaText ends up as the province name alone.
                CityAreaRepository.instance.areas?.forEach provinceLoop@{ province ->
                    Log.d("IReportPageView", "initData: " + province.value)
                    if (province.id == provinceId) {
                        pname = province.value
                        province.children?.forEach { city ->
                            if (city.id == cityId) {
                                cname = city.value
                                city.children?.forEach { district ->
                                    if (district.id == districtId) {
                                        dname = district.value
                                        // district found, move on to the next province
                                        return@provinceLoop
                                    }
                                }
                            }
                        }
                    }
                }
                // Emitted only after loadAreas has invoked its callback, so the label is set from
                // the finished lookup.
                emitter.onNext(Unit)
                emitter.onComplete()
            }

        }).subscribeNext(io.reactivex.functions.Consumer<Any?> {
            // The three names are joined with no separator.
            areaText = "$pname$cname$dname"
            tvArea.text = areaText
        })
    }

    /**
     * Parses circleInfo.poiInfo as a MapDataBean and stores it in mapData, so an unchanged submit
     * resends the same location; its caption becomes the baseline for the address check.
     */
    fun loadPoiInfo() {

        ObservableChain().fromObservable(
            Observable.create<MapDataBean> { emitter ->
                emitter.onNext(
                    GsonUtils.fromJsonClass(
                        circleInfo?.poiInfo,
                        MapDataBean::class.java
                    )
                )
                emitter.onComplete()
            }

        ).subscribeNext(io.reactivex.functions.Consumer<MapDataBean> {
            mapData = it
            caption = it.caption
            tvAddress.text = caption

        })
    }

    override fun initData() {
        hyBlank?.setStatus(-3)
        loadAreaSelection()
        loadPoiInfo()
        viewModel3 = ViewModelProvider(this).get(CircleManageViewModel::class.java)

    }


}
