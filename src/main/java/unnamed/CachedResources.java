/*
 * Resources wrapper that hands each drawable it loads, along with the context, to DrawableTracker.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class CachedResources extends ThemeResources {

    /**
     * Weak, so this wrapper does not keep the context alive.
     */
    public final WeakReference<Context> contextRef;

    public CachedResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable drawable = loadDrawable(id);
        Context context = this.contextRef.get();
        // A null drawable or a collected context skips tracking, but the drawable is still
        // returned.
        if (drawable == null || context == null) {
            return drawable;
        }
        DrawableTracker.getInstance().onDrawableLoaded(context, id, drawable);
        return drawable;
    }
}
