/*
 * Full-screen photo editing screen. initView finds the views and sets up the navigation bar.
 * initData resolves the image uri through ServiceRegistry, builds the shared BitmapCache,
 * DrawManager and FilterPanelController, and binds them to the drawing board and image view.
 * onInitFinish ends loading once the board reports success. The done button hands off to
 * SaveClickListener, whose Rx chains store the edited state, call setSavedResult and finish. Back
 * and cancel ask for confirmation when edits exist, and both are ignored while the board is
 * saving.
 */
package hy.sohu.com.photoedit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.photoedit.views.DrawingBoardView;
import hy.sohu.com.photoedit.views.OpgImageView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import hy.sohu.com.app.HyApp;
import unnamed.AttrIds3;
import unnamed.BaseActivity2;
import unnamed.BaseDialogFragment;
import unnamed.BitmapCache;
import unnamed.ButtonClickBinder;
import unnamed.CommonDialog;
import unnamed.CommonDialogFragment;
import unnamed.DrawManager;
import unnamed.FilterPanelController;
import unnamed.FilterRegistry;
import unnamed.ImageUtils;
import unnamed.LabelInfo;
import unnamed.Logger2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ServiceRegistry;
import unnamed.StatEvent;
import unnamed.ToastUtil;
import kotlin.Unit;
import unnamed.ViewTransformState;

public class PhotoEditActivity extends BaseActivity2 implements DrawingBoardView.InitFinishCallback, View.OnClickListener
{
    public HyNavigation navigation;

    public RelativeLayout rootLayout;

    public OpgImageView imageView;

    public DrawingBoardView drawingBoard;

    /**
     * History manager built over editTask in initData and shared with the drawing board and the
     * editor controller.
     */
    public DrawManager editHistory;

    public HyBlankPage blankPage;

    /**
     * Bitmap cache created in initData and passed to every editing component. finish releases it.
     */
    public BitmapCache editTask;

    /**
     * Uri the activity was asked to edit. initData copies it into editUri, and setSavedResult uses
     * it as the registry key.
     */
    public String originalUri;

    /**
     * Uri actually loaded. It is originalUri, or the registry's value for it when the image was
     * edited before. Export and save results are stored under this uri.
     */
    public String editUri;

    /**
     * Controller that ties the panels, board and image view together. Its currentFilterType
     * decides between the save path and the export path in SaveClickListener.
     */
    public FilterPanelController editorController;

    @Override
    public int getLayoutType()
    {
        return 1;
    }

    /**
     * The open and close transitions reuse attrIdFirst: it is the exit animation when opening and
     * the enter animation when closing.
     */
    @Override
    public int getOpenEnterAnim()
    {
        return AttrIds3.attrIdSecond;
    }

    @Override
    public int getOpenExitAnim()
    {
        return AttrIds3.attrIdFirst;
    }

    @Override
    public int getCloseEnterAnim()
    {
        return AttrIds3.attrIdFirst;
    }

    @Override
    public int getCloseExitAnim()
    {
        return AttrIds3.attrIdThird;
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.photo_edit_activity;
    }

