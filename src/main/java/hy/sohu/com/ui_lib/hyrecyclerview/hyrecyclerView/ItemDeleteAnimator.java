package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the horizontal card strips: removed cards fade out and the others slide in,
 * as DefaultItemAnimator does.
 */
public class ItemDeleteAnimator extends DefaultItemAnimator {
}
