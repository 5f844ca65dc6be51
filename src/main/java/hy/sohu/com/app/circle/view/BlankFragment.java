/*
 * Shows a placeholder page that asks the user to upgrade to the latest version to see the content.
 * All the work happens in setupPage, because initViews and loadData are empty. setupPage builds a
 * HyBlankPage with an image, a title and status -2, and finds the recycler view in the inflated
 * root view. It then gives that view an empty adapter and makes the blank page its placeholder.
 * Both getters throw until setupPage has assigned their fields.
 */
package hy.sohu.com.app.circle.view;

import android.view.View;

import hy.sohu.com.app.circle.view.circletogether.adapter.CircleEmptyAdapter;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;


/**
 * 空白页：提示用户升级到最新版本后查看内容
 */

public final class BlankFragment extends BaseFragment {

    public HyBlankPage blankPage;
    public HyRecyclerView recyclerView;


    public BlankFragment() {
        super();
    }

    /**
     * Valid only once setupPage has assigned the field; before that it throws, naming "blankPage".
     */
    @NotNull
    public final HyBlankPage getBlankPage() {
        HyBlankPage page = this.blankPage;
        if(page != null)
            return page;
        else {
            Intrinsics.throwUninitializedPropertyAccessException("blankPage");
            return null;
        }
    }
    /**
     * Valid only once setupPage has assigned the field; before that it throws, naming "rv".
     */
    @NotNull
    public final HyRecyclerView getRecyclerView() {
        HyRecyclerView view = this.recyclerView;
        if(view != null)
            return view;
        else {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            return null;
        }
    }
    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }
    public final void setRecyclerView(@NotNull HyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        // setupPage looks up recycler_view inside this layout, so the layout must contain a view
        // with that id.
        return hy.sohu.com.app.R.layout.fragment_blank;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupPage() {
        // The page is built from the fragment's activity, so setupPage must run while the fragment
        // is attached.
        this.setBlankPage(new HyBlankPage(this.activity));
        this.getBlankPage().setEmptyImage(hy.sohu.com.app.R.drawable.img_wuren);
        this.getBlankPage().setEmptyTitleText("请升级到最新版本星聊访问内容");
        this.getBlankPage().setStatus(-2);
        // requireNonNull throws NullPointerException at once if the activity is null, rather than
        // passing null into the adapter.
        CircleEmptyAdapter adapter = new CircleEmptyAdapter(Objects.requireNonNull(this.activity));
        View view = this.rootView.findViewById(hy.sohu.com.app.R.id.recycler_view);

        // The cast throws ClassCastException if the view with id recycler_view is not a
        // HyRecyclerView.
        this.setRecyclerView((HyRecyclerView) view);
        this.getRecyclerView().setPlaceHolderEnabled(true);
        this.getRecyclerView().setAdapter(adapter);
        this.getRecyclerView().setPlaceHolderView(this.getBlankPage());
    }
}
