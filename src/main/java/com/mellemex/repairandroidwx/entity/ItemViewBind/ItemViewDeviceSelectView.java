/*
 * Renders a ViewDeviceSelectEntity row in a MultiType list as a nested four-column grid of
 * selectable devices. Every bind creates a new DeviceSelectAdapter over the entity's device list.
 * A tap forwards the adapter's item at that position to the listener as a SubDictBean, and unlike
 * the group binder it changes no state on the entity.
 */
package com.mellemex.repairandroidwx.entity.ItemViewBind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.d.DeviceSelectAdapter;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceSelectEntity;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;
import com.lib.szy.pullrefresh.PullreFresh.a_2;

import java.util.ArrayList;

public class ItemViewDeviceSelectView extends ItemViewBinder<ViewDeviceSelectEntity,ItemViewDeviceSelectView.ViewHoder> {
    private Context mContext;
    private ItemViewDeviceSelectView.OnItemListstener onItemListstenerl;

    public ItemViewDeviceSelectView(Context mContext, ItemViewDeviceSelectView.OnItemListstener onItemListstenerl) {
        this.mContext = mContext;
        this.onItemListstenerl = onItemListstenerl;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHoder holder, @NonNull ViewDeviceSelectEntity item) {
        // Each bind creates a fresh adapter and layout manager, so a recycled holder never keeps
        // the previous row's adapter or click handler.
        DeviceSelectAdapter deviceSelectAdapter=new DeviceSelectAdapter(mContext);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4);
        holder.recyDeviceGroup.setLayoutManager(gridLayoutManager);
        holder.recyDeviceGroup.setAdapter(deviceSelectAdapter);

        // A null device list is shown as an empty grid, so nothing can be tapped.
        deviceSelectAdapter.setDataList(item.getDeviceSelectEntities()!=null? item.getDeviceSelectEntities():new ArrayList<>());
        deviceSelectAdapter.setOnItemClickListener(new a_2.a_3() {
            @Override
            public void Onclick(int position, Object data) {
                // With no listener, taps are ignored.
                if(onItemListstenerl!=null){
                    // The tapped item comes from the adapter at that position, not from the bound
                    // entity, and is cast to SubDictBean before it is handed over.
                    onItemListstenerl.onClick((RepairNewSelectDeviceEntity.SubDictBean) deviceSelectAdapter.getItemData(position));
                }

            }
        });
    }

    @NonNull
    @Override
    protected ViewHoder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHoder(inflater.inflate(R.layout.item_view_device_select_layout,parent,false));

    }

    class ViewHoder extends RecyclerView.ViewHolder  {
        private RecyclerView recyDeviceGroup;

        public ViewHoder(View itemView) {
            super(itemView);
            recyDeviceGroup=itemView.findViewById(R.id.recyDeviceGroup);

        }


    }
    public interface OnItemListstener {
        void onClick(RepairNewSelectDeviceEntity.SubDictBean item);
    }
}
