/*
 * Returns a fixed 1280x720 size only when the device model is GT-I9508; otherwise returns null and
 * ignores both arguments.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import java.util.List;

public class DeviceResolutionProvider implements ListProcessor {
    @Override
    public Size2 apply(List list, ValueHolder2 valueHolder2) {
        if ("GT-I9508".equals(Param.getDeviceModel())) {
            return new Size2(1280, 720);
        }
        return null;
    }
}
