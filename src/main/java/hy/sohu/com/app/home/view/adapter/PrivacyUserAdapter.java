/*
 * Lists the users shown in a privacy setting, using one holder type for every item. The adapter
 * keeps a click listener and passes it to each holder at bind time. The holder's operation button
 * can then report the user and position back to the screen.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.PrivacyUserViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import hy.sohu.com.app.home.bean.PrivacyUserBean;
import unnamed.PrivacyUserListener;

public class PrivacyUserAdapter extends HyBaseNormalAdapter<PrivacyUserBean.UserBean, AbsViewHolder<PrivacyUserBean.UserBean>> {

    /**
     * Can be null. Set it before rows are bound, because only rows bound afterwards receive it.
     */
    public PrivacyUserListener onClickListener;

    public PrivacyUserAdapter(Context context) {
        super(context);
    }

    public PrivacyUserListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, PrivacyUserBean.UserBean data, int position, boolean isLastItem) {
        holder.setData(data);
        // The cast holds because createItemViewHolder only builds PrivacyUserViewHolder. While the
        // listener is null, a recycled holder keeps any listener it received earlier.
        if (onClickListener != null) {
            ((PrivacyUserViewHolder) holder).setOnClickListener(onClickListener);
        }
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivacyUserViewHolder(inflater, parent, R.layout.item_home_privacy_user);
    }

    public void setOnClickListener(PrivacyUserListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
