/*
 * Adapter for a mixed list of circle and user search results, grouped under sticky section
 * headers. Header ids split rows into a circle group and a user group. onBindHeaderViewHolder
 * shows the "圈子" or "用户" label only at the first row of each run. onHyBindViewHolder builds each
 * row's title into the item's highlight style from the highlight fields, the name and the alias,
 * then picks the description and the row style. Afterwards it clears the style unless action type
 * is 1; there the built title is kept and a flag stops the alias from being appended twice.
 */
package hy.sohu.com.app.search.user_circle.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.app.search.user_circle.bean.Highlight;
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean;
import unnamed.EmptyActionAdapter;
import unnamed.IconBitmapFactory;
import unnamed.RecyclerAdapterDelegate;

/**
 * 用户与圈子搜索结果数据适配器
 */
public final class UserOrCircleSearchAdapter extends EmptyActionAdapter<SearchUserOrCircleBean, DefaultViewHolder> implements RecyclerAdapterDelegate {

    /**
     * Circle rows all share -2 and user rows all share -3, so consecutive rows of one kind fall
     * under one header.
     */
    public static final long CIRCLE_HEADER_ID = -2;
    public static final long USER_HEADER_ID = -3;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public UserOrCircleSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public long getHeaderId(int position) {
        // Only the row's circle flag decides which group it joins.
        return getDatas().get(position).isCircle() ? CIRCLE_HEADER_ID : USER_HEADER_ID;
    }

    @NotNull
    @Override
    public String getSectionTitle(@Nullable RecyclerView.ViewHolder viewHolder) {
        // When the holder or its text view is null, String.valueOf receives null and returns the
        // text "null" rather than throwing.
        HeaderHolder holder = (HeaderHolder) viewHolder;
        return String.valueOf(holder != null && holder.getTextView() != null ? holder.getTextView().getText() : null);
    }

