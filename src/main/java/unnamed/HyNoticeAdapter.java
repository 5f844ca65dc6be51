/*
 * Binds notice beans to NoticeViewHolder rows built from one layout. On each bind it finds the
 * index of the first read notice and passes it to the holder, which uses it to decide divider
 * visibility. All data items are cast to HyNoticeBean.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.message.bean.HyNoticeBean;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HyNoticeAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public HyNoticeAdapter(Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
    }

    /**
     * Linear scan that returns the index of the first bean whose isNewMsg is false, or -1 when
     * every bean is new or the list is empty; for new, new, read it returns 2.
     */
    private final int findFirstReadPosition() {
        int i = 0;
        List list = getDatas();
        Intrinsics.checkNotNullExpressionValue((Object) list, "getDatas(...)");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (!((HyNoticeBean) it.next()).isNewMsg) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public NoticeViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new NoticeViewHolder(this.mInflater, parent, R.layout.layout_message_hynotice_viewholder);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int viewType, boolean isImageBox) {
        bindHolder((NoticeViewHolder) holder, (HyNoticeBean) data, viewType, isImageBox);
    }

    public void bindHolder(NoticeViewHolder holder, HyNoticeBean data, int position, boolean isImageBox) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(data, "data");
        // The scan runs again for every bound row, so each bind costs time in proportion to the
        // list size.
        holder.bindDividerVisibility(data, position, findFirstReadPosition());
        holder.updateUI();
    }
}
