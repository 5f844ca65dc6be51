/*
 * Serves pager pages straight from a fragment list: the page count is the list size and page i is
 * the list's element i. Each page title is read from that fragment's arguments bundle under the
 * shared static key titleArgKey. setFragments swaps the whole backing list that later count, item
 * and title calls read.
 */
package hy.sohu.com.app.circle.adapter;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VistorFragmentAdapter extends FragmentPagerAdapter {
    public VistorFragmentAdapter(@NotNull FragmentManager fm, @NotNull List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NotNull
    public List<Fragment> fragments;

    @NotNull
    public final List<Fragment> getFragments() {
        return fragments;
    }

    public final void setFragments(@NotNull List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        // List.get throws for a position outside 0..size-1, so callers must stay within
        // getCount().
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        BaseBundle arguments = fragments.get(position).getArguments();
        // Returns null when the fragment has no arguments or has no string stored under
        // titleArgKey.
        return arguments != null ? arguments.getString(titleArgKey) : null;
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @JvmField
    @NotNull
    public static String titleArgKey = "title";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
