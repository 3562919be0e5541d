/*
 * Lets a user enter an enterprise number, look up the matching supplier firm, pick a post from
 * that firm's post list and continue to CollateOrganizationActivity. Tapping the post selector
 * validates the number, then getFirmMessage fetches the firm and, only when it returns at least
 * one record, chains into getPositionList, whose result fills a popup list. Picking a post stores
 * its id in postId, which the text watcher clears whenever the number's length is not 7. The
 * confirm button needs a valid number and a chosen post, and passes the firm record as JSON plus
 * postId to the next screen.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.b.e.PositionAdapter;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.SupplierFirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.CommonUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.mellemex.repairandroidwx.f.ValidateUtils;
import com.mellemex.repairandroidwx.ui.activity.home.CollateOrganizationActivity;
import com.google.gson.Gson;
import com.szy.lib.network.a.a.d;

import java.util.List;

public class BindingOrganizationActivity extends BaseActivity {

    private EditText        edt_xxh;
    private TextView        tv_confirm;
    private TextView        tv_role_select;
    private ImageView       img_role_select;
    private LinearLayout    line_role_select;
    private PopupWindow pop_select_usertype;
    private PositionAdapter adapter;

    /**
     * Result of the latest firm lookup; stays null until a SupplierFirmMessageentity response
     * arrives, is read by getPositionList for the supplier id and is serialized by the confirm
     * button. It is replaced only by a later lookup, not by edits to the number field.
     */
    private SupplierFirmMessageentity messageentity = null;

    /**
     * An empty string means no post is chosen, and isVerfirmNext refuses to continue while it is
     * empty.
     */
    private String postId = "";      //岗位编号

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    // The next screen's outcome comes back through onActivityResult, which checks
                    // its result code.
                    if (isVerfirmNext()) {
                        Intent intent = new Intent(mContext, CollateOrganizationActivity.class);
                        intent.putExtra("firm", new Gson().toJson(messageentity));
                        intent.putExtra("postId", postId);
                        startActivityForResult(intent, 100);
                    }
                    break;
                // Both the label and its enclosing row open the post list; the number is validated
                // first, so no request goes out for an empty or malformed number.
                case R.id.tv_role_select:
                case R.id.line_role_select:
                    if (isVerfirmMessage())
                        getFirmMessage();
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit that leaves the number at a length other than 7 drops the chosen post and
            // restores the hint text and colour, so confirm is refused until a post is picked
            // again.
            if (edt_xxh.length() != 7) {
                tv_role_select.setText("请选择岗位");
                tv_role_select.setTextColor(getResources().getColor(R.color.edi_hintcolor));
                postId = "";
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("绑定企业");
        // Every request method below uses this httpModel, so they depend on initViews having run.
        httpModel = new HttpModel();
        edt_xxh = (EditText) $(R.id.edt_xxh);
        tv_confirm = (TextView) $(R.id.tv_confirm);
        tv_role_select = (TextView) $(R.id.tv_role_select);
        img_role_select = (ImageView) $(R.id.img_role_select);
        line_role_select = (LinearLayout) $(R.id.line_role_select);


    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_binding_organization;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        edt_xxh.addTextChangedListener(textWatcher);
        tv_confirm.setOnClickListener(onClickListener);
        tv_role_select.setOnClickListener(onClickListener);
        line_role_select.setOnClickListener(onClickListener);

    }

    @Override
    protected void backFinish() {
        // Going back reopens LoginActivity before the base class finishes this screen.
        startActivity(new Intent(mContext, LoginActivity.class));
        super.backFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from the next screen closes this one; any other result leaves it
        // open.
        if (101 == resultCode)
            finish();
    }

    //获取选择框List
    private void getPositionList() {

        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setSupplierIdEQ(messageentity.getData() != null && messageentity.getData().size() > 0 ? messageentity.getData().get(0).getId() : "");
        httpModel.getPositionList(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                PositionEntity positionEntity = null;
                if (response instanceof PositionEntity)
                    positionEntity = (PositionEntity) response;

                // The reply counts only when its code equals succedCode and the body is a
                // PositionEntity with a data list; otherwise the server's message is passed on
                // instead of opening the popup.
                if (succedCode.equals(response.getCode()) && positionEntity != null && positionEntity.getData() != null) {
                    List<PositionEntity.DataBean> dataBeen = positionEntity.getData();

                    // An extra entry with only the label 取消 is appended after the server's posts,
                    // and the item click handler recognises it by that label. For example, 3 posts
                    // from the server give a 4-row list whose last row only closes the popup.
                    PositionEntity.DataBean bean = new PositionEntity.DataBean();
                    bean.setName("取消");
                    dataBeen.add(dataBeen.size(), bean);
                    Show_Select_UserType(dataBeen);
                } else {
                    d.show_toast(response.getMessage());
                }
            }
        });

    }

    //获取企业信息
    private void getFirmMessage() {
        // The dialog opened here is closed by this method's failure and error branches or, on
        // success, by getPositionList's callback.
        DialogUtils.start_NetworkRequests_diolog(mContext);

        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setXxNumEQ(edt_xxh.getText().toString());
        httpModel.getSupplierFirmMessage(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(String e) {
                onDataError("");
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {

                // messageentity is replaced only when the reply has the firm type, so a reply of
                // another type leaves the previous lookup in place for the check below.
                if (response instanceof SupplierFirmMessageentity)
                    messageentity = (SupplierFirmMessageentity) response;

                if (succedCode.equals(response.getCode())
                        && messageentity != null) {
                    // A missing or empty data list is reported as 企业不存在 and the dialog is closed
                    // without loading posts.
                    if (messageentity.getData() != null && messageentity.getData().size() > 0) {
                        getPositionList();
                    } else {
                        d.show_toast("企业不存在");
                        DialogUtils.close_NetworkRequests_diolog();
                    }
                } else {
                    DialogUtils.close_NetworkRequests_diolog();
                    d.show_toast(response.getMessage());
                }
            }
        });

    }

    /**
     * Opens a full-screen, focusable popup anchored at the bottom, with the shadow overlay shown
     * and the selector icon switched to its close state; a new PopupWindow and PositionAdapter are
     * built on every call. The dismiss listener restores the icon, hides the shadow and makes both
     * selector views clickable again.
     */
    private void Show_Select_UserType(List<PositionEntity.DataBean> dataBeen) {
        CommonUtils.show_shadow_view(mContext);
        img_role_select.setImageResource(R.mipmap.repair_select_device_close_icon);

        CommonUtils.Hide_Keyboard(BindingOrganizationActivity.this);
        View pop_view = LayoutInflater.from(BindingOrganizationActivity.this).inflate(R.layout.popup_select_role, null);
        pop_select_usertype = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop_select_usertype.setBackgroundDrawable(new ColorDrawable());
        pop_select_usertype.setAnimationStyle(R.style.popwin_anim_style);
        pop_select_usertype.showAtLocation(tv_role_select, Gravity.BOTTOM, 0, 0);

        ListView listView = pop_view.findViewById(R.id.lv_popup_select_role);
        listView.setDividerHeight(0);
        adapter = new PositionAdapter(BindingOrganizationActivity.this);
        listView.setAdapter(adapter);
        adapter.addDataBottom(dataBeen);
        listView.setOnItemClickListener(onItemClickListener);
        pop_select_usertype.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_role_select.setImageResource(R.mipmap.repair_select_device_open_icon);

                CommonUtils.hide_shadow_view(mContext);
                tv_role_select.setClickable(true);
                line_role_select.setClickable(true);
            }
        });

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cancel row is detected by its label: any row with that label only closes the
            // popup and leaves postId unchanged.
            if (adapter.getData().get(position).getName().equals("取消")) {
                pop_select_usertype.dismiss();
            } else {
                pop_select_usertype.dismiss();
                tv_role_select.setText(adapter.getData().get(position).getName());
                tv_role_select.setTextColor(getResources().getColor(R.color.tv_black));

                // The chosen row's name is shown in black and its id becomes postId, which lets
                // isVerfirmNext pass its post check.
                postId = adapter.getData().get(position).getId();   //接收ID
            }
        }
    };

    /**
     * Both checks run even after the first one fails, so one tap can produce two messages before
     * false is returned.
     */
    private boolean isVerfirmMessage() {
        boolean back = true;
        if (edt_xxh.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.QYXXHNULL));
            back = false;
        }
        if (!ValidateUtils.IsEnterpriseNumberNO(edt_xxh.getText().toString())) {
            d.show_toast(getString(R.string.QYXXHFORMATERROR));
            back = false;
        }

        return back;
    }

    /**
     * Applies the same two number checks as isVerfirmMessage plus a non-empty postId; all three
     * run, and any failure makes the result false.
     */
    private boolean isVerfirmNext() {
        boolean back = true;
        if (edt_xxh.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.QYXXHNULL));
            back = false;
        }
        if (!ValidateUtils.IsEnterpriseNumberNO(edt_xxh.getText().toString())) {
            d.show_toast(getString(R.string.QYXXHFORMATERROR));
            back = false;
        }

        if (postId.equals("")) {
            d.show_toast(getString(R.string.ROLEID_NULL));
            back = false;
        }

        return back;
    }
}
