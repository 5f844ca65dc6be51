package unnamed;

/**
 * Bus event posted when speech recognition of a voice comment has finished: the comment, its text
 * and whether recognition gave a result.
 */
public class VoiceTextEvent {
    public final String commentId;
    public final String text;
    public final boolean success;

    public VoiceTextEvent(String commentId, String text, boolean success) {
        this.commentId = commentId;
        this.text = text;
        this.success = success;
    }
}
