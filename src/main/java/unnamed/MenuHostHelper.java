/*
 * Keeps an ordered list of menu providers for one menu host and runs the supplied invalidate
 * callback whenever the list changes. A provider can be added plainly, tied to a lifecycle so it
 * is removed on ON_DESTROY, or tied to a lifecycle state so it is listed while the owner is at or
 * above that state. Each provider's lifecycle observer is kept in lifecycleObservers, and
 * registering the provider again replaces its old observer.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
   /**
    * Copy-on-write, so iteration in the menu callbacks sees a snapshot even if a provider is added
    * or removed in the meantime.
    */
   public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList();
   public final Runnable invalidateCallback;
   /**
    * Holds one container per provider, each wrapping the observer that keeps that provider in step
    * with its owner's lifecycle.
    */
   public final Map<MenuProvider, MenuHostHelper.LifecycleContainer> lifecycleObservers = new HashMap();

   public MenuHostHelper(Runnable invalidateCallback) {
      this.invalidateCallback = invalidateCallback;
   }

   public static void onStateLifecycleEvent(MenuHostHelper helper, Lifecycle.State state, MenuProvider provider, LifecycleOwner owner, Lifecycle.Event event) {
      // For state STARTED, upTo gives ON_START, which adds the provider. downFrom gives ON_STOP,
      // which only drops the provider from the list and keeps its observer, so a later ON_START
      // adds it again.
      if (event == Lifecycle.Event.upTo(state)) {
         helper.addMenuProvider(provider);
      } else if (event == Lifecycle.Event.ON_DESTROY) {
         helper.removeMenuProvider(provider);
      } else if (event == Lifecycle.Event.downFrom(state)) {
         helper.menuProviders.remove(provider);
         helper.invalidateCallback.run();
      }

   }

   public static void onLifecycleEvent(MenuHostHelper helper, MenuProvider provider, LifecycleOwner owner, Lifecycle.Event event) {
      if (event == Lifecycle.Event.ON_DESTROY) {
         helper.removeMenuProvider(provider);
      }

   }

   public void addMenuProvider(MenuProvider provider) {
      // The list allows duplicates, so adding the same provider twice lists it twice.
      this.menuProviders.add(provider);
      this.invalidateCallback.run();
   }

   public void addMenuProviderWithLifecycle(final MenuProvider provider, LifecycleOwner owner) {
      // The provider is listed at once; the observer registered below only removes it on
      // ON_DESTROY.
      this.addMenuProvider(provider);
      Lifecycle lifecycle = owner.getLifecycle();
      // Any earlier observer for this provider is detached first, so only one observer per
      // provider stays active.
      MenuHostHelper.LifecycleContainer previous = (MenuHostHelper.LifecycleContainer)this.lifecycleObservers.remove(provider);
      if (previous != null) {
         previous.removeObserver();
      }

      this.lifecycleObservers.put(provider, new MenuHostHelper.LifecycleContainer(lifecycle,
              (source, event) -> onLifecycleEvent(this, provider, source, event)));
   }

   public void addMenuProviderWithState(final MenuProvider provider, LifecycleOwner owner, final Lifecycle.State state) {
      Lifecycle lifecycle = owner.getLifecycle();
      MenuHostHelper.LifecycleContainer previous = (MenuHostHelper.LifecycleContainer)this.lifecycleObservers.remove(provider);
      if (previous != null) {
         previous.removeObserver();
      }

      // Nothing is listed here; the observer adds the provider when the owner reaches the given
      // state.
      this.lifecycleObservers.put(provider, new MenuHostHelper.LifecycleContainer(lifecycle,
              (source, event) -> onStateLifecycleEvent(this, state, provider, source, event)));
   }

   public void onCreateMenu(Menu menu, MenuInflater inflater) {
      Iterator iterator = this.menuProviders.iterator();
      if (iterator.hasNext()) {
         ObjectUtils.consume(iterator.next());
         throw null;
      }
   }

   public void onMenuClosed(Menu menu) {
      Iterator iterator = this.menuProviders.iterator();
      if (iterator.hasNext()) {
         ObjectUtils.consume(iterator.next());
         throw null;
      }
   }

   public boolean onMenuItemSelected(MenuItem item) {
      Iterator iterator = this.menuProviders.iterator();
      if (iterator.hasNext()) {
         ObjectUtils.consume(iterator.next());
         throw null;
      } else {
         // With no registered providers, no item is handled and false is returned.
         return false;
      }
   }

   public void onPrepareMenu(Menu menu) {
      Iterator iterator = this.menuProviders.iterator();
      if (iterator.hasNext()) {
         ObjectUtils.consume(iterator.next());
         throw null;
      }
   }

   public void removeMenuProvider(MenuProvider provider) {
      this.menuProviders.remove(provider);
      // The provider's lifecycle observer is detached as well, so later lifecycle events cannot
      // add the provider back.
      MenuHostHelper.LifecycleContainer container = (MenuHostHelper.LifecycleContainer)this.lifecycleObservers.remove(provider);
      if (container != null) {
         container.removeObserver();
      }

      // The host is invalidated even when the provider was not registered.
      this.invalidateCallback.run();
   }

   /**
    * Pairs a lifecycle with one observer so that both can be released together.
    */
   public static class LifecycleContainer {
      public final Lifecycle lifecycle;
      public androidx.lifecycle.c_2 observer;

      public LifecycleContainer(Lifecycle lifecycle, androidx.lifecycle.c_2 observer) {
         this.lifecycle = lifecycle;
         this.observer = observer;
         // The observer is passed to the lifecycle as soon as the container is built.
         lifecycle.a(observer);
      }

      public void removeObserver() {
         this.lifecycle.c(this.observer);
         // The reference is cleared, so the container no longer holds the observer after release.
         this.observer = null;
      }
   }
}
