package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.PhotoFrameData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.StickerData;
import hy.sohu.com.photoedit.resourcepicker.view.DragMediaResourcePickerView;
import hy.sohu.com.photoedit.resourcepicker.view.ResourcePickerAdapter;

/**
 * Drives the resource picker panel: what it lists, which row is selected, when it shows, and
 * the recently used stickers first.
 */
public class MediaPresenter {
    /**
     * Told by the picker and the editor panels what the user asks for.
     */
    public interface PresenterListener {
        void onPanelVisibilityChanged(boolean isShow);

        void onFilterPanelRequested();

        void onAddTextRequested();

        void onAnimatePanel();

        void onUndoRequested();

        void onLevelChanged(int level);
    }

    public final DragMediaResourcePickerView pickerView;
    public final List<StickerData> recentStickers = new ArrayList<>();
    public PresenterListener presenterListener;
    public PhotoFrameData selectedFrame;
    public FilterData selectedFilter;

    public MediaPresenter(DragMediaResourcePickerView pickerView) {
        this.pickerView = pickerView;
    }

    public void setOnResourceListener(ResourcePickerAdapter.OnResourceListener listener) {
        pickerView.getAdapter().listener = listener;
    }

    public void setPresenterListener(PresenterListener listener) {
        this.presenterListener = listener;
    }

    public void setSelectedFrame(PhotoFrameData frame) {
        selectedFrame = frame;
        pickerView.getAdapter().setSelected(frame);
    }

    public void setSelectedFilter(FilterData filter) {
        selectedFilter = filter;
        pickerView.getAdapter().setSelected(filter);
    }

    public void refreshItem(Data data) {
        pickerView.getAdapter().refreshItem(data);
    }

    public void refresh() {
        pickerView.getAdapter().notifyDataSetChanged();
    }

    public boolean isPanelShowing() {
        return pickerView.getVisibility() == View.VISIBLE;
    }

    public void showPanel(List<? extends Data> items) {
        pickerView.getAdapter().setItems(items);
        pickerView.show();
        if (presenterListener != null) {
            presenterListener.onPanelVisibilityChanged(true);
        }
    }

    public void showFilterPanel() {
        showPanel(FilterDataFactory.createFilterList());
    }

    public void hidePanel(int duration) {
        if (!isPanelShowing()) {
            return;
        }
        pickerView.hide(duration);
        if (presenterListener != null) {
            presenterListener.onPanelVisibilityChanged(false);
        }
    }

    public void closePanel(int duration) {
        hidePanel(duration);
    }

    /** The used sticker moves to the front of the recent list. */
    public void onStickerUsed(StickerData sticker) {
        recentStickers.remove(sticker);
        recentStickers.add(0, sticker);
    }
}
