package unnamed;

import hy.sohu.com.app.ugc.share.bean.ImageUploadBean;

/**
 * Holds the bean by reference; a null bean is accepted as is.
 */
public class ImageUploadItem implements BeanHolder {
    public ImageUploadBean imageBean;

    public ImageUploadItem(ImageUploadBean bean) {
        this.imageBean = bean;
    }
}
