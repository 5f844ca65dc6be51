/*
 * Screen for editing a personal introduction, built on PublicEditContentActivity, that adds a
 * horizontal strip of sample introductions. initData creates the sample adapter and attaches it to
 * rvIntroduce. initView shows the sample container and styles the counter. setListener observes
 * IntroduceSampleViewModel and starts loading, and a successful result replaces the adapter's
 * data. The observer reads the lateinit adapter, so initData must run before any result arrives.
 */
package hy.sohu.com.app.profilesettings.view

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.sohu.scad.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.view.PublicEditContentActivity
import hy.sohu.com.app.profile.viewmodel.IntroduceSampleViewModel
import hy.sohu.com.app.profilesettings.bean.IntroduceLocalBean
import hy.sohu.com.app.profilesettings.view.adapter.IntroduceSampleAdapter
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.dialog.commondialog.ContactItemDecoration
import unnamed.BaseResponseObserver
import unnamed.DrawableBuilder
import unnamed.FragmentWrappers

/**
 * 个人介绍页
 */
class ProfileIntroduceActivity : PublicEditContentActivity() {


    companion object {

        /**
         * Marked JvmStatic so Java callers can call it directly on the class.
         */
        @JvmStatic
        fun start2(activity: BaseActivity, config: EditConfig) {
            // The config is passed under "config" with "need_check" set to true. The request code
            // is config.updateType, so the result can be told apart by update type.
            val intent = Intent(activity, ProfileIntroduceActivity::class.java)
            intent.putExtra("config", config)
            intent.putExtra("need_check", true)
            activity.startActivityForResult(intent, config.updateType)
        }
    }

    /**
     * Assigned in initData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var introduceSampleAdapter: IntroduceSampleAdapter
    override fun initData() {
        super.initData()
        rvIntroduce.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        introduceSampleAdapter = IntroduceSampleAdapter(this)
        // Spacing between samples is 3.5dp, converted to pixels for the current density.
        rvIntroduce.addItemDecoration(ContactItemDecoration(DensityUtils.dp2px(mContext,3.5f), 0, false))
        rvIntroduce.adapter = introduceSampleAdapter
    }


    override fun initView() {
        super.initView()
        clIntroduce.visibility = View.VISIBLE
        // A white background with a 6-pixel corner radius for the character counter.
        val roundDrawable =  DrawableBuilder()
                .solidColor(ContextCompat.getColor(HyApp.getContext(),R.color.white))
                .cornerRadius(6f)
                .build()
        tvCount.background = roundDrawable
        // These padding values are raw pixels, not dp: 10 on the left and right, 6 on the top and
        // bottom.
        tvCount.setPadding(10,6,10,6)
    }

    override fun setListener() {
        super.setListener()
        // The ViewModel is obtained through the activity wrapper, so it belongs to this activity.
        val introduceViewModel = FragmentWrappers.wrapActivity(this).get(IntroduceSampleViewModel::class.java)
        introduceViewModel.resultLiveData.observe(this, object : BaseResponseObserver<BaseResponse<List<IntroduceLocalBean>>> {
            override fun onChanged(data: BaseResponse<List<IntroduceLocalBean>>?) {
                // A null or failed response is ignored, and the current samples stay on screen.
                if (data != null && data.isStatusOk()) {
                    val list = data.data
                    introduceSampleAdapter.setData(list)
                }
            }
        })
        // The observer is attached before loading starts, so the result of this request reaches
        // the adapter.
        introduceViewModel.loadSamples()
    }


}
