/*
 * Runs a rich-text article editor on a RecyclerView, keeping an ordered list of cover, title,
 * text, image and video items in mDatas, where each item's getViewType picks its holder. The
 * holders report focus, Enter, Delete and cover-click events back through the listener interfaces
 * this class implements. Enter splits the focused text item, and Delete at the start of an item
 * merges it into the text item above or removes the media item above. Inserting media at the
 * cursor also splits the text item, using mCurFocusHolder, which only onFocusChange sets. Each
 * structural change posts a ContentChangeEvent through EventHelper2; the adapter registers itself
 * in the constructor, receives these on the main thread and reports a 0, 1 or 2 state to its
 * content-change listener. The registration must end through onDetachedFromRecyclerView or
 * unRegister.
 */
package officialaccounts.editor.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sohu.kan.R;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.ArticleTitleCoverBean;
import officialaccounts.editor.bean.ArticleTitleTextBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.event.ContentChangeEvent;
import officialaccounts.editor.event.OnFocusChangeEvent;
import officialaccounts.editor.interfaces.IImageLoader;
import officialaccounts.editor.interfaces.IRichEditorListener;
import officialaccounts.editor.interfaces.IUploadEngine;
import officialaccounts.editor.model.BaseUploadModel;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.editor.view.image.AbsRichImageView;
import officialaccounts.editor.view.richedittext.RichEditText;

/**
 * M is the article model type that subclasses fill from setDatas and produce from
 * buildJsonContent; the holders call back into this class through the focus, soft-key and
 * cover-click interfaces it implements.
 */
