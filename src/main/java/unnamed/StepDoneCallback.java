package unnamed;

/**
 * Told once when a step of the photo editor has finished (an animation, a pending confirmation),
 * with its outcome when it has one.
 */
public interface StepDoneCallback<T> {
    void onResult(T result);
}
