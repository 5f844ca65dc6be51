/*
 * Gives onWarning an empty body, so warnings are ignored unless overridden.
 */
package unnamed;

public abstract class NoOpWarningListener implements xh4 {
    @Override
    public void onWarning(int warning) {

    }
}
