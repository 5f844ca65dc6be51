/*
 * Keeps a fixed-size array of reusable players plus one separate global player. getPlayer returns
 * a player already holding the same mediaId, or else fills the slot after the last occupied one,
 * or else recycles slots in rotation. getGlobal stops every pooled player before handing out the
 * global one, and releasePlayer releases and empties every slot. All array access is synchronized
 * on the array itself.
 */
package com.sohu.framework.video.helper

import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.video.helper.action.PlayAction
import com.sohu.framework.video.helper.player.ValsaRoPlayerImp
import com.sohu.framework.video.helper.resource.AbsMedia

class PlayerPool(max: Int = 2) {

    companion object {
        private fun log(log: String) {
            Log.i("VideoPlay_Pool", log)
        }

        val instance: PlayerPool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayerPool()
        }
    }

    var max = max //默认两个，一个延迟一个当前

    private fun createPlayer(): PlayAction {
        val player = ValsaRoPlayerImp()
        log("createPlayer() play=${player.hashCode()}")
        return player
    }

    /**
     * Created once on first getGlobal and kept outside the array, so getPlayer never returns it
     * and releasePlayer never releases it.
     */
    private val globalPlayer: PlayAction by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createPlayer()
    }

    private val activePlayers: Array<PlayAction?> = arrayOfNulls(max)

    /**
     * Starting at -1 makes the first recycle pick slot 0. With max 2 the sequence is 0, 1, 0.
     */
    private var lastReusePosition = -1 //上次存放的位置

    fun getGlobal(): PlayAction {
        ///先将所有的置为非播放模式，
        synchronized(activePlayers) {
            activePlayers.forEachIndexed { index, play ->
                if (play != null) {
                    // Players are stopped but left in their slots, so later getPlayer calls can
                    // still match or recycle them.
                    play.stop(true)
                    log("getGlobalPlayer() stop")
                }
            }
        }
        return globalPlayer
    }

    fun getPlayer(resource: AbsMedia): PlayAction {
        val key = resource.mediaId
        log("getPlayer() key=$key")
        return synchronized(activePlayers) {
            var ret = -1
            var last = -1
            for (i in activePlayers.indices) {
                val item = activePlayers[i]
                //找匹配相同的
                if (item?.getResource()?.mediaId == key) {
                    ret = i
                    log("getPlayer() key=$key match")
                    break
                }
                //记录最后一个已占用的位置
                if (activePlayers[i] != null) {
                    // Slots are filled only at last + 1 and are cleared all together, so occupied
                    // slots run contiguously from 0. That makes last + 1 the first free slot.
                    last = i
                }
            }
            //如果有匹配相同的
            if (ret != -1) {
                val player = activePlayers[ret]!!
                // A matching player keeps its current resource and is only flagged as reused.
                player.setReuse(true)
                return player
            }
            //如果没有匹配的，但是有空位的
            val index = last + 1
            if (index < max) {
                // The pool does not give a new player a resource; the caller is expected to set
                // one.
                val player = createPlayer()
                activePlayers[index] = player
                return player
            } else {
                // All slots are full here, so the next slot in rotation is taken over regardless
                // of what it is playing. Its resource is replaced and it is flagged as not reused.
                lastReusePosition = (lastReusePosition + 1) % max
                val player = activePlayers[lastReusePosition]!!
                player.setResource(resource)
                player.setReuse(false)
                return player
            }
        }
    }

    /**
     * The media id is only logged; every slot is released and cleared whatever media is passed.
     */
    fun releasePlayer(media: AbsMedia) {
        val key = media.mediaId
        log("releasePlayer() $key")
        synchronized(activePlayers) {
            activePlayers.forEach { it?.release() }
            for (i in activePlayers.indices) {
                activePlayers[i] = null
            }
        }
    }


}
