/*
 * Adapts a DiaryBean to the shared rich-text editor list. setDatas flattens the bean into a title
 * item, its segments, an optional empty text segment and a bottom spacer. onCreateViewHolder maps
 * view types 0, 2, 101 and 102 to holders, choosing read-only layouts when the adapter is not
 * editable. buildJsonContent walks the list back into the bean's title and segment list. The
 * counting helpers give a weighted length, where chars below 128 count once and others twice, and
 * DiaryTextViewHolder combines it with MAX_DIARY_WORD_COUNT to cap input.
 */
package com.sohu.kan.controllers.diary.editor.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.ArticleTitleTextBean;
import officialaccounts.editor.bean.BottomSpaceBean;
import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.editor.viewholder.AbstractEditorAdapter;
import officialaccounts.editor.viewholder.ArticleImageViewHolder;
import officialaccounts.editor.viewholder.BaseViewHolder;
import officialaccounts.editor.viewholder.BottomSpaceViewHolder;

public class DiaryRichEditorAdapter extends AbstractEditorAdapter<DiaryBean> {

    private static final String TAG = "Editor_DiaryRichEditorAdapter";
    /**
     * 最大允许输入的字符总长度
     */
    public static final int MAX_DIARY_WORD_COUNT = 5000;

    public DiaryRichEditorAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void setDatas(DiaryBean articleBean) {
        clearData();
        if (articleBean != null) {
            mArticleBean = articleBean;
            LogUtils.d(TAG, "setDatas articleBean is not null");
            // The title always goes first, at adapter position 0, which
            // requestTitleTextFocusAndShowSoftInput relies on.
            mDatas.add(new ArticleTitleTextBean(articleBean.title));
            if (articleBean.segments != null) {
                mDatas.addAll(articleBean.segments);
            }

            // An editable diary gets a trailing empty text segment to type into; buildJsonContent
            // drops it again if it is still empty.
            if (mIsEditable) {
                mDatas.add(SegmentBean.createTextSegmentData(""));
            }
            mDatas.add(BottomSpaceBean.createBottomSpaceItem());
            notifyDataSetChanged();
        } else {
            LogUtils.d(TAG, "setDatas articleBean is null");
            // With no bean, an empty title and an empty text segment are shown whether or not the
            // adapter is editable.
            mDatas.add(new ArticleTitleTextBean());
            mDatas.add(SegmentBean.createTextSegmentData(""));
            mDatas.add(BottomSpaceBean.createBottomSpaceItem());
            notifyDataSetChanged();
        }
    }

