/*
 * Shows each device group as an item_device_group cell with its name and a fold icon.
 * onCreateViewHolder inflates the cell and caches its two views in ViewHoder, so onBindViewHolder
 * only sets the text and image for the item it receives as data.
 */
package com.mellemex.repairandroidwx.b.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.szy.pullrefresh.PullreFresh.a_2;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

/**
 * 设备分类格子：名称和展开标记（已展开时为收起图标）。
 */
public class DeviceGroupAdapter extends a_2<RepairNewSelectDeviceEntity.SubDictBean, DeviceGroupAdapter.ViewHoder> {

    public DeviceGroupAdapter(Context mContext) {
        // a_2 receives the context here, and onCreateViewHolder reads it back as mContext.
        super(mContext);
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the cell the grid's layout params, and the
        // RecyclerView adds the cell itself.
        return new ViewHoder(LayoutInflater.from(mContext).inflate(R.layout.item_device_group, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHoder holder, int position, RepairNewSelectDeviceEntity.SubDictBean data) {
        holder.tvName.setText(data.getName());
        // isUnfold true shows the close icon and false the open icon. The icon is set on every
        // bind, so a recycled cell does not keep the previous group's state.
        holder.imgUnfold.setImageResource(data.isUnfold() ? R.mipmap.repair_select_device_close_icon
                : R.mipmap.repair_select_device_open_icon);
    }

    static class ViewHoder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView imgUnfold;

        ViewHoder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgUnfold = itemView.findViewById(R.id.imgUnfold);
        }
    }
}
