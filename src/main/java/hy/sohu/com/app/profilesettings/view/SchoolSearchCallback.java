/*
 * Takes the school chosen in the school search screen and writes it into SetSchoolActivity. It
 * replaces the activity's school info, refreshes the first list row and updates the set of
 * filled-in flags, then recomputes whether saving is allowed. Cancelling leaves everything
 * unchanged.
 */
package hy.sohu.com.app.profilesettings.view;

import com.sohu.generate.SchoolSearchActivityLauncher;

import hy.sohu.com.app.profilesettings.bean.SchoolInfosBean;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;

import unnamed.StringUtil2;

class SchoolSearchCallback implements SchoolSearchActivityLauncher.CallBack {
    private final SchoolItemClickListener listener;

    public SchoolSearchCallback(SchoolItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(SearchSchoolBean bean) {
        // A fresh SchoolInfo is stored even when the result is blank, so an earlier choice is
        // overwritten either way.
        listener.activity.setSchoolInfo(new SchoolInfosBean.SchoolInfo());
        listener.activity.getSchoolInfo().schoolId = bean.getSchoolId();
        listener.activity.getSchoolInfo().schoolName = bean.getSchoolName();

        // Only a non-blank name and id count as filled: row 0 is replaced with a row showing the
        // name, and the flag from getEntryTimeFlag is added. Otherwise that flag is removed, which
        // can disable saving again.
        if (!StringUtil2.hasBlankOrNullArray(listener.activity.getSchoolInfo().schoolName, listener.activity.getSchoolInfo().schoolId)) {
            listener.activity.getAdapter().replaceItem(SettingDetailBean.Companion.getSetSchoolItemModel("学校名称", listener.activity.getSchoolInfo().schoolName, "", 13, true, true), 0);
            listener.activity.getSelectedFlags().add(SetSchoolActivity.getEntryTimeFlag());
        }else{
            listener.activity.getSelectedFlags().remove(SetSchoolActivity.getEntryTimeFlag());
        }
        listener.activity.updateSaveButtonState();
    }
}
