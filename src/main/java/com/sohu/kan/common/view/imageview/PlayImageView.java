/*
 * Makes an image view act as a play control tied to the live window held in
 * LiveHolder.mLiveWindow. A normal click pauses PlayerManager's player and shows the paused state
 * when that window is attached, then runs the usual click handling. An automatic click against an
 * attached window skips the click entirely.
 */
package com.sohu.kan.common.view.imageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.bussinessmodels.live.model.LiveHolder;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.view.LiveOfWindow;

public class PlayImageView extends ImageView {

    public PlayImageView(Context context) {
        super(context);
    }

    public PlayImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With auto true and an attached window, no click happens and false is returned, and a
     * LiveOfWindow also gets cancelPauseToPlay(). Every other case falls through to
     * performClick().
     */
    public boolean performClick(boolean auto) {
        if (auto) {
            if (LiveHolder.mLiveWindow != null && LiveHolder.mLiveWindow.isAttached()) {
                if (LiveHolder.mLiveWindow instanceof LiveOfWindow) {
                    ((LiveOfWindow)LiveHolder.mLiveWindow).cancelPauseToPlay();
                }
                return false;
            } else {
                return performClick();
            }
        }
        return performClick();
    }

    @Override
    public boolean performClick() {
        if (LiveHolder.mLiveWindow != null && LiveHolder.mLiveWindow.isAttached()) {
            PlayerManager.getInstance().pause();
            LiveHolder.showPause();
        }
        // The pause comes before super.performClick(), so click listeners run only after the pause
        // call.
        return super.performClick();
    }
}
