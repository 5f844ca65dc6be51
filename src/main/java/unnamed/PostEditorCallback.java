/*
 * Notifier that processes ContentData and registers keyframe animation update listeners.
 */
package unnamed;

public interface PostEditorCallback extends Notifier {

    ContentData processContent(ContentData doc);

    void registerListener(KeyframeAnimation.UpdateListener listener);
}
