/*
 * Abstract upload-capable model adding two transient fields: an update flag and an Editable.
 */
package officialaccounts.editor.model;

import android.text.Editable;

public abstract class BaseSegmentModel extends BaseUploadModel {
    /** 是否更新数据*/
    public transient boolean isUpdate = false;
    public transient Editable tempEditable;
}
