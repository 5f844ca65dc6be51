/*
 * Maps integer follow statuses to relation checks and display text: -1 is no relation, 0 a
 * stranger, 1 cared, 2 cared each other, and 3 a separate state.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public abstract class RelationUtils {

    public static boolean isNoRelation(int followStatus) {
        return followStatus == -1;
    }
    public static boolean isStranger(int followStatus) {
        return followStatus == 0;
    }
    public static boolean isCared(int followStatus) {
        return followStatus == 1;
    }
    public static boolean isCaredEachOther(int followStatus) {
        return followStatus == 2;
    }
    public static boolean isRelationThree(int followStatus) {
        return followStatus == 3;
    }
    /**
     * Tests the same value as isCared.
     */
    public static boolean isRelationOne(int followStatus) {
        return followStatus == 1;
    }

    public static String getRelationText(int followStatus) {
        String statusStr;
        // Checked in order: 2 gives cared_each_other, 1 gives cared, and every other value,
        // including -1, 0 and 3, gives the generic relation string.
        if (isCaredEachOther(followStatus))
            statusStr = HyApp.getContext().getResources().getString(R.string.cared_each_other);
        else if (isCared(followStatus))
            statusStr = HyApp.getContext().getResources().getString(R.string.cared);
        else
            statusStr = HyApp.getContext().getResources().getString(R.string.relation);
        return statusStr;
    }
}
