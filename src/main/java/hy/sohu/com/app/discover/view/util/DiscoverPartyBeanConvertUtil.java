/*
 * Numbers the party beans and splits them into consecutive pages of at most itemCountInFragment
 * beans each.
 */
package hy.sohu.com.app.discover.view.util;

import hy.sohu.com.app.discover.bean.DiscoverPartyBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiscoverPartyBeanConvertUtil {
    /**
     * A null or empty input returns null, not an empty list. For example, five beans with a count
     * of 2 give [[0,1],[2,3],[4]]. A count of 0 or less gives an empty first page followed by one
     * bean per page.
     */
    public static List<List<DiscoverPartyBean>> convertBean(List<DiscoverPartyBean> dataBeans, int itemCountInFragment) {
        List<List<DiscoverPartyBean>> mData = null;
        if (dataBeans == null || dataBeans.isEmpty()) {
            mData = null;
        } else {
            mData = new ArrayList<>();
            List<DiscoverPartyBean> innerList = new ArrayList<>();
            int ppPosition = 0;
            for (DiscoverPartyBean bean : dataBeans) {
                // Each bean's position is its index in the whole input list, not within its page,
                // and the input beans themselves are changed.
                bean.setPosition(ppPosition++);
                if (innerList.size() < itemCountInFragment) {
                    innerList.add(bean);
                } else {
                    mData.add(innerList);
                    innerList = new ArrayList<>();
                    innerList.add(bean);
                }
            }
            // Adds the last, possibly partial, page. It is never empty when the count is positive.
            mData.add(innerList);
        }
        return mData;
    }
}
