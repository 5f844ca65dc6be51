/*
 * Handler given to ClipTransformBase with the value 102. Both reset and enable turn its enabled
 * and visible state off, so it stays disabled and hidden.
 */
package unnamed;

public class DefaultOverlayHandler extends ClipTransformBase {
    public DefaultOverlayHandler(ItemContext itemContext) {
        super(itemContext, 102, null);
    }

    @Override
    public void reset(ClipTransformBase transformBase) {
        setEnabledState(false);
        setVisibleState(false);
    }

    @Override
    public void enable() {
        setEnabledState(false);
        setVisibleState(false);
    }
}
