/*
 * Pins the header of the letter group at the top of a RecyclerView and draws each group's header
 * above its first item. getItemOffsets reserves the header's height above the first item of each
 * group. onDrawOver walks the visible children and places each header with getHeaderTop, which
 * uses the same push logic as getPushOffset so that an incoming group's header shoves the pinned
 * one upward. Header views are inflated, bound, measured and laid out once per header id in
 * getOrCreateHolder and then reused, so clearHeaders must be called when header contents change.
 * Each pass records the headers it drew for findHeaderViewAt, and the listener is told when the
 * letter of the header resting at the top changes.
 */
package hy.sohu.com.app.relation.mutual_follow.view.letter;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.StartUpSpMigrationProvider;

/**
 * Description:   分组悬停的ItemDecoration。
 *  1、给每个header view绘制上偏移量，以抵消因header view的高度而在itemView之间产生的间隙；
 *  2、在RecyclerView上方绘制当前的header view，实现悬停的效果。
 *
 *  如果header的position在数据列表中不是0，可调用setHeaderStartPosition设置。
 */
public class LetterHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies header ids, header strings and header holders; adjacent positions with equal ids
     * belong to one group.
     */
    public LetterHeaderAdapter adapter;
    /**
     * Cache keyed by header id. An entry is bound once and never rebound, so a group whose header
     * text changes keeps its old view until clearHeaders empties the cache.
     */
    public Map<Long, RecyclerView.ViewHolder> headerHolders;
    /**
     * When true, getHeaderHeight returns 0, so getItemOffsets reserves no space and the header is
     * drawn over the group's first item.
     */
    public boolean renderInline; //true:header inline到列表中，不占用额外的偏移量。
    /**
     * Letter of the header last seen resting at top 0. It starts empty, so the first pinned letter
     * other than "%" differs from it and fires the listener.
     */
    public String currentLetter = "";
    public OnLetterChangedListener listener;
    /**
     * Positions below this value never count as headers in isHeaderPosition.
     */
    public int headerStartPosition = 0;
    public static final String TAG = "LetterHeaderDecoration";

    /**
     * A new node is created on every render-node draw; the field keeps only the latest one.
     */
    public RenderNode renderNode;
    /**
     * Reused buffer for the header's bounds, so each draw does not allocate a Rect.
     */
    public Rect headerRect = new Rect();
    /**
     * Header views drawn in the latest onDrawOver pass, in drawing order.
     */
    private final List<View> drawnHeaders = new ArrayList<>();

    public LetterHeaderDecoration(LetterHeaderAdapter adapter, OnLetterChangedListener listener) {
        this(adapter, false, listener);
    }

    public LetterHeaderDecoration(LetterHeaderAdapter adapter, boolean renderInline, OnLetterChangedListener listener) {
        this.adapter = adapter;
        headerHolders = new HashMap<>();
        this.renderInline = renderInline;
        this.listener = listener;
    }

    /**
     * 清除缓存的header数据.
     */
    public void clearHeaders() {
        headerHolders.clear();
    }

    /**
     * Records the header into a RenderNode with force-dark disabled and draws that node. This
     * happens only on API 29+, when the "sp_key_dark_mode" preference is true and the canvas is
     * hardware accelerated. A false result, including the case with no display list, tells
     * onDrawOver to fall back to child.draw.
     */
    public final boolean drawHeaderWithRenderNode(Canvas canvas, View child) {
        //渲染节点的性能优化只支持硬件加速过的画布
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && StartUpSpMigrationProvider.INSTANCE.getBoolean("sp_key_dark_mode") && canvas.isHardwareAccelerated()) {
            // These are view-local bounds. The caller has already translated the canvas to the
            // header's screen position.
            child.getDrawingRect(headerRect);
            renderNode = new RenderNode(TAG);
            //控制渲染节点是否需要启用自动强制深色效果的功能
            renderNode.setForceDarkAllowed(false);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            //获取渲染节点的显示列表画布
            RecordingCanvas c = renderNode.beginRecording(measuredWidth, measuredHeight);
            try {
                // The finally block ends recording even if draw throws; otherwise the node would
                // be left mid-recording.
                child.draw(c);
            } finally {
                //结束显示列表记录
                renderNode.endRecording();
            }
            //设置渲染位置
            renderNode.setPosition(headerRect);

            if (renderNode.hasDisplayList()) {
                //使用硬件画布则绘制渲染的显示列表
                canvas.drawRenderNode(renderNode);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查坐标点(x,y)处是否存在因header悬停而被覆盖的headerView，如果是则返回该view。
     *
     * @param x 列表点击的x坐标
     * @param y 列表点击的y坐标
     * @return 触点处存在的headerView
     */
    public View findHeaderViewAt(float x, float y) {
        // Only headers drawn in the latest onDrawOver pass are tested, using their translation
        // from that draw. The last drawn match wins. All four edges are inclusive.
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            View child = drawnHeaders.get(i);
            float translationX = ViewCompat.getTranslationX(child);
            float translationY = ViewCompat.getTranslationY(child);
            // Headers are laid out at (0,0), and onDrawOver stores the draw offset as translation,
            // so left/top plus translation gives the on-screen edges.
            if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX &&
                    y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                return child;
            }
        }
        return null;
    }

    /**
     * 检查itemView是否存在顶压的header。
     *
     * @param parent         RecyclerView
     * @param headersCount   RecyclerView中headerView的数量
     * @param dataCount      RecyclerView中数据的数量
     * @param headerPosition 当前header的position(不包含数据的headerView或footerView的position)
     * @param headerHeight   header的高度
     * @return 返回itemview需要偏移的距离。如果不为0，说明itemView顶部有header顶压。
     */
    public final int getPushOffset(RecyclerView parent, int headersCount, int dataCount, int headerPosition, int headerHeight) {
        // Scans the visible children from index 1 for the first content item whose header id
        // differs from the header at headerPosition. The result is that child's Y minus this
        // header's height and the new group's header height. For example, Y 80 with heights 40 and
        // 60 gives 80 - 100 = -20, so the pinned header is pushed 20px up. The scan returns 0 on
        // reaching a footer (adapterPos >= dataCount) or when no new group is visible; leading
        // non-content children are skipped.
        int childCount = parent.getChildCount();
        long currentId = adapter.getHeaderId(headerPosition);
        for (int c = 1; c < childCount; c++) {
            View childInContact = parent.getChildAt(c);
            int adapterPos = parent.getChildAdapterPosition(childInContact);
            if (adapterPos >= headersCount) {
                if (adapterPos >= dataCount) {
                    return 0;
                }
                adapterPos -= headersCount;
            } else {
                continue;
            }

            // -1 is RecyclerView.NO_POSITION, for a child with no adapter position, such as one
            // being removed; it never starts a new group.
            boolean isNewCategory = adapterPos != -1 && adapter.getHeaderId(adapterPos) != currentId;
            if (isNewCategory) {
                //当前header下面就是新分类的header
                int offset = (int) childInContact.getY() - (headerHeight + getOrCreateHolder(parent, adapterPos).itemView.getHeight());
                return offset;
            }
        }
        return 0;
    }

    /**
     * Each group's header is inflated, bound and measured only on first use of its id, then served
     * from headerHolders. The inflated header must carry LayoutParams, because getLayoutParams()
     * is dereferenced here.
     */
    public final RecyclerView.ViewHolder getOrCreateHolder(RecyclerView parent, int adapterPos) {
        RecyclerView.ViewHolder holder;
        long id = adapter.getHeaderId(adapterPos);
        if (headerHolders.containsKey(id)) {
            holder = headerHolders.get(id);
        } else {
            holder = adapter.onCreateHeaderViewHolder(parent);
            final View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, adapterPos);

            // Width is fixed exactly to the screen width, not the RecyclerView width. Height stays
            // unconstrained, so a WRAP_CONTENT header takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(parent.getContext()), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            //根据父布局的参数，子布局的参数，生成子布局自己去使用的测量规则
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);
            header.measure(childWidthSpec, childHeightSpec);
            // Laid out at the origin; onDrawOver places it by translating the canvas instead.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerHolders.put(id, holder);
        }
        return holder;
    }


    /**
     * Height used for offsets and push math; 0 in inline mode, so inline headers reserve nothing.
     */
    public final int getHeaderHeight(View header) {
        if (renderInline)
            return 0;
        return header.getHeight();
    }

    /**
     * 获取当前header在画布上的top坐标。
     *
     * @param header     当前的header
     * @param adapterPos header当前adapter中的位置
     * @param layoutPos  child在列表中的布局位置
     * @return top坐标
     */
    public final int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        // Normally the header sits directly above its item, at child Y minus header height. For
        // the topmost child (layoutPos 0) the result is clamped to at least 0 so it stays pinned,
        // unless the next group's header pushes it up. For example, child Y -30 and header 40 give
        // top -70, clamped to 0. If the next group's child is at Y 50 with a 40px header, the
        // offset is 50 - 80 = -30, and -30 is returned.
        int headerHeight = getHeaderHeight(header);
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            final int count = parent.getChildCount();
            final long currentId = adapter.getHeaderId(adapterPos);
            int dataCount = parent.getAdapter().getItemCount();
            //考虑到不是作为HyRecyclerView的子类时不存在各种视图，因此置为0
            int headersCount = 0;
            if (parent instanceof HyRecyclerView) {
                HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;
                //添加placeHolder占位，同样需要做相应的判断。

                headersCount = hyRecyclerView.getHeadersCount() + hyRecyclerView.getPlaceHolderCount();
                // From here dataCount is the header and placeholder count plus the real item
                // count. Children at or past it are footers, which end the scan below.
                dataCount=headersCount;
                if (hyRecyclerView.getRealAdapter() != null) {
                    dataCount += hyRecyclerView.getRealAdapter().getItemCount();
                }
            }
            for (int i = 1; i < count; i++) {
                View childInContact = parent.getChildAt(i);
                int adapterPos1 = parent.getChildAdapterPosition(childInContact);

                //过滤头部和底部view
                if (adapterPos1 >= headersCount) {
                    if (adapterPos1 >= dataCount) {
                        break;
                    }
                    adapterPos1 -= headersCount;
                } else {
                    //不是内容区的itemView，不做处理
                    continue;
                }

                boolean isNewCategory = adapterPos1 != -1 && adapter.getHeaderId(adapterPos1) != currentId;
                if (isNewCategory) {
                    //当前header下面就是新分类的header
                    int offset = (int) childInContact.getY() - (headerHeight + getOrCreateHolder(parent, adapterPos1).itemView.getHeight());
                    // A non-negative offset means no push yet, so the clamped top is returned.
                    return offset < 0 ? offset : Math.max(0, top);
                }

            }

            return Math.max(0, top);
        }
        return top;
    }

    /**
     * 给字母itemView绘制上偏移。
     * 绘制上偏移的原因是因为header view的高度，否则会出现间隙。因此添加上偏移。
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets only the top of outRect, to the header height, and only for a content item that
        // starts a group. Leading header or placeholder children and trailing footers get no
        // offset.
        int adapterPos = parent.getChildAdapterPosition(view);

        //考虑到不是作为HyRecyclerView的子类时不存在各种视图，因此置为0
        int headersCount = 0;
        if (parent instanceof HyRecyclerView) {
            HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;

            //添加placeHolder占位，同样需要做相应的判断。
            headersCount = hyRecyclerView.getHeadersCount() + hyRecyclerView.getPlaceHolderCount();

            //非内容区的itemView不设置偏移
            if (adapterPos < headersCount) {
                return;
            }


            if (hyRecyclerView.getRealAdapter() != null) {
                if (adapterPos >= headersCount + hyRecyclerView.getRealAdapter().getItemCount()) {
                    return;
                }
            }

            adapterPos -= headersCount;
        }

        int headerHeight = 0;
        // A view with no adapter position (-1) gets no offset.
        if (adapterPos != -1 && isHeaderPosition(adapterPos)) {
            RecyclerView.ViewHolder holder = getOrCreateHolder(parent, adapterPos);
            headerHeight = getHeaderHeight(holder.itemView);
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    /**
     * 判断给定的position是header的position。
     *
     * @param adapterPos 列表数据中的position
     * @return 是否为header的position
     */
    public final boolean isHeaderPosition(int adapterPos) {
        // A position is a header when its id differs from the previous position's id. For example,
        // ids [A, A, B] make positions 0 and 2 headers. Position 0 counts only when
        // headerStartPosition is 0 or less.
        if (adapterPos < headerStartPosition) {
            return false;
        } else if (adapterPos == 0) {
            return true;
        } else {
            return adapter.getHeaderId(adapterPos) != adapter.getHeaderId(adapterPos - 1);
        }
    }

    public void setHeaderStartPosition(int headerStartPosition) {
        this.headerStartPosition = headerStartPosition;
    }

    /**
     * 在列表上方绘制当前悬停的header。
     *
     * @param canvas 用于绘制header的画布对象
     * @param parent RecyclerView
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared every pass so hit tests see only this frame's headers.
        drawnHeaders.clear();
        final int count = parent.getChildCount();
        int dateCount = parent.getAdapter().getItemCount();
        //考虑到不是作为HyRecyclerView的子类时不存在各种视图，因此置为0
        int headersCount = 0;
        Logger2.e(TAG, "parent.getChildCount():" + parent.getChildCount());
        Logger2.e(TAG, "parent.getAdapter().getItemCount():" + parent.getAdapter().getItemCount());

        if (parent instanceof HyRecyclerView) {
            HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;

            //添加placeHolder占位，同样需要做相应的判断。

            headersCount = hyRecyclerView.getHeadersCount() + hyRecyclerView.getPlaceHolderCount();
            Logger2.e(TAG, "getHeadersCount+getPlaceHolderCount:" + headersCount);

            dateCount=headersCount;
            if(hyRecyclerView.getRealAdapter()!=null){
                dateCount+=hyRecyclerView.getRealAdapter().getItemCount();
                Logger2.e(TAG, "dataCount+getRealAdapter().getItemCount:" + dateCount);
            }
        }


        // Each content child gets its group header's top. A top of 0 updates the current letter. A
        // positive top is drawn only at a group's first item. A negative top on a non-header child
        // is drawn as the pinned or pushed header.
        for (int c = 0; c < count; c++) {
            View child = parent.getChildAt(c);
            final int adapterPos = parent.getChildAdapterPosition(child);

            //过滤特殊的头部和底部view
            if (adapterPos >= headersCount) {
                if (adapterPos >= dateCount) {
                    // Footers come after all content, so the rest of the children need no check.
                    break;
                }
                //减去headersCount，才是真实从零开始的position
                int adapterPos1 = adapterPos - headersCount;
                boolean isHeaderPosition = isHeaderPosition(adapterPos1);
                Logger2.e(TAG, "adapterPos - adapterPos:" + adapterPos1 + "---" + isHeaderPosition + "---" + adapter.getHeaderId(adapterPos1));

                if (adapterPos1 != -1) {
                    int left = child.getLeft();

                    int top = getHeaderTop(parent, child, getOrCreateHolder(parent, adapterPos1).itemView, adapterPos1, c);

                    Logger2.e(TAG, "adapterPos - top:" + top);

                    // top == 0 marks the header resting at the top. Its letter becomes current,
                    // and the listener fires only when the letter changes. getHeaderString must
                    // not return null.
                    if (top == 0) {
                        String letter = adapter.getHeaderString(getOrCreateHolder(parent, adapterPos1));
                        Logger2.e(TAG, "adapterPos - letter:" + letter);

                        // A "%" header neither changes the current letter nor is drawn.
                        if (letter.equals("%")) {
                            //字母为特殊字母，不绘制
                            continue;
                        }

                        if (!currentLetter.equals(letter)) {
                            // The listener receives the index that IndexBar reports for the
                            // letter, not the letter itself.
                            int index = IndexBar.indexOfLetter(letter);
                            currentLetter = letter;
                            if (listener != null) {
                                listener.onLetterChanged(index);
                            }
                        }
                    } else if (top > 0) {
                        //top大于0时，只有header才需要绘制
                        if (isHeaderPosition) {
                            //是header，继续绘制
                        } else {
                            //不是header,不需要绘制
                            continue;
                        }
                    }

                    // Measured height of this group's header, used for the push check below.
                    int headerHeight = getOrCreateHolder(parent, adapterPos1).itemView.getMeasuredHeight();

                    if (!isHeaderPosition) {
                        //当前不是header,可以重新计算需不需要重绘header了
                        int offset = getPushOffset(parent, headersCount, dateCount, adapterPos1, headerHeight);
                        // For a non-header child whose top is between -headerHeight and 0 while
                        // nothing pushes, the header snaps back to 0. For example, a top of -20
                        // with a 40px header and offset 0 becomes 0.
                        if (top < 0 && top > Math.abs(headerHeight) * -1 && offset >= 0) {
                            //没有被下方新分类的header顶压时，top重置为0
                            top = 0;
                        }
                    }

                    Logger2.e(TAG, "adapterPos - left:" + left + "---" + top);
                    canvas.save();
                    // The same left/top are stored as the view's translation so findHeaderViewAt
                    // can hit-test the drawn spot.
                    canvas.translate(left, top);

                    ViewCompat.setTranslationX(getOrCreateHolder(parent, adapterPos1).itemView, left);
                    ViewCompat.setTranslationY(getOrCreateHolder(parent, adapterPos1).itemView, top);

                    if (!drawHeaderWithRenderNode(canvas, getOrCreateHolder(parent, adapterPos1).itemView)) {
                        getOrCreateHolder(parent, adapterPos1).itemView.draw(canvas);
                    }
                    // Kept in drawing order; findHeaderViewAt scans backwards, so the header drawn
                    // on top wins.
                    drawnHeaders.add(getOrCreateHolder(parent, adapterPos1).itemView);
                    canvas.restore();
                }
            }
        }
    }


    /**
     * Called with IndexBar's index for the newly pinned letter.
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(int letterIndex);
    }
}
