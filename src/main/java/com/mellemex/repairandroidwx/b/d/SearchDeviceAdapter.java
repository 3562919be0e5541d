/*
 * Fills a grid of search results with item_search_device cells that show each device's name. Row
 * reuse and the item list come from ListDataAdapter.
 */
package com.mellemex.repairandroidwx.b.d;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.ListDataAdapter;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

/**
 * 设备搜索结果（GridView）：每格显示设备名称。
 */
public class SearchDeviceAdapter extends ListDataAdapter<RepairNewSelectDeviceEntity.SubDictBean> {

    public SearchDeviceAdapter(Context mContext) {
        super(mContext, R.layout.item_search_device);
    }

    /**
     * tvName is looked up on every bind, since no holder caches it.
     */
    @Override
    protected void bindView(View view, RepairNewSelectDeviceEntity.SubDictBean item) {
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
    }
}
