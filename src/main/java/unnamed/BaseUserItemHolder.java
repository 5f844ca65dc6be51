package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * Adapter base whose bind step always applies the default highlight before any subclass work.
 */
public abstract class BaseUserItemHolder extends AbstractFaceAdapter implements UserHighlights {

    public BaseUserItemHolder(Context mContext) {
        super(mContext);
    }

    /**
     * Throws ClassCastException unless the holder is a RelationFaceViewHolder2 and the item a
     * UserDataBean.
     */
    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder baseRecycleViewHolder,
                             Object object, int p, boolean isLowPerformance) {
        bindUserItem((RelationFaceViewHolder2) baseRecycleViewHolder, (UserDataBean) object, p, isLowPerformance);
    }

    /**
     * Overrides that skip super lose the default highlight.
     */
    public void bindUserItem(RelationFaceViewHolder2 holder, UserDataBean data, int position, boolean isLowPerformance) {
        applyDefaultHighlight(data);
    }
}
