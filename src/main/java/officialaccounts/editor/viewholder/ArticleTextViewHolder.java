/*
 * Binds a rich-text paragraph row of the editor and forwards its editing events to the adapter.
 * refreshView attaches the edit text to a segment and the shared edit tools, restores text from a
 * pending editable or from the segment's first part, and shows a placeholder hint only on an empty
 * first text row of a short document. Focus changes show or hide the edit tools, and Delete and
 * Enter key-downs are handed to the adapter, which decides whether they are consumed.
 */
package officialaccounts.editor.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.richedittext.RichEditText;

public class ArticleTextViewHolder extends BaseViewHolder implements View.OnFocusChangeListener, View.OnKeyListener {
    private static final String TAG = "Editor_ArticleTextViewHolder";
    public RichEditText mEditText;

    /**
     * Position from the last refreshView, used by the hint check on focus loss.
     */
    private int mPosition;

    public ArticleTextViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
        findViews();
        initViews();
        initListeners();
        applyTheme();
    }

    private void findViews() {
        mEditText = (RichEditText) itemView.findViewById(R.id.editor_article_rich_edit_text);
    }

    protected void initViews() {
        if (!mAdapter.isEditable()) {
            mEditText.setEnabled(false);
            mEditText.setHint("");
        }
    }

    private void initListeners() {
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnKeyListener(this);
    }

    private void applyTheme(){
        ThemeUtility.setEditTextHintColor(mEditText, R.color.Blk_5, R.color.Blk_7_night);
        ThemeUtility.setTextViewColor(mEditText, R.color.Blk_9_light_tx, R.color.Blk_6_night);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        LogUtils.d(TAG, "refreshView position: " + position);
        mPosition = position;
        // Unbinds first so a recycled holder drops the segment of its previous use before binding
        // the new one.
        mEditText.unBindData();
        if (data instanceof SegmentBean) {
            ((SegmentBean) data).isUpdate = true;

            // A non-null tempEditable takes precedence over the first part's content; setText runs
            // only when its text differs from what the view already shows.
            if (((SegmentBean) data).tempEditable != null) {
                mEditText.bindData(data);
                mEditText.bindEditTools(mAdapter.mEditTools);
                LogUtils.d(TAG, "editable is " + ((SegmentBean) data).tempEditable);
                Editable myEditable = mEditText.getText();
                if (myEditable.toString().equals(((SegmentBean) data).tempEditable.toString())) {
                    // This early return, like the one below, skips the hint update at the end, so
                    // the hint keeps its previous value.
                    return;
                } else {
                    mEditText.setText(((SegmentBean) data).tempEditable);
                }
            } else {
                LogUtils.d(TAG, "editale is null");
                mEditText.bindData(data);
                mEditText.bindEditTools(mAdapter.mEditTools);
                if (((SegmentBean) data).getFirstPart().content.equals(mEditText.getText())) {
                    return;
                }
                mEditText.loadText(((SegmentBean) data));
            }
        }
        if (position == mAdapter.getFirstTextPosition()) {
            // Hint is shown only when this first text row is empty and the list has at most two
            // items past it; e.g. first text at 1 with 3 items qualifies (3 <= 3), with 4 items it
            // does not.
            if (TextUtils.isEmpty(mEditText.getText()) &&
                    mAdapter.mDatas.size() <= mAdapter.getFirstTextPosition() + 2) {
                mEditText.setHint("添加正文内容");
            } else {
                mEditText.setHint("");
            }
        } else {
            mEditText.setHint("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(TAG, "onFocusChange v: " + v + " hasFocus: " + hasFocus);
        // On focus the hint is cleared and the adapter learns which holder is active; on focus
        // loss the tools hide and the same hint rule as in refreshView is applied.
        if (hasFocus && mAdapter != null) {
            ViewUtils.show(mAdapter.mEditTools);
            mEditText.setHint("");
            mAdapter.onFocusChange(this);
        } else {
            ViewUtils.dismiss(mAdapter.mEditTools);
            if (mPosition == mAdapter.getFirstTextPosition()) {
                if (TextUtils.isEmpty(mEditText.getText()) &&
                        mAdapter.mDatas.size() <= mAdapter.getFirstTextPosition() + 2) {
                    mEditText.setHint("添加正文内容");
                } else {
                    mEditText.setHint("");
                }
            } else {
                mEditText.setHint("");
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events of Delete or Enter reach the adapter, whose boolean return decides
        // if the key is consumed; any other key returns false so the EditText handles it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (mAdapter != null) {
                    return mAdapter.onDelPress(this);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (mAdapter != null) {
                    return mAdapter.onEnterPress(this);
                }
            }
        }
        return false;
    }

}