    /**
     * Replaces the default back control with a cancel image and adds a done button that starts
     * disabled. Both listeners read editorController, which exists only after initData.
     */
    public final void initNavigation(Context context)
    {
        navigation.setGoBackVisibility(View.GONE); // 不显示默认的shanhutuihuijian
        navigation.setImageLeftEnable(true);
        navigation.setImageLeftVisibility(View.VISIBLE);
        navigation.setImageLeftResource(R.drawable.navigation_cancel);
        navigation.setImageLeftClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 有可提交的编辑时先确认再退出
                if (editorController.isRightButtonEnabled())
                {
                    showExitConfirmDialog();
                }
                else
                {
                    onActivityBackPressed();
                }
            }
        });

        // 不允许使用完成按钮
        navigation.setRightNormalButtonEnabled(false);
        // 显示完成按钮
        navigation.setRightNormalButtonVisibility(View.VISIBLE);
        // 设置完成按钮的文字
        navigation.setRightNormalButtonText("完成");
        // 设置完成按钮的点击事件
        navigation.setRightNormalButtonClickListener(new SaveClickListener(this, context));
    }

    @Override
    public void initView()
    {
        setSwipeBackEnable(false);
        // The full-screen window flag hides the status bar while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = findViewById(R.id.rootLayout);
        drawingBoard = findViewById(R.id.drawingBoard);
        imageView = findViewById(R.id.imageView);
        navigation = findViewById(R.id.navigation);

        // navigation is assigned just above because initNavigation configures it.
        initNavigation(context);

        blankPage = findViewById(R.id.blankPage);
    }

    /**
     * Requires initView to have assigned rootLayout, drawingBoard and imageView, which this method
     * passes to the new components. Each failure path reports a Throwable numbered 1, 2 or 3 and
     * finishes.
     */
    @Override
    public void initData()
    {
        editUri = originalUri;
        if (TextUtils.isEmpty(editUri))
        {
            Logger2.reportError(new Throwable("PhotoEditActivity,1-editUri:" + editUri));
            finish();
            return;
        }

        if (ServiceRegistry.getInstance().containsKey(editUri))
        {
            // 说明已经被编辑过
            editUri = ServiceRegistry.getInstance().getValue(editUri);
        }

        // Checked a second time because the registry value may itself be empty.
        if (TextUtils.isEmpty(editUri))
        {
            Logger2.reportError(new Throwable("PhotoEditActivity,2-editUri:" + editUri));
            finish();
            return;
        }

        // A single BitmapCache instance is handed to DrawManager, the controller, the board and
        // the image view.
        editTask = new BitmapCache();
        editHistory = new DrawManager(editTask);
        editorController = new FilterPanelController(this, rootLayout, drawingBoard,
                editTask, editHistory, imageView);

        drawingBoard.init(editHistory, editTask, editUri, editorController);
        try
        {
            imageView.bind(editUri, editTask, editorController);
        }
        catch (Exception e)
        {
            Logger2.reportError(new Throwable("PhotoEditActivity,3-editUri:" + editUri));
            finish();
            return;
        }

        // If this uri has a stored state whose tag is a valid filter, that filter is reapplied,
        // with showEditorWhenReady passed as the callback.
        ViewTransformState cur = ServiceRegistry.getInstance().getEntry(editUri);
        if ((cur != null) && FilterRegistry.Companion.isValidFilter(cur.getTag()))
        {
            imageView.applyFilter(cur.getTag(), this::showEditorWhenReady);
        }
    }

    /**
     * Switches from the drawing board to the filtered image view, disables filter switching and
     * enables the button bar. It is typed to return Unit so it fits as a Kotlin callback, and the
     * value it returns is null.
     */
    public final Unit showEditorWhenReady()
    {
        editorController.disableFilterSwitch();
        editorController.setButtonBarEnabled(true);
        drawingBoard.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return null;
    }

    @Override
    public void setListener()
    {
        // Makes the board call onInitFinish when its initialization ends.
        drawingBoard.setInitFinishCallback(this);
        drawingBoard.setOnGetBitmapRealWidth(new DrawingBoardView.OnGetBitmapRealWidth()
        {
            @Override
            public void onGetRealWidth(int realWidth)
            {
                if (realWidth > 0 && realWidth < DensityUtils.getScreenWidth(HyApp.context))
                {
                    int width = DensityUtils.getScreenWidth(HyApp.context);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * If the board failed, shows a toast and closes. On success it ends loading and sets the
     * controller's title from the board's current filter type.
     */
    @Override
    public void onInitFinish()
    {
        if (!drawingBoard.getInitResultOk())
        {
            ToastUtil.showToastText(context.getApplicationContext(), "抱歉，图片加载失败");
            finish();
            return;
        }

        blankPage.setStatus(-3);
        editorController.setTitle(drawingBoard.getCurFilterType());
    }

    /**
     * The null checks cover finish calls from initData's early exits, which can happen before
     * editTask and editorController are created.
     */
    @Override
    public void finish()
    {
        if (editTask != null)
        {
            editTask.release();
        }

        if (editorController != null)
        {
            editorController.notifyPresenterChanged();
        }

        super.finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Reports a StatEvent with source id 199 whose activity info is the given filter tag.
     */
    public final void postEditedResult(String activityCase)
    {
        StatEvent event = new StatEvent();
        event.setSourceId(199);
        event.setActivityInfo(activityCase);
        ReportManager.getInstance().report(event);
    }

    /**
     * Builds the LabelInfo passed to notifyLaunchData from originalUri and the registry key mapped
     * to it, then reports the filter tag of the stored state.
     */
    public final void setSavedResult()
    {
        String uri = ServiceRegistry.getInstance().getKeyForValue(originalUri);
        LabelInfo info = new LabelInfo(originalUri, uri, true);
        Logger2.debug("xy", "setSavedResult original = " + originalUri + " , editedUrl = " + uri);
        BitmapFactory.Options options = ImageUtils.readImageBounds(uri);
        int rotation = ImageUtils.readExifRotation(uri);
        // An EXIF rotation of 90 or 270 swaps the axes. For example, a 4000x3000 file rotated 90
        // gives setPageSize(3000) and setPageIndex(4000).
        if (rotation == 90 || rotation == 270)
        {
            info.setPageSize(options.outHeight);
            info.setPageIndex(options.outWidth);
        }
        else
        {
            info.setPageSize(options.outWidth);
            info.setPageIndex(options.outHeight);
        }

        notifyLaunchData(info);

        ViewTransformState cur = ServiceRegistry.getInstance().getEntry(originalUri);

        String tag = cur.getTag();

        // An empty tag and "original" are both reported as "", so only other filter tags reach the
        // event.
        if (TextUtils.isEmpty(tag))
        {
            tag = "";
        }
        else if (tag.equals("original"))
        {
            tag = "";
        }

        postEditedResult(tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the back key-down. Unlike the cancel button, which asks editorController, this
        // path asks drawingBoard whether edits exist.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (drawingBoard.isEdited())
            {
                showExitConfirmDialog();
            }
            else
            {
                onActivityBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityBackPressed()
    {
        // Back is ignored while an export runs, so the activity does not close partway through
        // saving.
        if (drawingBoard.isSaving)
        {
            return;
        }

        super.onActivityBackPressed();
    }

    /**
     * In this dialog, cancel only dismisses. Confirm goes through onActivityBackPressed, so it too
     * is ignored while saving.
     */
    public final void showExitConfirmDialog()
    {
        CommonDialogFragment.Builder diaBuilder = new CommonDialog.Builder()
                .setLeftButton("取消", new ButtonClickBinder()
                {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog)
                    {
                        dialog.dismiss();
                    }
                })
                .setRightButton("确定", new ButtonClickBinder()
                {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog)
                    {
                        PhotoEditActivity.this.onActivityBackPressed();
                        dialog.dismiss();
                    }
                })
                .setButtonStyle(2)
                .setContentStyle(2)
                .setContent("关闭后已编辑的效果将丢失，确定要关闭？");
        CommonDialog dialog = (CommonDialog) diaBuilder.build();
        dialog.show(PhotoEditActivity.this);
    }
}
