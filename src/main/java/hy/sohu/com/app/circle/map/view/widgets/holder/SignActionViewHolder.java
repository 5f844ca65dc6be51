/*
 * Row holder that inflates item_sign_action and hands its bound SignInfo to the SignIconView found
 * in that layout.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.SignIconView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;

import unnamed.SignInfo;

public final class SignActionViewHolder extends AbsViewHolder<SignInfo> {

    /**
     * This initializer runs after the super constructor returns, so itemView is already inflated
     * when the lookup happens.
     */
    public final SignIconView signIconView = itemView.findViewById(R.id.iconView);

    public SignActionViewHolder(@NotNull LayoutInflater inflater,
                                @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_sign_action);
    }

    @Override
    public void bindData() {
        signIconView.setSignInfo(mData);
    }

    public final SignIconView getSignIconView() {
        return signIconView;
    }

}
