/*
 * Lists positions in a ListView, one item_position row per position showing its name. The rows and
 * their reuse come from ListDataAdapter.
 */
package com.mellemex.repairandroidwx.b.e;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.ListDataAdapter;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;

/**
 * 岗位选择列表（ListView）：每行显示岗位名称。
 */
public class PositionAdapter extends ListDataAdapter<PositionEntity.DataBean> {

    public PositionAdapter(Context mContext) {
        // Every row shows the name in item_position's tvName.
        super(mContext, R.layout.item_position);
    }

    @Override
    protected void bindView(View view, PositionEntity.DataBean item) {
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
    }
}
