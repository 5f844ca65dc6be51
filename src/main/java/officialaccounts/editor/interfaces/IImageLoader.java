/*
 * Contract for loading an image into an ImageView from a bean exposing a URL and a mutable width
 * and height.
 */
package officialaccounts.editor.interfaces;

import android.widget.ImageView;

public interface IImageLoader {
    <T extends ImageBean> void loadImage(ImageView view, T imageBean);

    /**
     * 图片信息
     */
    interface ImageBean {

        String getImgUrl();

        int getWidth();

        int getHeight();

        void setWidth(int width);

        void setHeight(int height);

    }

}
