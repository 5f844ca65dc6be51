/*
 * Shows a circle board's anonymous-mode status in an inflated header layout and opens a dialog
 * when tapped. The constructor inflates the layout, binds three child views and observes
 * mBoardData with the context as lifecycle owner, so each value pushed through setBard reruns
 * updateAnonymousStatus. A click reads the current LiveData value in onBoardClick. The context
 * must be a LifecycleOwner when the view is built and a FragmentActivity when the dialog attaches,
 * or the casts throw.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.view.TreeHoleDialog;

public final class CircleBoardView extends RelativeLayout {
    public final TextView tvDes;
    public final TextView tvStatus;
    public final ImageView imgIcon;
    /**
     * Points at the same LiveData as mBoardData until setBoard reassigns it.
     */
    public MutableLiveData<CircleBoard> board;
    public MutableLiveData<CircleBoard> mBoardData;

    public final TextView getTvDes() {
        return this.tvDes;
    }

    public final TextView getTvStatus() {
        return this.tvStatus;
    }

    public final ImageView getImgIcon() {
        return this.imgIcon;
    }

    public final MutableLiveData<CircleBoard> getBoard() {
        return this.board;
    }

    public final void setBoard(MutableLiveData<CircleBoard> board) {
        this.board = board;
    }

    public final MutableLiveData<CircleBoard> getMBoardData() {
        return this.mBoardData;
    }

    /**
     * The observer registered in the constructor stays on the original LiveData, so after this
     * swap setBard updates no views unless the new instance is observed separately.
     */
    public final void setMBoardData(MutableLiveData<CircleBoard> mBoardData) {
        this.mBoardData = mBoardData;
    }

    /**
     * Uses setValue, so under LiveData's rules it must run on the main thread, and observers fire
     * only while the owner is at least started.
     */
    public final void setBard(CircleBoard board) {
        this.mBoardData.setValue(board);
    }

    /**
     * A positive anonymousSwitchTime means a switch is pending: the countdown text and icon
     * appear, and status 1 shows the close-later text while any other status shows open-later.
     * Otherwise both views are hidden and status 1 shows the open text. Example: switchTime 0 with
     * status 2 gives the close text and no description.
     */
    public static Unit updateAnonymousStatus(CircleBoardView view, CircleBoard item) {
        if (item.anonymousSwitchTime > 0L) {
            if (item.anonymousStatus == 1) {
                view.tvStatus.setText(R.string.anonymous_board_close_later);
            } else {
                view.tvStatus.setText(R.string.anonymous_board_open_later);
            }

            view.tvDes.setVisibility(View.VISIBLE);
            view.imgIcon.setVisibility(View.VISIBLE);
            view.tvDes.setText(TimeUtils.formatDurationChinese(item.anonymousSwitchTime));
        } else {
            view.tvDes.setVisibility(View.GONE);
            view.imgIcon.setVisibility(View.GONE);
            if (item.anonymousStatus == 1) {
                view.tvStatus.setText(R.string.anonymous_board_open);
            } else {
                view.tvStatus.setText(R.string.anonymous_board_close);
            }
        }

        return Unit.INSTANCE;
    }

    public CircleBoardView(Context context, String extraTag, String dialogId) {
        super(context);
        // board and mBoardData share the same LiveData instance
        this.mBoardData = new MutableLiveData<>();
        this.board = this.mBoardData;

        inflate(context, R.layout.item_circle_board_top, this);
        View findViewById = findViewById(R.id.descText);
        this.tvDes = (TextView)findViewById;
        findViewById = findViewById(R.id.statusText);
        this.tvStatus = (TextView)findViewById;
        findViewById = findViewById(R.id.tipIcon);
        this.imgIcon = (ImageView)findViewById;
        this.imgIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_shuoming_1, 12, R.color.Blk_5));
        LiveData boardData = this.mBoardData;
        Transform callback = (value) -> updateAnonymousStatus(this, (CircleBoard)value);
        LifecycleOwner owner = (LifecycleOwner)context;
        boardData.observe(owner, (v) -> invokeCallback(callback, v));
        this.setOnClickListener((View.OnClickListener) (v) -> onBoardClick(this, dialogId, extraTag, context, v));
    }

    public static void invokeCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    /**
     * Does nothing until a board value exists, and a null anonymous nickname is passed as an empty
     * string.
     */
    public static void onBoardClick(CircleBoardView view, String dialogId, String extraTag, Context context, View it) {
        CircleBoard value = (CircleBoard) view.getMBoardData().getValue();
        if (value != null) {
            TreeHoleDialog.Builder builder = new TreeHoleDialog.Builder().setType(53).setDialogId(dialogId).setExtraTag(extraTag).setState(value.anonymousStatus);
            String anonymousUserNameV2 = UserManager2.getInstance().getUserProfile().anonymousUserNameV2;
            TreeHoleDialog dialog = builder.setNickName(anonymousUserNameV2 == null ? "" : anonymousUserNameV2).build();
            if (dialog != null) {
                FragmentActivity activity = (FragmentActivity) context;
                dialog.onAttach(activity);
            }
        }
    }
}
