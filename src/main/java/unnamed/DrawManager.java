/*
 * Keeps the finished strokes and the movable elements of a photo edit and paints them onto the
 * canvases that canvasProvider supplies. Strokes live in draws, sorted by order and then by
 * priority, and the layer a stroke was last painted on decides which bitmap undo clears and
 * repaints. Elements live in elements and are drawn in list order, so findElementAt searches from
 * the end to hit the topmost one. The capped, quota and special counters and the summed text width
 * are kept in step by the add, remove and undo methods. hasDraws drives the listener's eyedropper
 * toggle.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hy.sohu.com.photoedit.draws.BaseDraw;
import hy.sohu.com.photoedit.draws.BaseDraw.DrawOnWhere;
import hy.sohu.com.photoedit.draws.CappedDraw;
import hy.sohu.com.photoedit.draws.DrawElement;
import hy.sohu.com.photoedit.draws.FrameDraw;
import hy.sohu.com.photoedit.draws.QuotaDraw;
import hy.sohu.com.photoedit.draws.Stroke;
import hy.sohu.com.photoedit.utils.IPhotoEditType;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 负责管理绘制结果（不包括绘制过程中的预览结果）的列表,包括get draw set draw...
 */
public class DrawManager {
    /**
     * Supplies the internal and second temporary canvases, the original bitmap and the keyed
     * bitmap cache used for text stickers.
     */
    public BitmapCache canvasProvider;

    /**
     * 保存绘制流程允许undo的绘制笔记
     */
    public LinkedList<Stroke> draws = new LinkedList<>();

    /**
     * 保存的所有元素
     */
    public LinkedList<DrawElement> elements = new LinkedList<>();

    // 是否已添加过绘制
    public boolean hasDraws;
    /**
     * Told through onEyedropperToggled whenever hasDraws flips; may be null, and every call site
     * checks for that.
     */
    public ColorPickCallback listener;

    /**
     * Sum of the text widths of the text elements, raised by addElement and updateSticker and
     * lowered by removeElement.
     */
    public int totalWidth;
    /**
     * The single frame in draws, or null; while it is set, stroke priorities and undo's target are
     * counted one lower so the frame takes no place in them.
     */
    public FrameDraw frameDraw;
    /**
     * Counts special elements, checked against the limit of 20 in canAddSpecial.
     */
    public int specialCount;
    /**
     * Counts of quota and capped strokes in draws, each limited to 30 by the matching canAdd
     * method and lowered again by undo.
     */
    public int quotaDrawCount;
    public int cappedDrawCount;

    /**
     * Sorts with a stable sort: a higher layer comes first; within one layer a selected element
     * goes after the others, and the rest ascend by getOrder. Elements are drawn in list order and
     * hit-tested from the end, so later positions show on top.
     */
    public void sortElements() {
        if (elements.size() < 2) {
            return;
        }
        Collections.sort(elements, new Comparator<DrawElement>() {
            @Override
            public int compare(DrawElement o1, DrawElement o2) {
                int o2Z, o1Z;
                if (o1.getLayer() - o2.getLayer() != 0) {
                    o2Z = o2.getLayer();
                    o1Z = o1.getLayer();
                } else {
                    if (o1.isSelected()) {
                        return 1;
                    } else if (o2.isSelected()) {
                        return -1;
                    } else {
                        // The names are swapped, so the result is o1's order minus o2's and
                        // smaller orders come first.
                        o2Z = o1.getOrder();
                        o1Z = o2.getOrder();
                    }
                }

                return o2Z - o1Z;

            }
        });
    }

    /**
     * Repaints, in list order, only the strokes last marked as painted on the internal bitmap;
     * undo calls it right after clearing that bitmap.
     */
    public final void drawInternalDraws() {
        Iterator<Stroke> itr = draws.iterator();
        Canvas canvas = canvasProvider.getInternalCanvas();
        while (itr.hasNext()) {
            Stroke draw = itr.next();
            if (draw.getDrawOnWhere() == BaseDraw.DrawOnWhere.DRAW_ON_INTERNAL_BITMAP) {
                draw.draw(canvas);
            }
        }
    }

