/*
 * Ended-live panel: it inflates the end layout into itself and shows a fixed end message over a
 * blurred frame of the player's video, with a description added only for one end type. Its back
 * button sends LiveEvent(1) to the callback held by the base class. The base constructor runs
 * getView and then initComponent, so the child views are found before this constructor sets
 * vertical orientation.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.BitmapResolver;
import com.sohu.kan.common.view.NormalButton;

import java.util.HashMap;

public class LiveEndView extends SnsLinearLayout implements IComponent, View.OnClickListener {
    /**
     * These are assigned in initComponent during the base constructor; they have no initializers,
     * so they keep those values afterwards.
     */
    public NormalButton back;
    private TextView mEnd;
    private TextView mEndDesc;

    public LiveEndView(Context context) {
        this(context, null);
    }

    public LiveEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public <T extends View> T getView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.live_end, this, true);
        }
        return (T) mRootView;
    }

    @Override
    public void initComponent() {
        mEnd = mRootView.findViewById(R.id.tv_end);
        mEndDesc = mRootView.findViewById(R.id.tv_desc);
        back = mRootView.findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onApplyTheme() {

    }

    /**
     * params "type" is read only if it is a Double; anything else leaves 0. A value of 1.0 shows
     * the description, and any other value hides it with INVISIBLE, which keeps its space in the
     * layout.
     */
    public void showLiveEnd(HashMap<String, Object> params) {
        mEnd.setText(getContext().getResources().getString(R.string.live_end_normal));
        BitmapResolver.setBlurBitmap(mRootView, PlayerManager.getInstance().getVideoView());
        int type = 0;
        if (params != null) {
            try {
                type = (int) (double) params.get("type");
            } catch (Exception e) {
                // do nothing
            }
        }
        if (type == 1) {
            mEndDesc.setText(getContext().getResources().getString(R.string.live_end_out_of_line));
            mEndDesc.setVisibility(View.VISIBLE);
        } else {
            mEndDesc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Nothing is sent before setComponentEventCallback has been called.
                if (mCallback != null) {
                    mCallback.onEvent(new LiveEvent<>(1));
                }
                break;
        }
    }
}
