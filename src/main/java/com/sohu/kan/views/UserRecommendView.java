/*
 * Inflates the user recommendation layout into this LinearLayout and keeps its avatar, name,
 * description and reason views for callers to fill. The background and the three text views are
 * coloured once during construction.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.view.imageview.RoundedImageView;

public class UserRecommendView extends LinearLayout {
    public Context mContext;
    public View layout;
    public RoundedImageView userAvatar;
    public TextView userName;
    public TextView userDescription;
    public TextView tvWhy;

    public UserRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_user_recommend, this);
        userAvatar = (RoundedImageView) findViewById(R.id.user_avatar_bottom);
        userName = (TextView) findViewById(R.id.user_name);
        userDescription = (TextView) findViewById(R.id.user_description);
        tvWhy = (TextView) findViewById(R.id.tv_why);

        mContext = context;

        applyTheme();
    }

    /**
     * Can be called again after construction; it sets only the background and the text colours,
     * never the texts or the avatar.
     */
    public void applyTheme() {
        DrawableModel.setDefaultBackground(layout);
        ColorModel.setGray1Double(userName);
        ColorModel.setGray2Double(mContext, userDescription);
        ColorModel.setGray3Double(mContext, tvWhy);
    }
}
