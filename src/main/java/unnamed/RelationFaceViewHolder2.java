/*
 * Abstract RecyclerView holder whose item view is always a HyRelationFaceHolderView, as the only
 * constructor's parameter type requires.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

public abstract class RelationFaceViewHolder2 extends RecyclerView.ViewHolder {

    public RelationFaceViewHolder2(HyRelationFaceHolderView hyRelationFaceHolderView) {
        super(hyRelationFaceHolderView);
    }
}
