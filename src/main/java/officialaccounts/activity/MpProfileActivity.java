/*
 * Shows a read-only profile screen from four strings passed in the launching Intent: avatar URL,
 * user name, channel name and description. onCreate runs a fixed sequence. It copies the extras
 * into fields, binds the views, colours the labels and values, fills the texts and avatar, and
 * then wires the back button. Both the theming and UI-filling steps read view fields, so findViews
 * has to run before them. updateUIByData reads the data fields, so getDataPassed has to run before
 * it.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.BaseActivity;

public class MpProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each field starts as an empty string and keeps it when the matching extra is absent, so the
     * text views get empty text for a missing key.
     */
    private String mAvatarUrl = "";
    private String mUserName = "";
    private String mChannelName = "";
    private String mDescription = "";

    private View           mIvGoBack;
    private RoundedImageView mIvAvatar;
    private TextView         mTvDesAvatar;
    private TextView         mTvNickName;
    private TextView         mTvDesNickName;
    private TextView         mTvChannelName;
    private TextView         mTvDesChannelName;
    private TextView         mTvDescription;
    private TextView         mTvDesDescription;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps below depend on their order: the data fields are filled before updateUIByData
        // reads them, and findViews runs before every step that dereferences a view field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mp_profile);
        getDataPassed();
        findViews();
        applyTheme();
        updateUIByData();
        initListener();
    }

    private void findViews(){
        mIvGoBack = findViewById(R.id.base_header_left);
        mTvDesAvatar = (TextView)findViewById(R.id.tv_des_avatar);
        mTvNickName = (TextView)findViewById(R.id.tv_nick_name);
        mTvDesNickName = (TextView)findViewById(R.id.tv_des_nick_name);
        mTvChannelName = (TextView)findViewById(R.id.tv_channel_name);
        mTvDesChannelName = (TextView)findViewById(R.id.tv_des_channel_name);
        mTvDescription = (TextView)findViewById(R.id.tv_description);
        mTvDesDescription = (TextView)findViewById(R.id.tv_des_description);
        mIvAvatar = (RoundedImageView)findViewById(R.id.iv_user_avatar);
    }

    private void applyTheme(){

        // The tv_des_* label views get GrayText1, while the value views below get GrayText3.
        ColorModel.setGrayText1(mTvDesAvatar);
        ColorModel.setGrayText1(mTvDesDescription);
        ColorModel.setGrayText1(mTvDesNickName);
        ColorModel.setGrayText1(mTvDesChannelName);

        ColorModel.setGrayText3(mTvDescription);
        ColorModel.setGrayText3(mTvNickName);
        ColorModel.setGrayText3(mTvChannelName);
    }

    private void getDataPassed(){

        // Each extra is read only if its key is present, so a missing key leaves the field's empty
        // default in place.
        Intent intentPass = this.getIntent();
        if(intentPass.hasExtra("key_avatar_url"))
            mAvatarUrl = intentPass.getStringExtra("key_avatar_url");

        if(intentPass.hasExtra("key_user_name"))
            mUserName = intentPass.getStringExtra("key_user_name");

        if(intentPass.hasExtra("key_channel_name"))
            mChannelName = intentPass.getStringExtra("key_channel_name");

        if(intentPass.hasExtra("key_description"))
            mDescription = intentPass.getStringExtra("key_description");
    }

    private void updateUIByData(){

        mTvNickName.setText(mUserName);
        mTvChannelName.setText(mChannelName);
        mTvDescription.setText(mDescription);

        // Once laid out, align the description label left if the description wraps, otherwise right
        mTvDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The line count is only meaningful after layout, which is why it is read inside
                // the layout callback rather than straight after setText.
                if(mTvDescription.getLineCount() > 1){
                    mTvDesDescription.setGravity(Gravity.LEFT);
                }else{
                    mTvDesDescription.setGravity(Gravity.RIGHT);
                }
                // The listener removes itself on its first call, so the label's gravity is set
                // only once. Below API 16 the older removeGlobalOnLayoutListener name is used,
                // because removeOnGlobalLayoutListener does not exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mTvDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // The avatar URL and image view are handed to GlideUtils.setImageBmp. With no extra, the
        // URL passed is the empty default.
        GlideUtils.setImageBmp(mAvatarUrl,mIvAvatar);
    }

    private void initListener(){
        // Only the back header view is given a click listener, so it is the only view that routes
        // to onClick.
        mIvGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the base_header_left id is handled and leads to goBack. Any other id falls through
        // the switch and is ignored.
        switch (view.getId()){
            case R.id.base_header_left:
                goBack();
                break;
        }
    }
}
