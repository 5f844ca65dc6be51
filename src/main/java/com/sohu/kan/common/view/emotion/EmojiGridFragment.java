/*
 * Fragment that shows one page of emoji in a GridView through EmojiGridViewAdapter, tied to a
 * target EditText. The emoji array and the system-default flag travel in the arguments Bundle. The
 * edit text, type, page index, source page, emoji type and long-click flag are set by chained
 * setters and held only in fields, so they must be set before onViewCreated and are not restored
 * if the fragment is re-created. The static factories build the full page list: a favourites page
 * first when a context is given, then two GIF pages and four system-emoji pages, with page indexes
 * numbered in list order.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.emoji.Emoji;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.emoji.SystemEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiGridFragment extends Fragment {

    /**
     * TYPE_FAVOURITE makes onViewCreated show the empty-panel text view.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_FAVOURITE = 2;

    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private static final String PARAM_EMOJI = "Emojis";

    /**
     * Handed to the adapter when it is created, so setEditText must be called before the view
     * exists.
     */
    private EditText fatherEditText;
    private Emoji[] mData;
    private boolean mUseSystemDefault = false;
    private boolean mLongClickEnable = false;
    private int mType = TYPE_DEFAULT;

    private int mPageIndex = 0;
    /**
     * Forwarded to the adapter; getEmojiFragments sets 1 on its GIF pages.
     */
    private int emojiType = 0;
    public EmojiGridViewAdapter mEmojiGridViewAdapter;
    private String fromPage;
    private View layout;

    private List<Emoji> emojiList;

    public static EmojiGridFragment newInstance(Emoji[] data,
                                                boolean useSystemDefault) {
        EmojiGridFragment emojiGridFragment = new EmojiGridFragment();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_EMOJI, data);
        args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        emojiGridFragment.setArguments(args);
        return emojiGridFragment;
    }

    public EmojiGridFragment setEditText(EditText editText) {
        this.fatherEditText = editText;
        return this;
    }

    public EmojiGridFragment setEmojiType(int emojiType) {
        this.emojiType = emojiType;
        return this;
    }

    public EmojiGridFragment setLongClickEnable(boolean enable) {
        this.mLongClickEnable = enable;
        return this;
    }

    public EditText getEditText() {
        return fatherEditText;
    }

    public EmojiGridFragment setType(int type) {
        this.mType = type;
        return this;
    }

    public EmojiGridFragment setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public EmojiGridFragment setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
        return this;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.emojicon_grid, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);

        Bundle mBundle = getArguments();
        // Without arguments the page falls back to SystemEmoji.DATA1 with system defaults off.
        if (mBundle == null) {
            mData = SystemEmoji.DATA1;
            mUseSystemDefault = false;
        } else {
            mData = (Emoji[]) mBundle.getSerializable(PARAM_EMOJI);
            mUseSystemDefault = mBundle.getBoolean(USE_SYSTEM_DEFAULT_KEY);
        }
        // The list and adapter are kept while this fragment instance lives, so a re-created view
        // keeps their contents, including anything loaded by refreshData, and the mData just read
        // is not applied to them.
        if (emojiList == null || mEmojiGridViewAdapter == null) {
            emojiList = new ArrayList<Emoji>();
            emojiList.addAll(Arrays.asList(mData));
            mEmojiGridViewAdapter = new EmojiGridViewAdapter(view.getContext(),
                    emojiList, mUseSystemDefault, fatherEditText);
        }
        // These field values are pushed to the adapter on every view creation, so the latest
        // setter values take effect.
        mEmojiGridViewAdapter.setPageIndex(mPageIndex);
        mEmojiGridViewAdapter.setFromPage(fromPage);
        mEmojiGridViewAdapter.setEmojiType(emojiType);
        mEmojiGridViewAdapter.setLongClickEnable(mLongClickEnable);
        gridView.setAdapter(mEmojiGridViewAdapter);

        TextView emptyView = (TextView) view.findViewById(R.id.empty_view_for_emoji_panel);
        // Visible whenever this is the favourites page, regardless of how many emoji the page
        // holds.
        emptyView.setVisibility(mType == TYPE_FAVOURITE ? View.VISIBLE : View.GONE);
        ThemeUtility.setTextViewColor(emptyView, R.color.Blk_6, R.color.Blk_5_night);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mData is also written back into the arguments, where onViewCreated reads it after
        // re-creation.
        outState.putSerializable(PARAM_EMOJI, mData);
        Bundle bundle = getArguments();
        bundle.putSerializable(PARAM_EMOJI, mData);
        super.onSaveInstanceState(outState);
    }

    public void refreshData(Emoji[] data) {
        // Does nothing before the view has been created, because the adapter does not exist yet.
        if (mEmojiGridViewAdapter != null) {
            mEmojiGridViewAdapter.clear();
            // The adapter's contents are replaced with a copy of the new array.
            List<Emoji> emojiList = new ArrayList<Emoji>(Arrays.asList(data));
            mEmojiGridViewAdapter.addAll(emojiList);
            mEmojiGridViewAdapter.notifyDataSetChanged();
        }
    }


    public static ArrayList<EmojiGridFragment> getEmojiFragments(final Context mContext, boolean mUseSystemDefault, EditText mEditText, final String page) {
        ArrayList<EmojiGridFragment> fragments = new ArrayList<>();

        // Without a context the favourites page is left out, so the first GIF page becomes index
        // 0: 6 pages numbered 0–5 instead of 7 numbered 0–6.
        if (mContext != null)
            fragments.add(EmojiGridFragment.newInstance(FavoriteEmoji.getFavoriteEmojis(mContext, 10), mUseSystemDefault).
                    setEditText(mEditText).setType(EmojiGridFragment.TYPE_FAVOURITE));

        // Only the GIF pages carry the source page and emoji type 1; the system-emoji pages set
        // neither.
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA_GIF, mUseSystemDefault).
                setEditText(mEditText).setFromPage(page).setEmojiType(1));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA_GIF2, mUseSystemDefault).
                setEditText(mEditText).setFromPage(page).setEmojiType(1));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA1, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA2, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA3, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA4, mUseSystemDefault).setEditText(mEditText));

        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setPageIndex(i);
        }

        return fragments;
    }

    /**
     * Same page order as getEmojiFragments, but the GIF pages enable long click and set neither
     * source page nor emoji type.
     */
    public static ArrayList<EmojiGridFragment> getChatEmojiFragments(final Context mContext, boolean mUseSystemDefault, EditText mEditText) {
        ArrayList<EmojiGridFragment> fragments = new ArrayList<>();

        if (mContext != null)
            fragments.add(EmojiGridFragment.newInstance(FavoriteEmoji.getFavoriteEmojis(mContext, 10), mUseSystemDefault).
                    setEditText(mEditText).setType(EmojiGridFragment.TYPE_FAVOURITE));

        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA_GIF, mUseSystemDefault).
                setEditText(mEditText).setLongClickEnable(true));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA_GIF2, mUseSystemDefault).
                setEditText(mEditText).setLongClickEnable(true));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA1, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA2, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA3, mUseSystemDefault).setEditText(mEditText));
        fragments.add(EmojiGridFragment.newInstance(SystemEmoji.DATA4, mUseSystemDefault).setEditText(mEditText));

        // Indexes are assigned after the list is built, so each one equals the page's position
        // whether or not the favourites page is present.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setPageIndex(i);
        }

        return fragments;
    }
}
