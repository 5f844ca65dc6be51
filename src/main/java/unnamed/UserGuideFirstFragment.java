/*
 * Collects a new user's first profile (avatar, nickname and gender) and submits it before moving
 * on to the next guide step. onAttach binds the host activity and three view models, initData
 * reads the intent data and arguments and asks for recommended avatars, initView builds a
 * four-column avatar grid with the avatar header and the gender/nickname footer, and setListener
 * wires every input. Nickname edits are validated locally on each change and checked remotely for
 * uniqueness on focus loss; nameUniqueState and sex together decide, through canSubmit, whether
 * the activity's next button is enabled. An avatar can come from the passed platform URL, a
 * recommended grid item, or a cropped photo delivered over RxBus; uploads set selectedAvatar, and
 * submitProfile sends it with the name and sex, then requests the next step, whose response
 * navigates on and finishes the activity.
 */
package unnamed;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;

import hy.sohu.com.report_module.ReportManager;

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

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoActivity;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.app.userguide.bean.AvatarInfo;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.RecommendAvatarBean;
import hy.sohu.com.app.userguide.bean.UniqueNameBean;
import hy.sohu.com.app.userguide.view.NewUserProfileEditActivity;
import hy.sohu.com.app.userguide.view.widgets.UsernameTipsLayout;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.cropview.UCrop;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class UserGuideFirstFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Assigned in onAttach; this one loads recommended avatars, checks name uniqueness and
     * requests the next step.
     */
    public UserGuideViewModel viewModel;
    public ProfileEditViewModel profileViewModel;
    public ProfileViewModel avatarViewModel;

    public Context context;
    /**
     * Cast from the attached context in onAttach, so hosting this fragment in any other activity
     * type throws ClassCastException.
     */
    public NewUserProfileEditActivity activity;
    public HyRecyclerView recyclerView;

    public UsernameTipsLayout usernameTipsLayout;
    public TextView maleButton;
    public TextView femaleButton;
    public TextView secretButton;
    public TextView errorTipView;//用户名错误或者不合法提示
    public EditText nicknameEdit;
    public ImageView avatarImage;
    public ImageView usernameCheckIcon;//用户名校验结果图标
    public TextView changeAvatarText;
    public boolean nameEdited = false;

    public String avatarUrl;//传递过来的平台头像地址
    public String nickname;//传递过来的平台用户昵称
    public int sex = -1;//性别：0女，1男，3保密，-1未选择
    /**
     * Sent as the avatar in submitProfile; stays empty if the user never uploads or picks one, and
     * canSubmit does not require it.
     */
    public String selectedAvatar = "";//在头部显示的头像,可能是avatarUrl，可能是推荐列表中选中的头像
    /**
     * Reset to -1 in afterTextChanged whenever the text differs from the last checked snapshot, so
     * the next button stays disabled until a fresh check returns 1.
     */
    public int nameUniqueState = -1;//-1是默认值，0是用户名不可用或校验出错，1是用户名可用
    /**
     * Intent data captured in initData and forwarded to ActivityModel.gotoPageByUserGuide when
     * moving to the next step.
     */
    public Uri initialUri = null;
    /**
     * Snapshot of the nickname taken at the start of each checkUsername call; afterTextChanged
     * compares against it to decide whether the uniqueness result still applies.
     */
    public String nicknameText;
    public View headView;
    public AvatarAdapter avatarAdapter;
    public View footView;
    public HyBlankPage loadingPage;
    public TextView defaultAvatarText;
    /**
     * Kept so onDestroy can unregister the keyboard visibility listener registered in setListener.
     */
    public Unregistrar keyboardListenerHandle;
    public AvatarUploadHandler uploadHandler;
    /**
     * Same bound as the "more than 15 characters" rule in validateNicknameText.
     */
    private static final int INPUT_LIMIT = 15;
    public MaxLengthInputFilter nicknameFilter; // 输入长度限制过滤器
    /**
     * Mirror of the latest edited text; the footer factory writes it back into nicknameEdit when
     * it hands out the footer view.
     */
    public String nicknameInput = "";

    /**
     * 检测用户名
     */
    public final void checkUsername(final boolean fromInitCheck) {
        // Taken before the remote call so shouldCheckName and later afterTextChanged comparisons
        // refer to the exact text that was checked.
        nicknameText = TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString();
        // Remote check runs only for non-empty text that passes local validation; otherwise the
        // error icon is shown and nameUniqueState is left as it is.
        if (shouldCheckName()) {
            viewModel.checkUniqueName(TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString(), new ResultCallback() {
                @Override
                public void onError(Throwable e) {
                    // A network failure marks the name as not usable (state 0), which makes
                    // submitProfile refuse to submit.
                    updateUsernameStatus(1);
                    nameUniqueState = 0;
                }

                public void handleResponse(BaseResponse response) {
                    try {
                        // A response with status 800001 shows the server's desc text and is
                        // treated as a not-usable name.
                        if (response.status == 800001) {
                            ToastUtil.showToastText(HyApp.getContext(), response.desc);
                            updateUsernameStatus(1);
                            nameUniqueState = 0;
                            activity.setNextEnabled(canSubmit());
                            return;
                        }
                        // When data is null and the status is not 800001, nothing changes and
                        // nameUniqueState keeps its previous value.
                        if (response.data != null) {
                            // The server's nameIsUnique is copied as is, so it must follow the
                            // field's convention: 0 not usable, 1 usable.
                            nameUniqueState = ((UniqueNameBean) response.data).nameIsUnique;
                            activity.setNextEnabled(canSubmit());
                            if (nameUniqueState == 0) {
                                updateUsernameStatus(1);
                                ToastUtil.showToastText(HyApp.getContext(), "用户名已存在");
                                // Suggestions appear only for calls through checkInitialName
                                // (initial fill or focus loss); a click on a suggested name calls
                                // with false so the list is not shown again.
                                if (fromInitCheck) {
                                    showSuggestNames(((UniqueNameBean) response.data).suggestNames);
                                }
                            } else {
                                updateUsernameStatus(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateUsernameStatus(1);
                        nameUniqueState = 0;
                        activity.setNextEnabled(canSubmit());
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // Funnels every success callback through handleResponse.
                    handleResponse((BaseResponse) data);
                }
            });
        } else {
            updateUsernameStatus(1);
        }
    }

    /**
     * Guard for uploadAvatar: while true, further upload calls return at once without queuing, and
     * the callback clears it.
     */
    public boolean isUploading = false;

    /**
     * 上传头像
     *
     * @param avatarPath          头像本地路径
     * @param navigateAfterUpload true表示上传成功后更新头部头像并清除推荐头像的选中状态
     */
    public final void uploadAvatar(String avatarPath, boolean navigateAfterUpload) {
        // A second avatar picked during an upload is dropped here, not uploaded later.
        if (isUploading) {
            return;
        }
        isUploading = true;
        avatarViewModel.uploadAvatar(avatarPath, (BiConsumer<Boolean, UserProfileBean>) (isRemote, userProfile) -> {
            isUploading = false;
            if (userProfile != null) {
                // A profile carrying upload error code 910011 leaves selectedAvatar, the header
                // and the cached profile untouched, with no toast.
                if (userProfile.uploadErrcode != 910011) {
                    selectedAvatar = userProfile.avatar;
                    // False on the platform-avatar path, where the header already shows the
                    // downloaded local file; true for cropped photos, so the header shows the
                    // uploaded URL and any grid selection is cleared.
                    if (navigateAfterUpload) {
                        ImageLoadUtils.loadImageDefault(avatarImage, userProfile.avatar);
                        clearAvatarSelection();
                    }
                    // Updates the shared cached profile so the uploaded avatar and its HD variant
                    // are visible beyond this screen even before submit.
                    UserManager2.getInstance().getUserProfile().avatar = userProfile.avatar;
                    UserManager2.getInstance().getUserProfile().avatar_hd = userProfile.avatar_hd;
                    avatarAddIcon.setVisibility(View.GONE);
                    activity.setNextEnabled(canSubmit());
                }
            } else {
                ToastUtil.showToastText(HyApp.getContext(), "头像上传失败，请重试");
            }
        });
    }

    /**
     * Clears the single selected grid item; onItemClick selects only after calling this, so at
     * most one item is selected and the loop can stop at the first match.
     */
    public final void clearAvatarSelection() {
        List<AvatarInfo> dataList = avatarAdapter.getDatas();
        for (AvatarInfo avatarInfo : (List<AvatarInfo>) (List) dataList) {
            if (avatarInfo.isSelect()) {
                avatarInfo.setSelect(false);
                // Refreshes only the changed cell instead of the whole grid.
                avatarAdapter.notifyItemChanged(dataList.indexOf(avatarInfo));
                break;
            }
        }
    }

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_user_guide_first_page;
    }

    @Override
    public void initData() {
        // Assumes the fragment is attached to an activity; getActivity() returning null here would
        // throw.
        if (getActivity().getIntent().getData() != null) {
            initialUri = getActivity().getIntent().getData();
        }
        uploadHandler = new AvatarUploadHandler();
        // The arguments "avatar" and "nickname" are read here and used in onActivityCreated to
        // prefill the header and the name field.
        if (getArguments() != null) {
            avatarUrl = getArguments().getString("avatar");
            nickname = getArguments().getString("nickname");
        }
        // The request is started before observing; LiveData delivers its current value to a newly
        // active observer, so a quick response is not lost.
        viewModel.loadRecommendAvatars();
        final Observer<BaseResponse<RecommendAvatarBean>> recommendAvatarObserver = response -> onAvatarsLoaded(response);
        viewModel.recommendAvatarsLiveData.observe(this, recommendAvatarObserver);
    }

    @Override
    public void initView() {
        // Depends on context having been set in onAttach.
        recyclerView = rootView.findViewById(R.id.rv_recommend_avatar);
        avatarAdapter = new AvatarAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setAdapter(avatarAdapter);
        // Header and footer are inflated against the list for layout parameters but not attached;
        // the list adds them itself.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_userguide_first_head, recyclerView, false);
        footView = LayoutInflater.from(context).inflate(R.layout.layout_userguide_first_foot, recyclerView, false);

        // Each time the list asks for the footer, this factory reapplies the gender highlight from
        // sex and the last typed nickname, then returns the one footView inflated above. It reads
        // the button fields at call time, so the lookups below must have run first.
        recyclerView.setFooterViewFactory(new HeaderAndFooterAdapter.ViewFactory<View>() {
            @Override
            public View createView(View parent) {
                // sex 1 highlights male, 3 highlights secret, any other chosen value (0)
                // highlights female.
                if (hasGender()) {
                    if (sex == 1) {
                        setMaleSelected(maleButton);
                        setUnselected(femaleButton);
                        setUnselected(secretButton);
                    } else if (sex == 3) {
                        setMaleSelected(secretButton);
                        setUnselected(maleButton);
                        setUnselected(femaleButton);
                    } else {
                        setMaleSelected(femaleButton);
                        setUnselected(maleButton);
                        setUnselected(secretButton);
                    }
                }
                if (!TextUtils.isEmpty(nicknameInput)) {
                    nicknameEdit.setText(nicknameInput);
                }
                return footView;
            }
        });

        recyclerView.addHeaderView(headView);

        // Footer and header widgets are looked up directly in the inflated views, so they are
        // available before the list binds them.
        maleButton = footView.findViewById(R.id.btn_male);
        femaleButton = footView.findViewById(R.id.btn_female);
        secretButton = footView.findViewById(R.id.btn_gender_secret);
        errorTipView = footView.findViewById(R.id.tv_error_tip);
        nicknameEdit = footView.findViewById(R.id.et_nickname);

        avatarImage = headView.findViewById(R.id.img_avatar);
        changeAvatarText = headView.findViewById(R.id.tv_change_avatar);
        defaultAvatarText = headView.findViewById(R.id.tv_default_avatar);

        loadingPage = rootView.findViewById(R.id.rl_loading_view);

        usernameCheckIcon = footView.findViewById(R.id.img_username_check);
        avatarAddIcon = headView.findViewById(R.id.img_avatar_add);
        usernameTipsLayout = footView.findViewById(R.id.username_tips_view);
        tipsLayout = rootView.findViewById(R.id.tipsLayout);
        // From here on rootView is the inner view with id rootView; the touch and keyboard
        // handlers move focus to this view to take it away from the nickname field.
        rootView = rootView.findViewById(R.id.rootView);

        // Matches the initial sex of -1: no gender button is highlighted.
        setUnselected(maleButton);
        setUnselected(femaleButton);
        setUnselected(secretButton);

        // Next stays disabled until canSubmit holds.
        activity.setNextEnabled(false);

        // 注册RxBus
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
    }

    public final boolean hasGender() {
        return sex != -1;
    }

    /**
     * Requires a valid, confirmed-unique nickname and a chosen gender; the avatar is not part of
     * the condition.
     */
    public final boolean canSubmit() {
        return isNicknameValid() && hasGender();
    }

    /**
     * All four must hold: non-empty text, not only whitespace, no local validation message
     * (validateNickname returns null when valid), and a server-confirmed unique name. For example
     * "ab" confirmed unique passes; after typing "abc" the state is -1 and this is false until the
     * next check.
     */
    public final boolean isNicknameValid() {
        return !TextUtils.isEmpty(nicknameEdit.getText())
                && !TextUtils.isEmpty(nicknameEdit.getText().toString().trim())
                && TextUtils.isEmpty(validateNickname())
                && nameUniqueState == 1;
    }

    /**
     * Each of the three select methods sets sex, highlights only its own button and recomputes the
     * next button.
     */
    public final void selectFemale() {
        sex = 0;
        setUnselected(maleButton);
        setMaleSelected(femaleButton);
        setUnselected(secretButton);
        activity.setNextEnabled(canSubmit());
    }

    public final void selectSecret() {
        sex = 3;

        setUnselected(maleButton);
        setUnselected(femaleButton);
        setMaleSelected(secretButton);
        activity.setNextEnabled(canSubmit());
    }

    public final void selectMale() {
        sex = 1;
        setMaleSelected(maleButton);
        setUnselected(femaleButton);
        setUnselected(secretButton);
        activity.setNextEnabled(canSubmit());
    }

    /**
     * Applied to whichever gender button is chosen, using colour key "Ylw_1" for both states.
     */
    public final void setMaleSelected(View button) {
        button.setBackgroundDrawable(StateListModel.createStateListDrawable(context, "Ylw_1", "Ylw_1", 0, 4, false));
    }

    /**
     * The unselected style, colour key "Blk_8" for both states.
     */
    public final void setUnselected(View button) {
        button.setBackgroundDrawable(StateListModel.createStateListDrawable(context, "Blk_8", "Blk_8", 0, 4, false));
    }

    /**
     * On each message it sets the loading page status to -3, then shows a retry toast for arg1 ==
     * -1 or otherwise recomputes the next button.
     */
    public class AvatarUploadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            loadingPage.setStatus(-3);
            if (msg.arg1 == -1) {
                ToastUtil.showRetryToast(activity);
            } else {
                activity.setNextEnabled(canSubmit());
            }
        }
    }

    /**
     * Views exist by this point, so prefilling nicknameEdit and the header is possible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!TextUtils.isEmpty(nickname)) {
            // setText fires afterTextChanged, which validates and resets the uniqueness state;
            // checkInitialName then runs the remote check.
            nicknameEdit.setText(nickname);
            checkInitialName();
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Always the same temp.jpg in the app's cache files path, so each platform avatar
            // download overwrites the previous copy.
            final File tempFile = new File(StorageUtils2.getFilesPathFor(getContext(), "cache") + "/temp.jpg");
            // The downloaded file is copied to the fixed temp path, shown in the header and
            // uploaded with false because the header already shows it.
            ImageLoadUtils.downloadFileIntoTarget(getContext(), avatarUrl, new SimpleTarget<File>() {
                @Override
                public void onResourceReady(final File resource, final Transition<? super File> transition) {
                    copyFile(resource, tempFile);
                    avatarAddIcon.setVisibility(View.GONE);
                    ImageLoadUtils.loadImageDefault(avatarImage, tempFile.getPath());
                    uploadAvatar(tempFile.getPath(), false);
                }
            });
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; try-with-resources closes both streams.
     * Failures are only printed, so the caller continues with whatever the destination holds.
     */
    public void copyFile(File src, File distFile) {
        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(distFile)) {
            int byteRead = 0;
            byte[] buffer = new byte[1024];
            while ((byteRead = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending handler messages so none reaches the loading page after the fragment
        // stops.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the RxBus registration from initView and the keyboard listener from setListener.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
        if (keyboardListenerHandle != null) {
            keyboardListenerHandle.unregister();
        }
    }

    public ImageView avatarAddIcon;
    public View tipsLayout;

    /**
     * A one-character name gets a toast, and checkUsername(true) still runs; since local
     * validation fails there, it shows the error icon without a network call.
     */
    public final void checkInitialName() {
        if (!TextUtils.isEmpty(nicknameEdit.getText().toString()) && nicknameEdit.getText().toString().length() < 2) {
            ToastUtil.showToastText(HyApp.getContext(), "请至少输入两个字符");
        }
        checkUsername(true);
    }

    /**
     * Null or empty suggestions are ignored. The container is shown at once, and after the show
     * animation the list scrolls by 1000 pixels to bring the tips into view.
     */
    public final void showSuggestNames(List<String> suggestNamesList) {
        if (suggestNamesList == null || suggestNamesList.isEmpty()) {
            return;
        }
        usernameTipsLayout.setTipsNames(suggestNamesList);
        usernameTipsLayout.animateShow(new UsernameTipsLayout.AnimEndCallback() {
            @Override
            public void onResult(boolean isShow) {
                recyclerView.smoothScrollBy(0, 1000);
            }
        });
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 0 shows the success icon, 1 the error icon, 2 hides the icon; any other value leaves it
     * unchanged.
     */
    public final void updateUsernameStatus(int state) {
        switch (state) {
            case 0:
                usernameCheckIcon.setVisibility(View.VISIBLE);
                usernameCheckIcon.setImageResource(R.drawable.ic_righ);
                break;
            case 1:
                usernameCheckIcon.setVisibility(View.VISIBLE);
                usernameCheckIcon.setImageResource(R.drawable.ic_erro);
                break;
            case 2:
                usernameCheckIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the nicknameText snapshot while validateNickname reads the live field; inside
     * checkUsername both refer to the same text.
     */
    public final boolean shouldCheckName() {
        return !TextUtils.isEmpty(nicknameText)
                && TextUtils.isEmpty(validateNickname());
    }

    /**
     * Passes an empty originalName and showToast false, so the "same as current name" rule never
     * applies here.
     */
    public final String validateNickname() {
        return validateNicknameText(TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString(), "", false);
    }

    public static String validateNicknameText(String nickname, String originalName, boolean showToast) {
        if (StringUtil2.isBlankText(nickname)) {
            return "请输入用户名";
        } else if (nickname.indexOf(' ') >= 0) {
            return "用户名不能包含空格";
        } else if (nickname.equals(originalName) && showToast) {
            return "用户名不能和您现在的相同";
        } else if (nickname.length() < 2) {
            return "请至少输入两个字符";
        } else if (nickname.length() > 15) {
            return "用户名不能多于15个字符";
        } else if (!nickname.matches("^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$")) {
            return "只能使用中英文、数字、-或_";
        }
        return null;
    }

    /**
     * A null or empty tip hides the label, so passing validateNickname's result directly clears it
     * once the name is valid.
     */
    public final void showErrorTip(String errorTip) {
        Logger2.log("ProfileFirstFragment", "updateErrorTipUI: " + errorTip);
        if (!TextUtils.isEmpty(errorTip)) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorTip);
        } else {
            errorTipView.setVisibility(View.GONE);
        }
    }

    /**
     * On success the "default avatar" label is shown and the grid filled; on failure the label is
     * hidden and the grid is left as it was.
     */
    private void onAvatarsLoaded(BaseResponse<RecommendAvatarBean> response) {
        if (response.isStatusOk()) {
            defaultAvatarText.setVisibility(View.VISIBLE);
            avatarAdapter.setData(response.data.getList());
        } else {
            defaultAvatarText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the views from initView and the view models from onAttach, so it must run after both.
     */
    @Override
    public void setListener() {
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        secretButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        changeAvatarText.setOnClickListener(this);
        // Lifting a finger on the list drops focus from the nickname field, which through the
        // focus listener starts the uniqueness check; returning false lets scrolling and item
        // clicks continue.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    nicknameEdit.clearFocus();
                    rootView.requestFocus();
                    SoftInputUtils.hideSoftInputForEditText(nicknameEdit, null);

                }
                return false;
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a recommended avatar changes only the header and selectedAvatar; nothing
                // is uploaded. Clicking the item that is already selected does nothing.
                AvatarInfo avatarInfo = (AvatarInfo) avatarAdapter.getDatas().get(position);
                if (!avatarInfo.isSelect()) {
                    clearAvatarSelection();
                    avatarInfo.setSelect(true);
                    ImageLoadUtils.loadImageWithPlaceholder(avatarImage, avatarInfo.getAvatar(), com.sohu.scad.R.color.white);
                    selectedAvatar = avatarInfo.getAvatar();
                    avatarAdapter.notifyItemChanged(position);
                }
            }
        });
        // The activity's next button reports to onClick, where its id img_next leads to
        // submitProfile.
        activity.setNextClickListener(this);

        // Receives the response to requestStep: success moves to the returned next step and closes
        // this activity, failure shows the server message.
        viewModel.nextStepLiveData.observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse response) {
                if (response.isStatusOk()) {
                    ActivityModel.gotoPageByUserGuide(context, ((GuideStep) response.data).nextStep, initialUri, true, 100);
                    getActivity().finish();
                } else {
                    ToastUtil.showToastText(context, response.getShowMessage());
                }
            }

            @Override
            public void onChanged(Object data) {
                onResponse((BaseResponse) data);
            }
        });

        // Hides the activity's next button while the keyboard is up; when it hides, focus leaves
        // the field, which triggers the uniqueness check.
        keyboardListenerHandle = KeyboardVisibilityEvent.INSTANCE.registerEventListener(activity, new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (!visible) {
                    nicknameEdit.clearFocus();
                    rootView.requestFocus();
                    activity.setNextVisibility(View.VISIBLE);
                } else {
                    activity.setNextVisibility(View.GONE);
                }
            }
        });

        // setText fires afterTextChanged first (reset and hide tips), then checkUsername(false)
        // verifies the picked name without offering suggestions again.
        usernameTipsLayout.setUserNameClickListener(new UsernameTipsLayout.UserNameClickListener() {
            @Override
            public void onUserNameClick(String name) {
                // 点击推荐名称，上报打点
                ReportManager.getInstance().reportClick(66);
                nicknameEdit.setText(name);
                checkUsername(false);
                if (usernameTipsLayout.getVisibility() == View.VISIBLE) {
                    usernameTipsLayout.animateHide(new UsernameTipsLayout.AnimEndCallback() {
                        @Override
                        public void onResult(boolean isShow) {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // 初始化昵称输入过滤器
        nicknameFilter = new MaxLengthInputFilter(INPUT_LIMIT);
        nicknameFilter.setOnLimitReachedListener(new MaxLengthInputFilter.OnLimitReachedListener() {
            @Override
            public void onLimitReached() {
                // Shown whenever the filter reports that input hit the 15-character limit.
                ToastUtil.showToastText(HyApp.getContext(),"最多输入" + (INPUT_LIMIT) + "个字符");
            }
        });

        // Replaces any filters from the layout with this one.
        nicknameEdit.setFilters(new InputFilter[]{nicknameFilter});

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            // On every edit: hide suggestions, drop the uniqueness result if the text no longer
            // equals the last checked snapshot, store the text for the footer factory, show or
            // hide the local error and recompute the next button. For example, with "abc" checked
            // unique, typing "abcd" sets the state to -1; deleting back to "abc" matches the
            // snapshot and keeps state 1.
            @Override
            public void afterTextChanged(Editable editable) {
                if (usernameTipsLayout.getVisibility() == View.VISIBLE) {
                    usernameTipsLayout.animateHide(new UsernameTipsLayout.AnimEndCallback() {
                        @Override
                        public void onResult(boolean isShow) {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    });
                }
                UserGuideFirstFragment.this.nameEdited = false;
                if (!TextUtils.equals(nicknameText, editable)) {
                    nameUniqueState = -1;
                }
                String error = validateNickname();
                if (editable!=null){
                    nicknameInput = editable.toString();
                }
                showErrorTip(error);
                activity.setNextEnabled(canSubmit());
            }
        });

        // Gaining focus hides the result icon; losing focus runs checkInitialName, the main
        // trigger for the remote check.
        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    updateUsernameStatus(2);
                } else {
                    checkInitialName();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gender_secret:
                selectSecret();
                break;
            case R.id.btn_female:
                selectFemale();
                break;
            case R.id.btn_male:
                selectMale();
                break;
            case R.id.img_avatar:
            case R.id.tv_change_avatar:
                onAvatarClick();
                break;
            // This id belongs to the activity's next button, registered in setListener.
            case R.id.img_next:
                submitProfile();
                break;
            default:
        }
    }

    /**
     * Hides the keyboard before the action sheet opens.
     */
    public final void onAvatarClick() {
        SoftInputUtils.hideSoftInputForEditText(nicknameEdit, null);
        showAvatarPicker();
    }
    /**
     * Position 0 takes a photo through the permission flow, position 1 picks one from the gallery.
     */
    private void showAvatarPicker() {
        ArrayList<PopDialogItem> menuItemBeans = new ArrayList<>();
        PopDialogItem takePhotoMenuBean = new PopDialogItem(activity.getResources().getString(R.string.reset_bg_take_photo));
        PopDialogItem selectPhotoMenuBean = new PopDialogItem(activity.getResources().getString(R.string.reset_bg_select_photo));
        menuItemBeans.add(takePhotoMenuBean);
        menuItemBeans.add(selectPhotoMenuBean);
        ActionSheetBuilder builder = new ActionSheetBuilder();
        builder.show(context, menuItemBeans, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        checkPhotoPermissions();
                        break;
                    case 1:
                        pickFromGallery();
                        break;
                }
            }

            @Override
            public void onItemCheck(int position, boolean isChecked) {

            }
        });
    }

    /**
     * The explanation is chosen by which of camera and storage permission is missing, with a
     * combined text when both are.
     */
    private void checkPhotoPermissions() {
        String message = "";
        if (!PermissionUtils.hasStoragePermission(activity) && !PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            message = HyApp.getContext().getResources().getString(R.string.permission_camera_storage);
        } else {
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                message = HyApp.getContext().getResources().getString(R.string.permission_camera);
            }
            if (!PermissionUtils.hasStoragePermission(activity)) {
                message = HyApp.getContext().getResources().getString(R.string.permission_storage);
            }
        }

        // With both permissions granted the camera screen opens at once; otherwise the dialog asks
        // first, then requests camera and storage in turn, and a denial at either step ends the
        // flow silently.
        if (PermissionUtils.hasStoragePermission(activity) && PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            //已经存在权限直接启动TakePhotoActivity
            Intent i = new Intent(activity, TakePhotoActivity.class);
            i.putExtra("extra_type", 1);
            activity.startActivityForResult(i, TAKEPHOTO_REQUESTCODE);
        } else {
            DialogHelper2.showPermissionDialog(
                    activity,
                    message,
                    new PermissionUtils.AgreeListener() {

                        @Override
                        public void onAgree() {
                            PermissionUtils.requestCamera(activity, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onAllow() {
                                    PermissionUtils.requestStoragePermissionSimple(activity, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onAllow() {
                                            //同意以后直接启动TakePhotoActivity
                                            Intent i = new Intent(activity, TakePhotoActivity.class);
                                            i.putExtra("extra_type", 1);
                                            activity.startActivityForResult(i, TAKEPHOTO_REQUESTCODE);
                                        }

                                        @Override
                                        public void onDeny() {
                                        }
                                    });
                                }

                                @Override
                                public void onDeny() {
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Configured for a single still photo with cropping, without camera entry, GIFs or
     * original-size option.
     */
    private void pickFromGallery() {
        PhotoWall.create(activity)
                .setMediaType(MediaType.PHOTO)
                .setShowCamera(false)
                .setShowGif(false)
                .setMaxCount(1)
                .setShowOriginal(false)
                .setEnableCrop(true)
                .setCropStyle(0)
                .setOnMediaResourceListener2(new ListResultListener() {
                    @Override
                    public void onProgress(List result) {

                    }

                    @Override
                    public void onComplete(List result) {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .checkAndLaunch();
    }

    private final static int TAKEPHOTO_REQUESTCODE = 10;

    /**
     * Runs before initData and initView, which rely on context, activity and the view models set
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (NewUserProfileEditActivity) context;
        viewModel = FragmentWrappers.wrapFragment(this).get(UserGuideViewModel.class);
        profileViewModel = FragmentWrappers.wrapFragment(this).get(ProfileEditViewModel.class);
        avatarViewModel = FragmentWrappers.wrapFragment(this).get(ProfileViewModel.class);
    }

    /**
     * Delivered on the main thread; the cropped output path is uploaded with true so the header
     * updates and any recommended selection is cleared. A null holder or intent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntentHolder intentHolder) {
        Intent resultIntent;
        if (intentHolder != null && null != (resultIntent = intentHolder.intent)) {
            uploadAvatar(UCrop.getOutput(resultIntent), true);
        }
    }

    /**
     * Same focus-drop as the list's touch handler, for the activity to forward touches outside the
     * list.
     */
    public void onTouchOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            nicknameEdit.clearFocus();
            rootView.requestFocus();
            SoftInputUtils.hideSoftInputForEditText(nicknameEdit, null);
        }
    }

    /**
     * Only a confirmed-unusable name (state 0) is refused here; an unchecked name relies on the
     * next button having been disabled by canSubmit.
     */
    public final void submitProfile() {
        if (nameUniqueState == 0) {
            ToastUtil.showToastText(HyApp.getContext(), "请重新输入用户名");
            return;
        }

        String userNameText = TextUtils.isEmpty(nicknameEdit.getText()) ? "" : nicknameEdit.getText().toString();

        // selectedAvatar may still be empty when no avatar was uploaded or picked.
        UpdateUsersRequest request = new UpdateUsersRequest();
        request.avatar = selectedAvatar;
        request.user_name = userNameText;
        request.sex = sex;
        profileViewModel.firstUpdateNickName(request, new ResultCallback() {
            public void handleResponse(BaseResponse response) {
                // Only an OK response updates and saves the cached profile and moves on; a non-OK
                // response reaches onStatus, which shows a retry toast like onError.
                if (response != null && response.isStatusOk()) {
                    UserManager2.getInstance().getUserProfile().userName = userNameText;
                    UserManager2.getInstance().getUserProfile().avatar = selectedAvatar;
                    UserManager2.getInstance().getUserProfile().sex = sex;
                    UserManager2.getInstance().saveUserProfile();
                    checkNicknameLater();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showRetryToast(activity);
            }

            @Override
            public void onSuccess(Object data) {
                handleResponse((BaseResponse) data);
            }

            @Override
            public void onStatus(int status, String desc) {
                ToastUtil.showRetryToast(activity);
            }
        });
    }

    /**
     * Requests step 10; the result comes back through nextStepLiveData, whose observer in
     * setListener navigates and finishes the activity.
     */
    private void checkNicknameLater() {
        viewModel.requestStep(10);
    }
}
