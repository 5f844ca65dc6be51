/*
 * Callback pair signalling whether a choice was confirmed or cancelled.
 */
package unnamed;

public interface ConfirmCancelListener {
    void onConfirm();

    void onCancel();
}
