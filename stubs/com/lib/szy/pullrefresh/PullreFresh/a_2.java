// Stand-in for the pullrefresh library's base RecyclerView adapter with a data list and item clicks.
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data list and reports a tap on any bound item view to the listener. Subclasses make
 * the cell in onCreateViewHolder and fill it in onBindViewHolder(holder, position, data).
 */
public abstract class a_2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    private List<T> dataList = new ArrayList<>();
    private a_3 onItemClickListener;

    public a_2(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public T getItemData(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(a_3 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // 监听器在点击时读取，绑定后再设置的监听器也有效
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.Onclick(position, getItemData(position));
            }
        });
        onBindViewHolder(holder, position, getItemData(position));
    }

    /** Fills the cell of one position. */
    protected abstract void onBindViewHolder(@NonNull VH holder, int position, T data);

    /** Receives the tapped position and its data. */
    public interface a_3 {
        void Onclick(int position, Object data);
    }
}
