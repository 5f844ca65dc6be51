/*
 * Bottom-sheet dialog listing circle channel names with one marked selected. setChannelData builds
 * ChannelItem entries and stores the click listener; onCreateView then hands both to a
 * CircleDataChannelAdapter in a HyRecyclerView with refresh and load-more disabled. onStart
 * stretches the window across the bottom of the screen, and onActivityCreated assigns a slide
 * animation style.
 */
package hy.sohu.com.app.circle.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.adapter.CircleDataChannelAdapter;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;

public final class ChannelsDialog extends BaseDialog {
    @Nullable
    public OnItemClickListener itemClickListener;
    @Nullable
    public HyRecyclerView recyclerView;
    @Nullable
    public CircleDataChannelAdapter adapter;
    /**
     * Replaced wholesale by setChannelData; onCreateView passes it to the adapter, and later
     * replacements are not pushed to an existing adapter here.
     */
    @NotNull
    public List<ChannelItem> channels=new ArrayList<>();
    /**
     * Position given to the last setChannelData call; there it is used only to mark one item.
     */
    public int selectedIndex ;
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.layout_choose_circle_channel, container, false);
        recyclerView = result.findViewById(R.id.rv_choose_channel);
        if (recyclerView != null) {
            recyclerView.setLoadEnable(false);
        }
        if (recyclerView != null) {
            recyclerView.setRefreshEnable(false);
        }
        adapter = new CircleDataChannelAdapter(Objects.requireNonNull(requireContext()));
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        HyBaseNormalAdapter hyBaseNormalAdapter = adapter;
        if (hyBaseNormalAdapter != null) {
            // Shows whatever setChannelData stored before creation; if it was never called, the
            // list is empty.
            hyBaseNormalAdapter.replaceAllData(channels);
        }
        if (recyclerView != null) {
            recyclerView.setOnItemClickListener(itemClickListener);
        }
        return result;
    }



    public final void setChannelData(@NotNull List<String> channelNames, int selectedIndex, @NotNull OnItemClickListener listener) {
        this.selectedIndex = selectedIndex;
        List<ChannelItem> datas=new ArrayList<>();
        int index=0;
        for ( String name : channelNames) {
            ChannelItem channel=new ChannelItem();
            // One item is selected when selectedIndex is within range, e.g. index 2 of five names
            // marks the third; a negative or too-large index selects none.
            if (index == selectedIndex) {
                channel.setSelected(true);
            }else{
                channel.setSelected(false);
            }
            channel.setName(name);
            datas.add(channel);
            index++;
        }
        this.channels = datas;
        this.itemClickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving a full-width window as tall as its
        // content.
        layoutParams.width = -1;
        layoutParams.height = -2;
        // 80 is Gravity.BOTTOM, which anchors the sheet to the bottom edge of the screen.
        layoutParams.gravity = 80;
        // The dim level comes from BaseDialog's getDimAmount.
        layoutParams.dimAmount = getDimAmount();
        Window dialogWindow = this.getDialog().getWindow();
        // The edited attributes are written back so that the size, gravity and dim take effect.
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.dialogSlideAnim;
    }

    /**
     * One row: the channel name, initially "", and whether it is the selected one.
     */
    public static final class ChannelItem{
        @NotNull
        public String name="";
        public boolean selected;

        public final boolean isSelected() {
            return selected;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        @NotNull
        public final String getName() {
            return name;
        }

        public final void setName(@NotNull String name) {
            this.name = name;
        }
    }
}
