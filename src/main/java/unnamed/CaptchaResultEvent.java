package unnamed;

import hy.sohu.com.app.timeline.bean.TencentVerfifyResultBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * The captcha page's verification result, posted by the JS bridge to the captcha screen, which
 * hands it back to the screen that launched it.
 */
public class CaptchaResultEvent implements BusEvent {
    public final TencentVerfifyResultBean result;

    public CaptchaResultEvent(TencentVerfifyResultBean result) {
        this.result = result;
    }

    public TencentVerfifyResultBean getLaunchData() {
        return result;
    }
}
