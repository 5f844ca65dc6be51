/*
 * Rounded image view that draws an AvatarBadgeDrawer badge on top and treats a tap on the badge
 * area as its own click. The constructors create the drawer with this view and its attributes, and
 * setType forwards the badge type and requests a redraw. onTouchEvent stores the last DOWN or MOVE
 * coordinates, consumes touches inside the badge rectangle, and calls the listener when an UP
 * lands inside it; touches elsewhere go to the superclass.
 */
package hy.sohu.com.ui_lib.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import unnamed.Logger2;

public class HySignTypeImageView extends HyUIRoundImageView {

    public AvatarBadgeDrawer mAvatarDrawer;
    public HySignTypeImageView(Context context) {
        this(context, null);
    }

    public HySignTypeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HySignTypeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAvatarDrawer = new AvatarBadgeDrawer();
        mAvatarDrawer.init(this, attrs);
    }

    public void setTypeIcon(int iconId, float size) {
        mAvatarDrawer.setIcon(iconId, size);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        mAvatarDrawer.setMargins(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mAvatarDrawer.draw(canvas);
    }

    public AvatarBadgeDrawer.OnSignTypeClickListener listener;

    /**
     * 6 draws the live-on icon and 7 the live-off icon.
     */
    public void setLiveType(boolean isLiveType){
        setType(isLiveType?6:7);
    }

    public void setOnSignTypeClickListener(AvatarBadgeDrawer.OnSignTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Written only on ACTION_DOWN and ACTION_MOVE, so ACTION_UP tests the last stored point.
     */
    public float touchX = 0, touchY = 0;

    /**
     * The region uses the large-badge sizes, which stay 0 until type 3 or 4 is drawn. With a width
     * of 300, badgeWidth 99 and badgePadding 18, x must lie in [183, 282].
     */
    private boolean isTouchInSign() {
        return touchX >= (getWidth() - mAvatarDrawer.getBadgeWidth() - mAvatarDrawer.getBadgePadding())
                && touchX <= (getWidth() - mAvatarDrawer.getBadgePadding())
                && touchY >= (getHeight() - mAvatarDrawer.getBadgeHeight() - mAvatarDrawer.getBadgePadding())
                && touchY <= (getHeight() - mAvatarDrawer.getBadgePadding());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                if (isTouchInSign()) {
                    Logger2.log("gj","ACTION_DOWN ACTION_MOVE x$x;y:$y");
                    // Consuming the event inside the badge keeps the superclass from seeing this
                    // gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The test uses the coordinates stored from the last DOWN or MOVE, not the UP
                // event's own.
                if (isTouchInSign()) {
                    Logger2.log("gj","x"+touchX+";y:"+touchY);
                    if (null != listener) {
                        listener.onClick();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setShowTypeIcon(boolean showTypeIcon){
        mAvatarDrawer.setShowSign(showTypeIcon);
    }

    /**
     * Requests a redraw so the new type shows at once.
     */
    public void setType(int type){
        mAvatarDrawer.setType(type);
        invalidate();
    }


}
