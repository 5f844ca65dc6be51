/*
 * Inflates one contact row and, once findViews has run, binds its child views and stores the
 * holder as the row's tag, so code that holds only the View can recover the holder. setViews
 * copies a TransportContactBean into the row: the user name, an avatar that Glide loads
 * asynchronously, and the checked state. It also remembers the bean. findViews must run before
 * setViews, because setViews uses the views that findViews assigns.
 */
package com.sohu.kan.controllers.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;

public class ContactItemViewHolder {
    public TextView tvSectionLetter;
    public LinearLayout rlBody;
    public RoundedImageView ivAvatar;
    public TextView tvUsername;
    public CheckedTextView ctvSelect;
    public String TAG = ContactItemViewHolder.class.getSimpleName();
    public View layout;
    public int widthAndHight;
    public TransportContactBean dataBean;
    private Context mContext;

    public ContactItemViewHolder(Context context) {
        mContext = context;
        // Inflated with a null parent, so the XML root's layout params take effect only once the
        // view is added to a container.
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_transport_contact_item, null);
        widthAndHight = ScreenUtils.dp2Px(mContext, 45);
    }

    public ContactItemViewHolder findViews() {
        tvSectionLetter = (TextView) layout.findViewById(R.id.tv_section_letter);
        rlBody = (LinearLayout) layout.findViewById(R.id.rl_body);
        ivAvatar = (RoundedImageView) layout.findViewById(R.id.iv_avatar);
        tvUsername = (TextView) layout.findViewById(R.id.tv_username);
        ctvSelect = (CheckedTextView) layout.findViewById(R.id.ctv_check);

        // The tag lets a recycling adapter get this holder back through convertView.getTag().
        layout.setTag(this);
        return this;
    }

    public ContactItemViewHolder setViews(TransportContactBean dataBean) {
        // A null bean leaves the row showing its previous content and keeps the previous dataBean.
        if (dataBean != null) {
            tvUsername.setText(dataBean.userName);

            // 头像
            LogUtils.e(TAG, dataBean.avatar);
            // Memory caching stays on, and DiskCacheStrategy.ALL caches both the source image and
            // the transformed bitmap on disk, so rows that scroll back into view reload from
            // cache.
            Glide.with(mContext).asBitmap().load(dataBean.avatar)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivAvatar);
            ctvSelect.setChecked(dataBean.isChecked);
            this.dataBean = dataBean;
        }

        return this;
    }

}
