/*
 * Row holder that inflates the sign_top layout; bindData does nothing, so the row shows only the
 * layout's own content and never reads the SignBean.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.profile.bean.SignBean;

public final class SignTopViewHolder extends AbsViewHolder<SignBean> {


    public SignTopViewHolder(@NotNull LayoutInflater inflater,
                             @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.sign_top);
    }

    @Override
    public void bindData() {

    }

}
