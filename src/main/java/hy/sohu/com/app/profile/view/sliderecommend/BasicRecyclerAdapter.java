package hy.sohu.com.app.profile.view.sliderecommend;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BasicRecyclerAdapter <T> extends RecyclerView.Adapter<BasicHolder> {
    public ArrayList<T> mList;
    public Context mContext;
    public BasicHolder holder;

    public BasicRecyclerAdapter(ArrayList<T> list, Context mContext) {
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public BasicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BasicHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected abstract BasicHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(BasicHolder holder, int position);
}
