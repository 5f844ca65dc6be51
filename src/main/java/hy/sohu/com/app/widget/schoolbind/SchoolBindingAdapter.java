/*
 * Lists schools on the course-widget binding screen, each row showing the school name and a bind
 * button. The button opens a confirmation dialog, and confirming calls CourseViewModel.bindSchool
 * with the row's school id. On success the code shows a toast, schedules a course fetch, opens the
 * school's circle page and finishes the current activity 500ms later; on failure it only shows a
 * toast. The view model comes from the ViewModelStoreOwner found for the host context, so it is
 * shared with other users of that owner.
 */
package hy.sohu.com.app.widget.schoolbind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.widget.bean.School;
import unnamed.CourseWidgetScheduler;
import unnamed.ToastUtil;
import kotlin.Unit;

public final class SchoolBindingAdapter extends HyBaseNormalAdapter<School, SchoolBindingAdapter.SchoolBindingViewHolder> {
    @NotNull
    public final Context getHostContext() {
        return this.hostContext;
    }

    @Nullable
    public final CourseViewModel getCourseViewModel() {
        return this.courseViewModel;
    }

    public SchoolBindingAdapter(@NotNull Context hostContext) {
        super(Objects.requireNonNull(hostContext));
        this.hostContext = hostContext;
        // If no owner is found, courseViewModel stays null and confirming the dialog does nothing.
        ViewModelStoreOwner owner = ActivityUtils.findOwner(this.hostContext);
        this.courseViewModel = owner != null ? new ViewModelProvider(owner).get(CourseViewModel.class) : null;
    }

    @Override
    public void bindItem(@NotNull SchoolBindingViewHolder viewHolder, @Nullable School data, int position, boolean isAttached) {
        // The data, position and isAttached arguments are not read; the holder binds from its own
        // data field.
        viewHolder.bindData();
    }

    @Override
    @NotNull
    public SchoolBindingViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so the layout's params are resolved.
        View view = LayoutInflater.from(this.getContext2()).inflate(R.layout.item_schoolbinding, parent,false);
        return new SchoolBindingViewHolder(Objects.requireNonNull(view),parent);
    }

    public final void setCourseViewModel(@Nullable CourseViewModel courseViewModel) {
        this.courseViewModel = courseViewModel;
    }

    @NotNull
    public final Context hostContext;
    @Nullable
    public CourseViewModel courseViewModel;

    public final class SchoolBindingViewHolder extends HyBaseViewHolder<School> {

        public SchoolBindingViewHolder(@NotNull View itemView, @Nullable ViewGroup parent) {
            super(Objects.requireNonNull(itemView), parent);
            // findViewById yields null when the id is absent, so bindData checks both views before
            // use.
            this.schoolNameView = itemView.findViewById(R.id.tv_schoolname);
            this.bindButton = (HyNormalButton)itemView.findViewById(R.id.btn_bind);
        }

        @Override
        public void bindData() {
            TextView nameView = this.schoolNameView;
            if (nameView != null) {
                nameView.setText(this.data.getSchoolName());
            }

            HyNormalButton button = this.bindButton;
            if (button != null) {
                // The listener is set again on each bind and reads holder.data only when clicked,
                // so a recycled row binds the school it currently shows.
                button.setOnClickListener((a) ->
                {showUnbindDialog(this,SchoolBindingAdapter.this,a);
                });
            }

        }

        /**
         * Static, so the holder and adapter are passed explicitly; the adapter's context must be a
         * FragmentActivity, because it is cast for showDialog.
         */
        public static void showUnbindDialog(final SchoolBindingViewHolder holder,final SchoolBindingAdapter adapter,View view){
            String cancel = StringUtil2.getString(R.string.cancel);
            String confirm = StringUtil2.getString(R.string.confirm);
            // The subtitle embeds the school name from holder.data, with a line break before the
            // warning.
            final BaseDialog unBindDialog = new NormalTitleBgDialog.Builder()
                         .setBackgroundRes(2)
                         .setHeightRatio(2)
                         .setNeutralButton(cancel, new ButtonListeners.ButtonClickListener(){
                             // The cancel button's handler is empty; no request is made.
                             @Override
                             public void onBtnClick(BaseDialog dialog) {
                                //取消时无需额外处理
                             }
                         })
                        .setThirdButton(confirm, new ButtonListeners.ButtonClickListener() {
                        /**
                         * 确认绑定按钮点击处理函数
                         * @param dialog 当前对话框实例
                         */
                        @Override
                        public void onBtnClick(BaseDialog dialog) {
                            CourseViewModel courseViewModel = adapter.getCourseViewModel();
                            // With no view model the confirm button does nothing; otherwise the
                            // school id is read from holder.data when confirm is pressed.
                            if (courseViewModel != null) {
                                /**
                                 * Lambda表达式实现学校绑定请求:
                                 * 参数a: 绑定是否成功
                                 */
                                courseViewModel.bindSchool(holder.data.getSchoolId(), (a) -> {
                                    /**
                                     * 处理绑定结果:
                                     * 1. 成功时提示，打开对应圈子页并延迟关闭当前页面
                                     * 2. 失败时提示绑定失败
                                     */
                                    if (a) {
                                        ToastUtil.show(adapter.getContext2(), "绑定课程表成功");
                                        // Schedules a course fetch through CourseWidgetScheduler
                                        // right after a successful bind.
                                        CourseWidgetScheduler.enqueueCourseFetch$default(adapter.getContext2(), 0L, 0, true, 6, null);
                                        // Opens the circle page for the school's circle id before
                                        // the current page closes.
                                        ActivityModel.toCircleTogetherActivity(adapter.getContext2(), holder.data.getCircleId(), 0, "", 0);
                                        // 延迟500ms结束当前Activity
                                        View button = holder.getBindButton();
                                        // The bind button serves only to post the delayed finish;
                                        // if it is null the current activity stays open.
                                        if (button != null) {
                                            button.postDelayed(() -> {
                                                // The context is cast to FragmentActivity to finish
                                                // it, so it must be one.
                                                Context context = adapter.getContext2();
                                                ((FragmentActivity) context).finish();
                                            }, 500L);
                                        }
                                    } else {
                                        ToastUtil.show(adapter.getContext2(), "绑定失败");
                                    }
                                    return Unit.INSTANCE;
                                });
                            }
                        }
                     })
                             .setContent("确定绑定课程表")
                             .setSubtitle("绑定【" + holder.data.getSchoolName() + "】\n绑定后不支持更改，请谨慎操作")
                             .setAnimation(17)
                             .build();
                            Context ms = adapter.getContext2();
                            ((BaseDialog) unBindDialog).showDialog((FragmentActivity) ms);
        }

        @Nullable
        public final HyNormalButton getBindButton() {
            return this.bindButton;
        }

        public final void setBindButton(@Nullable HyNormalButton bindButton) {
            this.bindButton = bindButton;
        }

        @Nullable
        public final TextView getSchoolNameView() {
            return this.schoolNameView;
        }

        public final void setSchoolNameView(@Nullable TextView schoolNameView) {
            this.schoolNameView = schoolNameView;
        }
        @Nullable
        public TextView schoolNameView;
        @Nullable
        public HyNormalButton bindButton;
    }

}
