package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import java.util.Objects;

/**
 * Inflates item_thumb rows and passes the current column count to each new holder.
 */
public final class ThumbnailAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    
    /**
     * Copied into a holder only when the holder is created, so later changes do not reach existing
     * holders.
     */
    public int columnCount;
    
    public ThumbnailAdapter(final Context context) {
        super(context);
    }
    
    /**
     * 设置列数
     * @param columnCount 要设置的列数
     */
    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
    
    /**
     * 创建缩略图ViewHolder
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 返回新创建的ViewHolder
     */
    @Override
    public ThumbnailViewHolder onHyCreateViewHolder(final ViewGroup parent, int viewType) {
        // Throws NullPointerException when parent is null.
        parent.getClass();
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = this.mInflater.inflate(R.layout.item_thumb, parent, false);
        
        return new ThumbnailViewHolder(
            this.getMContext(), 
            Objects.requireNonNull(itemView), 
            this.columnCount, 
            parent
        );
    }
    
    /**
     * 绑定缩略图ViewHolder
     * @param viewHolder 要绑定的ViewHolder
     * @param data 数据项
     * @param position 位置索引
     * @param selected 是否被选中
     */
    public void bindThumb(final ThumbnailViewHolder viewHolder, final Bitmap data, final int position, final boolean selected) {
        viewHolder.getClass();
        // data, position and selected are not used; the holder refreshes itself.
        viewHolder.updateUI();  // 更新UI显示
    }
    
    /**
     * 基类ViewHolder绑定方法的重写
     * @param holder ViewHolder
     * @param data 数据项
     * @param position 位置索引
     * @param selected 是否被选中
     */
    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean selected) {
        // data must be a Bitmap or null, or the cast throws ClassCastException.
        this.bindThumb((ThumbnailViewHolder) holder, (Bitmap) data, position, selected);
    }
}
