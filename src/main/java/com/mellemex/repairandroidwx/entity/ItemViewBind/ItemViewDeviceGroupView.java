/*
 * Renders a ViewDeviceGroupEntity row in a MultiType list as a nested four-column grid of device
 * groups. Every bind creates a new DeviceGroupAdapter over the entity's group list. A tap marks
 * only the tapped group as unfolded on that list, then hands the entity and index to the listener
 * given at construction.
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
import com.mellemex.repairandroidwx.b.d.DeviceGroupAdapter;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceGroupEntity;
import com.lib.szy.pullrefresh.PullreFresh.a_2;

import java.util.ArrayList;

public class ItemViewDeviceGroupView extends ItemViewBinder<ViewDeviceGroupEntity,ItemViewDeviceGroupView.ViewHoder> {
    private Context mContext;
    private onItemOncliclListener onItemOncliclListener;

    public ItemViewDeviceGroupView(Context mContext, ItemViewDeviceGroupView.onItemOncliclListener onItemOncliclListener) {
        this.mContext = mContext;
        this.onItemOncliclListener = onItemOncliclListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHoder holder, @NonNull ViewDeviceGroupEntity item) {
        // A new adapter and layout manager are made on every bind. A recycled holder therefore
        // drops the previous adapter, along with its click handler that captured the old item.
        DeviceGroupAdapter deviceGroupAdapter=new DeviceGroupAdapter(mContext);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4);
        holder.recyDeviceGroup.setLayoutManager(gridLayoutManager);
        holder.recyDeviceGroup.setAdapter(deviceGroupAdapter);

        // A null group list is shown as an empty grid. With no cells there is nothing to tap, so
        // the click handler below never runs while the list is null.
        deviceGroupAdapter.setDataList(item.getDeviceGroupEntities()!=null? item.getDeviceGroupEntities():new ArrayList<>());
        deviceGroupAdapter.setOnItemClickListener(new a_2.a_3() {
            @Override
            public void Onclick(int position, Object data) {
                // If no listener was supplied, taps change nothing, and the unfold flags keep
                // their previous values.
                if(onItemOncliclListener!=null){
                    // only the clicked group stays unfolded
                    for(int i=0;i<item.getDeviceGroupEntities().size();i++){
                        item.getDeviceGroupEntities().get(i).setUnfold(false);
                    }
                    item.getDeviceGroupEntities().get(position).setUnfold(true);
                    // The unfold flags are already updated when the listener runs. This binder
                    // does not notify the adapter, so any redraw is left to the listener.
                    onItemOncliclListener.onClick(item,position);
                }

            }
        });
    }

    @NonNull
    @Override
    protected ViewHoder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHoder(inflater.inflate(R.layout.item_view_device_group_layout,parent,false));
    }

    class ViewHoder extends RecyclerView.ViewHolder  {
        private RecyclerView recyDeviceGroup;

        public ViewHoder(View itemView) {
            super(itemView);
            recyDeviceGroup=itemView.findViewById(R.id.recyDeviceGroup);

        }


    }
    public interface onItemOncliclListener {
        /**
         * listion is the index of the tapped group within item.getDeviceGroupEntities().
         */
        void onClick(ViewDeviceGroupEntity item,int listion);
    }

}
