/*
 * Package-private LifecycleEventObserver whose one onStateChanged callback receives each lifecycle
 * event from the owner it observes.
 */
package hy.sohu.com.app.ugc.record;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class RecordLifecycleObserverB implements LifecycleEventObserver {
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        throw null;
    }
}
