/*
 * Finds devices by local name-prefix search. At startup it fetches the same dictionary tree as the
 * picker (intent "path"/"params" or defaults) and indexes every second-level entry by id in
 * data_map. Each submitted keyword refills the grid from that map. Tapping a result does one of
 * two things, depending on the intent's callFlag. With callFlag 1 it opens OrderMessageActivity.
 * With callFlag 2 it asks for the call permission, loads suppliers for providerID and shows them
 * in a bottom popup. Choosing a supplier dials its phone, opens HomeActivity and finishes with
 * result 103. Searches only see entries loaded before the asynchronous request completed.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.d.SearchDeviceAdapter;
import com.mellemex.repairandroidwx.b.d.SupplierAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidwx.f.CommonUtils;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.view.SearchDataView;
import com.hyphenate.easeui.utils.PermissionUtils;
import com.szy.lib.network.a.a.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：搜索设备
 */
public class SearchDeviceActivity extends BaseActivity {
    private SearchDataView searchDataView;
    private GridView gridView;
    private LinearLayout ll_data;
    private SearchDeviceAdapter adapter;
    private List<RepairNewSelectDeviceEntity.SubDictBean> data;
    private PopupWindow pop_supplier;
    private RelativeLayout rela_hide;
    /**
     * This default provider id is what get_supplier_data sends, and the shown code never reassigns
     * it.
     */
    private String providerID = "1";//设备提供商ID
    private String providerName = "示例供应商";//设备提供商名称
    private String servicePhone = "13900000000";//报修服务电话

    // 设备类别id
    private String DeviceTypeID;
    // 设备类别名称
    private String DeviceTypeName;

    //所有设备集合 Key-设备id value-设备属性
    private Map<String, RepairNewSelectDeviceEntity.SubDictBean> data_map = new HashMap<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // httpModel has to exist before initdata, a few lines below, sends its request.
        httpModel = new HttpModel();
        // The title comes from the intent's "name" extra, falling back to the default title when
        // it is absent.
        setTextTitleName((getIntent().getStringExtra("name") != null ? getIntent().
                getStringExtra("name") : "报修"));
        searchDataView = findViewById(R.id.searchview_search_device);
        rela_hide = (RelativeLayout) $(R.id.layout_load_no_data);
        searchDataView.setEditTextHint("请输入设备名称");
        // The search view passes submitted text to onSearchDataViewClickListener.onSendMessage.
        searchDataView.setOnSearchDataViewClickListener(this, onSearchDataViewClickListener);
        ll_data = (LinearLayout) $(R.id.ll_search_devicegroup_data);
        gridView = findViewById(R.id.exlist_repair_select_device_list);

        adapter = new SearchDeviceAdapter(this);
        gridView.setAdapter(adapter);

