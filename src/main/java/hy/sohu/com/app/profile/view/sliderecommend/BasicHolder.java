package hy.sohu.com.app.profile.view.sliderecommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BasicHolder extends RecyclerView.ViewHolder {
    public BasicHolder(View itemView) {
        super(itemView);
    }
}
