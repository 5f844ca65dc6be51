package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

/**
 * Tabs of the profile page: the home page and the feed tabs always, plus each extra tab type
 * announced with {@link #addTabType} before the adapter is built ("story").
 */
public final class ProfileTabPagerAdapter extends TabFmPagerAdapter {

    private static final List<String> pendingTabTypes = new ArrayList<>();

    public final List<Fragment> fragments;

    /** The extra types are taken by the next adapter that is built. */
    public static void addTabType(String type) {
        if (!pendingTabTypes.contains(type)) {
            pendingTabTypes.add(type);
        }
    }

    public ProfileTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        List<PageTitle> titles = new ArrayList<>();
        titles.add(title("主页"));
        titles.add(title("动态"));
        for (String type : pendingTabTypes) {
            if ("story".equals(type)) {
                titles.add(title("故事"));
            }
        }
        pendingTabTypes.clear();
        setPageTitleList(titles);
    }

    private static PageTitle title(String text) {
        PageTitle title = new PageTitle();
        title.setText(text);
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return Math.min(fragments.size(), getTitleDatas().size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleDatas().get(position).getText();
    }
}