    /**
     * Create header RecyclerView.ViewHolder
     */
    @Nullable
    @Override
    public HeaderHolder onCreateHeaderViewHolder(@Nullable ViewGroup parent) {
        // The header view is inflated from the parent's context without being attached;
        // requireNonNull throws if inflation returns null.
        return new HeaderHolder(Objects.requireNonNull(LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_contact_letter_header, parent, false)));
    }

    /**
     * Bind header data
     */
    @Override
    public void onBindHeaderViewHolder(@Nullable RecyclerView.ViewHolder viewHolder, int index) {
        HeaderHolder holder = (HeaderHolder) viewHolder;

        // Example: for rows [circle, circle, user], index 0 shows "圈子", index 1 is hidden because
        // it matches index 0, and index 2 shows "用户". With action type 1 every label is hidden.
        // The label text is set below either way.
        if (getActionType() == 1 || (index != 0 && getDatas().get(index).isCircle() == getDatas().get(index - 1).isCircle())) {
            if (holder != null) {
                View view = holder.getTextView();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder != null) {
                View view = holder.getTextView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }


        if (getDatas().get(index).isCircle()) {
            if (holder != null) {
                TextView view = holder.getTextView();
                if (view != null) {
                    view.setText("圈子");
                }
            }
        } else {
            if (holder != null) {
                TextView view = holder.getTextView();
                if (view != null) {
                    view.setText("用户");
                }
            }
        }

    }

    @Override
    public void onHyBindViewHolder(@NotNull DefaultViewHolder viewHolder, @Nullable SearchUserOrCircleBean item, int position, boolean isLast) {
        if (item != null) {
            // name and logo start from the plain fields; highlighted markup may replace name
            // below.
            String name = item.isCircle() ? item.getCircleName() : item.getUserName();
            String logo = item.isCircle() ? item.getCircleLogo() : item.getAvatar();

            String content = "";

            // For circles the title is rebuilt only when the highlight style is empty. A non-empty
            // circle-notice highlight becomes the description; otherwise it stays "".
            if (item.isCircle()) {

                if (TextUtils.isEmpty(item.getHighlightStyle())) {
                    if (item.getHighlight() == null) {
                        item.setHighlightStyle(name);
                    } else {
                        // Empty circle-name markup falls back to the plain circle name.
                        Highlight highlightInfo = item.getHighlight();
                        if (highlightInfo != null && highlightInfo.getCircleName() != null) {
                            if (!TextUtils.isEmpty(Objects.requireNonNull(highlightInfo.getCircleName()).getAppStyle()))
                                name = Objects.requireNonNull(highlightInfo.getCircleName()).getAppStyle();
                        }
                        item.setHighlightStyle(name);

                        if (highlightInfo != null && highlightInfo.getCircleNotice() != null) {
                            if (!TextUtils.isEmpty(Objects.requireNonNull(highlightInfo.getCircleNotice()).getAppStyle())) {
                                content = Objects.requireNonNull(highlightInfo.getCircleNotice()).getAppStyle();
                            }
                        }
                    }

                }
            } else {
                // For users the description starts as the plain description, and the title gains
                // the alias in parentheses. Example without highlight data: name "Tom" with alias
                // "T" gives "Tom(T)", and with no alias it stays "Tom".
                String alias = item.getAlias();
                content = item.getDescription();
                if (TextUtils.isEmpty(item.getHighlightStyle())) {
                    if (item.getHighlight() == null) {
                        item.setHighlightStyle(name);
                        if (!TextUtils.isEmpty(item.getAlias())) {
                            item.setHighlightStyle(item.getHighlightStyle() + "(" + item.getAlias() + ")");
                        }
                    } else {
                        Highlight highlightInfo = item.getHighlight();
                        if (highlightInfo != null && highlightInfo.getUserName() != null) {
                            if (!TextUtils.isEmpty(Objects.requireNonNull(highlightInfo.getUserName()).getAppStyle()))
                                name = Objects.requireNonNull(highlightInfo.getUserName()).getAppStyle();
                        }
                        item.setHighlightStyle(name);
                        // A non-empty highlighted alias is preferred; when its markup is empty or
                        // the alias highlight is absent, the plain alias is appended instead.
                        if (highlightInfo != null && highlightInfo.getAlias() != null) {
                            if (!TextUtils.isEmpty(Objects.requireNonNull(highlightInfo.getAlias()).getAppStyle())) {
                                item.setHighlightStyle(item.getHighlightStyle() + "(" + Objects.requireNonNull(highlightInfo.getAlias()).getAppStyle() + ")");
                            } else {
                                if (!TextUtils.isEmpty(alias)) {
                                    item.setHighlightStyle(item.getHighlightStyle() + "(" + alias + ")");
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(alias)) {
                                item.setHighlightStyle(item.getHighlightStyle() + "(" + alias + ")");
                            }
                        }

                        // The description highlight replaces the plain description only when its
                        // markup is non-empty; a null result is turned into "" just after.
                        if (highlightInfo != null && highlightInfo.getDesc() != null) {
                            if (!TextUtils.isEmpty(Objects.requireNonNull(highlightInfo.getDesc()).getAppStyle())) {
                                content = Objects.requireNonNull(highlightInfo.getDesc()).getAppStyle();
                            }
                        }

                        if(TextUtils.isEmpty(content)){
                            content = "";
                        }
                    }
                } else {
                    // When a style is already present, action type 1 appends the alias at most
                    // once, guarded by getHasAppendalias(). After a "userName" match the alias
                    // goes in parentheses after the style, so "<b>To</b>m" with alias "T" becomes
                    // "<b>To</b>m(T)". After an "alias" match the name leads and the style goes in
                    // parentheses.
                    if (getActionType() == 1) {

                        if (!TextUtils.isEmpty(item.getAlias()) && Objects.equals(item.getHighlightField(), "userName")) {
                            if (!item.getHasAppendalias()) {
                                item.setHighlightStyle(item.getHighlightStyle() + "(" + alias + ")");
                                item.setHasAppendalias(true);
                            }
                        } else if (!TextUtils.isEmpty(item.getAlias()) && Objects.equals(item.getHighlightField(), "alias")) {
                            if(!item.getHasAppendalias()) {
                                item.setHighlightStyle(name + "(" + item.getHighlightStyle() + ")");
                                item.setHasAppendalias(true);
                            }
                        }
                    }
                    // A row with a ready-made style gets no description text; for a user that
                    // becomes the placeholder below.
                    content = "";
                }
            }

            // Row style is 3 for action type 1. Otherwise it is 1 for users and for circles with a
            // circle-notice highlight, and 5 for other circles. The circle icon is drawn at size
            // 15 in Blk_5 and shown only on circle rows, and a user with empty content gets
            // "暂无简介".
            viewHolder.getView().setStyleIfChanged(getActionType() == 1 ? 3 : (item.isCircle() ? (item.getHighlight() != null && item.getHighlight().getCircleNotice() != null ? 1 : 5) : 1))
                    .setOperationVisible(false)
                    .loadAvatarOrCircle(logo, item.isCircle())
                    .setRightIcon(IconBitmapFactory.getIconDrawable(R.string.ic_quanzi_1, 15, R.color.Blk_5), item.isCircle())
                    .setTitleTextAsync(item.getHighlightStyle())
                    .setDescriptionColor(R.color.Blk_4)
                    .setDescription(!item.isCircle() && TextUtils.isEmpty(content) ? "暂无简介" : content);

            // Clearing the style makes the next bind rebuild the title from the highlight data.
            // Under action type 1 the style is kept, which is why the alias flag guards against
            // repeated appends.
            if (getActionType() != 1) {
                item.setHighlightStyle("");
            }
        }
    }

    @NotNull
    @Override
    public DefaultViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Each row is a face view created with argument 1, stretched to the list width and wrapped
        // to its content height.
        HyRelationFaceHolderView view = HyRelationFaceHolderView.create(mContext, 1);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DefaultViewHolder(view);
    }

    @Nullable
    public final HyRelationFaceHolderView.SelectInterceptor getSelectListener() {
        return selectListener;
    }

    public final void setSelectListener(@Nullable HyRelationFaceHolderView.SelectInterceptor listener) {
        this.selectListener = listener;
    }

    /**
     * Holds the interceptor that callers pass to setSelectListener; it may be null.
     */
    @Nullable
    public HyRelationFaceHolderView.SelectInterceptor selectListener;

    /**
     * Holds the header's label, found by the id tv_header in the inflated view.
     */
    public static final class HeaderHolder extends RecyclerView.ViewHolder {


        @NotNull
        public final TextView getTextView() {
            return textView;
        }

        public final void setTextView(@NotNull TextView textView) {
            this.textView = textView;
        }

        @NotNull
        public TextView textView;

        public HeaderHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tv_header);
            textView = (TextView) findViewById;
        }


    }

    /**
     * Companion holds no state; the constructor that takes a DefaultConstructorMarker just calls
     * the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
