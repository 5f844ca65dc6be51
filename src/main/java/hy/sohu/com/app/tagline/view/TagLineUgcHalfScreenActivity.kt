/*
 * Shows a half-screen fragment for one tag and its vote, fading in on open and out on close.
 * LauncherService binds tagBean and tagVote in initView, and the fragment is built from them only
 * after the first draw. A restored instance finishes as soon as it is created, and every close
 * sets result 9001 before finishing.
 */
package hy.sohu.com.app.tagline.view

import android.os.Bundle
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.feedoperation.view.halfscreen.TagLineUgcHalfScreenFragment
import hy.sohu.com.app.tagline.bean.TagVoteBean
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.comm_lib.utils.DensityUtils

class TagLineUgcHalfScreenActivity : BaseActivity() {
    @JvmField
    var tagBean: TagSuggestBean.TagBean = TagSuggestBean.TagBean()

    @JvmField
    var tagVote: TagVoteBean? = null

    override fun initView() {
        LauncherService.bind(this)
        setSwipeBackEnable(false)
        setLayoutType(1)
        applyStatusBarStyle()
    }

    override fun initData() {
    }

    override fun setListener() {
    }

    private fun applyStatusBarStyle() {
        DensityUtils.setTranslucentStatus(this)
        DensityUtils.setStatusBarLightMode(this, window, false)
    }

    override fun finish() {
        setResult(9001)
        super.finish()
        overridePendingTransition(0, R.anim.anim_activity_alpha_out)
    }

    override fun getReportPageEnumId(): Int = 325

    override fun getReportContent(): String = "${tagBean.tagName}|||${tagBean.tagId}"

    override fun getReportContent1(): String = tagVote?.title ?: ""

    override fun getContentViewResId(): Int = R.layout.activity_pk_ugc

    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        // tagVote must be bound by the time the view is drawn, because the !! throws when it is
        // null.
        TagLineUgcHalfScreenFragment.Companion.newInstance(tagBean, tagVote!!).let {
            it.setActivity(this)
            it.attachToActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() runs before super.onCreate, so a screen rebuilt from saved state closes at once
        // instead of showing a fragment without its launch data.
        if (savedInstanceState != null) {
            finish()
        }
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_activity_alpha_in, 0)
    }
}
