/*
 * Callback taking a ModelSource and a state object, invoked when constraints change.
 */
package unnamed;

public interface ConstraintsListener
{
    void onConstraintsChanged(final ModelSource source, final androidx.work.impl.constraints.a state);
}
