/*
 * Shows an anchor's avatar, nickname and watcher count in a vertical layout. It inflates its child
 * views lazily on the first getView call and binds them into its fields. getView must therefore
 * run before initComponent, onApplyTheme or any setter, since those fields are set only by the
 * binding. The watcher count lives in the live info held by PlayerManager, so setWatcherCount and
 * updateAnchorInfo read and write that shared state rather than a local field.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;

/**
 * 用户信息View，包含用户头像，用户昵称，观看数量
 */
public class AnchorInfoLayout extends SnsLinearLayout implements IComponent {
    @BindView(R.id.info_bg)
    RelativeLayout mInfoBg;
    @BindView(R.id.info_avatar)
    RoundedImageView mInfoAvatar;
    @BindView(R.id.info_username)
    EmojiTextView mInfoUsername;
    @BindView(R.id.info_watcher)
    TextView mInfoWatcher;
    /**
     * Read from the first attribute of the AnchorInfoLayout styleable, false when absent;
     * onApplyTheme uses it to choose between the translucent background with Blk_11 text and plain
     * Blk_1 and Blk_5 text colors.
     */
    public boolean useBg;
    public View mRootView;

    public AnchorInfoLayout(Context context) {
        this(context, null);
    }

    public AnchorInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnchorInfoLayout);
        useBg = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public <T extends View> T getView() {
        if (mRootView == null) {
            // With attachToRoot true, inflate returns this layout itself, so mRootView is this
            // view and the binding finds the children inside it.
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.component_userinfo, this, true);
            ButterKnife.bind(mRootView);
        }
        return (T) mRootView;
    }

    @Override
    public void initComponent() {
        setWatcherCount(0);
        mInfoAvatar.setBackgroundDrawable(DrawableModel.getDefaultAvatar());
        setUserName("搜狐网友");
    }

    @Override
    public void onApplyTheme() {
        if (useBg) {
            mInfoBg.setBackgroundDrawable(StateListModel.setRectangleBackground(getContext(),
                    "transparent_alpha_40", 17, false));
            mInfoUsername.setTextColor(getResources().getColor(R.color.Blk_11));
            mInfoWatcher.setTextColor(getResources().getColor(R.color.Blk_11));
        } else {
            mInfoUsername.setTextColor(getResources().getColor(R.color.Blk_1));
            mInfoWatcher.setTextColor(getResources().getColor(R.color.Blk_5));
        }
    }

    public void setWatcherCount(int count) {
        // The count is written into the shared live info first and the label is then formatted
        // from that stored value, so other readers see the same number; for example 120 becomes
        // the string "120" passed into the live_watcher format.
        PlayerManager.getInstance().getConfig().getLiveInfo().watchCount = count;
        mInfoWatcher.setText(String.format(getResources()
                .getString(R.string.live_watcher), "" + PlayerManager.getInstance().getConfig().getLiveInfo().watchCount));
    }

    public void setUserName(CharSequence userName) {
        mInfoUsername.setText(userName);
    }

    public void setInfoAvatar(String url) {
        GlideUtils.setNormalBmp(url, mInfoAvatar);
    }

    public void updateAnchorInfo() {
        // Re-displays the count already stored in live info, then lets live info fill in the name
        // and avatar views.
        setWatcherCount(PlayerManager.getInstance().getConfig().getLiveInfo().watchCount);
        PlayerManager
                .getInstance()
                .getConfig()
                .getLiveInfo()
                .setUserNameAndAvatar(mInfoUsername, mInfoAvatar);
    }
}
