/*
 * Empty-state row for the nearby feed, with a description text and a post button. Binding wires
 * the button, through ClickListenerWrapper, to a storage-permission check. If the permission is
 * missing, an explanation dialog is shown, and its callback starts the request with a listener
 * that ignores the result. If the permission is already held, the click does nothing further. The
 * holder's context is cast to FragmentActivity on both paths.
 */
package hy.sohu.com.app.nearfeed.view;

import unnamed.DialogHelper2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils2;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.PermissionUtils;

public final class NearEmptyItemViewHolder extends AbsViewHolder<NewFeedBean> {
    /**
     * Field initializers run after the super constructor, which receives item_nearfeed_empty, so
     * itemView is available here. A missing id leaves the field null.
     */
    @Nullable
    public TextView emptyDescView = ((TextView) this.itemView.findViewById(R.id.nearfeed_empty_desc));
    @Nullable
    public HyNormalButton ugcButton = ((HyNormalButton) this.itemView.findViewById(R.id.nearfeed_empty_ugc));

    public NearEmptyItemViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_nearfeed_empty);
    }

    public final void checkStoragePermission(int i) {
        if (!PermissionUtils.hasStoragePermission(this.context)) {
            Context context = this.context;
            context.getClass();
            // The lambda holds off the actual request until the dialog calls back. The cast fails
            // if the context is not a FragmentActivity.
            DialogHelper2.showPermissionDialog((FragmentActivity) context, this.context.getResources().getString(R.string.permission_storage_media), () -> requestStoragePermission(this));
        }
    }

    public static final void onUgcButtonClick(NearEmptyItemViewHolder nearEmptyItemViewHolder, View view) {
        nearEmptyItemViewHolder.checkStoragePermission(272);
    }

    public static final void requestStoragePermission(NearEmptyItemViewHolder nearEmptyItemViewHolder) {
        Context context = nearEmptyItemViewHolder.context;
        context.getClass();
        PermissionUtils.requestStoragePermissionSimple((FragmentActivity) context, new EmptyStoragePermissionListener());
    }

    @Override
    public void bindData() {
        HyNormalButton hyNormalButton = this.ugcButton;
        if (hyNormalButton != null) {
            // setOnClickListener replaces any earlier listener, so binding the same holder again
            // does not stack click handlers.
            hyNormalButton.setOnClickListener(new ClickListenerWrapper(view -> onUgcButtonClick(this, view)));
        }
    }

    @Nullable
    public final TextView getEmptyDescView() {
        return this.emptyDescView;
    }

    @Nullable
    public final HyNormalButton getUgcButton() {
        return this.ugcButton;
    }

    public final void setEmptyDescView(@Nullable TextView textView) {
        this.emptyDescView = textView;
    }

    public final void setUgcButton(@Nullable HyNormalButton hyNormalButton) {
        this.ugcButton = hyNormalButton;
    }
}