    /**
     * Same as drawInternalDraws for strokes marked as painted on the second temporary bitmap,
     * which undo clears first.
     */
    public final void drawSecondTempDraws() {
        Iterator<Stroke> itr = draws.iterator();
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        while (itr.hasNext()) {
            Stroke draw = itr.next();
            if (draw.getDrawOnWhere() == BaseDraw.DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP) {
                draw.draw(canvas);
            }
        }
    }

    /**
     * Empties both lists and resets every counter and the frame; the listener hears false only
     * when hasDraws was true, so repeated calls notify once.
     */
    public void clearAll() {
        draws.clear();
        elements.clear();
        totalWidth = 0;
        frameDraw = null;
        specialCount = 0;
        quotaDrawCount = 0;
        cappedDrawCount = 0;
        if (hasDraws) {
            hasDraws = false;
            if (listener != null) {
                listener.onEyedropperToggled(false);
            }
        }
    }

    public LinkedList<Stroke> getDraws() {
        return draws;
    }

    public LinkedList<DrawElement> getElements() {
        return elements;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    /**
     * Returns the last element in list order that contains the point, which is the one drawn last
     * and so on top, or null when none does.
     */
    public DrawElement findElementAt(float x, float y) {
        if (elements.size() == 0) {
            return null;
        }
        //反序遍历,最上层的文字优先
        ListIterator<DrawElement> listIterator = elements.listIterator();
        // Walk to the end first, because a LinkedList iterator starts at the head; previous() then
        // yields the items from last to first.
        while (listIterator.hasNext()) {
            listIterator.next();
        }
        while (listIterator.hasPrevious()) {
            DrawElement item = listIterator.previous();
            if (item.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * These limits only read the counters; addDraw and addElement do not check them, so callers
     * must ask before adding.
     */
    public boolean canAddSpecial() {
        return specialCount < 20;
    }

    public boolean canAddCappedDraw() {
        return cappedDrawCount < 30;
    }

    public boolean canAddQuotaDraw() {
        return quotaDrawCount < 30;
    }

    public void setListener(ColorPickCallback listener) {
        this.listener = listener;
    }

    // ===================================Constructor=========================================================

    public DrawManager(BitmapCache canvasProvider) {
        this.canvasProvider = canvasProvider;
    }
    // ===================================Draws=========================================================

    /**
     * 对所有笔迹进行排序
     * 依次按照层级(order)和操作顺序(priority)
     */
    public void sortDraws() {
        if (draws.size() < 2) {
            return;
        }
        Collections.sort(draws, new Comparator<Stroke>() {
            @Override
            public int compare(Stroke o1, Stroke o2) {
                int o2Z, o1Z;
                // The result is o1 minus o2 on order, then on priority, so strokes ascend by order
                // and, within one order, by when they were added; drawBelowOrder relies on this
                // ascending order to stop early.
                if (o1.getOrder() == o2.getOrder()) {
                    o2Z = o1.getPriority();
                    o1Z = o2.getPriority();
                } else {
                    o2Z = o1.getOrder();
                    o1Z = o2.getOrder();
                }

                return o2Z - o1Z;

            }
        });
    }

    /***
     * 往绘制列表中加入绘制路径
     * @param draw 绘制路径
     */
    public void addDraw(@Nullable Stroke draw) {
        if (draw == null) {
            return;
        }
        draws.add(draw);
        // Priority is the stroke's 1-based position among non-frame strokes: with no frame, the
        // third stroke gets 3; with a frame in the list, draws.size() counts it too, so one is
        // taken off.
        draw.setPriority((frameDraw == null) ? draws.size() : draws.size() - 1);
        draw.onAdded();
        // Only capped and quota strokes are counted; a frame returns here, so a frame alone never
        // sets hasDraws or toggles the eyedropper.
        if (draw instanceof CappedDraw) {
            cappedDrawCount++;
        } else if (draw instanceof QuotaDraw) {
            quotaDrawCount++;
        } else if (draw instanceof FrameDraw) {
            return;
        }
        // The listener is told only for the first stroke after an empty state.
        if (!hasDraws) {
            hasDraws = true;
            if (listener != null) {
                listener.onEyedropperToggled(true);
            }
        }
    }

    /**
     * Adds and then re-sorts, so the new stroke takes its place by order instead of staying at the
     * end.
     */
    public void addDrawAndSort(@Nullable Stroke draw) {
        if (draw == null) {
            return;
        }
        addDraw(draw);
        sortDraws();
    }

    /**
     * 设置边框绘制，替换已有的边框
     */
    public void setFrameDraw(FrameDraw frame) {
        if (frame == null) {
            return;
        }
        // The old frame is taken out before frameDraw is replaced, so draws never holds two
        // frames; frameDraw is set before adding, so addDraw already counts the frame when it
        // gives it a priority.
        if (frameDraw != null) {
            draws.remove(frameDraw);
        }
        frameDraw = frame;
        addDrawAndSort(frame);
    }

    public void addElement(DrawElement element) {
        if (element == null) {
            return;
        }
        elements.add(element);
        element.setPriority(elements.size());
        // Renumbering overwrites every priority with 1..n in the current, pre-sort order and
        // clears all selection before the sort runs.
        renumberElements();
        sortElements();

        // Text width added here is subtracted again in removeElement; special elements count
        // toward the limit of 20.
        if (element instanceof TextDrawable) {
            totalWidth += ((TextDrawable) element).getTextWidth();
        } else if (element instanceof SpecialElement) {
            specialCount++;
        }
    }
    /**
     * Numbers priorities from 1 in list order and drops every selection, so a later sort sees no
     * selected element.
     */
    public void renumberElements() {
        int displayIndex = 1;
        for (DrawElement e : elements) {
            e.setSelected(false); // 清除高亮状态
            e.setPriority(displayIndex++);
        }
    }

    /**
     * Renumbers the same way, then marks only the chosen element; it does not re-sort, so the
     * selected-last rule takes effect at the next sortElements.
     */
    public void selectElement(DrawElement selected) {
        if (!elements.contains(selected)) return;

        // 先清除所有 isSelected 状态
        int displayIndex = 1;
        for (DrawElement e : elements) {
            e.setSelected(false);
            e.setPriority(displayIndex++);
        }

        selected.setSelected(true);
    }


    public void removeElement(DrawElement element) {
        if (element == null) {
            return;
        }
        elements.remove(element);
        // Counters follow the element's type, mirroring addElement.
        if (element instanceof TextDrawable) {
            totalWidth -= ((TextDrawable) element).getTextWidth();
        } else if (element instanceof SpecialElement) {
            specialCount--;
        }
    }

    /**
     * 在临时图层画所有的笔迹
     */

    public void drawAllDraws() {
        // Paints every stroke, whatever layer it was marked with, in list order onto the second
        // temporary canvas.
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        for (Stroke draw : draws) {
            draw.draw(canvas);
        }
    }

    /**
     * <p>在临时位图上依次重绘原图、所有的绘制路径和所有的元素</p>
     */
    public void redrawCanvas() {
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        // Order matters: the original goes first so strokes cover it, and elements are painted
        // last so they sit above all strokes.
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(canvasProvider.getOriginalBitmap(), 0, 0, null);
        drawAllDraws();
        drawElementsOnTemp();
    }

    public void drawElementsOnScreen(Canvas canvas) {
        if (elements.size() == 0) {
            return;
        }
        for (DrawElement element : elements) {
            // Each element is marked with its target before it draws: the screen here, and the
            // second temporary bitmap in drawElementsOnTemp.
            element.setDrawOnWhere(DrawOnWhere.DRAW_ON_SCREEN);
            element.draw(canvas);
        }
    }
    public void drawElementsOnTemp() {
        if (elements.size() == 0) {
            return;
        }
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        for (DrawElement element : elements) {
            element.setDrawOnWhere(DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP);
            element.draw(canvas);
        }
    }

    public void drawDraw(Canvas canvas, Stroke draw) {
        // A null canvas or stroke is ignored.
        if (draw == null || canvas == null) {
            return;
        }
        draw.draw(canvas);
    }

    /**
     * 在内部位图的画布上绘制
     */
    public void drawOnScreen(Stroke draw) {
        Canvas canvas = canvasProvider.getInternalCanvas();
        drawDraw(canvas, draw);
    }

    public void drawOnTemp(Stroke draw) {
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        drawDraw(canvas, draw);
    }

    public void previewLast() {
        canvasProvider.resetTempCanvas();
        Canvas canvas = canvasProvider.getSecondTempCanvas();

        if (draws.size() > 0) {
            // After sortDraws the last stroke has the highest order and priority; it is marked as
            // on the second temporary bitmap so that undo repaints that layer.
            Stroke draw = draws.get(draws.size() - 1);
            draw.draw(canvas);
            draw.setDrawOnWhere(DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP);
        }
    }

    public void refreshFrame() {
        if (frameDraw == null) {
            return;
        }
        canvasProvider.resetTempCanvas();
        canvasProvider.clearSecondTempBitmap();
        canvasProvider.clearInternalBitmap();
        // Strokes at or below the frame order, the frame included, go on the second temporary
        // bitmap and those above it on the internal one, each marked with where it went.
        drawBelowFrame(IPhotoEditType.Order.PHOTO_FRAME, true);
        drawAboveFrame(IPhotoEditType.Order.PHOTO_FRAME, false);
    }

    /**
     * 在传入的画布上，按顺序画层级低于指定层级的绘制，遇到更高层级时停止
     * @param canvas 指定的画布
     * @param frame 指定的层级
     * @param includeSameOrder 是否也画同级绘制
     * @param currentFrame 绘制后标记的绘制位置
     */

    public final void drawBelowOrder(@NonNull Canvas canvas, @NonNull IPhotoEditType.Order frame, boolean includeSameOrder, DrawOnWhere currentFrame) {
        int order = frame.getOrder();
        for (BaseDraw item : draws) {
            int currentOrder = item.getOrder();
            if (currentOrder < order) {
                item.draw(canvas);
                item.setDrawOnWhere(currentFrame);
            } else if (currentOrder == order && includeSameOrder) {
                item.draw(canvas);
                item.setDrawOnWhere(currentFrame);
            } else {
                // Stops at the first stroke above the limit, which covers every lower stroke only
                // while draws is sorted ascending by order.
                break;
            }
        }
    }
    /**
     * 画frame下面所有的东西
     */
    public void drawBelowFrame(IPhotoEditType.Order frame, boolean includeFrame) {
        canvasProvider.resetTempCanvas();
        Canvas canvas = canvasProvider.getSecondTempCanvas();
        drawBelowOrder(canvas, frame, includeFrame, DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP);
    }

    public final void drawAboveOrder(@NonNull Canvas canvas, @NonNull IPhotoEditType.Order frame, boolean includeSameOrder, DrawOnWhere currentFrame) {
        int order = frame.getOrder();
        // Scans the whole list without stopping, so it does not depend on the sort; strokes below
        // the order are skipped.
        for (BaseDraw item : draws) {
            int itemOrder = item.getOrder();
            if (itemOrder == order) {
                if (includeSameOrder) {
                    item.draw(canvas);
                    item.setDrawOnWhere(currentFrame);
                }
            } else if (itemOrder > order) {
                item.draw(canvas);
                item.setDrawOnWhere(currentFrame);
            }
        }
    }
    /**
     * Paints onto the internal bitmap; refreshFrame and removeFrame call it after drawBelowFrame
     * so that the two layers split at the frame order.
     */
    public void drawAboveFrame(IPhotoEditType.Order frame, boolean includeFrame) {
        Canvas canvas = canvasProvider.getInternalCanvas();
        drawAboveOrder(canvas, frame, includeFrame, DrawOnWhere.DRAW_ON_INTERNAL_BITMAP);
    }

    /**
     * 撤销最近一次绘制
     */
    public void undo() {
        Iterator<Stroke> itr = draws.listIterator();

        // The newest non-frame stroke has the highest priority, which equals the count of
        // non-frame strokes; for example, a frame plus three strokes gives size 4 and target 3.
        int targetOrder = (frameDraw == null) ? draws.size() : draws.size() - 1;

        Stroke topItem = null;
        while (itr.hasNext()) {
            topItem = itr.next();
            // The frame is skipped even if its priority matches, so undo never removes it.
            if (topItem.getPriority() == targetOrder && !(topItem instanceof FrameDraw)) {
                itr.remove();
                break;
            }
        }

        // Only the layer the removed stroke was last painted on is cleared and rebuilt from the
        // strokes still marked for it.
        if (topItem != null && topItem.getDrawOnWhere() == BaseDraw.DrawOnWhere.DRAW_ON_INTERNAL_BITMAP) {
            // 清理并重画内部层
            canvasProvider.clearInternalBitmap();
            drawInternalDraws();
        } else if (topItem != null && topItem.getDrawOnWhere() == BaseDraw.DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP) {
            // 清理并重画第二临时层
            canvasProvider.clearSecondTempBitmap();
            drawSecondTempDraws();
        }

        // Counters follow the removed stroke's type, mirroring addDraw.
        if (topItem instanceof CappedDraw) {
            cappedDrawCount--;
        } else if (topItem instanceof QuotaDraw) {
            quotaDrawCount--;
        }

        // With nothing but the frame left there is no stroke to undo or pick from, so the
        // eyedropper is switched off.
        if ((draws.size() == 1 && draws.get(0) instanceof FrameDraw) || draws.size() == 0) {
            hasDraws = false;
            if (listener != null) {
                listener.onEyedropperToggled(false);
            }
        }
    }


    /***
     * Sticker related
     */

    public void updateSticker(String originContent, String content, TextDrawable drawable, int color, int originColor, int fontSize) {
        if (drawable == null) {
            return;
        }
        // Nothing is done when the text, compared null-safely, and the color are both unchanged.
        if (((originContent == null && content == null) || (originContent != null && originContent.equals(content))) && color == originColor) {
            // nothing changed
            return;
        }
        // The new bitmap is cached under a key built from text and color, and the drawable is
        // pointed at that key.
        String key = BitmapCache.buildKey(content, color);
        Bitmap bmp = ImageUtils.createEditTextBitmap(HyApp.context, content, color, fontSize);
        canvasProvider.put(key, bmp);
        drawable.updateText(content, color, key);

        // Runs after updateText so the edited sticker no longer counts as showing the old text;
        // the old bitmap is dropped only if no other text element still shows it.
        if (originContent != null && content != null && !originContent.equals(content)) {
            ensureSticker(originContent, originColor);
        }

        // The width change comes from the tag-free widths of the new and old text; for example,
        // going from 40 to 55 adds 15 to totalWidth.
        int newWidth = TagTextUtil.getWidthIgnoringTags(content);
        int oldWidth = TagTextUtil.getWidthIgnoringTags(originContent);
        totalWidth += newWidth - oldWidth;
    }

    public void ensureSticker(String content, int color) {
        boolean contains = false;
        for (DrawElement element : elements) {
            if (element instanceof TextDrawable) {
                if (((TextDrawable) element).getText().equals(content)) {
                    contains = true;
                }
            }
        }
        // The cached bitmap is kept while any text element shows this text; otherwise the one
        // keyed by text and color is removed.
        if (!contains) {
            String key = BitmapCache.buildKey(content, color);
            canvasProvider.removeBitmap(key);
        }
    }

    /**
     * 删除边框绘制
     */
    public void removeFrame() {
        if (frameDraw == null) {
            return;
        }
        
        // 从绘制列表中移除边框
        draws.remove(frameDraw);
        
        // 重绘画布以移除边框
        canvasProvider.resetTempCanvas();
        canvasProvider.clearSecondTempBitmap();
        canvasProvider.clearInternalBitmap();
        
        // 重绘所有其他内容
        drawBelowFrame(IPhotoEditType.Order.PHOTO_FRAME, false);
        drawAboveFrame(IPhotoEditType.Order.PHOTO_FRAME, false);

        // 清空边框绘制引用
        frameDraw = null;
    }



}
