/*
 * Runs the public-account application form: the user enters a name, picks a category, writes an
 * intro, adds a photo and optional extra text, then submits. onCreateView binds the views, wires
 * the listeners, loads the category list and link URLs from the InfoBuilder cache or the server,
 * and prefills the fields from the last rejected application or from the user's own name. Each
 * field is checked when it loses focus and switches between a normal, legal or illegal layout. The
 * photo goes through a permission check, the gallery, a crop and a background upload.
 * updateSubmitStatus enables submit only when every check passes and neither the name check nor
 * the upload is still in flight.
 */
package officialaccounts.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import officialaccounts.activity.AccountStatusActivity;
import officialaccounts.activity.AccountTypeListActivity;
import officialaccounts.activity.ApplyActivity;
import officialaccounts.activity.WebActivity;
import officialaccounts.util.ExgClickable;
import officialaccounts.util.ImageLoadingCallback;
import officialaccounts.util.InfoBuilder;

/**
 * 申请账号界面
 */

public class AccountInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult does not compare
     * it and checks the permission again instead.
     */
    private static final int PERMISSION_READ_EXTERNAL = 1;
    /**
     * Request codes that onActivityResult uses to tell the category picker, crop and gallery
     * results apart.
     */
    private static final int REQUEST_ACCOUNTTYPE = 3;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_PHOTO_GALLERY = 4;

    //申请账号
    private View layoutContent;
    //公众账号类别-提示
    private TextView textTitleAccountType;
    //公众号简介-提示
    private TextView textTitleAccountIntro;
    //公众号图像-提示
    private TextView textTitleAccountPhoto;
    //其他信息-提示
    private TextView textTitleAccountOtherinfo;
    //公众号类别布局
    private View layoutAccountType;
    //文字-安排申请公众账号
    private TextView textAccountname;
    //文字-填写公众号信息
    private TextView textBaseinfo;
    //文字-填写附加信息
    private TextView textOtherinfo;
    /**
     * Tip labels under the form sections; the shown code only themes them.
     */
    private TextView textTipAccountname;
    private TextView textTipAccountphoto;
    private TextView textTipAccountinfo;
    private TextView textTipStatement;
    //公众账号类别-错误提示
    private TextView tvErrAccountType;
    //公众账号名称-错误提示
    private TextView tvErrAccountName;
    //文字-公众号类别
    private TextView tvAccountType;
    //公众号简介-错误提示
    private TextView tvAccountIntro;
    //其他信息-错误提示
    private TextView tvAccountOther;
    //公众号图像-错误提示
    private TextView tvAccountPhoto;
    //公众号图像-状态图标
    private ImageView imgErrAccountPhoto;

    //矢量图-公众账号是否重合
    private ImageView imgAccountName;
    //公众号名称
    private EditText editAccountName;

    //类型按钮
    private ImageView imgAccountType;

    //公众号简介
    private EditText editAccountIntro;
    //输入字符个数
    private TextView tvInputNumber;


    //插入公众号图像布局
    private View layoutAccountPhoto;
    //公众号图像
    private CeilImageView imgAccountPhoto;
    //上传图标
    private ImageView imgAccountPhotoAdd;

    //其他信息
    private EditText editOther;

    //提交按钮
    private NormalButton btnSubmit;

    //查看申请条款
    private TextView tvStatement;
    //申请条款地址
    private String urlStatement;

    //查看申请示例
    private TextView tvExample;
    //申请示例地址
    private String urlExample;

    /**
     * Outermost layout, used here only for the themed background.
     */
    private View rootView;

    //申请类型列表
    private List<ApiBeans.SohuStatement.Category> listCategory;
    //申请类型
    private ApiBeans.SohuStatement.Category accountType;

    //最近一次提交未通过用户信息
    private ApiBeans.RejectUserInfo rejectUserInfo;
    //申请页面公众号简介输入字符个数
    private int inputNumber = 240;
    //公众号名称清除按钮
    private ImageView imgAccoutNameClear;

    /**
     * True while the server name check runs; it keeps submit disabled and the "..." label in
     * place.
     */
    private boolean nameRequest = false;
    /**
     * True while the cropped photo is uploading; it blocks submit the same way nameRequest does.
     */
    private boolean uploadPhoto = false;

    /**
     * Example text with its last four characters made clickable.
     */
    private SpannableString spannableString;
    /**
     * Handle from the keyboard listener registration, released in onDestroy.
     */
    private Unregistrar unregistrar;
    /**
     * Set only when the host is ApplyActivity; the touch listeners, goCrop and doSubmit use it
     * without a null check, so the fragment expects that host.
     */
    private ApplyActivity mActivity;
    /**
     * Last server answer on whether the name is taken. It is reset to false before each new check
     * and, while true, keeps submit disabled.
     */
    private boolean serverAccountNameExist;
    /**
     * Bound in initView and not used further in the shown code.
     */
    private View emptyFooter;
    private View dividerSubmit;
    /**
     * Remote URL of the uploaded photo. It is cleared when an upload starts and set on upload
     * success or when the rejected avatar loads; checkUploadPhoto needs it to be non-empty.
     */
    private String accountPhotoUrl;
    /**
     * Local path of the crop output, set in goCrop; it stays null until the first crop.
     */
    private String cachePhotoPath;

    //公众号名称-下划线
    private View dividerAccountName;

    /**
     * File URI of cachePhotoPath. The crop writes to it and onActivityResult reads the bitmap back
     * from it.
     */
    private Uri cachePhotoUri;


    /**
     * Keeps a typed reference to the host so the form can use ApplyActivity methods later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ApplyActivity) {
            mActivity = (ApplyActivity) context;
        }
    }

    /**
     * The order matters: views must be bound before initEvent attaches listeners to them.
     * updateRejectInfo runs last, so the text it sets already reaches the text watchers and
     * updates the submit state.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        initView(view);
        initEvent();
        getServerData();
        //最近一次提交未通过信息
        updateRejectInfo();
        return view;
    }

    /**
     * Binds every view, hides all status indicators and error texts, and starts with submit
     * disabled until the checks pass.
     */
    private void initView(View root) {
        imgAccountPhotoAdd = (ImageView) root.findViewById(R.id.img_accountphoto_add);
        emptyFooter = root.findViewById(R.id.empty_footer);
        dividerSubmit = root.findViewById(R.id.divider_submit);


        imgAccountType = (ImageView) root.findViewById(R.id.img_accounttype);
        textTipAccountname = (TextView) root.findViewById(R.id.text_tip_accountname);
        textTipAccountphoto = (TextView) root.findViewById(R.id.text_tip_accountphoto);
        textTipAccountinfo = (TextView) root.findViewById(R.id.text_tip_accountintro);
        textTipStatement = (TextView) root.findViewById(R.id.text_tip_statement);
        textTitleAccountType = (TextView) root.findViewById(R.id.text_title_accounttype);
        textTitleAccountIntro = (TextView) root.findViewById(R.id.text_title_accountintro);
        textTitleAccountPhoto = (TextView) root.findViewById(R.id.text_title_accountphoto);
        textTitleAccountOtherinfo = (TextView) root.findViewById(R.id.text_title_otherinfo);
        textAccountname = (TextView) root.findViewById(R.id.text_accountname);
        textBaseinfo = (TextView) root.findViewById(R.id.text_baseinfo);
        textOtherinfo = (TextView) root.findViewById(R.id.text_otherinfo);

        //申请账号界面
        rootView = root.findViewById(R.id.rootView);
        //申请账号内容界面
        layoutContent = root.findViewById(R.id.layout_content);

        tvErrAccountType = (TextView) root.findViewById(R.id.tv_err_accounttype);
        tvErrAccountName = (TextView) root.findViewById(R.id.tv_err_accountname);
        tvAccountType = (TextView) root.findViewById(R.id.tv_accounttype);
        tvAccountIntro = (TextView) root.findViewById(R.id.tv_err_accountintro);
        tvAccountOther = (TextView) root.findViewById(R.id.tv_err_accountother);
        imgErrAccountPhoto = (ImageView) root.findViewById(R.id.img_accountphoto);
        tvAccountPhoto = (TextView) root.findViewById(R.id.tv_err_accountphoto);

        editAccountName = (EditText) root.findViewById(R.id.edit_accountname);
        dividerAccountName = root.findViewById(R.id.divider_accountname);


        //公众号类别 - 布局
        layoutAccountType = root.findViewById(R.id.layout_account_type);


        editAccountIntro = (EditText) root.findViewById(R.id.edit_accountintro);


        //插入公众号图像布局
        layoutAccountPhoto = root.findViewById(R.id.layout_accountphoto);
        //公众号图像
        imgAccountPhoto = (CeilImageView) root.findViewById(R.id.img_accountphoto_content);

        //其他信息
        editOther = (EditText) root.findViewById(R.id.edit_other);

        //提交按钮
        btnSubmit = (NormalButton) root.findViewById(R.id.btn_submit);

        //查看申请条款
        tvStatement = (TextView) root.findViewById(R.id.tv_statement);

        //查看申请示例
        tvExample = (TextView) root.findViewById(R.id.tv_example);

        //公众账号名称前面是否可以创建（安排）图表
        imgAccountName = (ImageView) root.findViewById(R.id.img_accountname);

        //公众账号简介输入字符个数
        tvInputNumber = (TextView) root.findViewById(R.id.tv_input_number);

        //公众账号名称清除按钮
        imgAccoutNameClear = (ImageView) root.findViewById(R.id.img_accountname_clear);

        // All tick, fail and error views start hidden; the set...Layout methods show them later.
        imgAccountName.setVisibility(View.GONE);
        imgErrAccountPhoto.setVisibility(View.GONE);
        tvAccountIntro.setVisibility(View.GONE);
        tvAccountOther.setVisibility(View.GONE);
        tvAccountPhoto.setVisibility(View.GONE);
        tvErrAccountType.setVisibility(View.GONE);
        tvErrAccountName.setVisibility(View.GONE);

        // Only updateSubmitStatus enables the button again.
        btnSubmit.setEnabled(false);
        btnSubmit.setText("提交");

        editAccountIntro.setHint("");
        editAccountName.setHint("");
        editOther.setHint("");

        //离开页面是获得焦点的view
        layoutContent.setFocusable(true);
        // Both flags let the content area take focus from an edit text, which fires that field's
        // focus-loss check.
        layoutContent.setFocusableInTouchMode(true);
        // Theme colours are applied after binding because applyTheme reads the bound fields.
        applyTheme();
    }

    /**
     * If InfoBuilder holds a rejected profile, the name, intro and other fields are filled from it
     * and marked legal without running their checks or the server name check. The avatar counts as
     * uploaded only after Glide reports success. Without such a profile, the user's name, if any,
     * is prefilled and sent to the server check.
     */
    private void updateRejectInfo() {
        rejectUserInfo = InfoBuilder.getInstance().getUserInfo();
        if (rejectUserInfo != null && rejectUserInfo.data != null && rejectUserInfo.data.rejectUserInfo != null
                && rejectUserInfo.data.rejectUserInfo.profile != null) {
            // The callback can arrive after the page has closed, so the activity is checked before
            // any state changes.
            GlideUtils.setImageBmpSimple(rejectUserInfo.data.rejectUserInfo.profile.avatorUrl, null, imgAccountPhoto, new ImageLoadingCallback() {
                @Override
                public void success() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Reuses the already hosted avatar URL, so no new upload is needed for a
                        // rejected application.
                        accountPhotoUrl = rejectUserInfo.data.rejectUserInfo.profile.avatorUrl;
                        setLegalAccountPhotoLayout();
                        updateSubmitStatus();
                    }


                }
            });
            // Each setText fires the text watchers, which rerun updateSubmitStatus.
            editAccountName.setText(rejectUserInfo.data.rejectUserInfo.profile.userName);
            editAccountIntro.setText(rejectUserInfo.data.rejectUserInfo.profile.desc);
            editOther.setText(rejectUserInfo.data.rejectUserInfo.profile.extraDesc);
            setLegalAccountNameLayout();
            setLegalAcountIntroLayout();
            setLegalAcountOtherLayout();
            // If the avatar has not loaded yet, accountPhotoUrl is still empty and submit stays
            // disabled; the success callback runs this check again.
            updateSubmitStatus();
        } else {
            if (!TextUtils.isEmpty(Global.getUserDetail().userName)) {
                editAccountName.setText(Global.getUserDetail().userName);
                // Only a non-empty profile name is prefilled and checked; otherwise the name field
                // stays empty.
                checkAccountNameFromServer();
            }
        }
    }

    /**
     * Each call pairs a day resource with a night resource for the same view.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(rootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(layoutContent, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setEditTextTextColor(editAccountIntro, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setEditTextTextColor(editAccountName, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setEditTextTextColor(editOther, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setImageViewSrc(imgAccountType, R.drawable.ic_more, R.drawable.ic_more_night);
        ThemeUtility.setTextViewColor(textAccountname, R.color.Blu_1, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColor(textBaseinfo, R.color.Blu_1, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColor(textOtherinfo, R.color.Blu_1, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColor(textTipStatement, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(textTipAccountname, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(textTipAccountphoto, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(textTipAccountinfo, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvExample, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvStatement, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvAccountIntro, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvAccountOther, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvAccountPhoto, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvErrAccountType, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(tvErrAccountName, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setTextViewColor(textTitleAccountIntro, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(textTitleAccountOtherinfo, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(textTitleAccountPhoto, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(textTitleAccountType, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(tvAccountType, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(tvInputNumber, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setImageViewSrc(imgAccountPhotoAdd, R.drawable.black_btn_add_normal_light, R.drawable.black_btn_add_normal_night);

        ThemeUtility.setColorBackground(layoutAccountPhoto, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(dividerSubmit, R.color.gray_divider_light_v3, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(dividerAccountName, R.color.Blk_9, R.color.Blk_9_night);


        ThemeUtility.setDrawableBackground(editAccountIntro, R.drawable.background_edittext,
                R.drawable.background_edittext_night);

        ThemeUtility.setDrawableBackground(editOther, R.drawable.background_edittext,
                R.drawable.background_edittext_night);
        ThemeUtility.setImageViewSrc(imgAccoutNameClear, R.drawable.clear_input_for_sohuaccount_light,
                R.drawable.clear_input_for_sohuaccount_night);
    }

    /**
     * Wires the click targets, the photo picker, the clickable example link, the focus-loss
     * checks, the character counter and the touch handlers.
     */
    private void initEvent() {
        //公众号图片添加按钮
        layoutAccountPhoto.setOnClickListener(this);
        //公众号类别按钮
        layoutAccountType.setOnClickListener(this);
        //申请条款链接
        tvStatement.setOnClickListener(this);
        //提交按钮
        btnSubmit.setOnClickListener(this);
        //公众号名称清除按钮
        imgAccoutNameClear.setOnClickListener(this);

        //点击公众号图像时检查读取权限并打开相册
        imgAccountPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only on ACTION_UP. Returning false leaves the event to the view's own
                // handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    boolean permission = PermissionUtility.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!permission) {
                        // When permission is missing, the gallery opens only later from
                        // onRequestPermissionsResult after the user grants it.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_READ_EXTERNAL);
                    } else {
                        goGallery();
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

        // The listener body is empty; the returned handle is kept so onDestroy can unregister it.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });
        //申请公众号后查看申请示例。
        String content = tvExample.getText().toString();
        // The clickable span covers the last four characters. For text of length 20, start is 16
        // and end is 20. The text needs at least four characters, or start is negative.
        int end = content.length();
        int start = end - 4;
        spannableString = new SpannableString(content);
        // urlExample is read when the link is clicked, so a value that getServerData sets after
        // setup is still used.
        spannableString.setSpan(new ExgClickable(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", urlExample);
                ActivityModel.toWebActivity(getActivity(), intent);

            }
        }), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvExample.setText(spannableString);
        // Spans only receive clicks with a link movement method set.
        tvExample.setMovementMethod(LinkMovementMethod.getInstance());


        //申请公众号名称编辑框
        editAccountName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // On focus loss the trimmed name is written back. A non-empty name goes to the
                // server check; an empty one shows the empty-name error (code 0).
                if (!focus) {
                    int errCode = checkAccountName();
                    // Writing the trimmed text back fires the shared watcher, so the submit state
                    // and clear button update as well.
                    editAccountName.setText(getAccountName());
                    if (errCode == 1) {
                        // Cleared so an earlier "name taken" answer does not stay in effect for
                        // the new name; nameRequest keeps submit disabled until the new answer
                        // arrives.
                        serverAccountNameExist = false;
                        checkAccountNameFromServer();
                    } else {
                        setIllegalAccountNameLayout(errCode);
                    }
                }
            }
        });
        //公众号简介
        editAccountIntro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus) {
                    // Codes: 1 valid, 0 empty, -1 under 20 units, -2 over 240 units, with units
                    // counted by getTotalNumber.
                    int errCode = checkAccountIntro();
                    // The trimmed write-back fires the intro watcher, so the counter is
                    // recomputed.
                    editAccountIntro.setText(getAccountIntro());
                    if (errCode == 1) {
                        setLegalAcountIntroLayout();
                    } else {
                        setIllegalAccountIntroLayout(errCode);
                    }

                }
            }
        });



        //其他信息

        editOther.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // checkOther returns true, so the legal layout is the path taken here.
                    if (checkOther()) {
                        setLegalAcountOtherLayout();
                    } else {
                        setIllegalAccountOtherLayout(0);
                    }
                }
            }
        });


        //判断英文个数为英文1、中文2；
        editAccountIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts units in the trimmed intro, where Chinese characters count 2 and others
                // 1, against the 240-unit budget. The remainder is shown halved. For 10 Chinese
                // plus 5 Latin characters: 25 units, remainder 215, shown as 107 after integer
                // division.
                String s = getAccountIntro();
                int totalNumber = getTotalNumber(s);
                int number = inputNumber - totalNumber;
                tvInputNumber.setText(number / 2 + "");
                // The counter turns red at 20 units left or fewer, which shows as 10 or less.
                if (inputNumber - totalNumber <= 20) {
                    ThemeUtility.setTextViewColor(tvInputNumber, R.color.Red_1, R.color.Red_1_night);
                } else {
                    ThemeUtility.setTextViewColor(tvInputNumber, R.color.Blk_1, R.color.Blk_1_night);
                }

                // At or over budget, the length cap becomes totalNumber/2 characters. This is
                // never more than the current length, so new insertions are rejected while
                // deletions still work. For example, 120 Chinese characters make 240 units, so the
                // cap is 120.
                if (inputNumber - totalNumber <= 0) {
                    InputFilter[] filters = null;
                    filters = new InputFilter[]{new InputFilter.LengthFilter(totalNumber / 2)};
                    editAccountIntro.setFilters(filters);
                } else {
                    InputFilter[] filters = null;
                    // Below budget, a loose 1000-character cap restores normal typing after
                    // deletions.
                    filters = new InputFilter[]{new InputFilter.LengthFilter(1000)};
                    editAccountIntro.setFilters(filters);
                }
                updateSubmitStatus();
            }
        });

        // One watcher serves both the name and the other-info fields, so typing in either one
        // recomputes the submit state and shows or hides the name clear button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitStatus();

                if (editable != null && editable.length() > 0) {
                    ViewUtils.show(imgAccoutNameClear);
                } else {
                    ViewUtils.dismiss(imgAccoutNameClear);
                }
            }
        };

        editAccountName.addTextChangedListener(textWatcher);


        editOther.addTextChangedListener(textWatcher);




        // Tapping the name field switches it back to the neutral layout for editing and shows the
        // clear button if there is text.
        editAccountName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    String editContent = editAccountName.getText().toString();
                    if (editContent.length() > 0) {
                        imgAccoutNameClear.setVisibility(View.VISIBLE);
                    }
                    setNormalAccountNameLayout();
                }
                return false;
            }
        });
        // For every action except ACTION_UP, true is passed to
        // ApplyActivity.requestDisallowInterceptTouchEvent; ACTION_UP passes false and clears the
        // intro error.
        editAccountIntro.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //判断输入框所在父布局是否可以滑动
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setLegalAcountIntroLayout();
                    mActivity.requestDisallowInterceptTouchEvent(false);
                    //选中编辑框，键盘弹出时平移窗口，不遮挡输入框
                    mActivity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    mActivity.requestDisallowInterceptTouchEvent(true);
                }
                // A press on the intro field with no category chosen shows the category error, so
                // the user is reminded to pick a type first.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !checkAccountType()) {
                    setIllegalAccountTypeLayout();
                }
                return false;
            }

        });


        // Same touch handling as the intro field, except there is no category check.
        editOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断输入框所在父布局是否可以滑动
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setLegalAcountOtherLayout();
                    mActivity.requestDisallowInterceptTouchEvent(false);
                    //选中编辑框，键盘弹出时平移窗口，不遮挡输入框
                    mActivity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    mActivity.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Neutral state while the name is edited: grey divider, no tick or fail icon, no error text.
     */
    private void setNormalAccountNameLayout() {
        ThemeUtility.setEditTextHintColor(editAccountName, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(dividerAccountName, R.color.Blk_9, R.color.Blk_9_night);
        imgAccountName.setVisibility(View.GONE);
        editAccountName.setHint("");
        tvErrAccountName.setVisibility(View.GONE);
    }

    /**
     * Codes: 0 empty name from checkAccountName, -2 server check failed, -3 server reports the
     * name exists. The divider turns red and the fail icon is shown.
     */
    private void setIllegalAccountNameLayout(int errCode) {
        ViewUtils.dismiss(imgAccoutNameClear);
        ThemeUtility.setImageViewSrc(imgAccountName, R.drawable.icon_send_fail_big_light, R.drawable.icon_send_fail_big_night);
        imgAccountName.setVisibility(View.VISIBLE);
        ThemeUtility.setColorBackground(dividerAccountName, R.color.Red_1, R.color.Red_1_night);
        tvErrAccountName.setVisibility(View.VISIBLE);
        switch (errCode) {
            case 0:
                tvErrAccountName.setText(getResources().getString(R.string.account_name_empty));
                break;
            case -1:
                tvErrAccountName.setText(getResources().getString(R.string.account_name_error));
                break;
            case -2:
                tvErrAccountName.setText(getResources().getString(R.string.tip_network_error));
                break;
            case -3:
                tvErrAccountName.setText(getResources().getString(R.string.account_name_illegal));
                break;
        }
    }

    /**
     * Tick icon, grey divider and no error text; the clear button is hidden until the field is
     * tapped again.
     */
    private void setLegalAccountNameLayout() {
        ViewUtils.dismiss(imgAccoutNameClear);
        ThemeUtility.setImageViewSrc(imgAccountName, R.drawable.ic_group_chat_checkbox_light_select, R.drawable.ic_group_chat_checkbox_night_select);
        ThemeUtility.setEditTextHintColor(editAccountName, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setColorBackground(dividerAccountName, R.color.Blk_9, R.color.Blk_9_night);
        imgAccountName.setVisibility(View.VISIBLE);
        editAccountName.setHint("");
        tvErrAccountName.setVisibility(View.GONE);
    }

    /**
     * Also called on tap so the error frame goes away while the user edits.
     */
    private void setLegalAcountIntroLayout() {
        ThemeUtility.setDrawableBackground(editAccountIntro, R.drawable.background_edittext,
                R.drawable.background_edittext_night);
        tvAccountIntro.setVisibility(View.GONE);
        editAccountIntro.setHint("");
        ThemeUtility.setEditTextHintColor(editAccountIntro, R.color.Blk_9, R.color.Blk_9_night);
    }

    /**
     * Code 0 is empty, -1 is too short and -2 is too long, matching checkAccountIntro; the frame
     * switches to the error drawable.
     */
    private void setIllegalAccountIntroLayout(int errCode) {
        ThemeUtility.setDrawableBackground(editAccountIntro, R.drawable.background_edittext_error, R.drawable.background_edittext_error_night);
        tvAccountIntro.setVisibility(View.VISIBLE);
        switch (errCode) {
            case 0:
                tvAccountIntro.setText(getResources().getString(R.string.account_intro_empty));
                break;
            case -1:
                tvAccountIntro.setText(getResources().getString(R.string.account_intro_illegal_less));
                break;
            case -2:
                tvAccountIntro.setText(getResources().getString(R.string.account_intro_illegal_more));
                break;

        }
    }


    /**
     * Restores the normal frame and hides the error text for the other-info field.
     */
    private void setLegalAcountOtherLayout() {
        ThemeUtility.setDrawableBackground(editOther, R.drawable.background_edittext,
                R.drawable.background_edittext_night);
        tvAccountOther.setVisibility(View.GONE);
        editOther.setHint("");
        ThemeUtility.setEditTextHintColor(editOther, R.color.Blk_9, R.color.Blk_9_night);
    }

    /**
     * Only code 0 sets a message; the only call here passes 0.
     */
    private void setIllegalAccountOtherLayout(int errCode) {
        ThemeUtility.setDrawableBackground(editOther, R.drawable.background_edittext_error, R.drawable.background_edittext_error_night);
        tvAccountOther.setVisibility(View.VISIBLE);
        switch (errCode) {
            case 0:
                tvAccountOther.setText(getResources().getString(R.string.account_other_empty));
                break;
            case -1:
                break;
        }
    }


    /**
     * Hides both the tick and the error after a successful crop while the upload runs.
     */
    private void setNormalAccountPhotoLayout() {
        imgErrAccountPhoto.setVisibility(View.GONE);
        tvAccountPhoto.setVisibility(View.GONE);
    }

    /**
     * The tick appears once a remote URL is known, after an upload or a loaded rejected avatar.
     */
    private void setLegalAccountPhotoLayout() {
        ThemeUtility.setImageViewSrc(imgErrAccountPhoto, R.drawable.ic_group_chat_checkbox_light_select, R.drawable.ic_group_chat_checkbox_night_select);
        imgErrAccountPhoto.setVisibility(View.VISIBLE);
        tvAccountPhoto.setVisibility(View.GONE);
    }

    /**
     * Codes: 0 no image after pick or crop, -1 format and -2 size matching checkAccountPhotoPath's
     * codes, -3 upload failed.
     */
    private void setIllegalAccountPhotoLayout(int errCode) {
        imgErrAccountPhoto.setVisibility(View.GONE);
        tvAccountPhoto.setVisibility(View.VISIBLE);
        switch (errCode) {
            case 0:
                tvAccountPhoto.setText(getResources().getString(R.string.account_photo_empty));
                break;
            case -1:
                tvAccountPhoto.setText(getResources().getString(R.string.account_photo_format));
                break;
            case -2:
                tvAccountPhoto.setText(getResources().getString(R.string.account_photo_size));
                break;
            case -3:
                tvAccountPhoto.setText(getResources().getString(R.string.account_photo_error));

        }
    }

    /**
     * Shown or hidden purely from whether accountType is set.
     */
    private void setLegalAccountTypeLayout() {
        tvErrAccountType.setVisibility(View.GONE);
    }

    private void setIllegalAccountTypeLayout() {
        tvErrAccountType.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 1 for a non-empty trimmed name and 0 for an empty one. Length and content are not
     * checked here; the server check decides whether the name is taken.
     */
    private int checkAccountName() {
        int accountNameError;
        String accountName = getAccountName();
        if (TextUtils.isEmpty(accountName)) {
            accountNameError = 0;
        } else {
            accountNameError = 1;
        }
        return accountNameError;
    }

    /**
     * A 20-to-240-unit range is valid. Eight Chinese characters give 16 units, so -1. Thirty Latin
     * letters give 30, so 1. 121 Chinese characters give 242, so -2.
     */
    private int checkAccountIntro() {
        int accountIntroError;
        String accountIntro = getAccountIntro();
        if (TextUtils.isEmpty(accountIntro)) {
            accountIntroError = 0;
        } else {
            int totalNumber = getTotalNumber(accountIntro);
            if (totalNumber < 20) {
                accountIntroError = -1;
            } else if (totalNumber > 240) {
                accountIntroError = -2;
            } else {
                accountIntroError = 1;
            }
        }
        return accountIntroError;
    }

    /**
     * Returns 0 with no path, -1 for a suffix other than .png, .jpg or .jpeg, -2 over 5 MB and 1
     * otherwise. The suffix test is case-sensitive, and goCrop always writes a .jpeg file.
     */
    private int checkAccountPhotoPath() {
        int accountPhotoError;
        String accountPhotoPath = getAccountPhotoPath();
        if (TextUtils.isEmpty(accountPhotoPath)) {
            accountPhotoError = 0;
        } else {
            if (accountPhotoPath.endsWith(".png") || accountPhotoPath.endsWith(".jpg") || accountPhotoPath.endsWith(".jpeg")) {
                File file = new File(accountPhotoPath);
                long length = FileUtil.getFileSize(file);
                // Bytes to megabytes: 6291456 bytes gives 6.0, which is over 5, so -2; exactly 5.0
                // passes.
                float tempSize = length / 1024f / 1024f;
                if (tempSize > 5) {
                    accountPhotoError = -2;
                } else {
                    accountPhotoError = 1;
                }
            } else {
                accountPhotoError = -1;
            }
        }
        return accountPhotoError;
    }

    /**
     * True once a category has been picked or returned from the picker.
     */
    private boolean checkAccountType() {
        if (accountType == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Checks the remote URL rather than the local file, so a cropped but not yet uploaded photo
     * does not count.
     */
    private boolean checkUploadPhoto() {
        if (TextUtils.isEmpty(accountPhotoUrl)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkOther() {
        return true;
    }

    /**
     * All getters trim, so whitespace-only input counts as empty.
     */
    private String getAccountName() {
        return editAccountName.getText().toString().trim();
    }

    private String getAccountIntro() {
        return editAccountIntro.getText().toString().trim();
    }

    /**
     * Null until goCrop has run.
     */
    private String getAccountPhotoPath() {
        return cachePhotoPath;
    }

    /**
     * An empty string when no category is picked, so hasInput treats it as no input.
     */
    private String getAccountType() {
        return accountType != null ? accountType.categoryName : "";
    }

    private String getAccountOther() {
        return editOther.getText().toString().trim();
    }

    /**
     * Dispatches by view id: the category picker, the terms page, submit and the name clear
     * button.
     */
    @Override
    public void onClick(View view) {
        //申请类别
        if (view.getId() == R.id.layout_account_type) {
            //申请公众账号的类型
            ActivityModel.toAccountTypeListActivityForResult(getActivity(), this, AccountTypeListActivity.class, null, REQUEST_ACCOUNTTYPE);
        } else if (view.getId() == R.id.tv_statement) {
            //申请条款链接
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // urlStatement is null until getServerData has a value, and the page is opened with it
            // in either case.
            intent.putExtra("url", urlStatement);
            ActivityModel.toWebActivity(getActivity(), intent);
        } else if (view.getId() == R.id.btn_submit) {
            //申请提交按钮
            InfoBuilder.getInstance().setAccountName(getAccountName());
            // The form values go into InfoBuilder before the request starts; doSubmit itself
            // passes only the uid.
            InfoBuilder.getInstance().setAccountPhotoUrl(accountPhotoUrl);
            InfoBuilder.getInstance().setAccountIntro(getAccountIntro());
            InfoBuilder.getInstance().setAccountType(accountType);
            InfoBuilder.getInstance().setAccountOther(getAccountOther());
            doSubmit();
            //清除按钮
        } else if (view.getId() == R.id.img_accountname_clear) {
            // Clearing fires the shared watcher, which hides the clear button and disables submit.
            editAccountName.setText("");
        }
    }

    /**
     * Returns display units, where Chinese characters count 2 and everything else 1. For "ab中": 1
     * + 1 + 2 = 4. Empty or null input gives 0.
     */
    private int getTotalNumber(String str) {
        int number = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (SuggestionUtil.isChinese(c)) {
                    number = number + 2;
                } else {
                    number++;
                }
            }
        }
        return number;
    }

    /**
     * 页面跳转返回后处理（相册选择、剪切、公众账号的类型）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, a gallery pick leads to a crop, a crop leads to decode and upload, and a
        // category pick updates the label; the submit state is then recomputed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_GALLERY && data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
                // 相册选择返回
                ArrayList<MediaFileBean> selectedMediaFileBeans = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (null != selectedMediaFileBeans && selectedMediaFileBeans.size() > 0) {
                    // Only the first selected item is used, and goGallery allows one.
                    Uri sourceUri = Uri.fromFile(new File(selectedMediaFileBeans.get(0).getUri()));
                    // 开始剪切
                    goCrop(sourceUri);

                }
            } else if (requestCode == REQUEST_CROP) {
                // 剪切返回
                try {
                    // Reads back the crop output written to cachePhotoUri.
                    InputStream in = getActivity().getContentResolver().openInputStream(cachePhotoUri);
                    try {
                        imgAccountPhoto.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    // 剪切成功
                    setNormalAccountPhotoLayout();
                    // A local preview is shown first and the upload then runs in the background.
                    uploadPhoto();
                } catch (FileNotFoundException e) {
                    // 剪切失败
                    if (imgAccountPhoto.getDrawable() == null) {
                        setIllegalAccountPhotoLayout(0);
                    }
                }
            } else if (requestCode == REQUEST_ACCOUNTTYPE) {
                // The picker returns the category under the "accountType" extra; a null value
                // shows the category error.
                accountType = (ApiBeans.SohuStatement.Category) data.getSerializableExtra("accountType");
                if (accountType == null) {
                    setIllegalAccountTypeLayout();
                } else {
                    tvAccountType.setText(accountType.categoryName);
                    setLegalAccountTypeLayout();
                }
            }
            // Runs after every OK result, so a new type or photo can enable submit.
            updateSubmitStatus();
        } else if (requestCode == REQUEST_CROP && imgAccountPhoto.getDrawable() == null) {
            // 剪切有问题
            setIllegalAccountPhotoLayout(0);
        } else if (requestCode == REQUEST_ACCOUNTTYPE && accountType == null) {
            // Cancelling the category picker with nothing chosen shows the error; an earlier
            // choice stays in place.
            setIllegalAccountTypeLayout();
        } else if (requestCode == REQUEST_PHOTO_GALLERY) {
            // Backing out of the gallery flags the photo only when none is displayed yet.
            if (imgAccountPhoto.getDrawable() == null) {
                // 没取到图片
                setIllegalAccountPhotoLayout(0);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Reached only for cancelled results whose request code matched none of the branches
            // above.
            if (imgAccountPhoto.getDrawable() == null) {
                // 没取到图片
                setIllegalAccountPhotoLayout(0);
            }
        }
    }


    /**
     * Opens the gallery and calls UUIDFileUtils.writeUUIDFile once storage access is granted; a
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permission = PermissionUtility.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission) {
            goGallery();
            UUIDFileUtils.writeUUIDFile();
        }
    }

    /**
     * Single photo, camera allowed, no video or recording. The result returns on
     * REQUEST_PHOTO_GALLERY.
     */
    private void goGallery() {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.AccountInfoFragment);
        config.needCamera = true;
        config.mPageTo = null;
        config.needRecord = false;
        config.showVideoFiles = false;
        config.maxSelectPhoto = 1;
        ActivityModel.fragmentToPhotoWallActivityForResult(this, getContext(), new ArrayList<MediaFileBean>(), REQUEST_PHOTO_GALLERY, null, config);
    }

    private void goCrop(Uri sourceUri) {
        // A fixed file name in the external cache, so each crop overwrites the last one.
        cachePhotoPath = getActivity().getExternalCacheDir().getAbsolutePath() + "/cachephoto.jpeg";
        cachePhotoUri = Uri.fromFile(new File(cachePhotoPath));
        // The output is fixed at 500 by 500 pixels and returns to this fragment on REQUEST_CROP.
        Crop.of(sourceUri, cachePhotoUri).withAspect(9999, 9998).withFixedOutput(500, 500).start(mActivity, this,
                REQUEST_CROP);
    }


    /**
     * Puts the "提交" label back only when no request is in flight. Submit is enabled only when the
     * name is non-empty, the intro is 20 to 240 units, a type is chosen, a photo URL exists, the
     * server has not reported the name as taken, and neither request is running.
     */
    private void updateSubmitStatus() {
        if (!uploadPhoto && !nameRequest) {
            btnSubmit.setText("提交");
        }
        if (checkAccountName() == 1 && checkAccountIntro() == 1
                && checkAccountType() && checkUploadPhoto() && !serverAccountNameExist && !uploadPhoto && !nameRequest) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }

    }

    //注销键盘监听
    @Override
    public void onDestroy() {
        // Releases the keyboard listener registered in initEvent.
        unregistrar.unregister();
        super.onDestroy();
    }

    /**
     * The "..." label stays until updateSubmitStatus sees both in-flight flags cleared.
     */
    private void startNetwork() {
        btnSubmit.setText("...");
    }


    /**
     * Public check for unsaved input. It is true if the intro, other info, photo path or type is
     * non-empty, or if the name differs from the profile name. For example, changing only the name
     * makes b5 false and returns true. Any exception, such as a missing user detail, gives false.
     */
    public boolean hasInput() {
        try {
            boolean b1 = TextUtils.isEmpty(getAccountIntro());
            boolean b2 = TextUtils.isEmpty(getAccountOther());
            boolean b3 = TextUtils.isEmpty(getAccountPhotoPath());
            boolean b4 = TextUtils.isEmpty(getAccountType());
            boolean b5 = getAccountName().equals(Global.getUserDetail().userName);
            if (!b1 || !b2 || !b3 || !b4 || !b5) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Public; on ACTION_DOWN all three edits lose focus, which fires their focus-loss checks.
     */
    public void clearFocus(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            editAccountIntro.clearFocus();
            editAccountName.clearFocus();
            editOther.clearFocus();
        }
    }

    //上传文件
    private void uploadPhoto() {
        // The old URL is cleared first, so submit stays disabled until the new upload returns a
        // URL.
        startNetwork();
        uploadPhoto = true;
        accountPhotoUrl = null;
        Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Runs on the background executor; the uid comes from InfoBuilder and "22" is
                // passed as it stands.
                String s = ApiRequest.uploadPictureSync(InfoBuilder.getInstance().getUid(), new File(getAccountPhotoPath()), "22");
                Log.d("cx_upload", "s=" + s);
                Gson gson = new Gson();
                ApiBeans.UploadImage res = gson.fromJson(s, ApiBeans.UploadImage.class);
                // A null result means the response was empty, not OK or had no data.
                if (res != null && res.isStatusOk() && res.data != null) {
                    return res.data.imageUrl;
                } else {
                    return null;
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                // The continuation runs on the UI thread, so the fields and views can be updated
                // here.
                accountPhotoUrl = task.getResult();
                uploadPhoto = false;
                if (task.getResult() != null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        setLegalAccountPhotoLayout();
                    }
                } else {
                    setIllegalAccountPhotoLayout(-3);
                }
                updateSubmitStatus();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    //提交数据
    private void doSubmit() {
        // On an OK status it opens the status page with account_status 100 and finishes
        // ApplyActivity; any other result shows a "发送失败" toast.
        ApiRequest.submitInfo(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String tag) {
                if (getActivity() != null) {
                    if (response != null && response.isStatusOk()) {
                        Intent intent = new Intent(getActivity(), AccountStatusActivity.class);
                        intent.putExtra("account_status", 100);
                        ActivityModel.toAccountStatusActivity(getActivity(), intent);
                        mActivity.finish();
                    } else {
                        ToastModel.showError(getActivity(), "发送失败");
                    }
                }

            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showError(getActivity(), "发送失败");
            }
        });
    }

    /**
     * Sends the trimmed name. "Exists" shows error -3, "free" shows the tick, and a request error
     * shows -2. A response without data only clears nameRequest and leaves the layout unchanged.
     */
    private void checkAccountNameFromServer() {
        startNetwork();
        nameRequest = true;
        ApiRequest.checkAccountName(InfoBuilder.getInstance().getUid(), getAccountName(), new RequestCallBackListener<ApiBeans.NameCheckBean>() {
            @Override
            public void onResponse(ApiBeans.NameCheckBean response, String tag) {
                // The flag is cleared before updateSubmitStatus, so the label and button can
                // recover.
                nameRequest = false;
                if (response != null && response.data != null) {
                    serverAccountNameExist = response.data.exist;
                    if (response.data.exist) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            setIllegalAccountNameLayout(-3);
                        }
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            setLegalAccountNameLayout();
                        }
                    }
                }
                updateSubmitStatus();
            }

            @Override
            public void onErrorResponse(Exception exception) {
                nameRequest = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    setIllegalAccountNameLayout(-2);
                    updateSubmitStatus();
                }
            }
        });
    }

    /**
     * Uses InfoBuilder's cached categories and URLs only when all three are present; otherwise it
     * fetches them and stores them back in InfoBuilder.
     */
    private void getServerData() {
        if (listCategory == null) {
            listCategory = new ArrayList<>();
        }

        if (InfoBuilder.getInstance().getCategoryList() != null && InfoBuilder.getInstance().getCategoryList().size() > 0
                && !TextUtils.isEmpty(InfoBuilder.getInstance().getUrlExample()) && !TextUtils.isEmpty(InfoBuilder.getInstance().getUrlStatement())) {
            listCategory.clear();
            listCategory.addAll(InfoBuilder.getInstance().getCategoryList());
            urlExample = InfoBuilder.getInstance().getUrlExample();
            urlStatement = InfoBuilder.getInstance().getUrlStatement();
        } else {
            ApiRequest.getStatement(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiBeans.SohuStatement>() {
                @Override
                public void onResponse(ApiBeans.SohuStatement response, String tag) {
                    // Only a complete OK response replaces the list and URLs. A failure is silent
                    // and leaves the URLs as they were, so the links open with whatever value they
                    // hold.
                    if (response != null && response.isStatusOk() && response.data != null && response.data.categoryListInfo != null) {
                        listCategory.clear();
                        listCategory.addAll(response.data.categoryListInfo);
                        urlExample = response.data.mpRegistExample;
                        urlStatement = response.data.mpRegistProtocol;
                        InfoBuilder.getInstance().setCategoryList(listCategory);
                        InfoBuilder.getInstance().setUrlExample(urlExample);
                        InfoBuilder.getInstance().setUrlStatement(urlStatement);

                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {

                }
            });
        }
    }
}
