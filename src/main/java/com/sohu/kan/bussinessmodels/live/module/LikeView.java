/*
 * Shows the live room's like count as text on a rounded translucent background. The count is kept
 * in the LiveInfo of the PlayerManager config and only ever grows, because setLikeCount stores and
 * displays the larger of the stored and given values. The constructor runs getView, initComponent
 * and onApplyTheme in that order, so the config's live info must already exist when the view is
 * built.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.model.LiveInfo;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.StateListModel;

public class LikeView extends TextView implements IComponent {
    EventCallback mCallback;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getView();
        initComponent();
        onApplyTheme();
    }

    @Override
    public <T extends View> T getView() {
        return (T) this;
    }

    @Override
    public void initComponent() {
        setLikeCount(0);
    }

    @Override
    public void onApplyTheme() {
        setBackgroundDrawable(StateListModel.setRectangleBackground(getContext(),
                "transparent_alpha_40", 8, false));
    }

    @Override
    public void setComponentEventCallback(EventCallback callback) {
        mCallback = callback;
    }

    public void setLikeCount(int count) {
        LiveInfo liveInfo = PlayerManager.getInstance().getConfig().getLiveInfo();
        // For example, with 120 stored, an incoming 100 keeps 120 and an incoming 150 stores and
        // shows 150, so the 0 passed by initComponent only shows the stored count.
        count = Math.max(PlayerManager.getInstance().getConfig().getLiveInfo().like_num, count);
        liveInfo.like_num = count;
        setText(String.format(getResources().getString(R.string.live_like), SnsBiz.getIns().getBigNumText(count) + ""));
    }
}
