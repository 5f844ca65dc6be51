/*
 * Receives the users picked on the user search screen and merges them into an AtListFragment. The
 * search result replaces the adapter's whole selection. In single-select mode a copy of the list
 * is passed straight on and the method returns. Other modes refresh the affected rows and then the
 * title. A null list changes nothing, and cancelling does nothing.
 */
package hy.sohu.com.app.relation.at.view;

import com.sohu.generate.UserSearchActivityLauncher;

import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import hy.sohu.com.app.user.bean.UserDataBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SearchResultCallback implements UserSearchActivityLauncher.CallBack {
   public final AtListFragment fragment;

   public SearchResultCallback(AtListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(List<UserDataBean> list) {
      if (list != null) {
         fragment.getAdapter().getSelectedUsers().clear();
         fragment.getAdapter().getSelectedUsers().addAll((Collection)list);
         if (AtListFragment.isSingleSelect(this.fragment)) {
            // A new ArrayList is passed, so later changes to it do not reach the caller's list.
            AtListFragment.onUserListChosen(fragment, (ArrayList)(new ArrayList((Collection)list)));
            return;
         }
         if (!((Collection)list).isEmpty()) {
            if (AtListFragment.getMode(this.fragment) != 1 && AtListFragment.getMode(this.fragment) != 8) {
               // Only the first user gets per-row updates. indexOf and lastIndexOf both use
               // equals, so with one match the same row is refreshed twice, and with two matches
               // both rows are redrawn.
               UserDataBean user = CollectionsKt.first(list);
               int index = fragment.getAdapter().getItems().indexOf(user);
               int lastIndex = fragment.getAdapter().getItems().lastIndexOf(user);
               if (index >= 0) {
                  fragment.getAdapter().notifyItemChanged(index);
               }
               if (lastIndex >= 0) {
                  fragment.getAdapter().notifyItemChanged(lastIndex);
               }

               HyBaseNormalAdapter selectedAdapter = AtListFragment.getSelectedAdapter(fragment);
               if (selectedAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("selectedAdapter");
                  selectedAdapter = null;
               }

               // The user is added to the selected strip only when that adapter does not already
               // hold it, which keeps out a duplicate entry.
               if (selectedAdapter.getItems().indexOf(user) == -1) {
                  AtListFragment.updateSelectedUserCallback(fragment, user, false);
               }
               AtListFragment.updateUserInfo(fragment, user, false);
            } else {
               fragment.getAdapter().notifyDataSetChanged();
            }
         }
         AtListFragment.refreshTitleCallback(fragment);
      }
   }

   @Override
   public void onCancel() {
   }
}
