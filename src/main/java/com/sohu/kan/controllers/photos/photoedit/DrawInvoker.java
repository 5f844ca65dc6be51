/*
 * Keeps a drawing board's brushes and stickers in two lists and draws them onto canvases on
 * request. Brushes are sorted by level, highest first, then by the order they were added, so the
 * two level-based methods split the list at a given level. Stickers are sorted so a touched
 * sticker comes last and is drawn on top, and hit tests search from the end so the topmost match
 * wins. Color picker show and hide requests go through the handler.
 */
package com.sohu.kan.controllers.photos.photoedit;

import android.graphics.Canvas;

import com.sohu.kan.controllers.photos.photoedit.draws.BaseBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.IBrush;
import com.sohu.kan.controllers.photos.photoedit.sticker.BaseSticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

public class DrawInvoker {
	private TestDrawingBoardActivity.InnerHandler mHandler;
	private TestDrawingBoardActivity mActivity;

	private ArrayList<BaseBrush> mBrushList;
	private ArrayList<BaseSticker> mStickerList;

	public DrawInvoker(TestDrawingBoardActivity.InnerHandler handler,
			TestDrawingBoardActivity activity) {
		mBrushList = new ArrayList<BaseBrush>();
		mStickerList = new ArrayList<BaseSticker>();
		mHandler = handler;
		mActivity = activity;
	}

	public void addBrush(BaseBrush drawPath) {
		if (drawPath != null) {
			mBrushList.add(drawPath);
			// Order is the 1-based position right after adding, so the third brush gets 3; it
			// breaks ties within a level in orderBrushes.
			drawPath.setOrder(mBrushList.size());
			drawPath.setTouchUp(true);
		}
	}

	public void drawBrush(Canvas canvas) {
		for (IBrush draw : mBrushList) {
			draw.draw(canvas);
		}
	}

	public void drawLastBrush(Canvas canvas) {
		if (mBrushList.size() > 0) {
			IBrush draw = mBrushList.get(mBrushList.size() - 1);
			draw.draw(canvas);
		}
	}

	public void drawBrush(Canvas canvas, BaseBrush iBrush) {
		if (iBrush != null && canvas != null) {
			iBrush.draw(canvas);
		}
	}

	private void orderBrushes() {
		if (mBrushList.size() >= 2)
			Collections.sort(mBrushList, new Comparator<BaseBrush>() {
				@Override
				public int compare(BaseBrush o1, BaseBrush o2) {
					// A higher level sorts first, and equal levels keep order ascending; a level-2
					// brush comes before a level-1 brush.
					return (o1.getLevel().level - o2.getLevel().level != 0) ? o2
							.getLevel().level - o1.getLevel().level
							: o1.getOrder() - o2.getOrder();
				}
			});
	}

	public void drawUnderBrushOnBitmap(Canvas canvas, IBrush.Level level) {
		orderBrushes();
		for (IBrush drawing : mBrushList) {
			// Since the list is sorted by descending level, the first brush below the given level
			// means all later ones are lower too, hence the break.
			if (drawing.getLevel().level >= level.level) {
				drawing.draw(canvas);
			} else {
				break;
			}
		}
	}

	public void drawUpperBrushOnScreen(IBrush.Level level, Canvas canvas) {
		orderBrushes();
		for (IBrush drawing : mBrushList) {
			// With no break, the whole list is scanned and only brushes strictly below the given
			// level are drawn.
			if (drawing.getLevel().level < level.level) {
				drawing.draw(canvas);
			}
		}
	}

	public void addSticker(BaseSticker sticker) {
		if (sticker != null) {
			mStickerList.add(sticker);
			sticker.setOrder(mStickerList.size());
			// Unmarks every sticker and renumbers orders 1 to n before the sort.
			clearAllStickerTouched();
			orderStickers();
		}
	}

	public void deleteSticker(BaseSticker sticker) {
		mStickerList.remove(sticker);
	}

	public void drawAllSticker(Canvas canvas) {
		for (BaseSticker drawing : mStickerList) {
			drawing.draw(canvas);
		}
	}

	public BaseSticker getTouchedSticker(float x, float y) {
		if (mStickerList.size() != 0) {
			ListIterator<BaseSticker> iterator = mStickerList.listIterator();
			// Moves to the end so the backward walk tests the last drawn, topmost sticker first.
			while (iterator.hasNext()) {
				iterator.next();
			}
			while (iterator.hasPrevious()) {
				BaseSticker sticker = iterator.previous();
				if (sticker.isTouched(x, y))
					return sticker;
			}
		}
		return null;
	}

	public void drawSticker(Canvas canvas, BaseSticker sticker) {
		if (sticker != null && canvas != null) {
			sticker.draw(canvas);
		}
	}

	public void setStickerTouched(BaseSticker sticker) {
		// A sticker not in the list is ignored, and nothing is re-sorted here; orderStickers must
		// run to move the touched one last.
		if (mStickerList.contains(sticker)) {
			int i = 1;
			for (BaseSticker drawing : mStickerList) {
				drawing.setTouched(false);
				drawing.setOrder(i++);
			}
			sticker.setTouched(true);
		}
	}

	public void clearAllStickerTouched() {
		int i = 1;
		for (BaseSticker drawing : mStickerList) {
			drawing.setTouched(false);
			drawing.setOrder(i++);
		}
	}

	public void orderStickers() {
		if (mStickerList.size() >= 2)
			Collections.sort(mStickerList, new Comparator<BaseSticker>() {
				@Override
				public int compare(BaseSticker o1, BaseSticker o2) {
					// A touched sticker sorts after the rest; otherwise a higher type comes first,
					// then a lower order.
					return o1.getTouched() ? 1 : o2.getTouched() ? -1
							: (o1.getType() - o2.getType()) != 0 ? (o2
									.getType() - o1.getType()) : (o1.getOrder() - o2
									.getOrder());
				}
			});
	}
	public void dismissUtils(){
		// A delay of 0 dismisses the color picker without waiting.
		mHandler.dismissColorPickerDelay(0);
	}
	public void showUtils(){
		mHandler.showColorPickerDelay();
	}
}
