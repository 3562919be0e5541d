/*
 * Loads a repair form from the server and submits it. initdatas calls getOrderMessage with the
 * "path" and "params" intent extras, keeps the returned form in orderMessage and shows its name.
 * The submit tap posts that form's main model id and name to "/workflow/form/save" under a
 * progress dialog. On a success code it sets result 103 and finishes; otherwise it passes the
 * server's message to d.show_toast and stays open.
 */
package com.mellemex.repairandroidwx.ui.activity.order;

import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageResultEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.szy.lib.network.a.a.d;

/**
 * 报修单：按 path/params 加载表单并提交，成功后结果 103
 */
public class OrderMessageActivity extends BaseActivity {

    private TextView tv_form_name;
    /**
     * Null until the load succeeds. submit checks it, so taps before the reply arrives, or after a
     * failed load, do nothing.
     */
    private OrderMessageEntity orderMessage;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("报修单");
        httpModel = new HttpModel();
        tv_form_name = (TextView) $(R.id.tv_form_name);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        $(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // params goes through checkNull, while path is passed on exactly as received.
        httpModel.getOrderMessage(getIntent().getStringExtra("path"), checkNull(getIntent().getStringExtra("params")),
                new ResponseCallback<OrderMessageResultEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        // A network failure reports a fixed text instead of msg, whereas a
                        // rejected code reports the server's own message.
                        onDataError("加载失败");
                    }

                    @Override
                    public void onSuccess(OrderMessageResultEntity response) {
                        if (succedCode.equals(response.getCode()) && response.getData() != null) {
                            orderMessage = response.getData();
                            tv_form_name.setText(orderMessage.getFormName());
                        } else {
                            onDataError(response.getMessage());
                        }
                    }
                });
    }

    private void submit() {
        if (orderMessage == null) {
            return;
        }
        DialogUtils.start_NetworkRequests_diolog(mContext);
        // Only the main model id and the form name are sent, not the whole loaded entity. The
        // reply is parsed as FileUploadEntity for its code and message.
        httpModel.saveUploadOrderMessage("/workflow/form/save",
                new UploadOrderMessage(orderMessage.getMainModelId(), orderMessage.getFormName()),
                new ResponseCallback<FileUploadEntity>() {
                    @Override
                    public void onFinish() {
                        DialogUtils.close_NetworkRequests_diolog();
                    }

                    @Override
                    public void onSuccess(FileUploadEntity response) {
                        if (succedCode.equals(response.getCode())) {
                            d.show_toast("提交成功");
                            // setResult comes before finish so that the caller sees 103.
                            setResult(103);
                            finish();
                        } else {
                            d.show_toast(response.getMessage());
                        }
                    }
                });
    }
}
