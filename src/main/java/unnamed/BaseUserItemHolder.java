/*
 * Base adapter for user rows. Every bind is routed through bindUserItem, whose base version only
 * applies the default highlight to the item.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.user.bean.UserDataBean;

public abstract class BaseUserItemHolder<VH extends RelationFaceViewHolder2> extends AbstractFaceAdapter<UserDataBean, VH> implements UserHighlights {

    public BaseUserItemHolder(Context mContext) {
        super(mContext);
    }

    @Override
    public void onHyBindViewHolder(VH holder, UserDataBean item, int p, boolean isLowPerformance) {
        bindUserItem(holder, item, p, isLowPerformance);
    }

    /**
     * Subclasses override this to bind their own views. Calling super keeps the default highlight
     * applied.
     */
    public void bindUserItem(VH holder, UserDataBean data, int position, boolean isLowPerformance) {
        applyDefaultHighlight(data);
    }
}
