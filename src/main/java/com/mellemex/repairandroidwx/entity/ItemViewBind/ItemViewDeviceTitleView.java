/*
 * Renders a plain String as a single title row in a MultiType list by setting it on the layout's
 * tvName TextView. No click handling or other state is involved.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidwx.R;

public class ItemViewDeviceTitleView extends ItemViewBinder<String,ItemViewDeviceTitleView.ViewHoder> {
    private Context mContext;

    public ItemViewDeviceTitleView(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHoder holder, @NonNull String item) {
        // A null title is shown as an empty string, so a recycled row always has its text
        // replaced.
        holder.tvName.setText(item==null?"":item);
    }

    @NonNull
    @Override
    protected ViewHoder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only to supply layout params, and attachToRoot is false because
        // RecyclerView adds the item view itself.
        return new ViewHoder(inflater.inflate(R.layout.item_view_device_title_layout,parent,false));
    }

    class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvName;


        public ViewHoder(@NonNull final View v) {
            super(v);
            tvName=v.findViewById(R.id.tvName);

        }


    }
}
