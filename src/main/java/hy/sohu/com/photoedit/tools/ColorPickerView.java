/*
 * A horizontal list of palette entries. Each setItems call builds a new ColorItemAdapter over the
 * given items, hands it the listener and puts it in place. The adapter does the selection and
 * tells the listener which entry was picked.
 */
package hy.sohu.com.photoedit.tools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ColorItem;

/**
 * Horizontal palette of brushes/colours; a tap selects one entry and tells the listener.
 */
public class ColorPickerView extends RecyclerView {
    public interface Listener {
        void onColorPicked(int position, ColorItem item);
    }

    public interface OnColorPickListener extends Listener {
        void onPaletteCleared();
    }

    public ColorItemAdapter adapter;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setItems(List<ColorItem> items, Listener listener) {
        // A new adapter replaces the old one on every call, so any selection kept by the previous
        // adapter is dropped.
        adapter = new ColorItemAdapter(getContext(), items);
        adapter.setItemSelectedListener(listener);
        setAdapter(adapter);
    }

}
