package hy.sohu.com.share_module;

/**
 * Click on an extra item (report, delete, ...) of the share dialog. Returning true keeps the
 * dialog open; false lets it close.
 */
public interface OnDialogExtraItemClickListener {
    boolean onClick(int platform, ShareExtraAdapter.ShareExtraItemInfo info);
}
