package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.PrivacyUserViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.OnUserClickListener;
import unnamed.PrivacyUserBean;

/**
 * Adapter for a user list. All rows share one view type and one face-holder layout.
 */
public class PrivacyUserAdapter extends HyBaseNormalAdapter<PrivacyUserBean.Item, AbsViewHolder<PrivacyUserBean.Item>> {

    public OnUserClickListener onClickListener;

    public PrivacyUserAdapter(Context context) {
        super(context);
    }

    public OnUserClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, PrivacyUserBean.Item data, int position, boolean isLastItem) {
        holder.setData(data);
        // The cast holds because createItemViewHolder only makes PrivacyUserViewHolder. The
        // listener is handed over on each bind, so a listener set later reaches a row only when
        // that row is bound again.
        if (onClickListener != null) {
            ((PrivacyUserViewHolder) holder).setOnClickListener(onClickListener);
        }
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivacyUserViewHolder(inflater, parent, R.layout.item_home_privacy_user);
    }

    public void setOnClickListener(OnUserClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
