/*
 * Pages a fixed list of emoji grid fragments, answering out-of-range positions or a null list with
 * null or a count of zero.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.emoji.Emoji;

import java.util.List;

public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

    private List<EmojiGridFragment> fragments;

    public EmojiPagerAdapter(FragmentManager fm, List<EmojiGridFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public EmojiGridFragment getItem(int position) {
        // Positions outside the list, or a null list, yield null rather than throwing.
        if (fragments != null && position < fragments.size() && position >= 0) {
            return fragments.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Pushes new emoji into the fragment at a page; a missing page is skipped.
     */
    public void refreshData(int position, Emoji[] data) {
        EmojiGridFragment fragment = getItem(position);
        if (fragment != null) {
            fragment.refreshData(data);
        }
    }
}
