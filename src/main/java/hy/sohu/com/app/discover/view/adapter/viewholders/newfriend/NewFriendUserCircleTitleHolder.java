/*
 * Title row holder that only looks up its title TextView. bindData does nothing, so the title text
 * comes from the layout or from code outside this holder. It keeps a type, starting at 0, behind a
 * getter and setter, and creates its own CircleTogetherViewModel with new instead of through a
 * ViewModelProvider.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;

import org.jetbrains.annotations.NotNull;

public final class NewFriendUserCircleTitleHolder extends NewFriendHolder {

    @NotNull
    public TextView titleView;

    public int type;

    @NotNull
    public CircleTogetherViewModel togetherViewModel;


    public NewFriendUserCircleTitleHolder(@NotNull Context context, @NotNull View convertView, @NotNull ViewGroup parent) {
        super(convertView, parent);

        View view = this.itemView.findViewById(R.id.newfriend_circle_top_titie_tv);
        this.titleView = (TextView) view;
        // Created directly, so it is not kept in any ViewModelStore.
        this.togetherViewModel = new CircleTogetherViewModel();
        this.context = context;
        this.type = 0;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public void bindData() {
    }
}
