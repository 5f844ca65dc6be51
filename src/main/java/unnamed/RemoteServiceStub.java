package unnamed;

import hy.sohu.com.app.feedoperation.view.halfscreen.HalfScreenListener;
import android.os.Binder;

/**
 * Declares no members of its own; subclasses supply the Binder and HalfScreenListener behaviour.
 */
public abstract class RemoteServiceStub extends Binder implements HalfScreenListener
{
}
