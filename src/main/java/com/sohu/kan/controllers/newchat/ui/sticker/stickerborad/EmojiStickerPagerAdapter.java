/*
 * Presents emoji pages followed by sticker pages as one page sequence for a ViewPager through
 * FragmentStatePagerAdapter. Positions below the emoji list size come from the emoji list, and
 * later positions come from the sticker list, shifted by that size. Either list may be null and
 * then counts as zero pages. Both lists are held by reference, so their sizes at call time decide
 * the page count.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.stickerborad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGridFragment;

import java.util.List;

public class EmojiStickerPagerAdapter extends FragmentStatePagerAdapter {
    private List<EmojiGridFragment> fragments;
    private List<StickerGridFragment> fragmentsSticker;

    public EmojiStickerPagerAdapter(FragmentManager fm, List<EmojiGridFragment> fragments, List<StickerGridFragment> fragmentsSticker) {
        super(fm);
        this.fragments = fragments;
        this.fragmentsSticker = fragmentsSticker;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm = null;
        // For 2 emoji and 3 sticker fragments, position 1 returns emoji fragment 1, and position 3
        // returns sticker fragment 3 - 2 = 1.
        if (fragments != null && position < fragments.size() && position >= 0) {
            fm = fragments.get(position);
        } else if (fragmentsSticker != null) {
            fm = fragmentsSticker.get(position - (fragments == null ? 0 : fragments.size()));
        }
        // Stays null when the position is outside the emoji list and there is no sticker list.
        return fm;
    }

    @Override
    public int getCount() {
        // Sum of both list sizes with null counted as zero, for example 2 emoji plus 3 sticker
        // fragments give 5 pages.
        return fragmentsSticker == null ? (fragments == null ? 0 : fragments.size()) : fragmentsSticker.size() + (fragments == null ? 0 : fragments.size());
    }
}
