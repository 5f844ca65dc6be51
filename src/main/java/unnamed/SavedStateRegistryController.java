/*
 * Ties a SavedStateStore to an owner's lifecycle. performAttach registers a Recreator observer and
 * attaches the store. performRestore attaches first if needed, then loads the bundle. performSave
 * writes the store into an outgoing bundle. Instances come from the constructor or from the static
 * create, which goes through Companion.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

public final class SavedStateRegistryController {
   public static final SavedStateRegistryController.Companion Companion = new SavedStateRegistryController.Companion((DefaultConstructorMarker)null);
   public final SavedStateOwner owner;
   public final SavedStateStore savedStateRegistry;
   /**
    * Set only after a successful attach, so performRestore skips attaching once that has happened.
    */
   public boolean restored;

   public SavedStateRegistryController(SavedStateOwner owner) {
      super();
      this.owner = owner;
      this.savedStateRegistry = new SavedStateStore();
   }

   public SavedStateRegistryController(SavedStateOwner owner, DefaultConstructorMarker marker) {
      this(owner);
   }

   public final SavedStateStore getSavedStateRegistry() {
      return this.savedStateRegistry;
   }

   /**
    * Works only while the lifecycle is still INITIALIZED; in any later state it reports an error,
    * attaches nothing and leaves restored false.
    */
   public final void performAttach() {
      Lifecycle lifecycle = this.owner.getLifecycle();
      if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
         StringBuilder message = new StringBuilder();
         message.append("Restarter must be created only during owner's initialization stage");
         ErrorLogger2.report(message.toString());
      } else {
         lifecycle.addObserver(new Recreator(this.owner));
         this.savedStateRegistry.attach(lifecycle);
         this.restored = true;
      }
   }

   public final void performRestore(Bundle savedState) {
      if (!this.restored) {
         this.performAttach();
      }

      Lifecycle lifecycle = this.owner.getLifecycle();
      // Restoring is allowed only before STARTED, e.g. in CREATED; at STARTED or later the state
      // is reported and the bundle is not loaded.
      if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
         this.savedStateRegistry.restore(savedState);
      } else {
         StateErrorReporter.report("performRestore cannot be called when owner is ", lifecycle.getCurrentState());
      }
   }

   public final void performSave(Bundle outBundle) {
      this.savedStateRegistry.save(outBundle);
   }

   public static final SavedStateRegistryController create(SavedStateOwner owner) {
      return Companion.create(owner);
   }

   public static final class Companion {
      public Companion() {
         super();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final SavedStateRegistryController create(SavedStateOwner owner) {
         return new SavedStateRegistryController(owner, (DefaultConstructorMarker)null);
      }
   }
}