    /**
     * Counts segments whose first part has partType 2, whatever their upload status, unlike
     * buildJsonContent which keeps only images with status 3.
     */
    public int getCurImageCount() {
        int count = 0;
        if (mDatas != null) {
            for (IDataItem dataItem : mDatas) {
                if (dataItem != null) {
                    if (dataItem instanceof SegmentBean) {
                        // part type 2: image
                        if (((SegmentBean) dataItem).getFirstPart().partType == 2) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Only SegmentBean items are summed, and among them only text ones add to the total; for
     * segments "ab" and "日记" the result is 2 + 4 = 6.
     */
    public int getWordTotalCount() {
        int count = 0;
        if (mDatas != null) {
            for (IDataItem dataItem : mDatas) {
                if (dataItem != null) {
                    if (dataItem instanceof SegmentBean) {
                        int tempCount = countWordOnTextItem((SegmentBean) dataItem);
                        LogUtils.d(TAG, "item count: " + tempCount);
                        count += tempCount;
                    }
                }
            }
        }
        LogUtils.d(TAG, "total count: " + count);
        return count;
    }

    @Override
    public void requestTitleTextFocusAndShowSoftInput() {
        // Needs more than one item; the holder at position 0 may be null if it is not laid out,
        // and then nothing happens.
        if (mDatas != null && mDatas.size() > 1) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null && holder instanceof DiaryTitleTextViewHolder) {
                LogUtils.d(TAG, "holder is not null");
                // Shows the editing toolbar before raising the keyboard on the title field.
                ViewUtils.show(mEditTools);
                ((DiaryTitleTextViewHolder) holder).mEtTitle.showSoftInput();
            }
        }
    }

    @Override
    public int getFirstTextPosition() {
        // Position 1 is the first item after the title, where setDatas puts the first segment or
        // the empty text segment.
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(TAG, "onCreateViewHolder viewType: " + viewType);
        View view = null;
        BaseViewHolder holder = null;
        // Unknown view types fall back to a text holder, the same as type 0.
        switch (viewType) {
        case 0: // text
            if (mIsEditable) {
                view = mInflater.inflate(R.layout.item_editor_rich_text, parent, false);
            } else {
                view = mInflater.inflate(R.layout.item_diary_editor_rich_text, parent, false);
            }
            holder = new DiaryTextViewHolder(view, this);
            break;
        case 2: // image
            view = mInflater.inflate(R.layout.item_editor_image, parent, false);
            holder = new ArticleImageViewHolder(view, this);
            break;
        case 101: // title
            if (mIsEditable) {
                view = mInflater.inflate(R.layout.item_editor_title_text, parent, false);
            } else {
                view = mInflater.inflate(R.layout.item_diary_editor_title_text, parent, false);
            }
            holder = new DiaryTitleTextViewHolder(view, this);
            break;
        case 102: // bottom space
            view = mInflater.inflate(R.layout.item_editor_bottom_space, parent, false);
            holder = new BottomSpaceViewHolder(view, this);
            break;
        default:
            if (mIsEditable) {
                view = mInflater.inflate(R.layout.item_editor_rich_text, parent, false);
            } else {
                view = mInflater.inflate(R.layout.item_diary_editor_rich_text, parent, false);
            }
            holder = new DiaryTextViewHolder(view, this);
            break;
        }
        return holder;

    }

    @Override
    public DiaryBean buildJsonContent() {
        // Reuses the bean given to setDatas so its other fields are kept; a new bean is made only
        // when none was loaded.
        if (mArticleBean == null) {
            mArticleBean = new DiaryBean();
        }
        List<SegmentBean> segments = new ArrayList<SegmentBean>();
        for (IDataItem data : mDatas) {
            if (data instanceof ArticleTitleTextBean) {
                ((DiaryBean) mArticleBean).title = ((ArticleTitleTextBean) data).title;
            } else if (data instanceof SegmentBean) {
                // Text segments edited in the view (isUpdate) are rebuilt from their live
                // tempEditable, which StyleHelper may turn into several segments; unedited ones
                // are kept as loaded.
                if (data.getViewType() == 0) {
                    LogUtils.d(TAG, "build text type bean");
                    if (((SegmentBean) data).isUpdate) {
                        segments.addAll(StyleHelper.buildSegmentBean(((SegmentBean) data).tempEditable));
                    } else {
                        segments.add((SegmentBean) data);
                    }
                } else if (data.getViewType() == 2) {
                    LogUtils.d(TAG, "build other type bean");
                    // only images whose upload status is 3 are kept
                    if ((((SegmentBean) data)).mUploadStatus == 3) {
                        segments.add(StyleHelper.buildImageSegmentBean((SegmentBean) data));
                    }
                }
            }
        }

        // Drops the last segment if it is text with empty content, which is usually the blank one
        // setDatas adds in edit mode.
        SegmentBean lastSegment = segments.get(segments.size() - 1);
        PartBean part = lastSegment.getFirstPart();
        if (part.partType == 0 && TextUtils.isEmpty(part.content)) {
            segments.remove(segments.size() - 1);
        }
        ((DiaryBean) mArticleBean).segments = segments;
        ((DiaryBean) mArticleBean).bilateral = 4;
        ((DiaryBean) mArticleBean).userId = Global.getUserId();
        ((DiaryBean) mArticleBean).avatar = Global.getUserDetail().avatar;
        ((DiaryBean) mArticleBean).userName = Global.getUserDetail().userName;
        LogUtils.d(TAG, "article bean: " + mArticleBean.toString());

        return mArticleBean;
    }

    /**
     * 计算一个text item的字数总长度， 要特别注意中文字符和英文字符算不同的字符长计算
     * 
     * @param textItem 一个text item
     * @return text item的字符数， 中文算俩字符，英文算1个字符
     */
    int countWordOnTextItem(SegmentBean textItem) {
        int count = 0;
        if (textItem != null) {
            PartBean part = textItem.getFirstPart();
            if (part.partType == 0) {
                // Edited text is measured from the live Editable and unedited text from the stored
                // content, so the count follows typing not yet written into the bean.
                if (textItem.isUpdate) {
                    count += countOfWord(textItem.tempEditable);
                } else {
                    count += countOfWord(part.content);
                }
            }
        }
        return count;
    }

    /**
     * <p>
     * 计算一个Editor中字符的字数、区分中英文
     * <p>
     * Ascii码>=128 为全角字符（中文），否则是半角（英文）
     * 
     * @param editable 文本中的editable字符串内容
     * @return 字符长度
     */
    int countOfWord(Editable editable) {
        int count = 0;
        if (editable == null) {
            count = 0;
        } else {
            // For example "ab日" gives 1 + 1 + 2 = 4; a null Editable counts as 0.
            int countOld = editable.length();
            for (int i = 0; i < countOld; i++) {
                char c = editable.charAt(i);
                if (c < 128) {
                    count++;
                } else {
                    count += 2;
                }
            }
        }
        return count;
    }

    /**
     * <p>
     * 计算一个String中字符的字数、区分中英文
     * <p>
     * Ascii码>=128 为全角字符（中文），否则是半角（英文）
     * 
     * @param content 文本中的String字符串内容
     * @return 字符长度
     */
    int countOfWord(String content) {
        int count = 0;

        // Expects non-null content; the weighting matches the Editable overload.
        int countOld = content.length();
        for (int i = 0; i < countOld; i++) {
            char c = content.charAt(i);
            if (c < 128) {
                count++;
            } else {
                count += 2;
            }
        }

        return count;
    }
}
