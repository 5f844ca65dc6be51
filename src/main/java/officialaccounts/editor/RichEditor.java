/*
 * Concrete editor for ArticleBean. initAdapter creates a RichEditorAdapter during base
 * construction, and loadData hands an article to that adapter through setDatas for display and
 * editing.
 */
package officialaccounts.editor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sohu.kan.common.utils.LogUtils;

import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.editor.viewholder.RichEditorAdapter;

/**
 * 富文本编辑器
 */
public class RichEditor extends AbstractRichEditor<ArticleBean> {

    private static final String TAG = TAG_PREFIX+"RichEditor";

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAdapter() {
        // Runs inside the base constructor, where only base fields such as mContext are already
        // set.
        mAdapter = new RichEditorAdapter(mContext, this);
    }

    /**
     * 加载富文本
     */
    @Override
    public void loadData(ArticleBean data) {
        LogUtils.d(TAG, "loadData");
        // If mAdapter has been cleared, a new RichEditorAdapter is stored in the field before the
        // data is set.
        if (mAdapter == null) {
            mAdapter = new RichEditorAdapter(mContext, this);
        }
        mAdapter.setDatas(data);
    }

}
