/*
 * Draws group headers for a RecyclerView and keeps the current group's header pinned at the top,
 * pushing it up as the next group's header arrives. getItemOffsets leaves header-height space
 * above each group start. onDraw walks the visible children, asks getHeaderTop and
 * getNextHeaderOffset where to place each header, and draws it translated onto the canvas.
 * Positions from a HyRecyclerView are shifted past its extra leading rows, and footer rows are
 * skipped. Header holders are created, measured and cached per header id by getHeaderViewHolder.
 * When the pinned header's section title changes, the listener receives its index.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a pinned header above the first item of each group, where a group is a run of items with
 * equal stickyAdapter.getHeaderId, and reports section letter changes.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  /**
   * Also used as the name of the RenderNode created in drawHardwareItem.
   */
  public static final String TAG = "xz4";
  public RecyclerAdapterDelegate stickyAdapter;
  /**
   * Keyed by header id and never cleared here, so a header keeps the content bound when its id was
   * first seen.
   */
  public Map<Long, RecyclerView.ViewHolder> viewHolderCache;
  /**
   * When true, getHeaderHeight returns 0: no space is reserved and the header overlaps its first
   * item.
   */
  public boolean inlineHeaders;
  /**
   * The last reported title; the listener fires only when a different title reaches the top.
   */
  public String lastLetter = "";
  /**
   * Positions below this value never count as a group start, so they get neither offset nor
   * header.
   */
  public int minStickyPosition = 0;
  public interface OnLetterChangeListener {
    void onLetterChanged(int index);
  }

  public OnLetterChangeListener letterChangeListener;

  public StickyHeaderDecoration(@NotNull RecyclerAdapterDelegate stickyAdapter, OnLetterChangeListener listener) {
    this(stickyAdapter, false, listener);
  }

  public StickyHeaderDecoration(@NotNull RecyclerAdapterDelegate stickyAdapter, boolean includeHeader, OnLetterChangeListener listener) {
    this.stickyAdapter = stickyAdapter;
    this.viewHolderCache = new HashMap();
    this.inlineHeaders = includeHeader;
    this.letterChangeListener = listener;
  }

  @Override
  public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
    // This can be -1 (no position) for a view being removed; such a view gets a zero offset.
    int adapterPosition = parent.getChildAdapterPosition(view);
    if(parent instanceof HyRecyclerView){
      HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;
      // These are the leading non-data rows. For example, with 2 headers and 1 placeholder,
      // adapter position 5 maps to data position 2.
      int headers_count = hyRecyclerView.getHeadersCount()+hyRecyclerView.getPlaceHolderCount();
      if (adapterPosition < headers_count){
        return;
      }
      RecyclerView.Adapter realAdapter = hyRecyclerView.getRealAdapter();
      // Rows past the real data, such as footers, keep their existing offsets.
      if(realAdapter!=null && adapterPosition>=headers_count+realAdapter.getItemCount()){
        return;
      }
      adapterPosition = adapterPosition-headers_count;
    }
    // Only a group start reserves space. Its height comes from the header view, which
    // getHeaderViewHolder has already measured and laid out.
    if (adapterPosition != -1 && isGroupStart(adapterPosition)) {
      RecyclerView.ViewHolder viewHolder = getHeaderViewHolder(parent, adapterPosition);
      int header_height = getHeaderHeight(viewHolder.itemView);
      outRect.set(0, header_height, 0, 0);
    } else {
      outRect.set(0, 0, 0, 0);
    }

  }

  @Override
  public void onDraw(@NotNull Canvas canvas, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
    int child_count = parent.getChildCount();
    // Assumes an adapter is attached. For a plain RecyclerView the full item count is the upper
    // bound.
    int dataCount = parent.getAdapter().getItemCount();
    int headers_count = 0;
    Logger2.debug(TAG,"parent.getChildCount():"+child_count);
    Logger2.debug(TAG,"parent.getAdapter().getItemCount():"+dataCount);
    if(parent instanceof HyRecyclerView){
       HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;
       headers_count = hyRecyclerView.getHeadersCount()+hyRecyclerView.getPlaceHolderCount();
       Logger2.debug(TAG,"getHeadersCount+getPlaceHolderCount:"+headers_count);
       if(hyRecyclerView.getRealAdapter()!=null){
         // dataCount becomes an exclusive upper bound in raw adapter positions, leading rows
         // included.
         dataCount = headers_count+hyRecyclerView.getRealAdapter().getItemCount();
         Logger2.debug(TAG,"dataCount+getRealAdapter().getItemCount:"+dataCount);
       }else {
         dataCount =headers_count;
       }
    }

    for(int i = 0; i < child_count; ++i) {
      View childView = parent.getChildAt(i);
      int adapterPosition = parent.getChildAdapterPosition(childView);
      // Leading rows are skipped. The first child at or past dataCount stops drawing entirely,
      // since every later child is treated as trailing.
      if (adapterPosition >=headers_count){
        if(adapterPosition<dataCount){
          adapterPosition = adapterPosition-headers_count;
          boolean isGroupStart = isGroupStart(adapterPosition);
          Logger2.debug(TAG,"adapterPos - adapterPos:"+adapterPosition+"---"+isGroupStart+"---"+stickyAdapter.getHeaderId(adapterPosition));
          if (adapterPosition != -1) {
            RecyclerView.ViewHolder viewHolder = getHeaderViewHolder(parent, adapterPosition);
            View headerView = viewHolder.itemView;
            int header_height = headerView.getMeasuredHeight();
            int left = childView.getLeft();
            // The first visible child gets a pinned position, possibly pushed negative. Every
            // other child gets its own y minus the header height.
            int top = getHeaderTop(parent, childView, headerView, adapterPosition, i);
            Logger2.debug(TAG,"adapterPos - top:"+top);
            // A top of 0 means this header is the pinned one. A header titled "%" is neither
            // reported nor drawn there.
            if(top ==0) { //top相等是该子项的头
              String letter = stickyAdapter.getSectionTitle(getHeaderViewHolder(parent, adapterPosition));
              Logger2.debug(TAG,"adapterPos - letter:"+letter);
              if(letter.equals("%")){
                continue;
              }else{
                if (!lastLetter.equals(letter)) {
                  int index = IndexBar.indexOfLetter(letter);
                  lastLetter = letter;
                  if (letterChangeListener != null) {
                    letterChangeListener.onLetterChanged(index);
                  }
                }
              }
            } else if (top > 0) { //top偏移量大于0
              // A header below the top edge is drawn only for a group's first item.
              if(!isGroupStart){
                continue;
              }
            }
            // A non-start item whose header is partly scrolled off snaps back to 0 while the next
            // header is not yet pushing. For example, with height 40, top -15 and nextOffset 10,
            // the header is drawn at 0.
            if(!isGroupStart){
              int nextOffset = this.getNextHeaderOffset(parent,headers_count,dataCount, adapterPosition, header_height);// 获取下一个子项的顶部绘制
              if (top < 0 && top > (-1*Math.abs(header_height)) ) {//top小于0且大于-1*子项头部

                if(nextOffset >= 0){
                  top=0;
                }

              }
            }
            Logger2.debug(TAG,"adapterPos - left:"+left+"---"+top);

            // The canvas state is saved so the translation applies only to this header.
            canvas.save();
            canvas.translate((float)left, (float)top);
            headerView.setTranslationX((float)left);
            headerView.setTranslationY((float)top);
            // Falls back to a normal draw whenever the recorded hardware path is not taken.
            boolean result = drawHardwareItem(canvas, headerView);// 绘制inflate的View到canvas
            if(!result){
              headerView.draw(canvas);
            }
            canvas.restore();
          }

        } else{
          return;
        }
      }

    }

  }

  public void setMinStickyPosition(int position){
    this.minStickyPosition = position;
  }

  public RenderNode renderNode;
  public Rect drawingRect = new Rect();
  /**
   * On API 29 and above, with a hardware canvas and the stored flag set, the header is recorded
   * into a fresh RenderNode with forced dark disabled, then drawn from it. It returns false
   * otherwise, so the caller draws directly.
   */
  public final boolean drawHardwareItem(Canvas canvas, View item) {
    if (Build.VERSION.SDK_INT >= 29) {// sd 操作系统版本大于等于Android 10
      if (StartUpSpMigrationProvider.INSTANCE.getBoolean("sp_key_dark_mode") && canvas.isHardwareAccelerated()) {
        item.getDrawingRect(drawingRect);
        this.renderNode = new RenderNode(TAG);
        renderNode.setForceDarkAllowed(false);
        RecordingCanvas canvas2 = this.renderNode.beginRecording(item.getMeasuredWidth(), item.getMeasuredHeight());

        try {
          item.draw(canvas2);
        } finally {
          this.renderNode.endRecording();
        }

        // The node is positioned at the item's drawing rect before it is drawn.
        this.renderNode.setPosition(drawingRect);
        if (this.renderNode.hasDisplayList()) {
          canvas.drawRenderNode(this.renderNode);
          return true;
        }
      }

      return false;
    } else {
      return false;
    }
  }
  /**
   * Scans the visible children from the second one for the first with a different header id. It
   * returns that child's y minus both header heights; a negative result means the next header is
   * overlapping. It returns 0 if no such child is found or a trailing row is reached.
   */
  public final int getNextHeaderOffset(RecyclerView parent,int headers_count,int dataCount, int currentAdapterPosition, int currentHeaderHeight) { // 获取下一个子项的顶部绘制
    int childCount = parent.getChildCount();
    long currentHeaderId = this.stickyAdapter.getHeaderId(currentAdapterPosition);
    for(int indexOffset = 1; indexOffset < childCount; ++indexOffset) {
      View nextView = parent.getChildAt(indexOffset);
      int adapterPos = parent.getChildAdapterPosition(nextView); //获取列表适配器位置
      if (adapterPos >= headers_count){
         if(adapterPos<dataCount){
           adapterPos = adapterPos - headers_count;
           if (adapterPos != -1) {
             long nextItemId = this.stickyAdapter.getHeaderId(adapterPos);
             if (nextItemId != currentHeaderId) {
               View headerView = this.getHeaderViewHolder(parent, adapterPos).itemView;
               int next = (int)parent.getChildAt(indexOffset).getY() - (currentHeaderHeight + headerView.getHeight());
               return next;// 表示处理到下个吸顶悬浮处，为到下个悬浮区域，则边界为0
             }
           }
         }else{
           return 0;
         }
      }

    }

    return  0; //在列表最后，保持！
  }

  /**
   * On a cache miss, a new holder is bound with this position and measured at the screen width
   * (exact) minus the parent's padding, with unbounded height. It is then laid out at its measured
   * size from 0,0. The header view must have layout params.
   */
  public final RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent, int adapterPosition) {
    long key = this.stickyAdapter.getHeaderId(adapterPosition);
    if (this.viewHolderCache.containsKey(key)) {
      return (RecyclerView.ViewHolder)this.viewHolderCache.get(key);
    } else {
      RecyclerView.ViewHolder viewHolder = this.stickyAdapter.onCreateHeaderViewHolder(parent);
      View headerView = viewHolder.itemView;
      this.stickyAdapter.onBindHeaderViewHolder(viewHolder, adapterPosition);
      int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(parent.getContext()), View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
      int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
      int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
      headerView.measure(childWidthSpec, childHeightSpec);
      headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
      this.viewHolderCache.put(key, viewHolder);
      return viewHolder;
    }
  }

  public final int getHeaderHeight(View headerView) {
    return this.inlineHeaders ? 0 : headerView.getHeight();
  }

  /**
   * For the first visible child, looks ahead to the next group. If that group's header would
   * overlap, the negative overlap is returned to push the pinned header up. For example, header
   * height 40, next child y 60 and next header height 40 give 60 - 80 = -20. Otherwise the result
   * is clamped at 0.
   */
  public final int getHeaderTop(RecyclerView parent, View child, View headerView, int adapterPos, int layoutPos) {
    int headerHeight = this.getHeaderHeight(headerView);
    int top = (int)child.getY() - headerHeight;
    if(layoutPos == 0){
      int count = parent.getChildCount();
      long currentId = this.stickyAdapter.getHeaderId(adapterPos);
      int dataCount = parent.getAdapter().getItemCount();
      int headers_count = 0;
      if(parent instanceof HyRecyclerView){
        HyRecyclerView hyRecyclerView = (HyRecyclerView) parent;
        headers_count = hyRecyclerView.getHeadersCount()+hyRecyclerView.getPlaceHolderCount();
        if(hyRecyclerView.getRealAdapter()!=null){
          dataCount = headers_count+hyRecyclerView.getRealAdapter().getItemCount();
        }else {
          dataCount = headers_count;
        }
      }
      for(int i = 1; i < count; ++i) {
        int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
        if (adapterPosHere >= headers_count){
          if(adapterPosHere<dataCount){
            adapterPosHere = adapterPosHere-headers_count;
            if (adapterPosHere != -1) {
              long nextId = this.stickyAdapter.getHeaderId(adapterPosHere);
              if (nextId != currentId) {
                View next = this.getHeaderViewHolder(parent, adapterPosHere).itemView;
                int emptyTop = (int)parent.getChildAt(i).getY() - (headerHeight + next.getHeight());
                if (emptyTop < 0) {
                  return emptyTop;
                }
                break;
              }
            }
          }else{
            break;
          }
        }

      }

      // A child partly scrolled off would give a negative top, so the clamp keeps the header
      // pinned at the edge.
      return Math.max(0, top);
    } else {
      return top;
    }
  }

  /**
   * A position starts a group when it is 0 or its header id differs from the previous one. With
   * ids A, A, B, position 2 starts a group.
   */
  public final boolean isGroupStart(int adapterPosition) {
    if(adapterPosition < minStickyPosition)
      return false;
    if (adapterPosition == 0) {
      return true;
    } else {
      int prevPos = adapterPosition - 1;
      long prevId = this.stickyAdapter.getHeaderId(prevPos);
      long currentId = this.stickyAdapter.getHeaderId(adapterPosition);
      return prevId != currentId;
    }
  }
}
