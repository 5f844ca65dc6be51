// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the states of a player.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR,
    DESTROYED
}
