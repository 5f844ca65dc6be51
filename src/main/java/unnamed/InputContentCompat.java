/*
 * Wraps an object that must be a platform InputContentInfo behind the InputContentInfoProvider
 * interface, and each InputContentCompat method delegates straight to the wrapped info. wrap
 * returns null for a null argument and otherwise casts, so an argument of any other type throws
 * ClassCastException when wrapped. unwrap hands back the original object.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentCompat
{
    public final InputContentInfoProvider mImpl;
    
    public InputContentCompat(final InputContentInfoProvider mImpl) {
        this.mImpl = mImpl;
    }
    
    public static InputContentCompat wrap(final Object o) {
        if (o == null) {
            return null;
        }
        return new InputContentCompat(new InputContentInfoImpl(o));
    }
    
    public Uri getContentUri() {
        return this.mImpl.getContentUri();
    }
    
    public ClipDescription getDescription() {
        return this.mImpl.getDescription();
    }
    
    public Uri getLinkUri() {
        return this.mImpl.getLinkUri();
    }
    
    public void requestPermission() {
        this.mImpl.requestPermission();
    }
    
    public Object unwrap() {
        return this.mImpl.unwrap();
    }
    
    public static final class InputContentInfoImpl implements InputContentInfoProvider
    {
        public final InputContentInfo mObject;
        
        public InputContentInfoImpl(final Object o) {
            // The cast happens once, here, so every later call works on a typed reference.
            this.mObject = (InputContentInfo)o;
        }
        
        @Override
        public Uri getContentUri() {
            return this.mObject.getContentUri();
        }
        
        @Override
        public ClipDescription getDescription() {
            return this.mObject.getDescription();
        }
        
        @Override
        public Uri getLinkUri() {
            return this.mObject.getLinkUri();
        }
        
        @Override
        public void requestPermission() {
            this.mObject.requestPermission();
        }
        
        @Override
        public Object unwrap() {
            return this.mObject;
        }
    }
    
    /**
     * InputContentCompat depends only on these five calls, not on the platform class itself.
     */
    public interface InputContentInfoProvider
    {
        Uri getContentUri();
        
        ClipDescription getDescription();
        
        Uri getLinkUri();
        
        void requestPermission();
        
        Object unwrap();
    }
}
