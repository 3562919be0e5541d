/*
 * Keeps one list of items for a ListView or GridView and turns each position into a row. getView
 * inflates the constructor's row layout only when no recycled view is passed in, then hands that
 * view and the item at the position to the subclass's bindView.
 */
package com.mellemex.repairandroidwx.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器的共同部分：数据集合与一行布局，子类只填写一行。
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    /**
     * Final and created here, so getData returns the same list object for the adapter's whole
     * life.
     */
    private final List<T> data = new ArrayList<>();
    private final int layoutId;

    protected ListDataAdapter(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    /** The live list; callers that change it call notifyDataSetChanged. */
    public List<T> getData() {
        return data;
    }

    /**
     * Appends after the existing items and refreshes the view; passing a null list throws
     * NullPointerException.
     */
    public void addDataBottom(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        bindView(convertView, data.get(position));
        return convertView;
    }

    protected abstract void bindView(View view, T item);
}
