package officialaccounts.editor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import officialaccounts.editor.model.IDataItem;

/**
 * ClassName: BaseViewHolder <br/> 
 * Description: ViewHolder基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AbstractEditorAdapter mAdapter;

    /**
     * @param itemView 当前item view
     * @param adapter item view其依赖的adapter
     */
    public BaseViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
    }

    /**
     * 实现刷新界面方法
     *
     * @param position <p>当前刷新的item在list中的对应位置</p>
     * @param data <p>item对应的数据</p>
     */
    public abstract void refreshView(int position, IDataItem data);
}
