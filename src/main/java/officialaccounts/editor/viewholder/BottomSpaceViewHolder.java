/*
 * Holder for the blank item at the end of the list; it has no views to bind, so refreshView
 * ignores its data.
 */
package officialaccounts.editor.viewholder;

import android.view.View;

import officialaccounts.editor.model.IDataItem;

/**
 * ClassName: BottomSpaceViewHolder <br/> 
 * Description: 底部空格ViewHolder
 */ 
public class BottomSpaceViewHolder extends BaseViewHolder {

    public BottomSpaceViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        // do nothing
    }
}
