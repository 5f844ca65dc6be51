/*
 * Pages a list of activity prizes in a ViewPager, building one prize view per page, binding it
 * with the shared title, mode and link, and opening the link when a page is tapped. Each page's
 * tag holds its Integer position, which TagPrizePageTransformer compares with its selected tag.
 */
package hy.sohu.com.app.tagline.widgets;

import hy.sohu.com.app.tagline.bean.TagActivityPrize;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hy.sohu.com.app.HyApp;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.CircleRouter;

public final class TagPrizeAdapter extends PagerAdapter {

    @NotNull
    public String title;

    @NotNull
    public String jumpUrl;

    public int mode;

    /**
     * The page whose position equals this index is bound as the selected one.
     */
    public int selectedIndex;

    @NotNull
    public List<TagActivityPrize> prizes;

    public TagPrizeAdapter(@NotNull List<TagActivityPrize> list,  int selectedIndex, @NotNull String title, int mode, @NotNull String jumpUrl) {
       this.prizes = list;
       this.selectedIndex = selectedIndex;
       this.title = title;
       this.mode = mode;
       this.jumpUrl = jumpUrl;
    }

    @Override
    public void destroyItem(@NotNull  ViewGroup container,  int position, @NotNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return this.prizes.size();
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        TagActivityPrizeView view = new TagActivityPrizeView(Objects.requireNonNull(container.getContext()), null);
        view.setTag(position);
        Integer nextMinUserLimit = null;
        if (view.getParent() == null) {
            // The next prize's minimum user count is passed along, and the last page gets null;
            // with 3 prizes, position 2 has no next prize.
            if (prizes.size() > (position + 1))
                nextMinUserLimit = prizes.get(position + 1).getMinLimitUserNumber();
            // The final argument is true only when the adapter holds a single prize.
            view.bindPrizeData(prizes.get(position), selectedIndex == position, mode, this.title, nextMinUserLimit, this.jumpUrl, getCount() == 1);
            container.addView((View) view);
        }
        view.setOnClickListener((View v) -> {
            onPrizeClick(v);
        });
        return view;
    }

    private final void onPrizeClick(View view) {
        CircleRouter.open(HyApp.getContext(), this.jumpUrl,null);
    }

    @Override
    public boolean isViewFromObject( @NotNull  View view, @NotNull  Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
