/*
 * Hosts a settings detail screen whose content comes from a wrapper picked by the Class passed in
 * the "type" extra. initView builds that wrapper through WrapperFactory and runs its findViews and
 * initViews, and the other callbacks (listeners, data, resume, activity results, privacy events,
 * finish, destroy) are forwarded to it. The activity is registered on RxBus from initView until
 * onDestroy, so SetPrivacyEvent posts reach the wrapper on the main thread.
 */
package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.os.Bundle;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.Logger2;
import unnamed.RxBus;
import unnamed.WrapperFactory;

public class SetDetailActivity extends BaseActivity {

    public AbsSetBaseViewWrapper viewWrapper;
    public WrapperFactory wrapperFactory;

    @Override
    public void finish() {
        super.finish();
        // The wrapper's finish runs after the activity's own finish, and only when a wrapper was
        // created.
        if (viewWrapper != null) {
            viewWrapper.finish();
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_set_detail;
    }

    @Override
    public void initView() {
        // Registration comes before the extras checks, so an early finish still leaves the
        // activity registered until onDestroy unregisters it.
        RxBus.getInstance().register(this);
        final Intent currIntent = getIntent();
        Bundle extras = currIntent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // A missing "type" extra is logged as an IllegalArgumentException carrying the intent
        // text, and the screen closes with no wrapper.
        Class clazz = (Class) extras.getSerializable("type");
        if (clazz == null) {
            Logger2.logException(new IllegalArgumentException("lh ----SetDetailActivity IllegalArgumentException" + currIntent.toString()));
            finish();
            return;
        }
        wrapperFactory = new WrapperFactory();
        viewWrapper = wrapperFactory.create(clazz, this);
        viewWrapper.findViews();
        viewWrapper.initViews();
    }

    @Override
    public void setListener() {
        if (viewWrapper != null) {
            viewWrapper.initListeners();
        }
    }

    @Override
    public void initData() {
        if (viewWrapper != null) {
            viewWrapper.initDatas();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The wrapper sees the result before the base class does.
        viewWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewWrapper.onResume();
    }

    /**
     * 设置详情页隐私设置事件的handle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataReceive(SetPrivacyEvent event) {
        AbsSetBaseViewWrapper viewWrapper = this.viewWrapper;
        if (viewWrapper != null) {
            viewWrapper.onDataReceive(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewWrapper != null) {
            viewWrapper.onDestroy();
        }
        RxBus.getInstance().unregister(this);
    }
}