public abstract class AbstractEditorAdapter<M> extends RecyclerView.Adapter<BaseViewHolder>
        implements IRichEditorListener.OnEditTextFocusChangeListener, IRichEditorListener.OnSoftKeyPressListener,
        IRichEditorListener.OnCoverClickListener{
    private static final String TAG = "Editor_AbstractEditorAdapter";
    // 富文本脚本数据
    protected M mArticleBean;
    /**
     * Backing list of the adapter, where a list index is an adapter position; every insert and
     * remove in this class pairs the list change with notify calls so holder positions stay in
     * step.
     */
    protected List<IDataItem> mDatas = new ArrayList<>();
    // 上下文
    Context mContext;
    // 当前获得焦点的EditText的Holder
    BaseViewHolder mCurFocusHolder;
    /**
     * Together with mUniqueDelView this tracks the single image that currently shows the selection
     * filter and delete button; onImageClickChange replaces both at once.
     */
    AbsRichImageView mUniqueImageView;
    /**
     * Shown whenever the keyboard is raised for a text or title field and dismissed by
     * hideInputSoft.
     */
    protected View mEditTools;

    /**
     * Used to look up holders by adapter position; such lookups return null for items that are not
     * laid out, and callers here then do nothing.
     */
    protected RecyclerView mRecyclerView;
    // 移除图像的View
    View mUniqueDelView;
    // 图片加载器
    IImageLoader mImageLoader;
    /**
     * Both upload engines are only assigned through their setters in this class.
     */
    IUploadEngine mImageUploadEngine;
    IUploadEngine mVideoUploadEngine;
    // 加载布局
    protected LayoutInflater mInflater;
    Unregistrar mKeyboardListener;
    /**
     * Receives 2, 1 or 0 from onContentChangeEvent after each ContentChangeEvent.
     */
    IRichEditorListener.OnContentChangeListener mContentChangeListener;
    /**
     * onAddCoverClick forwards cover clicks here when it is set.
     */
    IRichEditorListener.OnCoverClickListener mCoverClickListener;
    // 是否可以编辑，如果是用于展示同样点击也没有任何响应
    protected boolean mIsEditable = true;

    /**
     * Registration on the event bus happens here and is undone only by unRegister or
     * onDetachedFromRecyclerView; the RecyclerView passed in is the one used for every holder
     * lookup.
     */
    public AbstractEditorAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRecyclerView = recyclerView;
        EventHelper2.getDefault().register(this);
    }

    /**
     * 让标题获得焦点并弹出键盘
     */
    public void requestTitleTextFocusAndShowSoftInput() {
        // The title text holder is expected at adapter position 1, so with fewer than two items
        // nothing happens.
        if (mDatas != null && mDatas.size() > 1) {
            // If that item is off screen the lookup gives null, and neither the toolbar nor the
            // keyboard is shown.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(1);
            if (holder != null && holder instanceof ArticleTitleTextViewHolder) {
                LogUtils.d("Editor_AbstractEditorAdapter", "holder is not null");
                ViewUtils.show(mEditTools);
                ((ArticleTitleTextViewHolder) holder).mEtTitle.showSoftInput();
            }
        }
    }

    /**
     * Like the three align methods below, this only acts when a body text holder has focus; with
     * the title, a media item or nothing focused it does nothing.
     */
    public void bold() {
        LogUtils.d("Editor_AbstractEditorAdapter", "black");
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) mCurFocusHolder).mEditText.bold();
        }
    }

    public void alignCenter() {
        LogUtils.d("Editor_AbstractEditorAdapter", "alignCenter");
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) mCurFocusHolder).mEditText.alignCenter();
        }
    }

    public void alignLeft() {
        LogUtils.d("Editor_AbstractEditorAdapter", "alignLeft");
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) mCurFocusHolder).mEditText.alignLeft();
        }
    }

    public void alignRight() {
        LogUtils.d("Editor_AbstractEditorAdapter", "alignRight");
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) mCurFocusHolder).mEditText.alignRight();
        }
    }

    /**
     * 在当前获得焦点的文本框的光标处插入单张图片。
     * 逻辑与addImage(List<String> urls)相同，修改时两个方法一起改。
     *
     * @param imgUrl 需要插入的图片的地址
     */
    public void addImage(String imgUrl) {
        // All three placement cases below rely on mCurFocusHolder being the body text item the
        // user is typing in; with no focused text item the image is not added.
        LogUtils.d("Editor_AbstractEditorAdapter", "addImage");
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
            // 获取当前获得焦点的Holder
            RichEditText editText = ((ArticleTextViewHolder) mCurFocusHolder).mEditText;
            // 获取获得焦点的EditText的指向
            int cursorIndexStart = editText.getSelectionStart();
            // Only the selection start decides where the text is split; a selected range is not
            // deleted and ends up in the right part.
            int cursorIndexEnd = editText.getSelectionEnd();
            // 获取获得焦点的EditText的全部文本总长度
            int textLength = editText.length();
            // 获取获得焦点的EditText在List中的位置
            int curEditTextPositionInList = mCurFocusHolder.getAdapterPosition();
            LogUtils.d("Editor_AbstractEditorAdapter", "position: " + curEditTextPositionInList + " index start: " + cursorIndexStart + " index end: " + cursorIndexEnd);
            // 生成待插入的ItemBean
            SegmentBean imageSegBean = SegmentBean.createLocalImageSegmentData(imgUrl);
            // Worked example: the focused text is at position 3 with the cursor at 0; the image
            // goes in at 3 and the text moves to 4, which gets focus. An empty text item also
            // takes this branch, since its length is 0.
            if (cursorIndexStart == 0) {
                // 第一种情况，如果cursor在开头，则不用分两个item
                // 直接将新数据添加在获得焦点的item前面
                addDataItemOnPosition(imageSegBean, curEditTextPositionInList);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 1);
            } else if (cursorIndexStart == textLength) {
                // 第二种情况，如果cursor在结尾，添加在获得焦点的item下面
                addDataItemOnPosition(imageSegBean, curEditTextPositionInList + 1);
                // 再另外创建一个EditText
                addDataItemOnPosition(SegmentBean.createTextSegmentData(""), curEditTextPositionInList + 2);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 2);
            } else {
                // 第三种情况，在中间位置，这个情况需要拆分EditText
                final Editable text = editText.getEditableText();
                // Worked example: "hello" at position 3 with the cursor at 2; "he" stays at 3, the
                // image goes to 4 and "llo" becomes a new text item at 5, which gets focus.
                Editable leftText = (Editable) text.subSequence(0, cursorIndexStart);
                // 将获得焦点的EditText的字符变短
                editText.setText(leftText);
                // 将List中原先的SegmentBean的内容修改
                SegmentBean leftBean = (SegmentBean) mDatas.get(curEditTextPositionInList);
                // tempEditable is what hasContentOnTextItem reads first, so it must match the
                // shortened field or the content checks would still see the old full text.
                leftBean.tempEditable = leftText;
                // 在图文之间插入图像Item
                addDataItemOnPosition(SegmentBean.createLocalImageSegmentData(imgUrl), curEditTextPositionInList + 1);
                // 再创建新的文本Item，插入右侧内容
                Editable rightText = (Editable) text.subSequence(cursorIndexStart, textLength);
                SegmentBean rightTextSegBean = SegmentBean.createTextSegmentData(rightText);
                addDataItemOnPosition(rightTextSegBean, curEditTextPositionInList + 2);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 2);
            }
            // 发送事件修改标题状态
            EventHelper2.getDefault().post(new ContentChangeEvent());
        }
    }

    /**
     * 在当前获得焦点的文本框的光标处插入多张图片。
     * 逻辑与addImage(String url)相同，修改时两个方法一起改。
     *
     * @param urls 需要插入的图片的地址
     */
    public void addImage(List<String> urls) {
        // A null or empty list does nothing, not even the log.
        if (urls != null && !urls.isEmpty()) {
            LogUtils.d("Editor_AbstractEditorAdapter", "addImage url size: " + urls.size());
            if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder) {
                // This shared static flag on RichEditText is also raised by addVideo and by the
                // Enter and Delete callbacks before they change the item list.
                RichEditText.sSetEnterOrDel = true;
                // 获取当前获得焦点的Holder
                RichEditText editText = ((ArticleTextViewHolder) mCurFocusHolder).mEditText;
                // 获取获得焦点的EditText的指向
                int cursorIndexStart = editText.getSelectionStart();
                int cursorIndexEnd = editText.getSelectionEnd();
                // 获取获得焦点的EditText的全部文本总长度
                int textLength = editText.length();
                // 获取获得焦点的EditText在List中的位置
                int curEditTextPositionInList = mCurFocusHolder.getAdapterPosition();
                LogUtils.d("Editor_AbstractEditorAdapter", "position: " + curEditTextPositionInList + " index start: " + cursorIndexStart + " index end: " + cursorIndexEnd);
                // 生成待插入的ItemBean
                List<SegmentBean> imageSegList = SegmentBean.createLocalImageSegmentData(urls);
                if (cursorIndexStart == 0) {
                    // 第一种情况，如果cursor在开头，则不用分两个item
                    // 直接将新数据添加在获得焦点的item前面
                    addDataItemOnPosition(imageSegList, curEditTextPositionInList);
                    // 并且获得焦点
                    requestFocusAndShowSoftInput(imageSegList.size()
                            + curEditTextPositionInList);
                } else if (cursorIndexStart == textLength) {
                    // 第二种情况，如果cursor在结尾，添加在获得焦点的item下面
                    addDataItemOnPosition(imageSegList, curEditTextPositionInList + 1);
                    // 再另外创建一个EditText
                    addDataItemOnPosition(SegmentBean.createTextSegmentData(""), imageSegList.size()
                            + curEditTextPositionInList + 1);
                    // 并且获得焦点
                    requestFocusAndShowSoftInput(imageSegList.size()
                            + curEditTextPositionInList + 1);
                } else {
                    // 第三种情况，在中间位置，这个情况需要拆分EditText
                    final Editable text = editText.getEditableText();
                    Editable leftText = (Editable) text.subSequence(0, cursorIndexStart);
                    // 将获得焦点的EditText的字符变短
                    editText.setText(leftText);
                    // 将List中原先的SegmentBean的内容修改
                    SegmentBean leftBean = (SegmentBean) mDatas.get(curEditTextPositionInList);
                    leftBean.tempEditable = leftText;
                    // In this variant the left bean is also marked with isUpdate after its text is
                    // shortened.
                    leftBean.isUpdate = true;
                    // 在图文之间插入图像Item
                    addDataItemOnPosition(imageSegList, curEditTextPositionInList + 1);
                    // 再创建新的文本Item，插入右侧内容
                    Editable rightText = (Editable) text.subSequence(cursorIndexStart, textLength);
                    SegmentBean rightTextSegBean = SegmentBean.createTextSegmentData(rightText);
                    // Worked example: two URLs, the text at 3 and the cursor in the middle; the
                    // left part stays at 3, images go to 4 and 5, and the right part goes to 6 = 2
                    // + 3 + 1.
                    addDataItemOnPosition(rightTextSegBean, imageSegList.size() + curEditTextPositionInList + 1);
                    // 并且获得焦点
                    requestFocusAndShowSoftInput(imageSegList.size() + curEditTextPositionInList + 1);
                }
                // 发送事件修改标题状态
                EventHelper2.getDefault().post(new ContentChangeEvent());
            }
        }
    }

    public void addVideo(String videoCoverUrl, String videoPath) {
        LogUtils.d("Editor_AbstractEditorAdapter", "addVideo");
        // A thumbnail path derived from the video path replaces a missing cover address; this step
        // runs before videoPath itself is checked.
        if (TextUtils.isEmpty(videoCoverUrl)) {
            // 如果封面地址为空，则根据视频路径生成缩略图路径
            videoCoverUrl = VideoFileUtil.createVideoThumbnailPathByVideoPath(videoPath).toString();
        }
        LogUtils.d("Editor_AbstractEditorAdapter", "videoCoverUrl: " + videoCoverUrl);
        LogUtils.d("Editor_AbstractEditorAdapter", "videoPath: " + videoPath);
        // Besides a focused body text item, a non-empty video path is required; otherwise nothing
        // is inserted and no event is posted.
        if (mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder && !TextUtils.isEmpty(videoPath)) {
            RichEditText.sSetEnterOrDel = true;
            // 获取当前获得焦点的Holder
            RichEditText editText = ((ArticleTextViewHolder) mCurFocusHolder).mEditText;
            // 获取获得焦点的EditText的指向
            int cursorIndexStart = editText.getSelectionStart();
            int cursorIndexEnd = editText.getSelectionEnd();
            // 获取获得焦点的EditText的全部文本总长度
            int textLength = editText.length();
            // 获取获得焦点的EditText在List中的位置
            int curEditTextPositionInList = mCurFocusHolder.getAdapterPosition();
            LogUtils.d("Editor_AbstractEditorAdapter", "position: " + curEditTextPositionInList + " index start: " + cursorIndexStart + " index end: " + cursorIndexEnd);
            // 生成待插入的ItemBean
            SegmentBean imageSegBean = SegmentBean.createLocalVideoSegmentData(videoCoverUrl, videoPath);
            if (cursorIndexStart == 0) {
                // 第一种情况，如果cursor在开头，则不用分两个item
                // 直接将新数据添加在获得焦点的item前面
                addDataItemOnPosition(imageSegBean, curEditTextPositionInList);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 1);
            } else if (cursorIndexStart == textLength) {
                // 第二种情况，如果cursor在结尾，添加在获得焦点的item下面
                addDataItemOnPosition(imageSegBean, curEditTextPositionInList + 1);
                // 再另外创建一个EditText
                addDataItemOnPosition(SegmentBean.createTextSegmentData(""),
                        curEditTextPositionInList + 2);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 2);
            } else {
                // 第三种情况，在中间位置，这个情况需要拆分EditText
                final Editable text = editText.getEditableText();
                Editable leftText = (Editable) text.subSequence(0, cursorIndexStart);
                // 将获得焦点的EditText的字符变短
                editText.setText(leftText);
                // 将List中原先的SegmentBean的内容修改
                SegmentBean leftBean = (SegmentBean) mDatas.get(curEditTextPositionInList);
                leftBean.tempEditable = leftText;
                // 在图文之间插入视频Item
                addDataItemOnPosition(SegmentBean.createLocalVideoSegmentData(videoCoverUrl, videoPath), curEditTextPositionInList + 1);
                // 再创建新的文本Item，插入右侧内容
                Editable rightText = (Editable) text.subSequence(cursorIndexStart, textLength);
                SegmentBean rightTextSegBean = SegmentBean.createTextSegmentData(rightText);
                addDataItemOnPosition(rightTextSegBean, curEditTextPositionInList + 2);
                // 并且获得焦点
                requestFocusAndShowSoftInput(curEditTextPositionInList + 2);
            }
            // 发送事件修改标题状态
            EventHelper2.getDefault().post(new ContentChangeEvent());
        }
    }

    /**
     * 第一次选择好图片之后配置给封面界面
     * 或者重新选择图片时
     *
     * @param imgUrl
     */
    public void addCover(String imgUrl) {
        // Only acts when item 0 is the cover bean; otherwise the URL is dropped without notice.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.get(0) instanceof ArticleTitleCoverBean) {
                ArticleTitleCoverBean titleCoverBean = (ArticleTitleCoverBean) mDatas.get(0);
                // 重置封面状态
                titleCoverBean.reset();
                // 重置图片地址
                titleCoverBean.coverUrl = imgUrl;
                // Only the cover row is rebound, and the event that follows recomputes the
                // listener state, since hasContent counts a cover URL.
                notifyItemChanged(0);
                // 发送事件修改标题状态
                EventHelper2.getDefault().post(new ContentChangeEvent());
            }
        }
    }

    /**
     * 隐藏编辑工具栏和软键盘
     */
    public void hideInputSoft() {
        // The toolbar is dismissed even when nothing has focus; the keyboard is only hidden for a
        // text or title holder.
        ViewUtils.dismiss(mEditTools);
        // 如果当前有焦点，找到焦点的位置，隐藏软键盘
        if (mCurFocusHolder != null) {
            if (mCurFocusHolder instanceof ArticleTextViewHolder) {
                ((ArticleTextViewHolder) mCurFocusHolder).mEditText.hideSoftInput();
            } else if (mCurFocusHolder instanceof ArticleTitleTextViewHolder) {
                ((ArticleTitleTextViewHolder) mCurFocusHolder).mEtTitle.hideSoftInput();
            }
        }
    }

    public void showInputSoft() {
        // The toolbar is shown only together with the keyboard for a text or title holder; with a
        // media holder or nothing focused, neither is shown.
        if (mCurFocusHolder != null) {
            if (mCurFocusHolder instanceof ArticleTextViewHolder) {
                ViewUtils.show(mEditTools);
                ((ArticleTextViewHolder) mCurFocusHolder).mEditText.showSoftInput();
            } else if (mCurFocusHolder instanceof ArticleTitleTextViewHolder) {
                ViewUtils.show(mEditTools);
                ((ArticleTitleTextViewHolder) mCurFocusHolder).mEtTitle.showSoftInput();
            }
        }
    }


    public void setContentChangeListener(IRichEditorListener.OnContentChangeListener contentChangeListener) {
        mContentChangeListener = contentChangeListener;
    }

    /**
     * 编辑模式下，文本Item重新依附时将其EditText先禁用再启用
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        LogUtils.d(TAG, "onViewAttachedToWindow");
        super.onViewAttachedToWindow(holder);
        // Both setEnabled calls run at once, so the field ends up enabled; in read-only mode the
        // holder is left as bound.
        if (mIsEditable && holder != null && holder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) holder).mEditText.setEnabled(false);
            ((ArticleTextViewHolder) holder).mEditText.setEnabled(true);
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LogUtils.d(TAG, "onBindViewHolder position: " + position);
        // The holder receives its position as well as its item, which is why inserts and removals
        // rebind every row from the changed position to the end.
        holder.refreshView(position, mDatas.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.d(TAG, "getItemViewType position: " + position);
        // The item decides its own view type, so a holder type can only be changed by changing the
        // bean in mDatas.
        IDataItem bean = mDatas.get(position);
        return bean.getViewType();
    }

    @Override
    public int getItemCount() {
        LogUtils.d(TAG, "getItemCount");
        return mDatas.size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        LogUtils.d(TAG, "onViewDetachedFromWindow");
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        LogUtils.d(TAG, "onViewRecycled");
        // Media and cover holders release their bound resources before the RecyclerView reuses
        // them; text and title holders need no unbinding here.
        if (holder instanceof ArticleImageViewHolder) {
            ((ArticleImageViewHolder) holder).unbind();
        } else if (holder instanceof ArticleVideoViewHolder) {
            ((ArticleVideoViewHolder) holder).unbind();
        } else if (holder instanceof ArticleTitleCoverViewHolder) {
            ((ArticleTitleCoverViewHolder) holder).unbind();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        LogUtils.d(TAG, "onDetachedFromRecyclerView");
        // Ends the registration made in the constructor; unRegister does the same for callers that
        // keep the adapter detached.
        EventHelper2.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public void onFocusChange(BaseViewHolder holder) {
        LogUtils.d(TAG, "onFocusChange");
        // A null holder clears the focus record, and in that case the image selection is not
        // cleared.
        mCurFocusHolder = holder;
        if (mCurFocusHolder != null && !(mCurFocusHolder instanceof ArticleImageViewHolder)
                && !(mCurFocusHolder instanceof ArticleVideoViewHolder)) {
            // Focusing an image or video holder keeps the current image selection; focusing any
            // other holder removes it.
            clearSelectedImage();
        }
        // 当某个内容的Item获得焦点时，标题要对此做相应反应
        EventHelper2.getDefault().post(new OnFocusChangeEvent(holder));
    }

    @Override
    public boolean onDelPress(BaseViewHolder viewHolder) {
        LogUtils.d(TAG, "onDelPress");
        // The flag is raised before the merge or removal so RichEditText sees it during the list
        // change that follows.
        RichEditText.sSetEnterOrDel = true;
        return handleDelPress(viewHolder);
    }

    @Override
    public boolean onEnterPress(BaseViewHolder viewHolder) {
        LogUtils.d(TAG, "onEnterPress");
        RichEditText.sSetEnterOrDel = true;
        // handleEnterPress casts the holder to a text holder, so this callback is only expected
        // from body text fields.
        return handleEnterPress(viewHolder);
    }


    @Override
    public void onAddCoverClick() {
        if (mCoverClickListener != null) {
            mCoverClickListener.onAddCoverClick();
        }
    }

    public void setCoverClickListener(IRichEditorListener.OnCoverClickListener coverClickListener) {
        mCoverClickListener = coverClickListener;
    }

    /**
     * Runs on the main thread because of the Subscribe thread mode. The full check runs first, so
     * 2 wins over 1: a title with an empty body gives 1, and a list with nothing in it gives 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentChangeEvent(ContentChangeEvent event) {
        LogUtils.d(TAG, "onContentChangeEvent");
        if (mContentChangeListener != null) {
            // 如果有标题，有内容
            if (hasTitleAndContent()) {
                // 改变按钮状态
                mContentChangeListener.contentOrTitleChanged(2);
            } else if (hasContent()) {
                // 有内容但标题或正文不完整
                mContentChangeListener.contentOrTitleChanged(1);
            } else {
                // 既无标题也无内容
                mContentChangeListener.contentOrTitleChanged(0);
            }
        }
    }


    /**
     * 从后往前查找可以聚焦的文本对象，弹出键盘
     */
    public void requestLastCanFocusHolderAndShowSoftInput() {
        // Walks from the end of the list down to position 1 and stops at the first body text
        // holder that is laid out; position 0 is never checked.
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = mDatas.size(); i > 0; i--) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                // mIsEditable is checked inside the loop, so in read-only mode the loop finds
                // nothing and no keyboard appears.
                if (mIsEditable && holder != null && holder instanceof ArticleTextViewHolder) {
                    ViewUtils.show(mEditTools);
                    ((ArticleTextViewHolder) holder).mEditText.showSoftInput();
                    return;
                }
            }
        }
    }

    /**
     * @return 当前内容文本框是否获得焦点
     */
    public boolean isContentTextHasFocus() {
        // Only a body text holder counts; a focused title returns false.
        return mCurFocusHolder != null && mCurFocusHolder instanceof ArticleTextViewHolder;
    }

    /**
     * 标题有文字并且正文至少有一个非空图或者非空文字
     *
     * @return 是否
     */
    public boolean hasTitleAndContent() {
        // The scan stops at the first item that decides the result, so list order matters: a blank
        // title seen first gives false, and a body item with content seen first gives true. Fewer
        // than two items always gives false.
        LogUtils.d(TAG, "hasTitleAndContent");
        boolean result = false;
        if (mDatas != null && mDatas.size() > 1) {
            LogUtils.d(TAG, "size: " + mDatas.size());
            for (int i = 0; i < mDatas.size(); i++) {
                IDataItem dataItem = mDatas.get(i);
                if (dataItem instanceof ArticleTitleTextBean) {
                    // 0，标题，判断标题内容是否为空
                    String temp = ((ArticleTitleTextBean) dataItem).title;
                    // Whitespace-only titles count as empty here, unlike in hasContent; a title of
                    // a single space fails this check.
                    if (temp == null || TextUtils.isEmpty(temp.trim())) {
                        result = false;
                        break;
                    }
                } else if (dataItem instanceof SegmentBean) {
                    // 1，正文是否有内容
                    // 首先判断是否是文本类型，如果是，则判断本段落的编辑框内容是否为空
                    if (((SegmentBean) dataItem).getFirstPart().partType == 0
                            || ((SegmentBean) dataItem).getFirstPart().partType == 3) {
                        if (hasContentOnTextItem((SegmentBean) dataItem)) {
                            result = true;
                            break;
                        }
                    } else {
                        // 图片或者视频，判断图像地址是否存在
                        if (((SegmentBean) dataItem).getFirstPart().partType == 2
                                || ((SegmentBean) dataItem).getFirstPart().partType == 1) {
                            if (!TextUtils.isEmpty(((SegmentBean) dataItem).getFirstPart().getImgUrl())) {
                                result = true;
                                break;
                            }
                        } else if (((SegmentBean) dataItem).getFirstPart().partType == 4) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.d(TAG, "result: " + result);
        return result;
    }

    public void addDataItemOnPosition(IDataItem item, int position) {
        // An out-of-range position is ignored without notice; a position equal to the list size
        // appends.
        if (positionAddValid(position)) {
            mDatas.add(position, item);
            notifyItemInserted(position);
            // The range change after the insert rebinds every following row, because refreshView
            // is given the position and the positions after the insert have shifted.
            notifyItemRangeChanged(position, mDatas.size());
        }
    }

    /**
     * Nothing is inserted unless the position is valid and the list is non-null and non-empty.
     */
    public void addDataItemOnPosition(List<SegmentBean> items, int position) {
        if (positionAddValid(position) && items != null && items.size() > 0) {
            for (SegmentBean item : items) {
                mDatas.add(position, item);
                // Moving the index forward keeps the given order; [a, b] added at 3 puts a at 3
                // and b at 4.
                position++;
            }
            // A block insert redraws the whole list instead of issuing one insert notification per
            // item.
            notifyDataSetChanged();
        }
    }

    /**
     * 通知指定位置的数据已变化
     *
     * @param position
     */
    public void dataItemOnPositionChanged(int position) {
        if (mDatas == null || positionGetValid(position)) {
            notifyItemChanged(position);
        }
    }

    /**
     * 无论之前是图片、视频还是文本Item，都可以移除
     *
     * @param position
     */
    public void removeDataItemOnPosition(int position) {
        // Unlike ensureRemoveImageTypeItemAndCancelUpload, this removes an item without cancelling
        // any upload; an invalid position returns before any notify or event.
        if (mDatas != null) {
            if (!positionGetValid(position)) {
                return;
            }
            mDatas.remove(position);
        }
        notifyItemRemoved(position);
        // As with inserts, every row after the removed one is rebound so the holders get their new
        // positions.
        notifyItemRangeChanged(position, mDatas.size());
        EventHelper2.getDefault().post(new ContentChangeEvent());
    }

    /**
     * 状态为4时重新上传，状态为0或3时保留之前的状态
     *
     * @param model     包含了上传状态
     * @param curStatus 之前的上传状态
     * @return 当前最后的上传状态
     */
    private int tryIfSuccessAndReUpload(BaseUploadModel model, int curStatus) {
        // A status of 4 starts a new upload and is returned as 4; 0 and 3 return the status
        // carried so far; any other status replaces it.
        int uploadStatus = model.mUploadStatus;
        switch (uploadStatus) {
            case 4:
                model.doUpload();
                return 4;
            case 0:
            case 3:
                return curStatus;
        }
        return uploadStatus;
    }

    /**
     * 检查封面和正文图片、视频的上传状态，失败的重新上传
     *
     * @return 汇总后的上传状态
     */
    public int tryIfSuccessAndReUpload() {
        // Starts at 3 and passes through the cover and every type 1 or 2 body item in list order.
        // Worked example: statuses 3, 1, 0 and 4 give 3, 1, 1 and then 4, and the 4 item is
        // uploaded again; the last status that is not 0 or 3 decides the result.
        int result = 3;
        if (mDatas != null && mDatas.size() > 0) {
            // 判断每张图片的状态
            for (IDataItem data : mDatas) {
                if (data instanceof ArticleTitleCoverBean) {
                    // 0，验证封面是否需要重新上传
                    result = tryIfSuccessAndReUpload((ArticleTitleCoverBean) data, result);
                } else if (data instanceof SegmentBean) {
                    // 1， 验证正文图片、视频是否需要重新上传
                    if (((SegmentBean) data).getFirstPart().partType == 2) {
                        result = tryIfSuccessAndReUpload((SegmentBean) data, result);
                    } else if (((SegmentBean) data).getFirstPart().partType == 1) {
                        result = tryIfSuccessAndReUpload((SegmentBean) data, result);
                    }
                }
            }
        }
        return result;
    }

    public void setEditTools(View editTools) {
        mEditTools = editTools;
    }

    /**
     * @return 只要有东西就算有内容
     */
    public boolean hasContent() {
        // Returns at the first item found with anything in it: a cover URL, a title, non-blank
        // text, a media URL or a part type 4 body item.
        boolean result = false;
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                IDataItem dataItem = mDatas.get(i);
                if (dataItem instanceof ArticleTitleCoverBean) {
                    // 0，验证封面图片
                    if (!TextUtils.isEmpty(((ArticleTitleCoverBean) dataItem).coverUrl)) {
                        return true;
                    }
                } else if (dataItem instanceof ArticleTitleTextBean) {
                    // 1，验证标题
                    if (!TextUtils.isEmpty(((ArticleTitleTextBean) dataItem).title)) {
                        // The title is not trimmed here, so a title of a single space counts as
                        // content even though hasTitleAndContent rejects it.
                        return true;
                    }
                } else if (dataItem instanceof SegmentBean) {
                    // 2,正文
                    if (((SegmentBean) dataItem).getFirstPart().partType == 0
                            || ((SegmentBean) dataItem).getFirstPart().partType == 3) {
                        if (hasContentOnTextItem((SegmentBean) dataItem)) {
                            return true;
                        }
                    } else {
                        if (((SegmentBean) dataItem).getFirstPart().partType == 2
                                || ((SegmentBean) dataItem).getFirstPart().partType == 1) {
                            if (!TextUtils.isEmpty(((SegmentBean) dataItem).getFirstPart().getImgUrl())) {
                                return true;
                            }
                        } else if (((SegmentBean) dataItem).getFirstPart().partType == 4) {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    public abstract int getFirstTextPosition();

    public void setImageUploadEngine(IUploadEngine imageUploadEngine) {
        mImageUploadEngine = imageUploadEngine;
    }

    public void setVideoUploadEngine(IUploadEngine videoUploadEngine) {
        mVideoUploadEngine = videoUploadEngine;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void unRegister() {
        LogUtils.d(TAG, "unRegister");
        EventHelper2.getDefault().unregister(this);
    }

    public void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * The delete view is hidden and forgotten, but mUniqueImageView keeps its reference with the
     * filter turned off.
     */
    public void clearSelectedImage() {
        if (mUniqueDelView != null) {
            mUniqueDelView.setVisibility(View.GONE);
            mUniqueDelView = null;
        }
        if (mUniqueImageView != null) {
            mUniqueImageView.updateFilter(false);
        }
    }

    /**
     * 切换图片的选中效果：取消上次选中图片的效果，显示本次图片的删除按钮和选中效果，并记录本次的图片
     *
     * @param imageView
     * @param imgDelView
     */
    public void onImageClickChange(AbsRichImageView imageView, View imgDelView) {
        // When the same delete view is clicked again, the selection is shown again instead of
        // toggled off, so repeated clicks always end in the selected state.
        LogUtils.d(TAG, "onImageClickChangeEvent");
        if (imgDelView != mUniqueDelView) {
            // 0,和上次点击的不是同一个图片
            // 第一：消失上次图片的选中效果
            ViewUtils.dismiss(mUniqueDelView);
            // The previous image loses its filter only when a different image is picked; the new
            // one is then shown as selected.
            if (mUniqueImageView != null) {
                mUniqueImageView.updateFilter(false);
            }
            // 第二：实现本次图片效果
            ViewUtils.show(imgDelView);
            if (imageView != null) {
                imageView.updateFilter(true);
            }
        } else {
            // 1,本次点击的image就是刚刚点击过的图片，无论状态如何，都是选中状态
            // 显示图片和叉号
            ViewUtils.show(imgDelView);
            if (imageView != null) {
                imageView.updateFilter(true);
            }
        }
        // Recorded in both branches, so the next click compares against this image.
        mUniqueImageView = imageView;
        mUniqueDelView = imgDelView;
    }

    /**
     * Hides the selection but keeps both references, so clicking the same image next takes the
     * same-image branch of onImageClickChange.
     */
    public void dismissImageClickStatus() {
        LogUtils.d(TAG, "dismissImageClickStatus");
        ViewUtils.dismiss(mUniqueDelView);
        if (mUniqueImageView != null) {
            mUniqueImageView.updateFilter(false);
        }
    }

    void tryRemoveVideoTypeItem(final int position) {
        // The keyboard is hidden before the dialog opens; the position is captured now and used
        // unchanged when the user confirms.
        hideInputSoft();
        new SelectDialog.Builder(mContext)
                .setMessage("确认删除这个视频吗？")
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveBtn(mContext.getResources().getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The video path reuses the image removal, which cancels the
                                // bean's upload before removing it.
                                ensureRemoveImageTypeItemAndCancelUpload(position);
                            }
                        })
                .onCreate()
                .show();
    }

    /**
     * 弹出对话框提醒用户删除，如果选择确定则删除
     *
     * @param position
     */
    void tryRemoveImageTypeItem(final int position) {
        // Cancel only closes the dialog and leaves the list unchanged; the delete button removes
        // the item at the captured position.
        hideInputSoft();
        new SelectDialog.Builder(mContext)
                .setMessage("确认删除这张照片吗？")
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveBtn(mContext.getResources().getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ensureRemoveImageTypeItemAndCancelUpload(position);
                            }
                        })
                .onCreate()
                .show();
    }

    void ensureRemoveImageTypeItemAndCancelUpload(int position) {
        // An out-of-range position does nothing; otherwise the upload of a SegmentBean is
        // cancelled before the item leaves the list, then the rows after it are rebound and a
        // content event is posted.
        if (mDatas != null && positionGetValid(position)) {
            // 如果是SegmentBean则停止其上传动作，并从List中移除
            IDataItem dataItem = mDatas.get(position);
            if (dataItem != null && dataItem instanceof SegmentBean) {
                ((SegmentBean) dataItem).cancelUpload();
            }
            mDatas.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDatas.size());
            EventHelper2.getDefault().post(new ContentChangeEvent());
        }
    }

    /**
     * Valid for reading or removing: 0 to size - 1.
     */
    private boolean positionGetValid(int position) {
        return position >= 0 && position < mDatas.size();
    }

    /**
     * Valid for inserting: 0 to size, where size appends.
     */
    private boolean positionAddValid(int position) {
        return position >= 0 && position <= mDatas.size();
    }

    /**
     * 让position指定位置的文本Item获得焦点并弹出键盘。
     * 在添加数据的逻辑之后调用
     *
     * @param position
     */
    private void requestFocusAndShowSoftInput(final int position) {
        // The position is checked against the list after the insert, so callers must call this
        // after adding their items; a position that is still out of range schedules nothing.
        if (positionGetValid(position)) {
            // 延时0.3s滚到刚插入的地方，0.5s后获取焦点并弹出键盘
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("aaaa", "scroll to");
                    mRecyclerView.scrollToPosition(position);
                }
            }, 300);
            // The 300 ms scroll runs before this 500 ms lookup, so the target row is normally laid
            // out by then; if it is not, or the item there is not a text item, only a log line is
            // written.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null && holder instanceof ArticleTextViewHolder) {
                        LogUtils.d("aaaa", "holder is not null");
                        ((ArticleTextViewHolder) holder).mEditText.setFocusable(true);
                        ((ArticleTextViewHolder) holder).mEditText.setFocusableInTouchMode(true);
                        ((ArticleTextViewHolder) holder).mEditText.requestFocus();
                        ViewUtils.show(mEditTools);
                        ((ArticleTextViewHolder) holder).mEditText.showSoftInput();
                    } else {
                        LogUtils.d("aaaa", "holder isnull");
                    }
                }
            }, 500);
        }
    }

    private boolean hasContentOnTextItem(SegmentBean segmentBean) {
        // The live Editable wins over the stored content when both exist; whitespace-only text
        // counts as empty, so "  \n" gives false.
        if (segmentBean.tempEditable != null) {
            if (!TextUtils.isEmpty(segmentBean.tempEditable.toString().trim())) {
                return true;
            }
        } else {
            String temp = segmentBean.getFirstPart().content;
            if (temp != null && !TextUtils.isEmpty(temp.trim())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasBodyContent() {
        LogUtils.d(TAG, "hasBodyContent");
        boolean result = false;
        // The scan starts at index 2, so the first two items are never checked; text counts only
        // for part type 0 with a non-empty tempEditable, which is not trimmed here.
        if (mDatas != null && mDatas.size() > 2) {
            for (int i = 2; i < mDatas.size(); i++) {
                IDataItem dataItem = mDatas.get(i);
                if (dataItem != null && dataItem instanceof SegmentBean) {
                    // 2,正文
                    // 首先判断如果是文本，则取出其内容
                    if (((SegmentBean) dataItem).getFirstPart().partType == 0
                            && ((SegmentBean) dataItem).tempEditable != null
                            && !TextUtils.isEmpty(((SegmentBean) dataItem).tempEditable.toString())) {
                        result = true;
                        break;
                    } else {
                        // 图片或者视频，判断图像地址是否存在
                        if (((SegmentBean) dataItem).getFirstPart().partType == 2
                                || ((SegmentBean) dataItem).getFirstPart().partType == 1) {
                            if (!TextUtils.isEmpty(((SegmentBean) dataItem).getFirstPart().getImgUrl())) {
                                result = true;
                                break;
                            }
                        } else if (((SegmentBean) dataItem).getFirstPart().partType == 4) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.d(TAG, "result: " + result);
        return result;
    }

    /**
     * Returns true only when an item above was removed or a removal dialog was opened; the merge,
     * a missing previous holder and a non-text holder all return false.
     */
    private boolean handleDelPress(BaseViewHolder viewHolder) {
        LogUtils.d(TAG, "handleDelPress");
        if (viewHolder != null && viewHolder instanceof ArticleTextViewHolder) {
            // 获取当前获得焦点的Holder的EditText
            RichEditText editText = ((ArticleTextViewHolder) viewHolder).mEditText;
            // 获取此EditText的光标位置，是一个0->N的数字
            final int indexSelection = editText.getSelectionStart();
            // 获取此获得焦点的Holder在RecyclerView中的位置
            final int holderPositionInList = viewHolder.getAdapterPosition();
            // The special handling needs the cursor at position 0 and a SegmentBean directly
            // above; any other delete falls through to the content event.
            LogUtils.d(TAG, "indexSelection: " + indexSelection + " holderPositionInList: " + holderPositionInList);
            // 当光标在开头，并且前一个对象是SegmentBean时处理删除
            if (indexSelection == 0
                    && holderPositionInList > 0
                    && mDatas.get(holderPositionInList - 1) instanceof SegmentBean) {
                // 获取此item的前一个对象
                final SegmentBean previousBean = (SegmentBean) (mDatas.get(holderPositionInList - 1));
                // A view type other than 0 means the item above is not text.
                if (previousBean.getViewType() != 0) {
                    LogUtils.d(TAG, "previous type is not text");
                    // 如果前一个不是文本类型，则删除前面的图片、视频或其他Item
                    if (previousBean.getViewType() == 2) {
                        tryRemoveImageTypeItem(holderPositionInList - 1);
                    } else if (previousBean.getViewType() == 1) {
                        tryRemoveVideoTypeItem(holderPositionInList - 1);
                    } else {
                        // Images and videos ask for confirmation first; any other non-text item
                        // above is removed at once.
                        removeDataItemOnPosition(holderPositionInList - 1);
                    }
                    return true;
                } else {
                    LogUtils.d(TAG, "previous type is text");
                    int preTextStrLength = 0;
                    // If the text item above is not laid out, the method returns false without
                    // merging or removing anything.
                    final RecyclerView.ViewHolder previousHolder = mRecyclerView.findViewHolderForAdapterPosition(holderPositionInList - 1);
                    if (previousHolder != null && previousHolder instanceof ArticleTextViewHolder) {
                        LogUtils.d(TAG, "pre holder is not null");
                        // 把当前EditText中的文本追加到前一个EditText的末尾
                        final Editable text = editText.getEditableText();
                        StyleHelper.removeAlignmentSpans(text);
                        // 前一个EditText原有的文本长度
                        preTextStrLength = ((ArticleTextViewHolder) previousHolder).mEditText.length();
                        LogUtils.d(TAG, "pre length: " + preTextStrLength);
                        ((ArticleTextViewHolder) previousHolder).mEditText.setFilters(new InputFilter[]{});
                        ((ArticleTextViewHolder) previousHolder).mEditText.getEditableText().append(text);
                        // The bean above now points at the merged Editable, so content checks and
                        // later binds see the joined text.
                        previousBean.tempEditable = ((ArticleTextViewHolder) previousHolder).mEditText.getEditableText();
                    } else {
                        return false;
                    }
                    // 删除此item
                    mDatas.remove(holderPositionInList);
                    notifyItemRemoved(holderPositionInList);
                    notifyItemRangeChanged(holderPositionInList, mDatas.size());
                    // The cursor goes to the join point. Example: previous "abc" plus current "de"
                    // gives "abcde" with the selection at 3. The merge only runs when the previous
                    // holder was found.
                    final int tmpLength = preTextStrLength;
                    // The focus move waits for the next layout, after the removal has settled
                    // holder positions; the listener removes itself on its first run.
                    mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            LogUtils.d(TAG, "onGlobalLayout");
                            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(holderPositionInList - 1);
                            if (holder != null && holder instanceof ArticleTextViewHolder) {
                                ((ArticleTextViewHolder) holder).mEditText.setFocusable(true);
                                ((ArticleTextViewHolder) holder).mEditText.setFocusableInTouchMode(true);
                                ((ArticleTextViewHolder) holder).mEditText.requestFocus();
                                ((ArticleTextViewHolder) holder).mEditText.setSelection(tmpLength);
                            }
                            // removeOnGlobalLayoutListener exists only from API level 16, so the
                            // removal is guarded by the SDK check.
                            if (Build.VERSION.SDK_INT >= 16) {
                                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
            // Also reached for every delete in a body text field that is not at its start, so each
            // such key press posts a content event.
            EventHelper2.getDefault().post(new ContentChangeEvent());
            return false;
        }
        return false;
    }

    /**
     * The text is split at the selection start. Worked example: "hello" at position 4 with the
     * cursor at 2; a new item "he" goes in at 4, and the current item keeps "llo" and moves to 5.
     */
    private boolean handleEnterPress(BaseViewHolder holder) {
        LogUtils.d(TAG, "handleEnterPress begin");
        // 拆分光标两边文字，右边留在原来的EditText中，左边放到前面新插入的文本Item中
        // 获取当前获得焦点的Holder的EditText
        RichEditText editText = ((ArticleTextViewHolder) holder).mEditText;
        // 获取这个Holder在list里面的指向
        int holderPositionInList = holder.getAdapterPosition();
        // 获取这个EditText的光标位置，是一个0->N的数字
        int indexSelection = editText.getSelectionStart();
        Editable text = editText.getEditableText();
        Editable leftText = (Editable) text.subSequence(0, indexSelection);
        Editable rightText = (Editable) text.subSequence(indexSelection, text.length());
        // 原来的EditText和tempEditable只保留右边的文本
        ((SegmentBean) mDatas.get(holderPositionInList)).tempEditable = rightText;
        // setText runs the field's input filters, so they are cleared first to keep the right part
        // unfiltered.
        editText.setFilters(new InputFilter[]{});
        editText.setText(rightText);
        // 在前面插入一个新的文本Item，放入左侧内容
        SegmentBean insertSegBean = SegmentBean.createTextSegmentData(leftText);
        // This inserts before the current item, which shifts it down one position; no focus
        // request is made here, unlike the media insert methods.
        addDataItemOnPosition(insertSegBean, holderPositionInList);
        LogUtils.d(TAG, "handleEnterPress end");
        return true;
    }

    /**
     * The list is cleared without a notify call, so the RecyclerView is not told of the change
     * until a caller notifies it or supplies new data.
     */
    protected void clearData() {
        mArticleBean = null;
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public abstract M buildJsonContent();

    public abstract void setDatas(M bean);
}
