/*
 * Handles taps in the one-row action sheet that ProfileLinkFragment shows: a check event goes to
 * the interface's default handling, and a click opens the privacy selection screen with the
 * fragment's activity as context.
 */
package hy.sohu.com.app.profile.view;

import java.util.ArrayList;

import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.ItemActionListener;

public final class ProfileLinkFragment$PermissionPopListener implements ItemActionListener {
        public final ProfileLinkFragment fragment;
        public ProfileLinkFragment$PermissionPopListener(ProfileLinkFragment f){
            fragment = f;
        }
        @Override
        public void onItemCheck(int position, boolean isChecked) {
            ItemActionListener.super.onItemCheck(position, isChecked);
        }

        @Override
        public void onItemClick(int position) {
            // Any row position leads to the same screen, because the sheet holds a single item;
            // the content-type list 0, 1, 4 and the other arguments are fixed.
            ArrayList<Integer> contentTypes = new ArrayList<>();
            contentTypes.add(Integer.valueOf(0));
            contentTypes.add(Integer.valueOf(1));
            contentTypes.add(Integer.valueOf(4));
            ActivityModel.toPrivacySelectActivity(ProfileLinkFragment.getHostContext(fragment), 12, -1, contentTypes, 0);
        }
}
