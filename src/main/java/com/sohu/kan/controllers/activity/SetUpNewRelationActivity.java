/*
 * Hosts a three-part screen with a title fragment in the header slot and a relation-setup fragment
 * in the body slot. On a fresh start it creates both fragments, hands the body the entry tab code
 * as arguments and adds them together in one transaction. On a restore it leaves the fragments
 * that the FragmentManager brings back in place and only reapplies the localized title and the
 * footer's back handler. On both paths the bar's left button and the root background are set up
 * after the layout is inflated.
 */
package com.sohu.kan.controllers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.fragments.FooterGoBackFragment;
import com.sohu.kan.controllers.fragments.SetUpRelationFragment;
import com.sohu.kan.controllers.fragments.SetUpRelationTitleFragment;

public class SetUpNewRelationActivity extends BaseFragmentActivity {
	public static final int TAB_CLASSIFY_RECOMMEND = 0;
	public static final int TAB_GUESS_LIKE = 1;
	protected int theme = 0;
	private SetUpRelationTitleFragment headerFragment;           //头部标题
	private SetUpRelationFragment bodyFragment;                   //内容
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Has to run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_three_part);
        // A non-null bundle means the FragmentManager re-adds the old fragments itself, so adding
        // new ones here would stack duplicates into the header and body slots.
        if(savedInstanceState == null){
        	initFragments();
        }else {
        	updateFragments();
        }
        // Runs on both paths so the back button and the root background are set after a restore
        // too.
        findViewById(R.id.fullbar_left).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        DrawableModel.setDefaultBackground(findViewById(R.id.ll_root));
    }
	
	private void initFragments(){
    	headerFragment = new SetUpRelationTitleFragment();
		bodyFragment = new SetUpRelationFragment();
		
		// The title is set before the fragment is added, so it is in place when the fragment first
		// builds its view.
		headerFragment.setTitle(getResources().getString(
				R.string.activity_search_result));
		// Arguments have to be attached before the transaction adds the body fragment, since
		// setArguments is refused once a fragment is active.
		setDataPassed();
		
		// Both fragments go into one transaction so the header and body appear together; commit
		// schedules the change rather than running it at once.
		FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.header, headerFragment);
		ft.add(R.id.body, bodyFragment);
        ft.commit();
    }
	
	private void setDataPassed() {
		// Without the extra the body gets TAB_GUESS_LIKE (1); with an int extra its stored value
		// is copied through unchanged.
		int requestCode = TAB_GUESS_LIKE;
		Intent intent = getIntent();
		if (intent.hasExtra("KEY_REQUEST_CODE")) {
			requestCode = intent.getIntExtra(
					"KEY_REQUEST_CODE", TAB_CLASSIFY_RECOMMEND); //从哪个状态进入
		} 
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_REQUEST_CODE", requestCode);
		bodyFragment.setArguments(bundle); //暂时将从哪个状态进入存放起来等待把状态 再赋值给bodyFragment
	}
	
	@SuppressWarnings("deprecation")
	private void updateFragments(){
		// if you are restoring activity, then you need to get your fragments again.
        FragmentManager fm = this.getSupportFragmentManager();
        // Restored fragments keep their saved state but not the title string or the anonymous
        // footer listener, so both are set again, the title read afresh from resources and the
        // listener bound to this activity instance.
        for (Fragment fragment : fm.getFragments()){
        	if(fragment instanceof SetUpRelationTitleFragment){
        		((SetUpRelationTitleFragment)fragment).setTitle(getResources().getString(
        				R.string.activity_search_result)); //用语言国际化  更新头部标题
        	}else if(fragment instanceof FooterGoBackFragment){
        		((FooterGoBackFragment)fragment).setFooterManager(new FooterGoBackFragment.FooterManager(){
					@Override
					public void onBackClicked(View view) {
						goBack(); //按回退按钮后返回页面  调用父类的goBack方法
					}
        		});
        	}
        }
	}
	
	@Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
