/*
 * Reads the Surface from a wrapped camera2 OutputConfiguration. Subclasses must return that
 * OutputConfiguration from getUnderlyingObject, or getSurface throws a ClassCastException.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public abstract class OutputConfigSurface extends ValueWrapper{
    public OutputConfigSurface(Object obj) {
        super(obj);
    }
    @Override
    public Surface getSurface(){
        return ((OutputConfiguration) getUnderlyingObject()).getSurface();
    }

    @Override
    public
    abstract Object getUnderlyingObject();
}
