/*
 * Shows a two-level device picker for a repair request. It loads a dictionary tree from the
 * intent's "path" and "params", or from built-in defaults, and flattens it into one shared list.
 * Each top-level entry becomes a title string followed by rows of up to four subcategories.
 * Tapping a subcategory inserts one row of its children under that group row, and
 * viewDeviceSelectEntity remembers which row is open. Picking a child opens OrderMessageActivity
 * with the child's url and param, and a result code of 103 from there is passed back before this
 * screen closes.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ItemViewDeviceGroupView;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ItemViewDeviceSelectView;
import com.mellemex.repairandroidwx.entity.ItemViewBind.ItemViewDeviceTitleView;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceGroupEntity;
import com.mellemex.repairandroidwx.entity.device.ViewDeviceSelectEntity;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：报修 选择设备
 */
public class RepairDeviceSelectActivity extends BaseActivity {

    private RecyclerView recyDevice;
    /**
     * Chooses a row layout by item class: String items are titles, ViewDeviceGroupEntity items are
     * rows of up to four subcategories, and ViewDeviceSelectEntity is the expanded child row.
     */
    private MultiTypeAdapter adapter;
    //适配器数据集合
    private List<Object> data = new ArrayList<>();
    //选择设备仪器布局
    private ViewDeviceSelectEntity viewDeviceSelectEntity;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_repair_select_device;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTextTitleName("报修选项");

        recyDevice = (RecyclerView) $(R.id.recyDevice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        recyDevice.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        //设备类型
        adapter.register(String.class, new ItemViewDeviceTitleView(mContext));
        //设备分类
        adapter.register(ViewDeviceGroupEntity.class, new ItemViewDeviceGroupView(mContext,
                onItemOncliclListener));
        //具体设备
        adapter.register(ViewDeviceSelectEntity.class, new ItemViewDeviceSelectView(mContext,
                onItemListstener));

        recyDevice.setAdapter(adapter);

        // httpModel is a base-class field, so it has to be created here before getDeviceSortList
        // sends its request.
        httpModel = new HttpModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getDeviceSortList();
    }

    /**
     * 获取设备分类列表
     */
    private void getDeviceSortList() {

        //获取请求地址
        String path = getIntent().getStringExtra(
                "path") != null ? getIntent().getStringExtra("path") : "/basic/dict/getDictTree";

        //获取请求json
        String params = getIntent().getStringExtra("params") != null ? getIntent().
                getStringExtra("params") : "{}";

        // If the intent has no extras, the request goes to the dictionary tree endpoint with an
        // empty JSON object.
        httpModel.getDeviceSortList(path, params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(String error) {
                onDataError("加载失败");
            }

            @Override
            public void onSuccess(BaseResponse response) {
                RepairNewSelectDeviceEntity result = null;
                if (response instanceof RepairNewSelectDeviceEntity) {
                    result = (RepairNewSelectDeviceEntity) response;
                }
                // A success code with an empty data list shows the empty state through onDataNull
                // instead of building rows.
                if (result.getCode().equals(succedCode)) {
                    if (result.getData().size() > 0) {
                        setDeviceFromDataToUI(result);
                        onDataSucceed();
                    } else {
                        onDataNull("");
                    }
                } else {
                    onDataError("加载失败");
                }
            }
        });

    }

    /**
     * 初始化设备选择UI
     */
    private void setDeviceFromDataToUI(RepairNewSelectDeviceEntity deviceEntity) {

        if (deviceEntity != null && deviceEntity.getData().size() > 0) {
            List<RepairNewSelectDeviceEntity.SubDictBean> data_message = deviceEntity.getData();
            for (int i = 0; i < data_message.size(); i++) {
                data.add(data_message.get(i).getName());

                if (data_message.get(i).getSubDict() != null) {
                    // j moves forward by 4 at the end of the body rather than in the loop header.
                    // For example, 10 subcategories give slices [0,4), [4,8) and [8,10), which
                    // makes three group rows.
                    for (int j = 0; j < data_message.get(i).getSubDict().size(); ) {

                        List<RepairNewSelectDeviceEntity.SubDictBean> group = new ArrayList<>();
                        // Clamps the last slice to the list size so subList never runs past the
                        // end.
                        if ((j + 4) > data_message.get(i).getSubDict().size()) {
                            group = data_message.get(i).getSubDict().subList(j,
                                    data_message.get(i).getSubDict().size());
                        } else {
                            group = data_message.get(i).getSubDict().subList(j, (j + 4));
                        }

                        ViewDeviceGroupEntity deviceGroup = new ViewDeviceGroupEntity(group);
                        data.add(deviceGroup);

                        j = j + 4;
                    }
                }

            }
        }

        // The adapter gets the same data list that setDeviceGroupUI later edits, so those edits
        // show after notifyDataSetChanged.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择4个item后 设备分类
     */
    private ItemViewDeviceGroupView.onItemOncliclListener onItemOncliclListener = new ItemViewDeviceGroupView.onItemOncliclListener() {
        @Override
        public void onClick(ViewDeviceGroupEntity sucbean, int position) {
            // position is the index inside the tapped group of up to four, not an adapter
            // position.
            setDeviceGroupUI(sucbean, position);
        }
    };

    /**
     * 设备分类条目点击事件
     */
    private void setDeviceGroupUI(ViewDeviceGroupEntity sucbean, int position) {

        // The old child row is removed before indexOf runs, so its removal can't shift the group's
        // index. This also keeps only one child row open at a time.
        if (viewDeviceSelectEntity != null) {
            data.remove(viewDeviceSelectEntity);
        }

        // Clears the unfold flag on every subcategory in every group, so only the tapped one ends
        // up marked.
        for (Object obj : data) {
            if (obj instanceof ViewDeviceGroupEntity) {
                List<RepairNewSelectDeviceEntity.SubDictBean> deviceGroupEntities =
                        ((ViewDeviceGroupEntity) obj).getDeviceGroupEntities();
                for (int i = 0; i < deviceGroupEntities.size(); i++) {
                    deviceGroupEntities.get(i).setUnfold(false);
                }
            }
        }

        int index_group = data.indexOf(sucbean);
        // If the subcategory has no children, nothing is inserted and every group stays collapsed.
        if (sucbean.getDeviceGroupEntities().get(position).getSubDict() != null) {
            viewDeviceSelectEntity = new ViewDeviceSelectEntity(sucbean.getDeviceGroupEntities()
                    .get(position).getSubDict());

            sucbean.getDeviceGroupEntities().get(position).setUnfold(true);

            // Puts the child row right after its group. For example, a group at index 3 gets its
            // children at index 4.
            data.add(index_group + 1, viewDeviceSelectEntity);
        }

        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择设备
     */
    private ItemViewDeviceSelectView.OnItemListstener onItemListstener = new ItemViewDeviceSelectView.OnItemListstener() {
        @Override
        public void onClick(RepairNewSelectDeviceEntity.SubDictBean bean) {

            Intent intent = new Intent(mContext, OrderMessageActivity.class);
            intent.putExtra("path", bean.getUrl());
            intent.putExtra("params", bean.getParam());
            // Request code 100 is sent, but onActivityResult only checks the result code.
            startActivityForResult(intent, 100);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 103 up to this screen's caller and closes, so a finished order unwinds the
        // whole chain.
        if (resultCode == 103) {
            setResult(103);
            finish();
        }
    }
}
