/*
 * Shows the devices of an unfolded group as item_device_select cells that hold only the name.
 * ViewHoder looks tvName up once per created cell, so binding a recycled cell just resets the
 * text.
 */
package com.mellemex.repairandroidwx.b.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.szy.pullrefresh.PullreFresh.a_2;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

/**
 * 可选设备格子：显示设备名称。
 */
public class DeviceSelectAdapter extends a_2<RepairNewSelectDeviceEntity.SubDictBean, DeviceSelectAdapter.ViewHoder> {

    public DeviceSelectAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies the layout params, but the cell is not attached here, because the
        // RecyclerView adds it itself.
        return new ViewHoder(LayoutInflater.from(mContext).inflate(R.layout.item_device_select, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHoder holder, int position, RepairNewSelectDeviceEntity.SubDictBean data) {
        holder.tvName.setText(data.getName());
    }

    /**
     * tvName stays fixed for the cell's life, whichever device the cell is later bound to.
     */
    static class ViewHoder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        ViewHoder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
