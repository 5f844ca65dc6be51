/*
 * Lets close reach the base class at most once; AtomicBoolean.getAndSet turns every later or
 * concurrent call into a no-op.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleCloseImageProxy extends androidx.camera.core.h{
    public SingleCloseImageProxy(androidx.camera.core.k image){
        super(image);
    }

    public final AtomicBoolean closed = new AtomicBoolean(false);

    @Override
    public void close(){
        if(!closed.getAndSet(true)){
            super.close();
        }
    }
}
