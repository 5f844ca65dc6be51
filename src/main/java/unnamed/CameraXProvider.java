/*
 * Wraps one androidx.camera.lifecycle.b object and forwards initialization, binding and unbinding
 * calls to it, with a single shared instance created when the class loads. The Companion's
 * createFuture gets the init future from that shared instance and maps its result back to the
 * shared instance on ThreadPools.mainExecutor(). provideFuture is the static entry point to that
 * path.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;

import java.util.Arrays;

public final class CameraXProvider {
    public static final Companion companion = new Companion(null);
    /**
     * Created once at class load; getInstance, invoke and provideFuture all hand out this same
     * object.
     */
    public static final CameraXProvider instance = new CameraXProvider(new androidx.camera.lifecycle.b());
    public final androidx.camera.lifecycle.b provider;

    public CameraXProvider(androidx.camera.lifecycle.b provider) {
        this.provider = provider;
    }

    public final FutureHandle initFuture(Context context) {
        return this.provider.u(context, null);
    }

    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FutureHandle createFuture(Context context) {
            Checks.checkNotNull(context);
            // Casts the future's value to Void and ignores it, so the mapping yields the shared
            // instance whatever the init future produced.
            Function1 function = obj -> invoke((Void) obj);
            return FutureUtils.transform(futureOf(getInstance(), context), obj -> createFuture$lambda$0(function, obj), ThreadPools.mainExecutor());
        }

        public static final CameraXProvider createFuture$lambda$0(Function1 function, Object obj) {
            return (CameraXProvider) function.invoke(obj);
        }

        public static final CameraXProvider invoke(Void unused) {
            return getInstance();
        }
    }

    public static final CameraXProvider getInstance() {
        return instance;
    }

    public static final FutureHandle futureOf(CameraXProvider cameraXProvider, Context context) {
        return cameraXProvider.initFuture(context);
    }

    public static final FutureHandle provideFuture(Context context) {
        return companion.createFuture(context);
    }

    public final CameraProvider bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCaseArr) {
        // Copies the varargs array before passing it on, so the callee gets its own array of the
        // same length.
        return this.provider.m(lifecycleOwner, cameraSelector, (UseCase[]) Arrays.copyOf(useCaseArr, useCaseArr.length));
    }

    public final void unbindAll() {
        this.provider.A();
    }
}
