/*
 * Base for a RecyclerView rich-text editor whose public calls (media insertion, formatting,
 * keyboard, content building, upload engines, listeners) are all forwarded to an
 * AbstractEditorAdapter. Every constructor ends in init. init resets RichEditText's static flags,
 * reads the touch slop, installs a LinearLayoutManager with no item animator, and lets the
 * subclass build mAdapter in initAdapter before setAdapter installs it. onTouchEvent compares
 * vertical travel with the slop: a drag hides the keyboard and clears the image selection, while a
 * short tap focuses the last input holder. Detaching unregisters the adapter and drops pending
 * handler work.
 */
package officialaccounts.editor;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sohu.kan.common.utils.LogUtils;

import java.util.List;

import officialaccounts.editor.interfaces.IImageLoader;
import officialaccounts.editor.interfaces.IRichEditor;
import officialaccounts.editor.interfaces.IRichEditorListener;
import officialaccounts.editor.interfaces.IUploadEngine;
import officialaccounts.editor.view.richedittext.RichEditText;
import officialaccounts.editor.viewholder.AbstractEditorAdapter;

public abstract class AbstractRichEditor<M> extends RecyclerView implements IRichEditor<M> {

    public static final String TAG_PREFIX = "Editor_";
    private static final String TAG = TAG_PREFIX+"AbstractRichEditor";

    protected Context mContext;

    /**
     * Set on ACTION_DOWN and compared against later move, cancel and up positions.
     */
    protected float oldY = 0;// 触摸的的位置，用于判断是否要出发关闭键盘的动作
    /**
     * Touch slop in pixels; movement beyond it counts as a drag rather than a tap.
     */
    protected int mSrcollDistance;

    /**
     * 调用getAdapter获得的值可能是为空
     */
    protected AbstractEditorAdapter mAdapter;

    public AbstractRichEditor(Context context) {
        this(context, null);
    }

