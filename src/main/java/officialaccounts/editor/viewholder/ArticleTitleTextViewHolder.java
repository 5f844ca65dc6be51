/*
 * Holds the article title EditText and connects it to the bound ArticleTitleTextBean and the
 * adapter's shared edit tools. Focus shows or hides those tools and swaps the hint, and the
 * adapter is told when the title gains focus. The Enter key is swallowed so the title stays on one
 * line, and a finished touch clears the adapter's selected image. refreshView unbinds the previous
 * bean before binding the new one and setting its text.
 */
package officialaccounts.editor.viewholder;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import officialaccounts.editor.bean.ArticleTitleTextBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.richedittext.TitleEditText;

/**
 * ClassName: ArticleTitleTextViewHolder <br/> 
 * Description: 富文本文章页标题ViewHolder
 */ 
public class ArticleTitleTextViewHolder extends BaseViewHolder {
    private static final String TAG = "Editor_ArticleTitleTextViewHolder";

    public TitleEditText mEtTitle; // 文章标题EditText

    public ArticleTitleTextViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
        findViews();

        initViews();

        initListeners();

        applyTheme();
    }

    private void findViews() {
        mEtTitle = (TitleEditText) itemView.findViewById(R.id.editor_article_title_text);
    }

    protected void initViews() {
        // The title is limited to 72 characters.
        mEtTitle.setMaxLength(72);

        // In a read-only editor the title cannot be edited, but it still shows its text.
        if (!mAdapter.isEditable()) {
            mEtTitle.setEnabled(false);
        }
    }

    private void initListeners() {
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d(TAG, "onFocusChange v: " + v + " hasFocus: " + hasFocus);
                if (hasFocus && mAdapter != null) {
                    // The edit tools are shared by the adapter, so the title shows them while
                    // focused and hides them again when focus leaves.
                    ViewUtils.show(mAdapter.mEditTools);

                    mEtTitle.setHint("");// 标题获取焦点，去掉提示文
                    // 编辑文本焦点的监听
                    mAdapter.onFocusChange(ArticleTitleTextViewHolder.this);
                } else {
                    ViewUtils.dismiss(mAdapter.mEditTools);

                    mEtTitle.setHint("标题");// 显示提示文
                }
            }
        });

        mEtTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 标题中拦截回车键
                return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && mAdapter != null;
            }
        });

        mEtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d(TAG, "onTouch event: " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any selected image is cleared when the finger lifts on the title. Returning
                    // false lets the EditText still handle the touch itself, for focus and cursor.
                    mAdapter.clearSelectedImage();
                }
                return false;
            }
        });
    }

    protected void applyTheme() {
        ThemeUtility.setEditTextHintColor(mEtTitle, R.color.Blk_5, R.color.Blk_7_night);
        ThemeUtility.setTextViewColor(mEtTitle, R.color.Blk_9_light_tx, R.color.Blk_6_night);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        LogUtils.d(TAG, "refreshView position: " + position);

        // Unbinding first means a recycled holder no longer points at the previous item's bean. If
        // the new data is not an ArticleTitleTextBean, the EditText stays unbound and keeps its
        // old text.
        mEtTitle.unBindData();

        if (data instanceof ArticleTitleTextBean) {
            mEtTitle.bindData(data);
            mEtTitle.bindEditTools(mAdapter.mEditTools);

            mEtTitle.setText(((ArticleTitleTextBean) data).title);
        }
    }
}
