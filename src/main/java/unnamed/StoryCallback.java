package unnamed;

import hy.sohu.com.app.circle.map.bean.StoryBuildingBean;

/**
 * Item events of the story building list (StoryInfoAdapter): type 0 publish to the building,
 * 1 expand all buildings, 2 select the building and collapse.
 */
public interface StoryCallback {
    void onItemEvent(int position, StoryBuildingBean data, int type);
}
