/*
 * Handles a tap on one rated object tile in a topic row. At click time it reads the holder's
 * current topic data and picks the object at the stored index. It then opens the object detail
 * screen with that object plus the topic's circle, theme name and theme id.
 */
package unnamed;

import android.view.View;

import com.sohu.generate.RateObjectDetailActivityLauncher;

import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;

import java.util.List;

public final class ObjectClickListener implements View.OnClickListener {
    public final int index;
    public final RateTopicAdapter.ViewHolder holder;

    public ObjectClickListener(RateTopicAdapter.ViewHolder holder, int index) {
        super();
        this.holder = holder;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        RateObjectDetailActivityLauncher.Builder builder = new RateObjectDetailActivityLauncher.Builder();
        List<RateObjectBean> objectList = ((RateTopicBean) this.holder.mData).getObjectList();
        // Fails fast with a NullPointerException when the topic has no object list. The index must
        // also lie within the list.
        objectList.getClass();
        builder.setRateObjectBean(objectList.get(this.index)).setCircleBean(((RateTopicBean) this.holder.mData).getCircleBean()).setThemeName(((RateTopicBean) this.holder.mData).getThemeName()).setThemeId(((RateTopicBean) this.holder.mData).getThemeId()).lunch(this.holder.getContext());
    }
}
