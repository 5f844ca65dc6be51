package unnamed;

/**
 * A callback that can travel in a Bundle (it is a Binder). Dialogs call {@link #run()}; a
 * subclass overrides whichever of the hook names it uses, and run reaches it.
 */
public abstract class SimpleCallback extends CallbackBinder {

    @Override
    public void run() {
        call();
    }

    public void call() {
        onDismiss();
    }

    public void onDismiss() {
        onCallback();
    }

    public void onCallback() {
        onClick();
    }

    public void onClick() {
    }
}
