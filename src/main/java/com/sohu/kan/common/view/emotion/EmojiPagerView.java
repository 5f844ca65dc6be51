/*
 * Wraps a GridView of emojis for one keyboard page and connects it to an EmojiGridViewAdapter
 * bound to an EditText. Only views made through getInstance get an adapter; the public
 * constructors only inflate the grid layout. refreshData swaps the adapter's contents in place,
 * and setPagerIndex passes the page number on for history records.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.emoji.Emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiPagerView extends FrameLayout {

  private GridView mGvEmojiView;

  private TextView mTvEmptyView;

  private List<Emoji> mEmojis;

  private boolean mUseSystemDefault;

  private EmojiGridViewAdapter mAdapter;

  private EditText mEditText;

  public static EmojiPagerView getInstance(@NonNull Context context, Emoji[] emojis, boolean useSystemDefault, EditText editText) {
    return new EmojiPagerView(context, emojis, useSystemDefault, editText);
  }

  private EmojiPagerView(@NonNull Context context, Emoji[] emojis, boolean useSystemDefault, EditText editText) {
    // Runs init first, because initAdapter needs the inflated GridView.
    this(context);
    // Copied into an ArrayList because Arrays.asList is fixed-size, and the clear and addAll calls
    // in refreshData need a modifiable list.
    mEmojis = new ArrayList<>(Arrays.asList(emojis));
    mUseSystemDefault = useSystemDefault;
    mEditText = editText;
    initAdapter();
  }

  public EmojiPagerView(@NonNull Context context) {
    this(context, null);
  }

  public EmojiPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    View layout = LayoutInflater.from(getContext()).inflate(R.layout.emojicon_grid, null);
    mGvEmojiView = (GridView) layout.findViewById(R.id.Emoji_GridView);
    mTvEmptyView = (TextView) layout.findViewById(R.id.empty_view_for_emoji_panel);
    this.addView(layout);
  }

  private void initAdapter() {
    mAdapter = new EmojiGridViewAdapter(getContext(), mEmojis, mUseSystemDefault, mEditText);
    mGvEmojiView.setAdapter(mAdapter);
  }

  public void refreshData(Emoji[] emojis) {
    // Does nothing for views made with the public constructors, because they have no adapter.
    if (mAdapter != null) {
      mAdapter.clear();
      mAdapter.addAll(new ArrayList<>(Arrays.asList(emojis)));
      mAdapter.notifyDataSetChanged();
    }
  }

  public void setPagerIndex(int index) {
    // Needs an adapter, so call this only on views from getInstance.
    mAdapter.setPageIndex(index);
  }
}
