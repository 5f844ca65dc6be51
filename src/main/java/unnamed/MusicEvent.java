package unnamed;

/**
 * Audio focus change of the music player, posted on the RxBus; type is an AudioManager.AUDIOFOCUS_*
 * value. SmallVideoView pauses its video when another player takes the focus.
 */
public final class MusicEvent {
    public final int type;

    public MusicEvent(int type) {
        this.type = type;
    }
}
