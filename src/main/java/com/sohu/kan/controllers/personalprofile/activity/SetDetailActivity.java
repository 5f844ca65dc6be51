/*
 * Hosts a settings detail screen whose content comes from SetViewHolderFactory, built from the
 * Class passed in the "type" extra. Setup, theming, resume, finish and activity results are all
 * delegated to that view holder.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sohu.kan.R;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.view.AbsSetBaseViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetViewHolderFactory;

public class SetDetailActivity extends BaseActivity{
    private AbsSetBaseViewHolder mSetView;
    private SetViewHolderFactory mSetViewHolderFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_select_set);
        Intent intent = getIntent();
        if(intent !=null) {
            // The "type" extra carries a Class object, read back as a Serializable.
            Class cls = (Class) intent.getExtras().getSerializable("type");
            mSetViewHolderFactory = new SetViewHolderFactory();
            mSetView = mSetViewHolderFactory.createSetViewHolder(cls, this);
        }
        // The holder's setup runs in a fixed order: findViews, initDatas, initViews and
        // initListeners, then the theme.
        mSetView.findViews();
        mSetView.initDatas();
        mSetView.initViews();
        mSetView.initListeners();
        applyTheme();
    }

    private void applyTheme() {
        mSetView.applyTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSetView.onResume();

    }

    @Override
    public void finish() {
        // The holder's finish runs before the activity's own finish.
        mSetView.finish();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSetView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
