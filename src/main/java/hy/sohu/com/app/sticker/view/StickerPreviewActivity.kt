/*
 * Shows one sticker enlarged, with the image address taken from the intent extra "url" and the
 * heading from the extra "title". findViewsGenerateByTool binds both views, initView sets the back
 * action and title, and initData loads the image. Both lateinit view fields must be assigned
 * before initView or initData runs.
 */
package hy.sohu.com.app.sticker.view

import android.widget.ImageView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.media_prew.PrewImageView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ImageLoadUtils

/**
 * 贴纸放大预览页
 */
class StickerPreviewActivity : BaseActivity(), PrewImageView.LoadListener {
    private lateinit var ivSticker: ImageView
    private lateinit var hyNavigation: HyNavigation

    //region =================== 初始化===========================
    override fun getLayoutType(): Int = 2

    override fun getContentViewResId(): Int {
        return R.layout.activity_sticker_preview
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hyNavigation = findViewById(R.id.hyNavigation) as HyNavigation
        ivSticker =findViewById(R.id.ivSticker) as ImageView
    }

    override fun setListener() {
    }

    override fun initData() {
        ImageLoadUtils.loadImageSimple(ivSticker, intent.getStringExtra("url"))
    }

    override fun initView() {
        hyNavigation.setDefaultGoBackClickListener(this)
        // A missing "title" extra passes null to setTitle.
        hyNavigation.setTitle(intent.getStringExtra("title"))
    }

    //endregion

    companion object {

    }

}
