/*
 * Data-free list item whose view type 102 marks a bottom spacing row.
 */
package officialaccounts.editor.bean;

import officialaccounts.editor.model.IDataItem;

public class BottomSpaceBean implements IDataItem {

    @Override
    public int getViewType() {
        return 102;
    }

    public static BottomSpaceBean createBottomSpaceItem(){
        return new BottomSpaceBean();
    }
}
