/*
 * Opens the team-up photo preview instead of the normal multi-image one. It builds preview options
 * from the tapped grid's entries and passes userName along with them.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder
import hy.sohu.com.ui_lib.image_prew.ImageInfo

/*
 *实现组队信息流配图预览
 *
 * */
class HyTeamupFeedImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int=0): HyFeedImage(context, attrs, defStyleAttr) {
    /**
     * Passed to the preview screen; empty unless set.
     */
    var userName : String = ""
    override fun openPreview(context: Context, position: Int, beans: MutableList<PrewOptionBuilder.ImageEntry>, imageInfoList: MutableList<ImageInfo>) {
        // The lambda fills the builder with the entries and the image info, sets the tapped
        // position, and returns the built options.
        val options= PrewOptionBuilder.Companion.create { builder ->
            buildPreviewOptions(beans,imageInfoList,position,builder as PrewOptionBuilder)
        }
        // When the built options hold no targets, the preview is not opened.
        if(options.targets.isEmpty()) return
        ActivityModel.toTeamUpFeedPhotoPreviewActivity(context,options,userName)
    }

    private fun buildPreviewOptions(images: MutableList<PrewOptionBuilder.ImageEntry>, imageInfoList: MutableList<ImageInfo>, currentImageId: Int, builder: PrewOptionBuilder): PrewMediaOptions {
        builder.addMixedItems(images)
        builder.addImageInfoList(0, imageInfoList)
        builder.setPosition(currentImageId)
        builder.setHasIndicator(builder.isHasIndicator)

        return builder.buildOptions()
    }
}
