/*
 * Integer codes for player states, from click-to-play through preparing, playing, paused, stopped,
 * completed and error, each distinct from 0 to 8.
 */
package com.sohu.framework.video.helper

class PlayState {

    companion object {
        const val CLICK_PLAY = 0x00

        const val PREPARED = 0x01
        const val PREPARING = 0x02

        const val IDLE = 0x03
        const val PLAYING = 0x04
        const val PAUSED = 0x05
        const val STOP = 0x06
        const val COMPLETED = 0x07
        const val ERROR = 0x08
    }


}
