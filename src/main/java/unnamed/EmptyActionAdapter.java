package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

/**
 * List adapter of a search screen that knows its action: 0 searches (an empty result shows
 * BlankPageListFragment's "not found" page), 1 picks from a list.
 */
public abstract class EmptyActionAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
    public int actionType;

    public EmptyActionAdapter(Context context) {
        super(context);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /** Whether BlankPageListFragment shows its default empty page on an error; selection lists return false. */
    public boolean isShowDefaultBlankPage() {
        return true;
    }

    /** A full-width relation face row, the view every row of these adapters is built on. */
    public HyRelationFaceHolderView getDefaultView() {
        HyRelationFaceHolderView view = HyRelationFaceHolderView.create(mContext, 1);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
