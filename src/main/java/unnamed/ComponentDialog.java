/*
 * Makes a Dialog act as a lifecycle owner and a back-press owner. Back presses go through an
 * OnBackPressedDispatcher whose fallback is the plain Dialog back behaviour. On API 33 and later,
 * onCreate also hands that dispatcher the platform back-invoked dispatcher. Lifecycle events go
 * into a lazily built registry: ON_CREATE in onCreate, ON_RESUME in onStart and ON_DESTROY in
 * onStop.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;

public abstract class ComponentDialog extends Dialog implements LifecycleOwner, LifecycleBackOwner {

    public androidx.lifecycle.d lifecycleRegistry;
    public final OnBackPressedDispatcher onBackPressedDispatcher;

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.onBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
    }

    public final androidx.lifecycle.d getLifecycleRegistry() {
        androidx.lifecycle.d registry = this.lifecycleRegistry;
        if (registry != null) {
            return registry;
        }
        // The registry is built on first use and built again after onStop drops it, so a dialog
        // shown a second time starts with a new registry.
        androidx.lifecycle.d registry2 = new androidx.lifecycle.d(this);
        this.lifecycleRegistry = registry2;
        return registry2;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        this.onBackPressedDispatcher.e();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 33) {
            this.onBackPressedDispatcher.f(getOnBackInvokedDispatcher());
        }
        getLifecycleRegistry().h(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        getLifecycleRegistry().h(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        getLifecycleRegistry().h(Lifecycle.Event.ON_DESTROY);
        // Clearing the field makes the next getLifecycle call create a fresh registry.
        this.lifecycleRegistry = null;
        super.onStop();
    }
}
