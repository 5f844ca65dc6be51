/*
 * Edits a circle's name on top of the shared edit-content screen. start opens it for a result with
 * the edit config, need_check set and the circle id, using the config's updateType as the request
 * code. The submitContent override sends a CircleModifyRequest through CircleManageViewModel. When
 * modifyResult reports success, the screen shows a toast, posts ModifyRegisterInfoEvent with the
 * returned name, which makes CircleManagerV2Activity reload, and then finishes.
 */
package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.bean.ModifyRegisterInfoEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.profile.view.PublicEditContentActivity

import unnamed.CircleManageViewModel
import unnamed.ToastUtil

class CircleNameModifyActivity : PublicEditContentActivity() {

    companion object {
        fun start(context: BaseActivity, editConfig: PublicEditContentActivity.EditConfig, circleId: String) {
            val intent = Intent(context, CircleNameModifyActivity::class.java)
            intent.putExtra("config", editConfig)
            intent.putExtra("need_check", true)
            intent.putExtra("circle_id", circleId)
            context.startActivityForResult(intent, editConfig.updateType)
        }
    }

    var viewModel: CircleManageViewModel? = null

    var circleId: String? = null

    override fun initData() {
        super.initData()
        // setListener reads this viewModel, so its observer attaches only if initData has already
        // run.
        viewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        circleId = intent.getStringExtra("circle_id")
    }

    override fun submitContent(inputContent: String) {
        val modifyRequest = CircleModifyRequest()
        // A missing circle_id extra is sent as an empty id.
        modifyRequest.circle_id = circleId ?: ""
        modifyRequest.circle_name = inputContent
        viewModel?.modifyCircle(modifyRequest)
    }

    override fun setListener() {
        super.setListener()
        val data = viewModel?.modifyResult
        data?.observe(this) { t ->
            if (t?.isStatusOk() == true) {
                val data = t.data
                // Only a CircleModifyRequest payload leads to the success path, and the posted
                // name comes from that returned data, not from the typed input.
                if (data is CircleModifyRequest) {
                    ToastUtil.showToastText(
                        mContext,
                        getString(R.string.circle_bg_audit_tv)
                    )
                    val event = ModifyRegisterInfoEvent()
                    event.circleName = data.circle_name
                    LiveDataBus.post(event)
                    finish()
                }
            }
        }
    }

}
