/*
 * Describes one preview session: an ordered list of Targets naming entry ids and types, plus
 * display flags, and it starts MultiPrewMediaActivity with itself as a Serializable extra. The
 * entry objects are not kept in the instance but in the companion map, keyed first by this
 * collection's id and then by entry id. Being a companion field, that map is not serialized with
 * the instance. addOption fills both list and map, and getOption turns a list index back into an
 * entry through the map.
 */
package hy.sohu.com.app.common.media_prew.option_prew

import android.content.Context
import android.content.Intent
import hy.sohu.com.app.common.media_prew.MultiPrewMediaActivity
import java.io.Serializable

/**
 * 预览的媒体配置集合
 */

class PrewMediaOptions(id:String):Serializable{
    companion object {
        const val PREW_OPTIONS = "prew_options"
        const val PREW_OPTIONS_GETER = "prew_options_geter"
        const val PREW_IMAGE_LOADER = "prew_image_loader"

        const val PREW_TYPE_IMAGE = 0
        const val PREW_TYPE_VIDEO = 1

        // 按id存放所有预览配置，用于合并
        private var map: HashMap<String, HashMap<String, PrewMediaOption>> =
            hashMapOf()

        fun  mergeOptions(toId:String,withOptions:PrewMediaOptions){

            // If toId has no entry yet, nothing is copied, but the entry of withOptions is removed
            // either way.
            allOptions()[withOptions.id]?.let {
                allOptions()[toId]?.putAll(it)
            }

            allOptions().remove(withOptions.id)
        }

        fun putOption(id:String,p:PrewMediaOption){
            if(allOptions().containsKey(id)){
                // An option with the same p.id replaces the earlier one in the inner map.
                allOptions()[id]?.put(p.id,p)
            }else{
                val options = hashMapOf<String, PrewMediaOption>()
                options[p.id] = p
                allOptions()[id] = options
            }
        }
        fun removeOptions(id:String){
            allOptions().remove(id)
        }

        fun allOptions():HashMap<String, HashMap<String, PrewMediaOption>>{
            return map
        }

        fun findOption(id:String,taget:String):PrewMediaOption?{
            return if(allOptions().containsKey(id)) allOptions()[id]?.get(taget) else null
        }

        fun removeFromMap(id:String,taget:String){
            if(allOptions().containsKey(id)){
                allOptions()[id]?.remove(taget)
            }
        }
    }


    /**
     * 打开预览的动画
     */
    internal var openEnterAnim:Int = 0
    internal var openExitAnim:Int = 0
    /**
     * 关闭预览的动画
     */
    internal var closeEnterAnim:Int = 0
    internal var closeExitAnim:Int = 0

    var id:String = id
    var hasIndicator = false
    var position = 0
    /** Whether the current page opens with the enter animation. */
    var useAnim = true
    /** Whether a tap on an image closes the preview. */
    var tapToClose = true

    /**
     * Equality and hash use only the target id, so Targets with the same id but different types
     * are equal.
     */
    class Target(var target:String,var type:Int = 0):Serializable{
        override fun equals(other: Any?): Boolean {
            other ?: return false
            if(other is Target){
                return other.target == this.target
            }
            return false
        }
        override fun hashCode(): Int {
            return target.hashCode()
        }
    }

    var targets = arrayListOf<Target>()

    private fun add(target: Target,index:Int){
        targets.add(index,target)
    }

    private fun add(target: Target){
        targets.add(target)
    }

    /**
     * Only video and image options get a Target; any other PrewMediaOption is stored in the map
     * but never appears in targets. Adding the same id twice adds a second Target while the map
     * keeps one entry.
     */
    fun addOption(prewMediaOption: PrewMediaOption){
        if(prewMediaOption is PrewVideoOption){
            add(Target(prewMediaOption.taget(),PREW_TYPE_VIDEO))
        }else if(prewMediaOption is PrewImageOption){
            add(Target(prewMediaOption.taget(),PREW_TYPE_IMAGE))
        }
        putOption(id,prewMediaOption)
    }
    /**
     * index must lie in 0..targets.size, otherwise ArrayList.add throws IndexOutOfBoundsException.
     */
    fun addOption(prewMediaOption: PrewMediaOption,index: Int){
        if(prewMediaOption is PrewVideoOption){
            add(Target(prewMediaOption.taget(), PREW_TYPE_VIDEO),index)
        }else if(prewMediaOption is PrewImageOption){
            add(Target(prewMediaOption.taget(), PREW_TYPE_IMAGE),index)
        }
        putOption(id,prewMediaOption)
    }
    fun getOption(index: Int):PrewMediaOption?{
        // A negative index is not caught here and makes the list access throw.
        if(index>=targets.size){
            return null
        }
        return findOption(id,targets[index].target)
    }

    fun mergeImageOptions(other:PrewMediaOptions){
        mergeOptions(id,other)
        // The other targets are appended in their order, so 3 existing plus 2 merged puts the new
        // ones at positions 3 and 4.
        targets.addAll(other.targets)
    }

    fun removeOption(option: PrewMediaOption){
        targets.run {
            val size =size
            for(i in 0 until size){
                // Only the first Target whose id matches is removed.
                if(get(i).target == option.id){
                    removeAt(i)
                    break
                }
            }
        }
        removeFromMap(id,option.id)
    }
    fun removeOptionAt(index: Int){
        removeFromMap(id,targets[index].target)
        targets.removeAt(index)
    }

    /**
     * 设置预览进入动画
     *@param enterAnim  进入动画
     * @param exitAnim   退出动画
     */
    fun setTransitionAnim(enterAnim:Int,exitAnim:Int){
        openEnterAnim = enterAnim
        openExitAnim = exitAnim
    }


    fun toPreview(context: Context) {
        val intent = Intent(context,MultiPrewMediaActivity::class.java)
        intent.putExtra(PREW_OPTIONS,this)
        context.startActivity(intent)
    }

}
