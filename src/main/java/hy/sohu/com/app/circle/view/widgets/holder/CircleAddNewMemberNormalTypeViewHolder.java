/*
 * Reuses CircleAddNewMemberReasonTypeViewHolder's layout and binding for the normal member type,
 * then hides the reason text and reason image and shows the divider view. The null checks let it
 * bind even when the parent's getters return null. The visibility changes run after
 * super.bindData, so they override whatever the parent set.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public final class CircleAddNewMemberNormalTypeViewHolder extends CircleAddNewMemberReasonTypeViewHolder {
    public CircleAddNewMemberNormalTypeViewHolder(@NotNull Context context, @NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(context, inflater, parent);
    }

    @Override
    public void bindData() {
        super.bindData();
        View reasonText = this.getReasonText();
        if (reasonText != null) {
            reasonText.setVisibility(8);
        }

        View reasonImage = this.getReasonImage();
        if (reasonImage != null) {
            reasonImage.setVisibility(8);
        }

        View divderView = this.getDividerView();
        if (divderView != null) {
            divderView.setVisibility(0);
        }

    }
}
