/*
 * Base for RecyclerView adapters that keep their rows in a private list. Holder creation goes to
 * onCreate, and binding goes to onBind with the row at that position.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the rows; subclasses create holders in onCreate and fill them in onBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setDatas copies entries in, so later changes to the caller's list are not seen until
     * setDatas runs again.
     */
    private final List<T> mDatas = new ArrayList<>();

    public void setDatas(List<T> datas) {
        mDatas.clear();
        // A null list just empties the adapter.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position must be in 0..size-1, or ArrayList throws; the whole list is then redrawn.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position, mDatas.get(position));
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    /**
     * A plain holder for subclasses that need no extra fields.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
