package unnamed;

/**
 * Told by HyVerificationCodeEditText when its text changes and when a full code has been typed.
 * The screens implement it under several method names; each one is reached from the two calls the
 * edit text makes.
 */
public interface VerificationCodeListener {

    default void onCodeComplete(CharSequence code) {
        onInputCompleted(code);
        onVerificationCodeComplete(code);
    }

    default void onInputCompleted(CharSequence code) {
    }

    default void onVerificationCodeComplete(CharSequence code) {
    }

    default void onTextChanged(CharSequence text, int start, int before, int count) {
        onVerCodeChanged(text, start, before, count);
        onVerificationCodeChanged(text, start, before, count);
        onCodeChanged(text, start, count, before);
    }

    default void onVerCodeChanged(CharSequence text, int start, int before, int count) {
    }

    default void onVerificationCodeChanged(CharSequence text, int start, int before, int count) {
    }

    default void onCodeChanged(CharSequence code, int position, int count, int before) {
    }
}
