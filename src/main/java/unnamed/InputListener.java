package unnamed;

import android.os.Binder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback of the common input page (CommentInputFragment). It travels to the page as a binder in
 * the intent's extras, so the page and its opener share one object in the same process.
 */
public abstract class InputListener extends Binder {

    private boolean submitting;

    /** Whether send is enabled for the text; surplusCount is how many characters may still be typed. */
    public abstract boolean isInputValid(String text, int surplusCount);

    /** Sends the text; onResult gets true when the page may close. */
    protected abstract void onSubmit(String text, Function1<? super Boolean, Unit> onResult);

    public final void submit(String text, Function1<? super Boolean, Unit> onResult) {
        submitting = true;
        onSubmit(text, ok -> {
            submitting = false;
            return onResult.invoke(ok);
        });
    }

    public boolean isSubmitting() {
        return submitting;
    }
}
