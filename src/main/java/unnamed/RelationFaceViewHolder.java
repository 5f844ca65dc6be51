/*
 * ViewHolder that passes a HyRelationFaceHolderView to RelationFaceViewHolder2 and keeps a typed
 * reference to it, so getView returns it without a cast.
 */
package unnamed;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

public final class RelationFaceViewHolder extends RelationFaceViewHolder2 {
    public final HyRelationFaceHolderView faceView;

    public RelationFaceViewHolder(HyRelationFaceHolderView faceView) {
        super(faceView);
        this.faceView = faceView;
    }

    public final HyRelationFaceHolderView getView() {
        return this.faceView;
    }
}
