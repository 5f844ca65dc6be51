/*
 * Routes taps on the school settings list to the owning SetSchoolActivity: the tapped row's
 * feature id picks either a school search launch or the entry-time picker. The search result comes
 * back through SchoolSearchCallback, which reaches the activity through this listener's activity
 * field.
 */
package hy.sohu.com.app.profilesettings.view;

import android.view.View;

import com.sohu.generate.SchoolSearchActivityLauncher;

import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;

import unnamed.OnItemClickListener2;

class SchoolItemClickListener implements OnItemClickListener2 {
    final SetSchoolActivity activity;

    SchoolItemClickListener(SetSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes the adapter's data list directly, so it must match the row order set in
        // initSchoolList: the school at 0 and the entry time at 1.
        SettingDetailBean item = (SettingDetailBean) activity.getAdapter().getDatas().get(pos);
        switch (item.getFeature_id()) {
            case 13:
                // The school search opens only when no existing education was passed in; when
                // editing, the school stays fixed and only the entry time can change.
                if(activity.getEducation() == null){
                    new SchoolSearchActivityLauncher.Builder()
                            .setCallback(new SchoolSearchCallback(this))
                            .lunch(activity);
                }
                break;
            case 14:
                activity.showEntryTimePickerDialog();
                break;
            default:
        }
    }
}
