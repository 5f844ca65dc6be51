package unnamed;

import android.os.Binder;

/**
 * Declares no members of its own; subclasses supply the Binder and PanelCallback behaviour.
 */
public abstract class RemoteServiceStub extends Binder implements PanelCallback
{
}
