/*
 * Binds DiscoverFragmentWrap's four view fields to views inside a given source view, and clears
 * them again. The constructor looks each one up by id, and unbind nulls them so the fragment no
 * longer holds those views. appBar and searchBar take their ids from com.sohu.sohuhy.R; cly and
 * blkpage take theirs from hy.sohu.com.app.R.
 */
package hy.sohu.com.app.discover.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.widget.DiscoverSearchBar;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public final class DiscoverFragmentWrap_ViewBinding implements Unbinder {
  private DiscoverFragmentWrap target;

  @UiThread
  public DiscoverFragmentWrap_ViewBinding(DiscoverFragmentWrap target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the constructor
    // throw, so the layout must hold all four.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.discover_searchbar, "field 'searchBar'", DiscoverSearchBar.class);
    target.cly = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.top_container, "field 'cly'", ConstraintLayout.class);
    target.blkpage = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.discover_blankpage, "field 'blkpage'", HyBlankPage.class);
  }

  @Override
  public void unbind() {
    DiscoverFragmentWrap target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.searchBar = null;
    target.cly = null;
    target.blkpage = null;
  }
}
