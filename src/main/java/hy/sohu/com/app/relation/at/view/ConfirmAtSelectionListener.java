/*
 * A dialog button listener that submits the users chosen in an AtListFragment. It reads the
 * fragment's blank page, navigation and view model through static accessors. Any of the three that
 * is missing stops the click with an uninitialized-property exception at that point, so the UI
 * steps before it may already have run.
 */
package hy.sohu.com.app.relation.at.view;

import hy.sohu.com.app.relation.at.viewmodel.AtListViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Iterator;

import hy.sohu.com.app.user.bean.UserDataBean;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmAtSelectionListener extends ButtonListeners.ButtonClickListener {
   public final AtListFragment fragment;

   public ConfirmAtSelectionListener(AtListFragment fragment) {
      this.fragment = fragment;
   }

   // Shows the loading state, disables the confirm button and submits the selected user ids
   @Override
   public void onBtnClick(BaseDialog dialog) {
      HyBlankPage blankPage = AtListFragment.getBlankPage(this.fragment);
      if (blankPage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("blankPage");
         blankPage = null;
      }

      blankPage.setStatusNoPadding(12);
      HyNavigation navigation = AtListFragment.getNavigation(this.fragment);
      if (navigation == null) {
         Intrinsics.throwUninitializedPropertyAccessException("navigation");
         navigation = null;
      }

      // Nothing in this listener turns the right navigation button back on.
      navigation.setRightNormalButtonEnabled(false);
      ArrayList<String> userIds = new ArrayList<>();
      // The ids keep the order in which the adapter's selected users are iterated. With no
      // selection, an empty list is still passed to operateBlackList.
      Iterator<UserDataBean> iterator = fragment.getAdapter().getSelectedUsers().iterator();

      AtListViewModel viewModel;
      while(iterator.hasNext()) {
         UserDataBean user = iterator.next();
         userIds.add(user.getUser_id());
      }

      viewModel = AtListFragment.getViewModel(this.fragment);
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         viewModel = null;
      }

      viewModel.operateBlackList(userIds);
   }
}
