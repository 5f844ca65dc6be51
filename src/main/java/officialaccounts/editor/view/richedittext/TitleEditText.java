package officialaccounts.editor.view.richedittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;

import officialaccounts.editor.bean.ArticleTitleTextBean;
import officialaccounts.editor.event.ContentChangeEvent;

/**
 * The title field of the article editor: plain text without styles, written back to the bound
 * title bean as it is typed; a changed title counts as a change of the article.
 */
public class TitleEditText extends AbstractEmojiEditText {

    public TitleEditText(Context context) {
        super(context);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (mData instanceof ArticleTitleTextBean && s != null) {
            ArticleTitleTextBean bean = (ArticleTitleTextBean) mData;
            String title = s.toString();
            if (!title.equals(bean.title)) {
                bean.title = title;
                EventHelper2.getDefault().post(new ContentChangeEvent());
            }
        }
    }
}
