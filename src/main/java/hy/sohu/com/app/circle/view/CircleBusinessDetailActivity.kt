/*
 * Shows a promoted circle post: its text, plus its pictures in a nine-square grid, and opens a
 * multi-image preview at the tapped picture. initView binds the launch extras into feed and looks
 * up the views, and initData then fills them, so initView must run first. Tapping a grid cell
 * builds preview geometry and media entries in parallel lists and starts the preview activity.
 */
package hy.sohu.com.app.circle.view

import com.sohu.generate.CircleBusinessDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.view.widgets.NineSquareView
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import hy.sohu.com.ui_lib.widgets.HyNavigation
import android.widget.TextView
import unnamed.TextFormatUtils
import java.util.ArrayList

/**
 * 圈子推广内容页：点击九宫格图片打开多图预览。
 */
class CircleBusinessDetailActivity : BaseActivity() {

    lateinit var nav_gation: HyNavigation
    lateinit var tv_content: TextView
    lateinit var nine_square_view: NineSquareView

    /**
     * Filled by the launcher bind. When it is null, the text and grid stay empty, but the click
     * listener is still installed.
     */
    @JvmField
    var feed: NewSourceFeedBean? = null

    override fun getContentViewResId(): Int = R.layout.activity_business_detail

    override fun initView() {
        // Runs before the view lookups so that feed is populated by the time initData reads it.
        CircleBusinessDetailActivityLauncher.bind(this)
        nav_gation = findViewById(R.id.nav_gation)
        tv_content = findViewById(R.id.tv_content)
        nine_square_view = findViewById(R.id.nine_square_view)
    }

    override fun setListener() {
    }

    override fun initData() {
        nav_gation.setDefaultGoBackClickListener(this)
        nav_gation.setTitle("推广内容")
        feed?.let {
            tv_content.text = it.content
            // Picture URLs are parsed out of picFeed, and the resulting pics go to the grid.
            val pics = TextFormatUtils.resolvePicUrls(it.picFeed).pics
            nine_square_view.setImageFileBean(pics)
        }
        // The grid reports the tapped position and its full media list.
        nine_square_view.itemClickListener = { position, mediaList ->
            // The grid holds the feed's pictures, all MediaFileBean.
            @Suppress("UNCHECKED_CAST")
            openMediaPreview(position, mediaList as List<MediaFileBean>)
        }
    }

    /**
     * previewList and mediaDataList are built in lockstep, so index i in both refers to the same
     * picture.
     */
    private fun openMediaPreview(position: Int, mediaList: List<hy.sohu.com.app.timeline.bean.MediaFileBean>) {
        val previewList = ArrayList<ImageInfo?>()
        val mediaDataList = ArrayList<PrewOptionBuilder.MediaEntry>()
        mediaList.forEachIndexed { index, bean ->
            previewList.add(nine_square_view.getImageInfo(index, bean.bh, bean.bw))
            val media = MediaOptionMapper.toImageEntry(bean)
            // playPath is set to the picture's index as text. For example, the third picture gets
            // "2".
            media.playPath = index.toString()
            mediaDataList.add(media)
        }
        // position picks the picture the preview opens on.
        ActivityModel.toNormalMultiPrewActivity(this, position, mediaDataList, previewList, 0, false)
    }

}
