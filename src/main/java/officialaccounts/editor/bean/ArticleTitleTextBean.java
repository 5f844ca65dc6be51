/*
 * Holds the article title as a list item with view type 101, separate from the cover (100) and
 * bottom space (102) items.
 */
package officialaccounts.editor.bean;

import officialaccounts.editor.model.IDataItem;

public class ArticleTitleTextBean implements IDataItem {
    public String title;

    public ArticleTitleTextBean() {
    }

    public ArticleTitleTextBean(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 101;
    }

}
