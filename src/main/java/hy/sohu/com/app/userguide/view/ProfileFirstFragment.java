/*
 * Runs the first page of a new-user profile setup, where the user picks an avatar, a gender and a
 * nickname before moving on. Recommended avatars arrive through editViewModel.profileLiveData and
 * fill a four-column grid. The grid's header holds the current avatar, and its footer holds the
 * gender buttons and the nickname field. Gender taps, edits, focus loss, server name checks and
 * avatar uploads each recompute canSubmit() and push the result to the host's next button;
 * canSubmit needs a locally valid name that the server has answered 1 for, plus a chosen gender.
 * Submitting sends avatar, name and gender through settingViewModel, stores them on the cached
 * user on success, then asks for the next guide step, whose answer routes onward and finishes the
 * activity.
 */
package hy.sohu.com.app.userguide.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.profile.viewmodel.ProfileTopViewModel;
import hy.sohu.com.app.profilesettings.viewmodel.ProfileSettingViewModel;
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoActivity;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.app.userguide.view.adapter.UserGuideRecommendAvatarAdapter;
import hy.sohu.com.app.userguide.view.widgets.UsernameTipsLayout;
import hy.sohu.com.app.userguide.viewmodel.ProfileEditViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.cropview.UCrop;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.jetbrains.annotations.NotNull;

import unnamed.AvatarItem;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AvatarListData;
import unnamed.ImageLoader;
import unnamed.CropResultEvent;
import unnamed.ImageCropCallback;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.StringTools;
import unnamed.GuideStepData;
import unnamed.MediaType2;
import unnamed.PopMenuItem;
import unnamed.FileUtils;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;
import unnamed.MaxLengthFilter;
import unnamed.NameCheckData;
import unnamed.ProfileUpdateRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.DialogUtils2;
import unnamed.UserStats;
import unnamed.RouterUtils;
import unnamed.UserManager2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.ItemActionListener;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.report_module.ReportManager;
import unnamed.PermissionUtils;
import unnamed.RxBus;
import unnamed.ToastUtil;
import unnamed.Logger2;

/**
 * Must be attached to a NewUserProfileEditActivity, since onAttach casts the context to it and
 * many methods drive that host's next button.
 */
