/*
 * A row showing a dialog hint. The constructor finds the text view once. updateUI renders mData's
 * title and content, both string resource ids, as a styled title followed directly by plain
 * content text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.DialogHintBean;

public final class DialogHintViewHolder extends BaseRecycleViewHolder {
    public TextView hintText;

    @Override
    public void updateUI() {
        // Nothing is rendered when the layout has no tv_hint view.
        TextView textView = this.hintText;
        if (textView != null) {
            // The base holder is raw, so mData must be cast. A bean of any other type throws
            // ClassCastException.
            SpannableStringBuilder builderContent = buildHintText(((DialogHintBean) this.mData).getTitle(), ((DialogHintBean) this.mData).getContent());
            textView.setText((CharSequence) builderContent);
        }

    }

    public final SpannableStringBuilder buildHintText(int title, int content) {
        Context context = this.itemView.getContext();
        String titleText = StringUtil2.getStringRes(title);

        // 标题字号取 T_7，取不到资源时为 0
        Context viewContext = this.itemView.getContext();
        Resources resources;
        int size;
        if (viewContext != null && (resources = viewContext.getResources()) != null) {
            // getDimension returns pixels as a float, and the cast truncates it, so 15.75 becomes
            // 15.
            size = (int) resources.getDimension(R.dimen.T_7);
        } else {
            size = 0;
        }

        SpannableString styledTitle = SpannableUtils.withTextAppearance(context, titleText, 1, size, R.color.Blk_1);
        // No separator is inserted, so any spacing between title and content must come from the
        // strings themselves.
        return new SpannableStringBuilder(styledTitle).append((CharSequence) StringUtil2.getStringRes(content));
    }


    public DialogHintViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_dialog_hint);
        this.hintText = (TextView) this.itemView.findViewById(R.id.tv_hint);
    }
}
