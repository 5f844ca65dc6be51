/*
 * Shared int constants for item view types and alignment values; implementers report their type
 * through getViewType.
 */
package officialaccounts.editor.model;

public interface IDataItem {
    int AD_TYPE = 4;
    int LINK_TYPE = 3;
    int IMAGE_TYPE = 2;
    int VIDEO_TYPE = 1;
    int TEXT_TYPE = 0;

    int ALIGN_LEFT = 0;
    int ALIGN_CENTER = 1;
    int ALIGN_RIGHT = 2;

    /** 封面 */
    int TITLE_COVER_TYPE = 100;
    /** 标题*/
    int TITLE_TEXT_TYPE = 101;
    /** 底部占位*/
    int BOTTOM_SPACE_VIEW = 102;

    int getViewType();
}
