/*
 * Bundles an image's on-screen, drawable and view rectangles with its scale type. The constructor
 * copies the rectangle values and derives imageW and imageH from the width and height of the first
 * rectangle.
 */
package hy.sohu.com.ui_lib.image_prew;

import android.graphics.RectF;
import android.widget.ImageView;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public RectF iDrawableLocalOnScreenR=new RectF();
    public RectF iDrawableRect=new RectF();
    public RectF iViewRect=new RectF();
    public int imageW,imageH;
    public ImageView.ScaleType iScaleType;
    public Object refrence;

    public ImageInfo(RectF dm, RectF di, RectF dv,ImageView.ScaleType sc){
        iDrawableLocalOnScreenR.set(dm);
        // Moves a rectangle that starts above zero down while keeping its height: top -20, bottom
        // 80 becomes 0, 100. This also changes the caller's di object.
        if(di.top<0){
            di.bottom=di.bottom+(-di.top);
            di.top=0;
        }
        iDrawableRect.set(di);
        iViewRect.set(dv);
        iScaleType=sc;
        if(dm!=null) {
            imageW = (int) (dm.right - dm.left);
            imageH = (int) (dm.bottom - dm.top);
        }
    }
}