    public AbstractRichEditor(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs inside this constructor, before any subclass field initializers, so initAdapter
     * may only rely on base fields such as mContext.
     */
    public AbstractRichEditor(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 设置编辑器的编辑模式与否
     *
     * @param editable true为编辑模式, false为预览模式
     */
    @Override
    public void setEditable(boolean editable) {
        // The forwarding methods assume mAdapter is set, which init guarantees unless
        // setAdapter(null) is called later.
        mAdapter.setEditable(editable);
    }

    /**
     * 插入一张图片
     *
     * @param imgUrl 图片本地存储地址
     */
    @Override
    public void addImage(String imgUrl) {
        mAdapter.addImage(imgUrl);
    }

    /**
     * 添加一组图片
     *
     * @param imgUrlList but not null
     */
    @Override
    public void addImage(List<String> imgUrlList) {
        mAdapter.addImage(imgUrlList);
    }

    /**
     * 插入一个视频
     *
     * @param videoCoverUrl 视频封面，本地地址或者网络地址
     * @param videoUrl      视频地址  本地地址或者网络地址
     */
    @Override
    public void addVideo(String videoCoverUrl, String videoUrl) {
        mAdapter.addVideo(videoCoverUrl, videoUrl);
    }

    @Override
    public void addCover(String imgUrl) {
        mAdapter.addCover(imgUrl);
    }

    @Override
    public void setCoverClickListener(IRichEditorListener.OnCoverClickListener l) {
        mAdapter.setCoverClickListener(l);
    }

    /**
     * 设置字体粗体
     */
    @Override
    public void bold() {
        mAdapter.bold();
    }

    /**
     * 设置字体居中
     */
    @Override
    public void alignCenter() {
        mAdapter.alignCenter();
    }

    /**
     * 设置字体左对齐
     */
    @Override
    public void alignLeft() {
        mAdapter.alignLeft();
    }

    /**
     * 设置字体右对齐
     */
    @Override
    public void alignRight() {
        mAdapter.alignRight();
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void hideInputSoft() {
        mAdapter.hideInputSoft();
    }

    /**
     * 显示输入法
     */
    @Override
    public void showInputSoft() {
        // If the content text already has focus, the keyboard opens there; otherwise the title
        // takes focus first, then the keyboard is shown.
        if (mAdapter.isContentTextHasFocus()) {
            mAdapter.showInputSoft();
        } else {
            mAdapter.requestTitleTextFocusAndShowSoftInput();
        }
    }

    /**
     * 生成数据
     */
    @Override
    public M buildJsonContent() {
        // The cast to M is unchecked, so an adapter returning another type fails only where the
        // caller uses the result as M.
        return (M) mAdapter.buildJsonContent();
    }

    /**
     * 监听内容的变化。
     */
    public void setContentChangeListener(IRichEditorListener.OnContentChangeListener l) {
        mAdapter.setContentChangeListener(l);
    }

    public int tryIfSuccessAndReUpload() {
        return mAdapter.tryIfSuccessAndReUpload();
    }

    public boolean hasContent() {
        return mAdapter.hasContent();
    }

    public boolean hasTitleAndContent() {
        return mAdapter.hasTitleAndContent();
    }

    public void setEditTools(View editTools) {
        mAdapter.setEditTools(editTools);
    }

    public void setImageUploadEngine(IUploadEngine imageUploadEngine) {
        mAdapter.setImageUploadEngine(imageUploadEngine);
    }

    public void setVideoUploadEngine(IUploadEngine videoUploadEngine) {
        mAdapter.setVideoUploadEngine(videoUploadEngine);
    }

    @Override
    public AbstractEditorAdapter getAdapter() {
        // The covariant return gives callers the editor adapter without a cast; it may be null
        // after setAdapter(null).
        return mAdapter;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        mAdapter.setImageLoader(imageLoader);
    }

    private void init() {

        // Runs first so the touch slop is known and the shared static flags are reset before any
        // row is bound.
        initVariable();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        setLayoutManager(linearLayoutManager);
        // A null animator disables item add, remove and change animations.
        setItemAnimator(null);
        // 子类实现
        initAdapter();
        // Goes through the overridden setAdapter, which stores the same instance back into
        // mAdapter after installing it.
        setAdapter(mAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Every adapter must be an AbstractEditorAdapter; any other type is installed by super but
        // then throws ClassCastException here.
        mAdapter = (AbstractEditorAdapter) adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow");
        // The null check covers an adapter cleared through setAdapter(null).
        if (mAdapter != null) {
            mAdapter.unRegister();
        }
        // getHandler can return null, hence the check.
        Handler handler = getHandler();
        if (handler != null) {
            // A null token removes every callback and message pending on that handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction, not getActionMasked, is compared, so multi-touch pointer actions fall through
        // to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "down");
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, a move 30 px from the down point hides the keyboard and
                // clears the selected image on every such move event.
                if (Math.abs(ev.getY() - oldY) > mSrcollDistance) {
                    if (mAdapter != null) {
                        mAdapter.hideInputSoft();
                        mAdapter.clearSelectedImage();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture that already travelled beyond the slop is handled like a
                // drag.
                if (Math.abs(ev.getY() - oldY) > mSrcollDistance) {
                    if (mAdapter != null) {
                        mAdapter.hideInputSoft();
                        mAdapter.clearSelectedImage();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "up");
                // Travel within the slop, for example 10 px against 24, counts as a tap and takes
                // the else branch.
                if (Math.abs(ev.getY() - oldY) > mSrcollDistance) {
                    if (mAdapter != null) {
                        mAdapter.hideInputSoft();
                        mAdapter.clearSelectedImage();
                    }
                } else {
                    // 点击事件传递给最后一个可以输入的文本框并唤起键盘
                    if (mAdapter != null) {
                        mAdapter.requestLastCanFocusHolderAndShowSoftInput();
                    }
                }
                break;
            default:
                break;
        }
        // The event always reaches RecyclerView, so scrolling still works; its return value is
        // passed on unchanged.
        return super.onTouchEvent(ev);
    }

    private void initVariable() {
        // These statics are shared by every RichEditText, so creating an editor resets them for
        // all editors.
        RichEditText.sSetEnterOrDel = false;
        RichEditText.sIsBold = false;

        mSrcollDistance = ViewConfiguration.get(mContext).getScaledTouchSlop();
        LogUtils.d(TAG, "scroll dis: "+mSrcollDistance);
    }

    /**
     * 初始化adapter
     */
    protected abstract void initAdapter();

}
