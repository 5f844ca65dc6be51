/*
 * Image gallery that lets the selected MyImageView be pinch-zoomed, double-tap zoomed, panned
 * while enlarged and snapped back vertically on release, while still paging between images. A
 * touch listener turns two-finger moves into zoom. onScroll decides on each drag whether to pan
 * the enlarged image or let Gallery scroll. onFling replaces Gallery's fling with a single step
 * sent as a D-pad key, and onTouchEvent feeds the double-tap detector and corrects the position on
 * release. The handlers share imageView, x and y, which always refer to the currently selected
 * view. The owner must keep currentImageIndex current through setCurrentImageIndex so the first-
 * and last-image toasts fire correctly.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;

public class MyGallery extends Gallery {
    /**
     * Horizontal and vertical offset between the two pointers, rewritten on each two-finger move.
     */
    float x;
    float y;
    float scale;
    public int currentImageIndex;
    private MyImageView imageView;
    private GestureDetector gestureScanner;
    private Context context;
    /**
     * Scale of the first image touched, captured on the first ACTION_DOWN while this value is
     * still 0.
     */
    private float defaultScale = 0f;
    private boolean flag = false;

    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        // 双击时产生一次
        public boolean onDoubleTap(MotionEvent e) {
            View view = getSelectedView();
            if (view instanceof MyImageView) {
                imageView = (MyImageView) view;
                // 恢复初始大小
                if(imageView.getScale() > imageView.getScaleRate()){
                    imageView.zoomTo(imageView.getScaleRate(),Global.screenWidth/2,Global.screenHeight/2,200);
                }else{
                    imageView.zoomTo(1.0f,Global.screenWidth/2,Global.screenHeight/2,200);
                }
            }
            return true;
        }
    }

    /**
     * Leaves gestureScanner null and installs no touch listener, so double-tap and pinch zoom only
     * work when the view is built through the two-argument constructor, which is the one used when
     * inflating from XML.
     */
    public MyGallery(Context context) {
        super(context);
        this.context = context;
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureScanner = new GestureDetector(new MySimpleGesture());
        this.setOnTouchListener(new OnTouchListener() {
            float baseValue;
            float originalScale;

            public boolean onTouch(View v, MotionEvent event) {
                View view = MyGallery.this.getSelectedView();
                if (view instanceof MyImageView) {
                    imageView = (MyImageView) view;
                    // A new touch resets the pinch baseline and records the scale the gesture
                    // starts from.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        baseValue = 0;
                        originalScale = imageView.getScale();
                        if(MyGallery.this.defaultScale == 0f){
                            MyGallery.this.defaultScale = imageView.getScale();
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (event.getPointerCount() == 2) {
                            x = event.getX(0) - event.getX(1);
                            y = event.getY(0) - event.getY(1);
                            // a and b are the second pointer's position. Adding them back to x and
                            // y gives the first pointer's coordinates, which become the zoom
                            // pivot.
                            float a = event.getX(1);
                            float b = event.getY(1);

                            float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                            // The first two-finger move only records the starting distance; later
                            // moves scale relative to it. For example, fingers 200 px apart that
                            // move to 300 px give a scale of 1.5, so an image at 2.0 is zoomed to
                            // 3.0.
                            if (baseValue == 0) {
                                baseValue = value;
                            } else {
                                scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                                imageView.zoomTo(originalScale * scale, x + a, y + b);
                            }
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                    }
                }
                // Returning false lets the event continue to Gallery's own touch handling, so
                // scrolling and the double-tap detector still receive it.
                return false;
            }
        });
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        View view = getSelectedView();
        if (view instanceof MyImageView) {
            imageView = (MyImageView) view;
            float[] f = new float[9];
            Matrix matrix = imageView.getImageMatrix();
            matrix.getValues(f);

            float width = imageView.getImageWidth() * imageView.getScale();
            float height = imageView.getImageHeight() * imageView.getScale();

            // 图片不足原大小才触发翻页
            if ((int) width <= Global.screenWidth && (int) height <= Global.screenHeight) {
                super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                // leftEnd is the image's horizontal translation taken from its matrix, and
                // rightEnd is where its right edge lies. Example: a scaled width of 2000 on a
                // 1080-wide screen with leftEnd -500 gives rightEnd 1500, so a leftward drag pans
                // the image. At leftEnd -1000, rightEnd is 1000 and the drag scrolls the gallery
                // instead.
                float leftEnd = f[Matrix.MTRANS_X];
                float rightEnd = leftEnd + width;

                Rect rect = new Rect();
                imageView.getGlobalVisibleRect(rect);

                // A positive distanceX means the finger moved left. If the selected view's visible
                // rect does not start at the screen's left edge, the gallery is mid-scroll and
                // keeps scrolling.
                if (distanceX > 0) {
                    if (rect.left > 0) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        //到底整张图时，如果横屏不能显示整张，继续一直往左滑的时候，应该不能往右翻看下一张，
                        //所以在当前位置显示窗口右边缘小于屏幕边缘时，禁用系统的Gallery.onScroll
                        if(rightEnd < Global.screenWidth){
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }else{
                            // The distances are negated because GestureDetector measures them
                            // opposite to the finger's movement.
                            imageView.postTranslate(-distanceX, -distanceY);
                        }

                    }
                } else if (distanceX < 0) {
                    // Mirror of the case above: the finger moved right, and the gallery keeps
                    // scrolling while the view's right edge is still short of the screen's right
                    // edge.
                    if (rect.right < Global.screenWidth) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        //到底整张图时，如果横屏不能显示整张，继续一直往右滑的时候，应该不能往左翻看下一张，
                        //所以在leftEnd>0的时候，禁用系统的Gallery.onScroll
                        if(leftEnd > 0){
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }else{
                            imageView.postTranslate(-distanceX, -distanceY);
                        }
                    }
                }
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    /**
     * Ignores velocity and moves at most one item by sending a D-pad key. A fling that ends to the
     * right of its start sends KEYCODE_DPAD_LEFT, otherwise KEYCODE_DPAD_RIGHT, and the
     * end-of-list toasts are checked first. Gallery's own fling handling is never called.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        int count = this.getCount();
        int lastPos = this.getLastVisiblePosition();
        Log.e(" count :", "" + count);
        Log.e(" lastPosition :", "" + lastPos);
        Log.e(" currentImageIndex :", "" + currentImageIndex);
        int keynode = KeyEvent.KEYCODE_DPAD_LEFT;
        if (isScrollingLeft(e1, e2)) {
            keynode = KeyEvent.KEYCODE_DPAD_LEFT;
            checkPosition(count, lastPos, currentImageIndex, keynode);
        } else {
            keynode = KeyEvent.KEYCODE_DPAD_RIGHT;
            checkPosition(count, lastPos, currentImageIndex, keynode);
        }
        this.onKeyDown(keynode, null);
        return true;
    }

    /**
     * Shows a toast only when the last visible position equals currentImageIndex: at index 0
     * moving left it shows the first-page message, and at count - 1 moving right the last-page
     * message. Example: count 5, lastPos 4, index 4 and KEYCODE_DPAD_RIGHT give the last-page
     * toast. An empty gallery with matching values shows nothing.
     */
    private void checkPosition(int count, int lastPos, int currentImageIndex, int keynode) {
        // 第一页第一张及最后一页最后一张给出提示
        if ((lastPos == currentImageIndex && count == 0)) {
        } else {
            // 到第一张
            if (lastPos == currentImageIndex && currentImageIndex == 0 && keynode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastModel.showYellow(context, R.string.has_to_first_page);
                // 到最后一张
            } else if (lastPos == currentImageIndex
                       && currentImageIndex == count - 1 && keynode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastModel.showYellow(context, R.string.has_to_last_page);
            }
        }
    }

    /**
     * 左滑返回true,右滑返回false.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger ended to the right of where it started; onFling maps that case to
        // KEYCODE_DPAD_LEFT.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the double-tap detector when one exists. The release also adjusts
        // the selected image, and the event still reaches Gallery afterwards.
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // 边界处理 上下超出边界后弹回
                View view = getSelectedView();
                if (view instanceof MyImageView) {
                    imageView = (MyImageView) view;

                    // Displayed size is the image's intrinsic size times its current scale, the
                    // same measure onScroll uses to decide whether the image fits.
                    float width = imageView.getImageWidth() * imageView.getScale();
                    float height = imageView.getImageHeight() * imageView.getScale();

                    // 图片不足原大小不处理
                    if ((int) width <= Global.screenWidth && (int) height <= Global.screenHeight) {
                    } else if ((int) width > Global.screenWidth && (int) height <= Global.screenHeight) {
                        // 图片太宽，居中，否则无法全部显示在mangaView内
                        imageView.center(false, true);
                    } else {
                        // Only reached when the scaled height exceeds the screen height, so at
                        // most one of the two corrections below applies: if there is a gap above
                        // the image, its bottom is still below the screen.
                        float[] f = new float[9];
                        Matrix matrix = imageView.getImageMatrix();
                        matrix.getValues(f);

                        // 图片的上下边界
                        float topEnd = f[Matrix.MTRANS_Y];
                        // Example: a height of 3000 on a 1920-high screen with topEnd -1500 gives
                        // botEnd 1500, so the image moves down by 420 over 200.
                        float botEnd = topEnd + height;
                        // 图片位置在view内,回到原点
                        if (topEnd > 0) {
                            imageView.postTranslateDur(-topEnd, 200f);
                        }
                        Log.i("manga", "bottom:" + botEnd);
                        if (botEnd < Global.screenHeight) {
                            imageView.postTranslateDur(Global.screenHeight - botEnd, 200f);
                        }
                    }

                }
                break;
        }
        return super.onTouchEvent(event);
    }


}
