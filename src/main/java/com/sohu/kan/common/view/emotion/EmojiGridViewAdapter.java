/*
 * Backs one page of the emoji keyboard grid. Each cell shows an emoji from the list, and the last
 * cell is always a delete key that sends a backspace to the bound EditText. Depending on the
 * long-click switch, a cell either inserts its emoji on a plain click, or handles raw touches:
 * holding for 500 ms shows a preview popup above the cell, and lifting the finger inserts the
 * emoji. Every insertion goes through input() and is recorded in the emoji history under the
 * current page index. One ShowPopRunable is shared by all cells, so only the most recent press can
 * have a pending preview.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.emoji.Emoji;
import com.sohu.kan.common.view.emotion.emoji.SohuEmoji;
import com.sohu.kan.sns_bi.snsbi.SnsBiKeyboardAgent;

import java.util.List;

public class EmojiGridViewAdapter extends ArrayAdapter<Emoji> {

  private static final String TAG = EmojiGridViewAdapter.class.getSimpleName();

  /**
   * Single popup reused for every long-press preview from this adapter.
   */
  private EmojiPreviewWindow mEmojiPreviewWindow;

  private Context context;

  private boolean mUseSystemDefault = false;

  private EditText mEditText;

  /**
   * Chooses the cell behaviour in getView: false wires a click listener, and true wires the touch
   * listener with preview. A change only takes effect for cells bound after it.
   */
  private boolean mLongClickEnable = false;

  /**
   * When 1, clicks in click-listener mode are also reported through SnsBiKeyboardAgent before the
   * emoji is inserted.
   */
  private int emojiType = 0;

  /**
   * Pixel sizes from 33dp and 28dp, used for values outside and inside the valid Unicode code
   * point range.
   */
  private int mEmojiSizeGif;
  private int mEmojiSizeUnicode;

  private class ViewHolder extends ViewHolders.Basic {

    EmojiKeyboardTextView mEmojiKeyboardTextView;
    View rlEmojiIcon;
    View vDelete;

    public ViewHolder(View view) {
      layout = view;
      mEmojiKeyboardTextView = parseView(R.id.emojicon_icon);
      rlEmojiIcon = parseView(R.id.rl_emojicon_icon);
      // Set once when the holder is created, so recycled cells keep the value from construction
      // time.
      mEmojiKeyboardTextView.useSystemDefaultEmoji = mUseSystemDefault;
      vDelete = parseView(R.id.iv_delete);
    }

    public void setDeleteIconVisibility(boolean isVisible) {
      vDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setDeleteIcon() {
      setDeleteIconVisibility(true);
      vDelete
          .setBackgroundDrawable(StateListModel.getUserDefinedDrawable(context, R.drawable.icon_emoji_panel_delete_light, R.drawable.icon_emoji_panel_delete_light, true));
    }
  }

  public EmojiGridViewAdapter(Context context, List<Emoji> data, boolean useSystemDefault, EditText editText) {
    super(context, R.layout.emojicon_item, data);
    this.context = context;
    mEmojiPreviewWindow = new EmojiPreviewWindow(context);
    this.mUseSystemDefault = useSystemDefault;
    this.mEditText = editText;

    mEmojiSizeGif = ScreenUtils.dp2Px(context.getApplicationContext(), 33);
    mEmojiSizeUnicode = ScreenUtils.dp2Px(context.getApplicationContext(), 28);
  }

  private int mPageIndex;

  public void setPageIndex(int index) {
    mPageIndex = index;
  }

  private String fromPage;

  public void setFromPage(String fromPage) {
    this.fromPage = fromPage;
  }

  public void setEmojiType(int type) {
    emojiType = type;
  }

  /**
   * 长按事件开关，默认关闭
   */
  public void setLongClickEnable(boolean longClickEnable) {
    this.mLongClickEnable = longClickEnable;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(getContext(), R.layout.emoji_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final Emoji emoji = getItem(position);
    // A recycled view may come from the delete cell, so the icon is hidden first and shown again
    // only for the last position.
    holder.setDeleteIconVisibility(false);
    // The last position is always the delete key, and its list item is not drawn as an emoji.
    if (position == getCount() - 1) {
      holder.setDeleteIconVisibility(true);
      holder.setDeleteIcon();
      holder.vDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          backspace(mEditText);
        }
      });
      holder.vDelete.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return false;
        }
      });
    } else {
      holder.mEmojiKeyboardTextView.setBackgroundDrawable(null);
      // A code point of 0 marks an empty cell. Its text, listeners and background are cleared.
      if (emoji.getCodePoint() != 0) {
        // Values from 0 to 0x10FFFF use the Unicode size and all others use the GIF size; for
        // example, 0x1F600 gets 28dp.
        holder.mEmojiKeyboardTextView.setEmojiSize(Character.isValidCodePoint(emoji.getCodePoint()) ?
            mEmojiSizeUnicode : mEmojiSizeGif);
        holder.mEmojiKeyboardTextView.setText(emoji.getEmoji());
        if (!mLongClickEnable) {
          holder.mEmojiKeyboardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (emojiType == 1) {
                SnsBiKeyboardAgent.emoji_click(getContext(), Global.getPid(), emoji.getEmoji(), fromPage);
              }
              input(mEditText, emoji);
              EmojiHistorySp.getInstance(getContext().getApplicationContext()).addToEmojiHistory(emoji, mPageIndex);
            }
          });
        } else {
          // Consumes ACTION_DOWN, so this listener receives the rest of the gesture and chooses
          // between preview and insertion itself.
          holder.mEmojiKeyboardTextView.setOnTouchListener(new View.OnTouchListener() {
            long touchTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
              switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                  touchTime = System.currentTimeMillis();
                  showPopRunable.setData(v, emoji);
                  // The preview appears only if the finger stays down for 500 ms; UP and CANCEL
                  // remove the pending runnable.
                  v.postDelayed(showPopRunable, 500);
                  return true;
                case MotionEvent.ACTION_CANCEL:
                  v.removeCallbacks(showPopRunable);
                  long timeCancel = System.currentTimeMillis() - touchTime;
                  if (mEmojiPreviewWindow.isShowing()) {
                    mEmojiPreviewWindow.dismiss();
                  }
                  // A cancel more than 10 ms after the press is consumed, while a quicker one
                  // falls through to return false.
                  if (timeCancel > 10) {
                    return true;
                  }
                  break;
                case MotionEvent.ACTION_UP:
                  v.removeCallbacks(showPopRunable);
                  long time = System.currentTimeMillis() - touchTime;
                  if (mEmojiPreviewWindow.isShowing()) {
                    mEmojiPreviewWindow.dismiss();
                  }
                  // A release within 10 ms of the press inserts nothing and returns false. Any
                  // longer press inserts the emoji, including one that showed the preview.
                  if (time < 10) {
                    break;
                  }
                  input(mEditText, emoji);
                  EmojiHistorySp.getInstance(getContext().getApplicationContext()).addToEmojiHistory(emoji, mPageIndex);
                  return true;
              }
              return false;
            }
          });
        }
      } else {
        holder.mEmojiKeyboardTextView.setText("");
        holder.mEmojiKeyboardTextView.setOnClickListener(null);
        holder.mEmojiKeyboardTextView.setOnTouchListener(null);
        holder.rlEmojiIcon.setBackgroundDrawable(null);
      }
    }
    return convertView;
  }

  /**
   * Shared by all cells: each ACTION_DOWN overwrites its view and emoji before posting it.
   */
  private ShowPopRunable showPopRunable = new ShowPopRunable();

  /**
   * Replaces the current selection with the emoji text, or inserts at the cursor when nothing is
   * selected. Null arguments are ignored.
   */
  public static void input(EditText editText, Emoji emojicon) {
    if (editText == null || emojicon == null) {
      return;
    }

    int start = editText.getSelectionStart();
    int end = editText.getSelectionEnd();
    // A negative start means the EditText has no selection, so the emoji is added at the end.
    if (start < 0) {
      editText.append(emojicon.getEmoji());
    } else {
      // The selection ends may be reversed, so min and max put them in order; for example, start 5
      // and end 2 replaces characters 2 to 5.
      editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
    }
  }

  public void backspace(EditText editText) {
    // Builds a soft-keyboard DEL key-down event (action 0) so the EditText deletes as if the key
    // were pressed. Only the down event is sent.
    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
    editText.dispatchKeyEvent(event);
  }

  private class ShowPopRunable implements Runnable {

    private View itemView;
    private Emoji emoji;

    @Override
    public void run() {
      try {
        mEmojiPreviewWindow.setData(SohuEmoji.getGifDrawAble(emoji.getEmoji()), emoji.getEmoji());
        // The x offset centres the popup over the cell, and the y offset moves it from below the
        // cell to above it. For example, a 76dp popup over a 40dp cell shifts x by -18dp. Before
        // the popup is measured, its width and height fall back to 76dp.
        mEmojiPreviewWindow.showAsDropDown(itemView, -(mEmojiPreviewWindow.getWidth() - itemView.getWidth()) / 2, -mEmojiPreviewWindow.getHeight() - itemView
            .getHeight());
      } catch (Exception e) {
        // Any failure while showing the preview is printed and otherwise ignored.
        e.printStackTrace();
      }
    }

    public void setData(View itemView, Emoji emoji) {
      this.itemView = itemView;
      this.emoji = emoji;
    }
  }
}