        data = new ArrayList<>();
        // Starts the asynchronous load that fills data_map. Searches made before it returns find
        // nothing.
        initdata();

        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 获取所有设备数据
     */
    private void initdata() {
        //获取请求地址
        String path = getIntent().getStringExtra(
                "path") != null ? getIntent().getStringExtra("path") : "/basic/dict/getDictTree";

        //获取请求json
        String params = getIntent().getStringExtra("params") != null ? getIntent().
                getStringExtra("params") : "{}";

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
                // Only the second level of the tree is indexed, keyed by id. If two categories
                // share an id, the later entry overwrites the earlier one, so each id maps to one
                // bean.
                if (result.getCode().equals(succedCode)) {
                    if (result.getData().size() > 0) {
                        for (int i = 0; i < result.getData().size(); i++) {
                            for (int j = 0; j < result.getData().get(i).getSubDict().size(); j++) {
                                data_map.put(result.getData().get(i).getSubDict().get(j).getId(),
                                        result.getData().get(i).getSubDict().get(j));
                            }
                        }
                    }
                } else {
                    onDataError("加载失败");
                }
            }
        });
    }

    /**
     * 设备搜索点击事件
     */
    private SearchDataView.OnSearchDataViewClickListener onSearchDataViewClickListener = new SearchDataView
            .OnSearchDataViewClickListener() {
        @Override
        public void onSendMessage(String message) {
            // Empty input clears the grid but leaves the no-data layout and list visibility as
            // they were.
            if (message.length() != 0) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                //通过关键字搜索
                search_data(message);
            } else {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 搜索关键字
     */
    private void search_data(String key_search) {//通过关键字查询设备
        //本地搜索
        List<RepairNewSelectDeviceEntity.SubDictBean> temp = new ArrayList<>();
        temp.clear();
        // This is a case-sensitive prefix match. For example, the key "pu" matches "pump" but not
        // "air pump". The length check stops substring from throwing on names shorter than the
        // key. Results come out in HashMap iteration order, which is not sorted.
        for (RepairNewSelectDeviceEntity.SubDictBean bean : data_map.values()) {
            if (bean.getName().length() >= key_search.length()) {
                if (bean.getName().substring(0, key_search.length()).equals(key_search)) {
                    temp.add(bean);
                }
            }
        }

        // With no matches, the list area is hidden and the no-data layout is shown in its place.
        if (temp.size() == 0) {
            ll_data.setVisibility(View.GONE);
            rela_hide.setVisibility(View.VISIBLE);

        } else {
            ll_data.setVisibility(View.VISIBLE);
            rela_hide.setVisibility(View.GONE);
            // The old results are cleared before the new matches are appended, so the grid holds
            // only this search.
            adapter.getData().clear();
            adapter.addDataBottom(temp);
        }
    }

    /**
     * 选择设备
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // The position indexes adapter.getData(), which holds the latest search results.
            DeviceTypeName = adapter.getData().get(position).getName();//设备名称

            // callFlag defaults to 0, which runs neither branch. The values 1 and 2 select one
            // action each.
            if (getIntent().getIntExtra("callFlag", 0) == 1) {
                Intent intent = new Intent(mContext, OrderMessageActivity.class);
                intent.putExtra("path", adapter.getData().get(position).getUrl());
                intent.putExtra("params", adapter.getData().get(position).getParam());
                startActivityForResult(intent, 100);
            }

            //紧急报修
            if (getIntent().getIntExtra("callFlag", 0) == 2) {
                //权限申请 打电话
                PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_CALL_PHONE,
                        new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                d.show_toast("紧急报修");
                                // When the grant arrives through this path, the supplier list for
                                // providerID is loaded right away.
                                get_supplier_data(providerID);
                            }
                        });
            }
        }
    };

    //权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permissions granted from the system dialog come back through here. This path also ends
        // in get_supplier_data, so both grant paths show the same popup.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults
                , new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        get_supplier_data(providerID);
                    }
                });
    }

    /**
     * 获取设备提供商的维修企业列表并弹出
     */
    private void get_supplier_data(final String providerId) {
        // The JSON body is built by string concatenation around providerId.
        httpModel.getDeviceSupplierList("/supplier/supplier/listByProvider", "{\"providerId\":\"" + providerId + "\"}",
                new ResponseCallback<DeviceProviderEntity>() {
                    @Override
                    public void onSuccess(DeviceProviderEntity response) {
                        // Putting the constant first means a null code goes to the toast branch
                        // instead of throwing.
                        if (succedCode.equals(response.getCode()) && response.getData() != null) {
                            // gridView is used only as the anchor view for showing the popup.
                            show_supplier_list(gridView, response.getData());
                        } else {
                            d.show_toast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 紧急报修弹出列表 展示供应商列表
     */
    private void show_supplier_list(View v_, final List<DeviceProviderEntity.DataBean> data) {

        CommonUtils.Hide_Keyboard(SearchDeviceActivity.this);
        // The shadow shown here is removed by the popup's dismiss listener, whether the popup
        // closes by cancel or by a supplier pick.
        CommonUtils.show_shadow_view(mContext);
        View showView = LayoutInflater.from(mContext).inflate(R.layout.show_repair_supplier_list, null);
        pop_supplier = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        pop_supplier.setBackgroundDrawable(new ColorDrawable());
        pop_supplier.setAnimationStyle(R.style.popwin_anim_style);

        // The popup fills the window and is anchored at the bottom of gridView's window, with the
        // animation style set above.
        pop_supplier.showAtLocation(v_, Gravity.BOTTOM, 0, 0);

        TextView tv_cancel = showView.findViewById(R.id.tv_show_repair_supplier_list_cancel);
        final ListView lv_supplier = showView.findViewById(R.id.lv_show_repair_supplier_list);
        lv_supplier.setDividerHeight(0);

        final SupplierAdapter adapter_supplier = new SupplierAdapter(mContext);
        adapter_supplier.setOnItemClickListener(onItemOnclickListener_adapter_supplier);
        lv_supplier.setAdapter(adapter_supplier);
        adapter_supplier.addDataBottom(data);

        // Posting runs the sizing after layout, so setViewHeigh reads a measured height. With
        // fewer than three suppliers, the layout height is kept.
        lv_supplier.post(new Runnable() {
            @Override
            public void run() {
                if (adapter_supplier.getData().size() < 3) {
                    return;
                } else {
                    setViewHeigh(lv_supplier, data.size());
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_supplier.dismiss();
            }
        });

        pop_supplier.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
    }

    /**
     * 动态设置列表高度
     */
    private void setViewHeigh(View view, int size) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        int height = view.getHeight();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int maxHeight = screenHeight / 3;
        // Integer math, with the larger of the two values kept. For example, height 600 and size 6
        // give 600/6*3 = 300. On a 1920-pixel screen maxHeight is 640, so the list gets 640.
        int pHeitht = height / size * 3;
        if (maxHeight > pHeitht) {
            params.height = maxHeight;
        } else {
            params.height = pHeitht;
        }
        view.setLayoutParams(params);
    }

    //紧急报修弹出列表上的提交点击事件
    private SupplierAdapter.OnItemClickListener onItemOnclickListener_adapter_supplier = new SupplierAdapter
            .OnItemClickListener() {
        @Override
        public void onsucced(DeviceProviderEntity.DataBean bean) {
            //打电话
            Intent intent = new Intent();
            // ACTION_CALL dials immediately instead of opening the dialer, so it depends on the
            // CALL_PHONE permission granted earlier.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + bean.getPhone()));
            mContext.startActivity(intent);

            //紧急报修提交
            urgencyRepairDevice(DeviceTypeID, bean.getId());
            // Dismissing the popup also runs its dismiss listener, which hides the shadow view.
            if (pop_supplier != null) {
                pop_supplier.dismiss();
            }

        }
    };

    /**
     * Opens HomeActivity, then sets result 103 and finishes, so the screen that started this one
     * can close as well.
     */
    private void urgencyRepairDevice(String DeviceTypeID, String id) {
        startActivity(new Intent(mContext, HomeActivity.class));
        setResult(103);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 from OrderMessageActivity is passed back up, and this screen closes as well.
        if (resultCode == 103) {
            setResult(103);
            finish();
        }
    }
}
