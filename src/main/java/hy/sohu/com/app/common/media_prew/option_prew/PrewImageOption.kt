/*
 * Image entry for the media preview, built only through the companion factories because the
 * constructor is private. A factory fills id, url, the full-size flag and the holder strings. The
 * chained setters then adjust size, drag, transition and animation-position info, each returning
 * the same object so calls can be linked. The live-photo fields at the end are plain properties
 * set directly.
 */
package hy.sohu.com.app.common.media_prew.option_prew

import android.widget.ImageView
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import unnamed.ImageInfoFactory

/**
 *   wrapper of info for image prew
 */
class PrewImageOption private constructor(id: String,
                      animInfo: ImageInfo?=null,
                      palceHolder:String?=null,
                      errorHolder:String?=null):PrewMediaOption(id){
    companion object {
        const val PREW_IMAGELOADER = "prew_imageloader"

        /**
         * Leaves both holder strings null.
         */
        public fun create(id:String,url:String,fullSubmap:Boolean): PrewImageOption {
            return createWithHolders(id,url,fullSubmap)
        }

        fun createWithHolders(id:String,
                              url:String,
                              fullSubmap:Boolean=false,
                              placeHolder: String? = null,
                              errorHolder:String?=null):PrewImageOption{
            // The constructor sets only id, animInfo and the holders, so url and fullSubmap have
            // to be assigned here.
            val imageOp = PrewImageOption(id, null, placeHolder, errorHolder)
            imageOp.fullSubmap = fullSubmap
            imageOp.palceHolder = placeHolder
            imageOp.errorHolder = errorHolder
            imageOp.id = id
            imageOp.url = url
            return  imageOp
        }
    }

    init {
        this.id = id
        this.animInfo = animInfo
    }

    internal var imageId:Long = 0//获取图片资源id
    internal var fullSubmap:Boolean = false//是否加载全尺寸大图
    internal var h:Int = 0//用于显示动画的宽高
    internal var w:Int = 0
    internal var rotate:Int = 0//图片旋转角度
    internal var isGif:Boolean = false//是否是gif图片
    internal var roundCorner:Boolean = false//是否具有圆角
    internal var supportLongClickDownload:Boolean = false//是否支持下载
    internal var fileSize:Long = 0//文件大小
    /**
     * Drag is on by default, unlike the other flags here.
     */
    internal var dragAble = true

    internal var palceHolder:String? = palceHolder
    internal var errorHolder:String? = errorHolder


    internal var animTop:Boolean = false//进入是否执行动画

    fun enableDrag(able:Boolean):PrewImageOption{
        dragAble = able
        return this
    }

    fun setAnimTop(top:Boolean):PrewImageOption{
        this.animTop = top
        return this
    }

    /**
     * Replaces any animInfo set earlier, including one built by the ImageView overload; the last
     * call wins.
     */
    fun setImageInfo(img:ImageInfo):PrewImageOption{
        this.animInfo = img
        return this
    }

    /**
     * The stored size is used only when both sides are positive, so setImageWh must come first for
     * it to count; h is passed before w, so setImageWh(300, 200) leads to create(imageView, false,
     * 200, 300).
     */
    fun setImageInfo(imageView: ImageView):PrewImageOption{
        if(w>0&&h>0) {
            animInfo = ImageInfoFactory.create(imageView,false,h,w)
        }else{
            animInfo = ImageInfoFactory.create(imageView,false)
        }
        return this
    }

    fun setImageWh(width:Int,height:Int):PrewImageOption{
        this.w = width
        this.h = height
        return this
    }
    fun setTransitionAnim(enter:Int,exit:Int):PrewImageOption{
        this.enterAnim = enter
        this.exitAnim = exit
        return this
    }
    fun withEndAnim(execute:Boolean):PrewImageOption{
        this.endWithAnim = execute
        return this
    }
    fun withStartAnim(execute:Boolean):PrewImageOption{
        this.startWithAnim = execute
        return this
    }

    var playUrl:String? = null
    var isLivePhoto = false
    var durationMs = 0//直播照时长
    var startTimeMs = 0
    var livePhotoExtractedImagePath:String? = null
    var isLiveSoundOn = false
    /**
     * 摄框默认开启
     */
    var isShikuangOn = true
}
