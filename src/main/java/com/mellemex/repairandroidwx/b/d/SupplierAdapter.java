/*
 * Shows suppliers in a ListView as item_supplier rows of name and phone. A tap on a row hands that
 * row's supplier to the single listener given to setOnItemClickListener, which may be set or
 * replaced at any time, because each click reads the field when it happens.
 */
package com.mellemex.repairandroidwx.b.d;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.ListDataAdapter;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;

/**
 * 紧急报修供应商列表（ListView）：每行显示名称和电话，点击一行交给 OnItemClickListener。
 */
public class SupplierAdapter extends ListDataAdapter<DeviceProviderEntity.DataBean> {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public SupplierAdapter(Context mContext) {
        super(mContext, R.layout.item_supplier);
    }

    @Override
    protected void bindView(View view, DeviceProviderEntity.DataBean item) {
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tvPhone)).setText(item.getPhone());
        // A fresh listener on every bind captures this row's current item, so a recycled row
        // reports the supplier it shows now.
        view.setOnClickListener(v -> {
            // Taps made before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onsucced(item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Gets the supplier whose row was tapped. */
    public interface OnItemClickListener {
        void onsucced(DeviceProviderEntity.DataBean bean);
    }
}