public class ProfileFirstFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ProfileFirstFragment";

    public HyRecyclerView recyclerView;

    public UserGuideRecommendAvatarAdapter avatarAdapter;

    public View headerView;

    public View footerView;

    public TextView maleButton;

    public TextView femaleButton;

    public TextView secretButton;

    public HyBlankPage blankPage;

    public EditText nicknameEdit;

    public ImageView avatarImage;

    public TextView changeAvatarText;

    public TextView errorTipText;

    /**
     * Created in loadData and cleared of pending messages in onStop; each message it handles sets
     * the blank page status and then either shows an error or refreshes the next button.
     */
    public ProfileHandler uiHandler;

    public ImageView avatarAddIcon;

    public ImageView nameStatusIcon;

    public UsernameTipsLayout usernameTips;

    public TextView defaultAvatarText;

    public View tipsLayout;

    /**
     * The hosting activity, set in onAttach; it owns the next button that this fragment enables,
     * hides and listens to.
     */
    public NewUserProfileEditActivity hostActivity;

    public ProfileEditViewModel editViewModel;

    public ProfileTopViewModel topViewModel;

    public ProfileSettingViewModel settingViewModel;

    public boolean checkPending = false;
    /**
     * Gender codes stored in gender and sent as sex on submit; gender stays -1 until one of the
     * three buttons is tapped, which is what hasGenderSelected tests.
     */
    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 0;

    public static final int GENDER_SECRET = 3;

    public static final int CODE_77 = 77;

    public static final int CODE_125 = 125;

    /**
     * Arguments for setNameStatusIcon: show the check mark, show the error mark, or hide the icon.
     */
    public static final int NAME_STATUS_OK = 0;

    public static final int NAME_STATUS_ERROR = 1;

    public static final int NAME_STATUS_HIDDEN = 2;

    public int gender = -1;

    /**
     * Address of the chosen avatar, either a recommended item's avatar or the address the server
     * returned after an upload; empty until one of these happens, and sent as is by submitProfile.
     */
    public String avatarUrl = "";

    /**
     * Snapshot of the field's text taken at the start of each checkNameAvailable; afterTextChanged
     * compares the current text against it to decide whether the last server answer still applies.
     */
    public String nicknameText;
    public MaxLengthFilter nameLengthFilter;

    public Context context;

    /**
     * Server verdict for nicknameText. -1 means not known yet or stale after an edit, and 0 means
     * rejected or failed. Any other value is the nameIsUnique value from the response, and
     * canSubmit accepts only 1.
     */
    public int nameCheckResult = -1;

    /**
     * Data URI of the launching intent, taken in loadData and handed to RouterUtils.startGuideStep
     * when moving to the next step.
     */
    public Uri photoUri = null;

    /**
     * Last text seen by the watcher; the footer factory writes it back when the footer view is
     * created again, so a rebuilt footer keeps what the user typed.
     */
    public String typedName = "";

    /**
     * Optional "avatar" and "nickname" fragment arguments, read in loadData and applied in
     * onActivityCreated.
     */
    public String avatarArg;
    public String nicknameArg;

    /**
     * True while an avatar upload is in flight; uploadAvatar drops new requests until
     * onAvatarUploaded resets it.
     */
    public boolean uploading = false;

    /**
     * Handle for the keyboard listener registered in initViews, released in onDestroy.
     */
    public Unregistrar keyboardListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_guide_first_page;
    }

    /**
     * An empty or null message hides the tip instead of showing blank text.
     */
    public final void updateErrorTip(String message) {
        Logger2.e(TAG, "updateErrorTipUI: " + message);
        if (!TextUtils.isEmpty(message)) {
            errorTipText.setVisibility(View.VISIBLE);
            errorTipText.setText(message);
        } else {
            errorTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Passes an empty old name with useOld false, so the rule against reusing the current name
     * never fires here; returns null when the text passes every rule.
     */
    public final String validateCurrentName() {
        return validateUserName(TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString(), "", false);
    }

    /**
     * Values other than 0, 1 and 2 leave the icon as it is.
     */
    public final void setNameStatusIcon(int status) {
        switch (status) {
            case 0:
                nameStatusIcon.setVisibility(View.VISIBLE);
                nameStatusIcon.setImageResource(R.drawable.ic_righ);
                break;
            case 1:
                nameStatusIcon.setVisibility(View.VISIBLE);
                nameStatusIcon.setImageResource(R.drawable.ic_erro);
                break;
            case 2:
                nameStatusIcon.setVisibility(View.GONE);
                break;
        }
    }

    // 点击完成
    public final boolean canSubmit() {
        // Both conditions are required; because isNameSubmittable also needs a server result of 1,
        // a name typed after the last check keeps the button off until a new check returns.
        return isNameSubmittable() && hasGenderSelected();
    }

    public final boolean hasGenderSelected() {
        return gender != -1;
    }

    public final boolean isNameSubmittable() {
        // Example: "ab" checked and answered 1 passes; typing "abc" makes the watcher reset
        // nameCheckResult to -1, so this returns false until the check for "abc" comes back. The
        // trim test rejects text made only of whitespace.
        return !TextUtils.isEmpty(nicknameEdit.getText()) && !TextUtils.isEmpty(nicknameEdit.getText().toString().trim())
                && TextUtils.isEmpty(validateCurrentName()) && nameCheckResult == 1;
    }

    public final boolean hasAvatarSelected() {
        // Not part of canSubmit, so the next button does not wait for an avatar.
        return !TextUtils.isEmpty(avatarUrl);
    }

    @Override
    public void loadData() {
        // Kept only when the launching intent carries data; otherwise photoUri stays null.
        if (getActivity().getIntent().getData() != null) {
            photoUri = getActivity().getIntent().getData();
        }
        uiHandler = new ProfileHandler();
        if (getArguments() != null) {
            avatarArg = getArguments().getString("avatar");
            nicknameArg = getArguments().getString("nickname");
        }
        // Starts the request before observing; a LiveData hands its latest value to a new
        // observer, so a response that lands before observe is still handled.
        editViewModel.fetchProfile();
        editViewModel.profileLiveData.observe(this, response -> onRecommendAvatarsLoaded(response));
    }

    @Override
    public void setupPage() {
        // Finds the views and wires the adapter; initViews uses these fields, so it needs this
        // method to have run first.
        recyclerView = rootView.findViewById(R.id.rv_recommend_avatar);
        avatarAdapter = new UserGuideRecommendAvatarAdapter(context);
        // Four avatars per row, with load-more and pull-to-refresh turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setAdapter(avatarAdapter);
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_userguide_first_head, recyclerView, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_userguide_first_foot, recyclerView, false);
        // Runs whenever the recycler asks for the footer view; it reapplies the chosen gender
        // style and the typed name so a recreated footer matches the fragment's state. Setting the
        // text fires the text watcher, which reruns validation and recomputes the next button.
        recyclerView.setFooterViewFactory(new HeaderAndFooterAdapter.ViewFactory() {
            @Override
            public View createView(View view) {
                if (hasGenderSelected()) {
                    // gender 1 is male, 3 is secret, and any other chosen value (0) is female.
                    if (gender == 1) {
                        setSelectedBackground(maleButton);
                        setNormalBackground(femaleButton);
                        setNormalBackground(secretButton);
                    } else if (gender == 3) {
                        setSelectedBackground(secretButton);
                        setNormalBackground(maleButton);
                        setNormalBackground(femaleButton);
                    } else {
                        setSelectedBackground(femaleButton);
                        setNormalBackground(maleButton);
                        setNormalBackground(secretButton);
                    }
                }
                if (!TextUtils.isEmpty(typedName)) {
                    nicknameEdit.setText(typedName);
                }
                return footerView;
            }
        });
        recyclerView.addHeaderView(headerView);//设置HeadView
        maleButton = footerView.findViewById(R.id.btn_male);
        femaleButton = footerView.findViewById(R.id.btn_female);
        secretButton = footerView.findViewById(R.id.btn_gender_secret);
        errorTipText = footerView.findViewById(R.id.tv_error_tip);
        nicknameEdit = footerView.findViewById(R.id.et_nickname);
        avatarImage = headerView.findViewById(R.id.img_avatar);
        changeAvatarText = headerView.findViewById(R.id.tv_change_avatar);
        defaultAvatarText = headerView.findViewById(R.id.tv_default_avatar);
        blankPage = rootView.findViewById(R.id.rl_loading_view);
        nameStatusIcon = footerView.findViewById(R.id.img_username_check);
        avatarAddIcon = headerView.findViewById(R.id.img_avatar_add);
        usernameTips = footerView.findViewById(R.id.username_tips_view);
        // tipsLayout and blankPage are looked up while rootView is still the fragment's layout
        // root. The next line rebinds rootView to the inner view used as a focus target, so any
        // later lookup through rootView searches only that inner view.
        tipsLayout = rootView.findViewById(R.id.tipsLayout);
        rootView = rootView.findViewById(R.id.rootView);
        // 初始化按钮状态
        setNormalBackground(maleButton);
        setNormalBackground(femaleButton);
        setNormalBackground(secretButton);
        // 初始化提交按钮状态
        hostActivity.setNextEnabled(false);
        // 订阅剪裁结果
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        secretButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        changeAvatarText.setOnClickListener(this);
        // Lifting the finger over the list clears the nickname focus, which starts a name check
        // through the focus listener, and hides the keyboard. Returning false leaves the touch to
        // the list, so scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        nicknameEdit.clearFocus();
                        rootView.requestFocus();
                        SoftInputUtils.hideSoftInput(nicknameEdit, null);
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes the adapter's data list directly. Tapping the already selected
                // avatar does nothing. Any other tap moves the selection, shows the image in the
                // header and makes its address the avatarUrl sent on submit.
                AvatarItem entity = avatarAdapter.getDataList().get(position);
                if (!entity.isSelect()) {
                    clearSelectedAvatar();
                    entity.setSelect(true);
                    ImageLoader.loadWithPlaceholder(avatarImage, entity.getAvatar(), R.color.white);
                    avatarUrl = entity.getAvatar();
                    avatarAdapter.notifyItemChanged(position);
                }
            }
        });

        // The host's next button reports its clicks here, and onClick routes the img_next id to
        // submitProfile.
        hostActivity.setNextClickListener(this);

        // Receives the answer to requestGuideStep: success opens the next step with photoUri and
        // finishes this activity, otherwise the server's message is shown.
        editViewModel.guideLiveData.observe(this, new Observer<BaseResponse<GuideStepData>>() {
            @Override
            public void onChanged(BaseResponse<GuideStepData> guideStepBaseResponse) {
                if (guideStepBaseResponse.isStatusOk()) {
                    RouterUtils.startGuideStep(context, guideStepBaseResponse.data.nextStep, photoUri,
                            true, 100);
                    getActivity().finish();
                } else {
                    ToastUtil.show(context, guideStepBaseResponse.getShowMessage());
                }
            }
        });
        // Hides next while the keyboard is open. When it closes, clearing focus runs the focus
        // listener, which confirms the nickname and starts a server check.
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(hostActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
               if(!isOpen){
                   nicknameEdit.clearFocus();
                   rootView.requestFocus();
                   hostActivity.setNextVisibility(View.VISIBLE);
               }else{
                   hostActivity.setNextVisibility(View.GONE);
               }
            }
        });
        usernameTips.setUserNameClickListener(new UsernameTipsLayout.OnUserNameClickListener() {
            @Override
            public void onUserNameClick(String username) {
                // Tapping a suggested name reports an event, puts the name in the field, checks it
                // without asking for more suggestions and hides the tips. setText runs the watcher
                // first, which resets nameCheckResult because the text no longer equals the last
                // checked name.
                ReportManager.getInstance().onEvent(66);
                nicknameEdit.setText(username);
                checkNameAvailable(false);
                if (usernameTips.getVisibility() == View.VISIBLE) {
                    usernameTips.hide(new UsernameTipsLayout.VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean state) {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Builds a MaxLengthFilter with a limit of 15, whose overflow listener shows a toast
        // naming that limit; setFilters replaces any filters set in the layout.
        nameLengthFilter = new MaxLengthFilter(15);
        nameLengthFilter.setOverflowListener(new MaxLengthFilter.OverflowListener() {
            @Override
            public void onOverflow() {
                ToastUtil.show(HyApp.getContext(), "最多输入15个字符");
            }
        });
        nicknameEdit.setFilters(new InputFilter[]{nameLengthFilter});
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit dismisses visible suggestions, then hides their container once the hide
                // finishes.
                if (usernameTips.getVisibility() == View.VISIBLE){
                    usernameTips.hide(new UsernameTipsLayout.VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean state) {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    });
                }
                // Every edit reruns the local validation and recomputes the next button. The
                // button also depends on nameCheckResult, which an edit away from the checked
                // name clears and checkNameAvailable sets from its response.
                checkPending = false;
                // TextUtils.equals compares the characters, so restoring exactly the checked name
                // keeps its verdict, while any other text sets -1.
                if (!TextUtils.equals(nicknameText, s)) {
                    nameCheckResult = -1;
                }
                String error = validateCurrentName();
                if (s != null)
                    typedName = s.toString();
                updateErrorTip(error);
                hostActivity.setNextEnabled(canSubmit());
            }
        });
        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the status icon while the user types; losing it confirms the
                // name and requests a check with suggestions.
                if (hasFocus) {
                    setNameStatusIcon(NAME_STATUS_HIDDEN);
                } else {
                    onNicknameConfirmed();
                }
            }
        });


    }

    /**
     * 点击完成名字输入框
     */
    public final void onNicknameConfirmed() {
        // Example: "a" shows the two-character toast, then checkNameAvailable still runs and sets
        // the error icon without a request, because validation fails. An empty field skips the
        // toast and gets the same error icon.
        if (!TextUtils.isEmpty(nicknameEdit.getText().toString()) &&
                nicknameEdit.getText().toString().length() < 2) {
            ToastUtil.show(HyApp.getContext(), "请至少输入两个字符");
        }

        checkNameAvailable(true);

    }


    public final void setNormalBackground(View view) {
        // Normal and selected styles differ only in their color resource names; each gender
        // selector sets one button selected and the other two normal.
        view.setBackgroundDrawable(StateListModel.createRoundDrawable(context, "Blk_8", "Blk_8", 0.0f, 4.0f, false));
    }

    public final void setSelectedBackground(View view) {
        view.setBackgroundDrawable(StateListModel.createRoundDrawable(context, "Ylw_1", "Ylw_1", 0.0f, 4.0f, false));
    }


    public final void checkNameAvailable(final boolean showSuggestions) {
        // The snapshot is taken before the request so the watcher can tell whether the answer
        // still belongs to the field's text. A locally invalid name sets the error icon and
        // returns without a request, leaving nameCheckResult unchanged.
        nicknameText = TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString();
        if (!isNameValid()) {
            setNameStatusIcon(NAME_STATUS_ERROR);
            return;
        }
        final String username = !TextUtils.isEmpty(nicknameEdit.getText()) ? nicknameEdit.getText().toString() : "";
        editViewModel.updateUserName(username,
                new BaseRepository.RepoCallback<BaseResponse<NameCheckData>>() {
                    @Override
                    public void onSuccess(BaseResponse<NameCheckData> data) {
                        try {
                            // Status 800001 is handled apart from the data: the server's desc is
                            // shown and the name is treated as rejected.
                            if (data.status == 800001) {
                                ToastUtil.show(HyApp.getContext(), data.desc);
                                setNameStatusIcon(NAME_STATUS_ERROR);
                                nameCheckResult = 0;
                                hostActivity.setNextEnabled(canSubmit());
                                return;
                            }


                            // A response without data changes nothing, so nameCheckResult and the
                            // icon keep their earlier state.
                            if (data.data != null) {
                                nameCheckResult = data.data.nameIsUnique;
                                hostActivity.setNextEnabled(canSubmit());
                                // Only 0 counts as taken; suggestions appear only when the caller
                                // asked, which the focus-loss path does and the suggestion tap
                                // does not.
                                if (nameCheckResult == 0) {
                                    setNameStatusIcon(NAME_STATUS_ERROR);
                                    ToastUtil.show(HyApp.getContext(), "用户名已存在");

                                    if (showSuggestions) {
                                        showNameSuggestions(data.data.suggestNames);
                                    }
                                } else {
                                    setNameStatusIcon(NAME_STATUS_OK);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while reading the response is treated like a
                            // rejection.
                            e.printStackTrace();
                            setNameStatusIcon(NAME_STATUS_ERROR);
                            nameCheckResult = 0;
                            hostActivity.setNextEnabled(canSubmit());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request marks the name as rejected.
                        setNameStatusIcon(NAME_STATUS_ERROR);
                        nameCheckResult = 0;
                    }
                });
    }

    public final void showNameSuggestions(List<String> suggestNames) {
        // A null or empty list leaves the tips hidden. Once shown, the list scrolls down by 1000
        // pixels.
        if (suggestNames != null && suggestNames.size() != 0) {
            usernameTips.setUserNames(suggestNames);
            usernameTips.show(new UsernameTipsLayout.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean state) {
                    recyclerView.smoothScrollBy(0, 1000);
                }
            });
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // img_next is the host's next button, registered in initViews.
        switch (view.getId()) {
            case R.id.btn_male:
                selectMale();
                break;
            case R.id.btn_female:
                selectFemale();
                break;
            case R.id.btn_gender_secret:
                selectSecret();
                break;
            case R.id.img_avatar:
            case R.id.tv_change_avatar:
                onAvatarClick();
                break;
            case R.id.img_next:
                submitProfile();
                break;
        }
    }

    public final void selectMale() {
        // Each selector stores its code, styles the three buttons and refreshes next; after the
        // first tap, hasGenderSelected stays true.
        gender = 1;
        setSelectedBackground(maleButton);
        setNormalBackground(femaleButton);
        setNormalBackground(secretButton);
        hostActivity.setNextEnabled(this.canSubmit());
    }

    public final void selectFemale() {
        gender = 0;
        setNormalBackground(maleButton);
        setSelectedBackground(femaleButton);
        setNormalBackground(secretButton);
        hostActivity.setNextEnabled(this.canSubmit());
    }

    public final void selectSecret() {
        gender = 3;
        setNormalBackground(maleButton);
        setNormalBackground(femaleButton);
        setSelectedBackground(secretButton);
        hostActivity.setNextEnabled(this.canSubmit());
    }

    private void onRecommendAvatarsLoaded(BaseResponse data) {
        // Shows the default-avatar label only for a successful response; data.data is cast to
        // AvatarListData, so a successful response must carry that type.
        if (data.isStatusOk()) {
            defaultAvatarText.setVisibility(View.VISIBLE);
            avatarAdapter.setDataList(((AvatarListData)data.data).getList());
        } else {
            defaultAvatarText.setVisibility(View.GONE);
        }
    }

    // 底部菜单 弹出框
    /***
     * 个人头像中选择照片
     */
    private void showPhotoDialog() {

        // The order of these items fixes the positions handled below: 0 takes a photo, 1 picks
        // from the album.
        ArrayList<PopMenuItem> mDialogList = new ArrayList<>();

        PopMenuItem popMenuItem;

        // 拍一张
        popMenuItem = new PopMenuItem(hostActivity.getResources().getString(R.string.reset_bg_take_photo));
        mDialogList.add(popMenuItem);

        // 从相册中选择
        popMenuItem = new PopMenuItem(hostActivity.getResources().getString(R.string.reset_bg_select_photo));
        mDialogList.add(popMenuItem);

        new HyHalfPopDialog.Builder().show(context, mDialogList, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: {// 拍一张
                        // 检查权限是否正常
                        boolean allowed = false;
                        String title = "";
                        // Picks the permission dialog title. With neither permission it uses the
                        // combined text; otherwise it uses the text for the missing permission.
                        if (PermissionUtils.hasStoragePermission(hostActivity) || PermissionUtils.hasPermission(hostActivity, Manifest.permission.CAMERA)) {
                            allowed = true;
                        } else {
                            title = HyApp.getContext().getResources().getString(R.string.permission_camera_storage);
                        }

                        if (allowed) {
                            if (!PermissionUtils.hasPermission(hostActivity, Manifest.permission.CAMERA)) {
                                title = HyApp.getContext().getResources().getString(R.string.permission_camera);
                            }
                            if (!PermissionUtils.hasStoragePermission(hostActivity)) {
                                title = HyApp.getContext().getResources().getString(R.string.permission_storage);
                            }
                        }
                        // The camera opens at once only with both permissions. Otherwise, after
                        // the user agrees in the dialog, storage and then camera are requested in
                        // turn, and the camera opens only when both are allowed. A denial at
                        // either step does nothing. TakePhotoActivity gets extra_type 1 and
                        // request code 10.
                        if (PermissionUtils.hasStoragePermission(hostActivity) && PermissionUtils.hasPermission(hostActivity, Manifest.permission.CAMERA)) {
                            Intent intent = new Intent(hostActivity, TakePhotoActivity.class);
                            intent.putExtra("extra_type", 1);
                            hostActivity.startActivityForResult(intent, 10);
                        } else {
                            unnamed.DialogHelper2.showPermissionDialog(hostActivity, title, new PermissionUtils.AgreeListener() {
                                @Override
                                public void onAgree() {
                                    PermissionUtils.requestStoragePermission(hostActivity, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onAllow() {
                                            PermissionUtils.requestCameraPermission(hostActivity, new PermissionUtils.PermissionCallback() {
                                                @Override
                                                public void onAllow() {
                                                    Intent intent = new Intent(hostActivity, TakePhotoActivity.class);
                                                    intent.putExtra("extra_type", 1);
                                                    hostActivity.startActivityForResult(intent, 10);
                                                }

                                                @Override
                                                public void onDeny() {} });
                                        }

                                        @Override
                                        public void onDeny() {

                                        }
                                    });
                                }
                            });
                        }

                        break;
                    }
                    case 1: {// 从相册选取
                        // Allows one photo, with no camera tile, video or GIF, and cropping on;
                        // the callbacks here take no action, and this fragment takes cropped
                        // output in onCropResult.
                        PhotoWall.with(hostActivity).setMediaType(MediaType2.PHOTO).setShowCamera(false)
                                .setShowVideo(false).setMaxCount(1)
                                .setShowGif(false).setNeedCrop(true).setCropType(0)
                                .setCallback(new ImageCropCallback() {
                                    @Override
                                    public void onSelected(@NotNull List<? extends MediaFileBean> mediaFileBeanList) {}

                                    @Override
                                    public void onCompleted(@NotNull List<? extends MediaFileBean> mediaFileBeanList) {}

                                    @Override
                                    public void onCancel() {}
                                }).start();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onItemCheck(int position, boolean isCheck) {

            }
        });
    }

    /*** 清除选中的头像 */
    public final void clearSelectedAvatar() {
        // Clears only the first selected item, relying on the item click keeping one selection;
        // indexOf gives its position for the change notice.
        List<AvatarItem> list = avatarAdapter.getDataList();
        for (AvatarItem item : list) {
            if (item.isSelect()) {
                item.setSelect(false);
                avatarAdapter.notifyItemChanged(list.indexOf(item));
                break;
            }
        }
    }

    public final void onAvatarClick() {
        // Hides the keyboard before showing the photo menu.
        SoftInputUtils.hideSoftInput(nicknameEdit,null);

        showPhotoDialog();
    }

    /**
     * Copies in 1 KB chunks until read reports the end; try-with-resources closes both streams.
     * Exceptions are printed and not rethrown.
     */
    public void copyFile(File source, File dest) {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A passed nickname is put in the field and checked at once, with suggestions if the name
        // is taken.
        if (!TextUtils.isEmpty(nicknameArg)) {
            nicknameEdit.setText(nicknameArg);
            onNicknameConfirmed();
        }
        // A passed avatar address is downloaded, copied to cache/temp.jpg, shown and uploaded with
        // refreshImage false. The server's address therefore becomes avatarUrl without reloading
        // the header image or clearing a recommended selection.
        if (!TextUtils.isEmpty(avatarArg)) {
            final File targetFile = new File(FileUtils.getDirPath(getContext(), "cache") + "/temp.jpg");
            ImageLoader.downloadFile(getContext(), avatarArg, new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    copyFile(resource, targetFile);
                    avatarAddIcon.setVisibility(View.GONE);     // 隐藏添加头像图标
                    ImageLoader.load(avatarImage, targetFile.getPath());
                    uploadAvatar(targetFile.getPath(), false);      // 上传头像图片到服务端
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        // Sets context, hostActivity and the three view models that the rest of the class uses;
        // ViewModelProviders.of(this) scopes the view models to this fragment.
        super.onAttach(context);
        this.context = context;
        hostActivity = (NewUserProfileEditActivity) context;
        editViewModel = ViewModelProviders.of(this).get(ProfileEditViewModel.class);
        settingViewModel = ViewModelProviders.of(this).get(ProfileSettingViewModel.class);
        topViewModel = ViewModelProviders.of(this).get(ProfileTopViewModel.class);
    }

    /**
     * Runs on the main thread per its subscription mode. Events without an intent are ignored; the
     * crop output is uploaded with refreshImage true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropResult(CropResultEvent event) {
        if (event != null && event.intent != null) {
            uploadAvatar(UCrop.getOutput(event.intent), true);
        }
    }

    public final void onAvatarUploaded(final boolean refreshImage, Boolean needCheckLogin, UserStats bean) throws Exception {
        // Clears the upload flag first so the next upload can start. For a non-null bean whose
        // uploadErrcode is not 910011, the avatar is stored on avatarUrl and the cached user, the
        // add icon is hidden and next is refreshed. With 910011 nothing else changes, and a null
        // bean only shows a failure toast.
        uploading = false;
        if (bean != null) {
            if (bean.uploadErrcode != 910011) {
                avatarUrl = bean.avatar;
                if (refreshImage) {
                    ImageLoader.load(avatarImage, bean.avatar);
                    // 图片上传成功，取消选中头像
                    clearSelectedAvatar();
                }
                UserManager2.getInstance().getUser().avatar = bean.avatar;
                UserManager2.getInstance().getUser().avatar_hd = bean.avatar_hd;
                avatarAddIcon.setVisibility(View.GONE);
                hostActivity.setNextEnabled(this.canSubmit());
            }
        } else {
            ToastUtil.show(HyApp.getContext(), "头像上传失败，请重试");
        }
    }


    public final void submitProfile() {
        // Only a server-rejected name blocks submission here; otherwise the current text,
        // avatarUrl and gender are sent as they stand, relying on canSubmit having enabled the
        // next button.
        if (nameCheckResult == 0) {
            ToastUtil.show(HyApp.getContext(), "请重新输入用户名");
            return;
        }

        String username = !TextUtils.isEmpty(nicknameEdit.getText()) ? nicknameEdit.getText().toString() : "";
        ProfileUpdateRequest params = new ProfileUpdateRequest();
        params.avatar = avatarUrl;
        params.user_name = username;
        params.sex = gender;

        settingViewModel.updateSecureInfo(params, new BaseRepository.RepoCallback<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showError(hostActivity);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showError(hostActivity);
            }

            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Only an ok response updates and saves the cached user and moves on; a non-ok
                // response shows nothing.
                if (null != data && data.isStatusOk()) {
                    UserManager2.getInstance().getUser().userName = username;
                    UserManager2.getInstance().getUser().avatar = avatarUrl;
                    UserManager2.getInstance().getUser().sex = gender;
                    UserManager2.getInstance().saveUser();

                    refreshStep();  // 然后页面跳转
                }
            }
        });
    }

    private void refreshStep() {
        // Asks for guide step 10; the answer lands in guideLiveData, observed in initViews.
        editViewModel.requestGuideStep(10);
    }

    public final boolean isNameValid() {
        // Tests the snapshot from checkNameAvailable for emptiness and the live field for the
        // rules; when called from there both hold the same text.
        if (TextUtils.isEmpty(nicknameText)) return false;
        return TextUtils.isEmpty(validateCurrentName());
    }

    public static String validateUserName(String username, String oldName, boolean useOld) {
        // Checks run in order and the first failing message is returned, or null if all pass. For
        // example, "a b" fails on the space, "a" on length and "ab!" on the character rule. That
        // rule allows ASCII letters, digits, underscore, hyphen and the CJK ideograph range.
        // useOld true with username equal to oldName rejects reuse.
        if (StringTools.isEmpty(username)) {
            return "请输入用户名";
        }
        if (username.indexOf(' ') >= 0) {
            return "用户名不能包含空格";
        }
        if (username.equals(oldName) && useOld) {
            return "用户名不能和您现在的相同";
        }
        if (username.length() < 2) {
            return "请至少输入两个字符";
        }
        if (username.length() > 15) {
            return "用户名不能多于15个字符";
        }
        if (!username.matches("^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$")) {
            return "只能使用中英文、数字、-或_";
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending handler messages so none run after the fragment stops.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the RxBus registration from setupPage and the keyboard listener from initViews.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }

    /**
     * Inner rather than static, so it reads the fragment's views and host directly. It sets the
     * blank page status, then an arg1 of -1 shows the generic error toast and any other value
     * refreshes next.
     */
    public class ProfileHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            blankPage.setStatus(-3);
            if (message.arg1 == -1) {
                ToastUtil.showError(hostActivity);
            } else {
                hostActivity.setNextEnabled(canSubmit());
            }
        }
    }

    /**
     * Does the same focus clearing as the list's touch listener for touches passed here; only
     * ACTION_UP acts.
     */
    public void onRootTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                nicknameEdit.clearFocus();
                rootView.requestFocus();
                SoftInputUtils.hideSoftInput(nicknameEdit, null);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
    }

    public final void uploadAvatar(String path, boolean refreshImage) {
        // A call made while another upload runs is dropped, not queued. refreshImage is carried
        // through the callback to onAvatarUploaded.
        if (uploading) {
            return;
        }
        uploading = true;
        topViewModel.uploadPhoto(path, (needCheckLogin, bean) -> onAvatarUploaded(refreshImage, needCheckLogin, bean));
    }

}
