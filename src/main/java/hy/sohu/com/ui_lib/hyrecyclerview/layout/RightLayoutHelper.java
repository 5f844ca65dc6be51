package hy.sohu.com.ui_lib.hyrecyclerview.layout;

import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;

/**
 * One large item and N small ones, as OnePlusNLayoutHelper lays them out, with the large item at
 * the right end of the row instead of the left.
 */
public class RightLayoutHelper extends OnePlusNLayoutHelper {

    @Override
    protected boolean mirrorsRow() {
        return true;
    }
}
