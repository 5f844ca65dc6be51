/*
 * Gives each list item holder its own lifecycle, so the LiveData observers stored by bindObserver
 * follow the item's visibility. registerLifecycle moves the registry to CREATED, re-observes every
 * stored (live data, observer) pair through VHLiveData, then moves to STARTED, when LiveData may
 * deliver. bindData registers at once for new data and onVisible registers otherwise, with
 * needsReattach keeping both paths from firing for one bind. onInvisible saves each observer's
 * last version, then stops and destroys the lifecycle.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;
import unnamed.Logger2;

public abstract class CustomLifeCycleViewHolder<T> extends HyBaseViewHolder<T> implements LifecycleOwner {

    /**
     * Only stores the pair, and nothing is observed until the next registerLifecycle, so this must
     * come before it.
     */
    public final void bindObserver(@NotNull VHLiveData<?> owner, @NotNull Observer<?> observer) {
        liveDataObservers.add(new Pair(owner, (Observer)observer));
    }

    public final void registerLifecycle(boolean resetVersion) {
        Logger2.e("devuser1", "registerLifecycle resetVersion： " + resetVersion);
        // Observers are added while the state is CREATED, so they are inactive and receive nothing
        // until ON_START below, after VHLiveData has set their versions.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (liveDataObservers.size() > 0) {
            for (Pair<VHLiveData<?>, Observer<?>> removePair : liveDataObservers) {
                if (removePair.first != null && removePair.second != null && removePair.first.hasObservers()) {
                    // Removes every observer tied to this owner from that live data, so
                    // re-registering never leaves a second copy of an observer behind.
                    removePair.first.removeObservers((LifecycleOwner)this);
                }
            }

            Iterator iterator = liveDataObservers.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                Pair pair = (Pair)item;
                if (pair.first != null && pair.second != null) {
                    VHLiveData liveData = (VHLiveData)pair.first;
                    if (liveData != null) {
                        // With resetVersion true the observer is marked as having seen the current
                        // value; with false that happens only if nothing changed since onInvisible
                        // saved its version.
                        liveData.observeVersioned((LifecycleOwner)this, (Observer)pair.second, resetVersion);
                    }
                }
            }
        }

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public final void bindData(T data) {
        this.needsReattach = true;
        if (!this.initialized) {
            this.initContent();
            this.initialized = true;
        }

        Logger2.e("devuser1", "(mVhData == data): " + Objects.equals(this.data2, data));
        this.sameData = Objects.equals(this.data2, data);
        // Equal data (Objects.equals, so null matches null) leaves registration to onVisible. New
        // data registers now without replaying the stored value, and needsReattach stays true so
        // the following onVisible does not register again.
        if (Objects.equals(this.data2, data)) {
            this.needsReattach = false;
        } else {
            this.registerLifecycle(true);
        }

        this.data2 = data;
    }

    public abstract void initContent();

    @Override
    @NotNull
    public Lifecycle getLifecycle() {
        return (Lifecycle)this.lifecycleRegistry;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        Logger2.e("devuser1", "viewholder onViewAttachedToWindow");
        // Re-registers only when bindData did not just do so.
        if (!needsReattach) {
            this.registerLifecycle(false);
        }

        this.needsReattach = false;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        Logger2.e("devuser1", "viewholder onViewDetachedFromWindow");
        if (liveDataObservers.size() > 0) {
            Iterator iterator = (Iterator)liveDataObservers.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                Pair pair = (Pair)item;
                if (pair.first != null && pair.second != null) {
                    VHLiveData liveData = (VHLiveData)pair.first;
                    if (liveData != null) {
                        // Saves the version this observer last received, so the next
                        // registerLifecycle(false) can skip a value it has already shown.
                        liveData.loadLastVersion((Observer)pair.second);
                    }
                }
            }
        }

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // ON_DESTROY makes LiveData drop lifecycle-bound observers; the pairs stay in the list for
        // the next registerLifecycle.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public boolean sameData = false;
    public boolean initialized = false;
    @NotNull
    public ArrayList<Pair<VHLiveData<?>, Observer<?>>> liveDataObservers;
    public boolean needsReattach;
    @NotNull
    public LifecycleRegistry lifecycleRegistry;
    @Nullable
    public T data2;

    public CustomLifeCycleViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        this.lifecycleRegistry = new LifecycleRegistry((LifecycleOwner)this);
        this.liveDataObservers = new ArrayList();
        this.needsReattach = true;
    }

    public CustomLifeCycleViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int layoutId) {
        this(inflater.inflate(layoutId, parent, false), parent);
    }
}
