/*
 * Bus event that carries one ImageUploadBean, set at construction, to whoever listens for it.
 */
package unnamed;

import hy.sohu.com.app.ugc.share.bean.ImageUploadBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class ImageUploadItem implements BusEvent {
    public ImageUploadBean imageBean;

    public ImageUploadItem(ImageUploadBean bean) {
        this.imageBean = bean;
    }
}
