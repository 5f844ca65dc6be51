/*
 * Ties a view model's cleanup to a LifecycleOwner: the constructor stores the owner and registers
 * an observer on its lifecycle, which runs cleanup once that lifecycle reaches DESTROYED.
 */
package hy.sohu.com.app.common.base.viewmodel;

import androidx.lifecycle.Lifecycle;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 描述：自定义ViewModel
 * <p>
 */
public abstract class CustomViewModel extends BaseViewModel {
    // Stops observing and clears this view model once the owner is destroyed
    public LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Tests the stored owner's state, not the event passed in. The observer removes itself
            // before onCleared, so any later event cannot clear the model a second time.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                source.getLifecycle().removeObserver(this);
                CustomViewModel.this.onCleared();
            }
        }
    };
    public LifecycleOwner owner;

    public CustomViewModel(LifecycleOwner owner) {
        this.owner = owner;
        // Registration happens in the constructor, so owner must be non-null when the model is
        // created.
        owner.getLifecycle().addObserver(lifecycleObserver);
    }
}
