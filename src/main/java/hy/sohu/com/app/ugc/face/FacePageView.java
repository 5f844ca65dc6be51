/*
 * One page of an emoji picker: it shows a given array of emojis in an eight-column grid backed by
 * a FaceAdapter. The factory path inflates the layout, stores the input flag, target EditText and
 * long-click flag, then builds and attaches the adapter. A click on any emoji is reported to the
 * page callback as the adapter's pager index, not as the emoji itself. The grid is hidden when
 * there are no emojis. setEmojis and setLongClickEnable update the existing adapter.
 */
package hy.sohu.com.app.ugc.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.callback.Callback;
import hy.sohu.com.ui_lib.emoji.Emoji;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class FacePageView extends FrameLayout {
    private EditText editText;
    private HyRecyclerView recyclerView;
    private FaceAdapter adapter;
    private Callback<Integer> clickCallback;
    private boolean longClickEnabled = true;
    private boolean inputEnabled;

    public static FacePageView newInstance(@NonNull Context context,Emoji[] emojis, boolean inputEnabled, EditText editText, boolean longClickEnabled) {
        return new FacePageView(context,emojis,inputEnabled,editText,longClickEnabled);
    }

    /**
     * Chaining to this(context) inflates the layout first, so recyclerView exists before its
     * visibility is set. The fields are assigned before setupGrid because the adapter reads
     * inputEnabled and editText when it is created.
     */
    private FacePageView(@NonNull Context context, Emoji[] emojis, boolean inputEnabled, EditText editText, boolean longClickEnabled) {
        this(context);
        setRecyclerVisible(null != emojis && emojis.length > 0);
        this.inputEnabled = inputEnabled;
        this.editText = editText;
        this.longClickEnabled = longClickEnabled;
        setupGrid(emojis);
    }

    public FacePageView(@NonNull Context context) {
        this(context,null);
    }

    public FacePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.face_icon_grid, this);
        recyclerView = findViewById(R.id.face_recycler);

    }

    private void setupGrid(Emoji[] emojis){
        adapter = new FaceAdapter(getContext(),inputEnabled,editText);
        // When no page callback is registered, the click is ignored; onCancel does nothing.
        adapter.setOnEmojiClickCallback(new Callback<Emoji>() {
            @Override
            public void onCallback(Emoji emoji) {
                if (clickCallback != null ) {
                    clickCallback.onCallback(adapter.getPagerIndex());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        adapter.setLongClickEnable(longClickEnabled);
        // A null array becomes an empty list. Copying into an ArrayList gives the adapter a
        // resizable list, since Arrays.asList is fixed-size.
        ArrayList<Emoji> list = new ArrayList<Emoji>(Arrays.asList(emojis == null ? new Emoji[0] : emojis));
        adapter.addData(list);
        // Placeholder, pull-to-refresh and load-more are all turned off, so the grid shows only
        // the static emoji set.
        recyclerView.setPlaceHolderEnabled(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setLoadEnable(false);
        // With eight columns, 20 emojis fill three rows of 8, 8 and 4.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),8));
        recyclerView.setAdapter(adapter);
    }

    public void setOnFacePageClickCallback(Callback<Integer> callback){
        clickCallback = callback;
    }

    /**
     * Visibility is updated even without an adapter. Only the factory path creates the adapter, so
     * on a view built with a public constructor the new data is dropped.
     */
    public void setEmojis(Emoji[] emojis){
        setRecyclerVisible(null != emojis && emojis.length > 0);
        if (adapter != null) {
            ArrayList<Emoji> list = new ArrayList<Emoji>(Arrays.asList(emojis == null ? new Emoji[0] : emojis));
            adapter.setData(list);
        }

    }

    /**
     * Needs an adapter, which only the factory path creates.
     */
    public void setPagerIndex(int index){
        adapter.setPagerIndex(index);
    }

    /**
     * INVISIBLE rather than GONE keeps the grid's space in the layout. The checks skip
     * setVisibility when the state already matches.
     */
    private void setRecyclerVisible(boolean visible){
        if(null != recyclerView){
            if(visible){
                if(recyclerView.getVisibility() != VISIBLE){
                    recyclerView.setVisibility(VISIBLE);
                }
            }else{
                if(recyclerView.getVisibility() != INVISIBLE){
                    recyclerView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * The flag is stored so that a later setupGrid uses it, and it is pushed to the adapter if one
     * already exists.
     */
    public void setLongClickEnable(boolean enable) {
       this.longClickEnabled = enable;
       if (adapter != null) {
           adapter.setLongClickEnable(enable);
       }
    }
}
