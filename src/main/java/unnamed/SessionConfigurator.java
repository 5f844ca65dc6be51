/*
 * Starts templateBuilder from the session config that configColl yields, or from defaults when
 * that is null. It then layers on values from a CaptureRequestOptions wrapped around configColl:
 * the template type, the device and session state callbacks, and a camera-event callback adapted
 * into a capture callback. Last it adds a config holding the object and long options, followed by
 * the wrapper's capture options. The class keeps no state and is shared as INSTANCE.
 */
package unnamed;

import android.util.Size;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.s;
import androidx.camera.core.impl.t;
import androidx.camera.core.impl.x;

/**
 * 把用例配置中的选项填入 {@link androidx.camera.core.impl.SessionConfig} 的构建器。
 */
public final class SessionConfigurator implements SessionConfig.e {

    public static final SessionConfigurator INSTANCE = new SessionConfigurator();


    @Override
    public void a(Size resolution,
                  x configColl,
                  SessionConfig.b templateBuilder) {
        // currentConfig may be null; then nothing is copied, and templateType and
        // templateParamsOptions keep the defaults set on the next two lines.
        SessionConfig currentConfig = configColl.p(null);
        int templateType = SessionConfig.b().p();
        Config templateParamsOptions =  s.g0();
        if (currentConfig != null) {
            templateType = currentConfig.p();
            templateBuilder.b(currentConfig.c());
            templateBuilder.d(currentConfig.l());
            templateBuilder.c(currentConfig.j());
            templateParamsOptions = currentConfig.g();
        }
        templateBuilder.u(templateParamsOptions);

        // ResolutionConfigUtil.apply runs only when configColl is also an instance of t.
        if (configColl instanceof t) {
            ResolutionConfigUtil.apply(resolution, templateBuilder);
        }

        CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions(configColl);

        // templateType, taken from the stored config or the default, is the fallback used when the
        // options hold no template type.
        templateBuilder.z(captureRequestOptions.getTemplateType(templateType));

        templateBuilder.f(captureRequestOptions.getDeviceStateCallback(CameraStateCallbacks.empty()));

        templateBuilder.k(captureRequestOptions.getSessionStateCallback(SessionStateCallbacks.empty()));
        CameraEventCallbacks cameraEventCallback = captureRequestOptions.getCameraEventCallback(
                CameraEventCallbacks.empty());
        templateBuilder.e(CallbackAdapters.toCaptureCallback(cameraEventCallback));
        templateBuilder.A(configColl.z());

        templateBuilder.x(configColl.G());

        androidx.camera.core.impl.r mutableConfig = androidx.camera.core.impl.r.i0();

        mutableConfig.t(CaptureRequestOptions.OBJECT_OPTION, captureRequestOptions.getObjectOption(null));
        mutableConfig.t(CaptureRequestOptions.LONG_OPTION,
                captureRequestOptions.getLongOption(-1L));

        // The config with the object and long options is added before the capture options from the
        // same wrapper.
        templateBuilder.g(mutableConfig);
        templateBuilder.g(captureRequestOptions.getCaptureOptions());
    }
}
