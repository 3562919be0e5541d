package com.mellemex.repairandroidwx.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.szy.lib.network.a.a.d;

/**
 * Base of every screen: sets the layout, then runs initSionBar, initViews, initEvents and
 * initdatas in that order. The layouts include layout_title for the title bar.
 */
public abstract class BaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * The code of a successful reply.
     */
    protected final String succedCode = "200";
    protected Activity mContext;
    protected HttpModel httpModel;

    protected abstract int getContentViewResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewResId());
        initSionBar();
        initViews();
        initEvents();
        initdatas();
    }

    protected void initSionBar() {
    }

    protected void initViews() {
    }

    protected void initEvents() {
    }

    protected void initdatas() {
    }

    protected View $(int id) {
        return findViewById(id);
    }

    protected void setTextTitleName(String name) {
        ((TextView) $(R.id.tv_title)).setText(name);
    }

    /**
     * The title bar's back arrow closes the screen through backFinish.
     */
    protected void setBackOnclickListner(Activity activity) {
        activity.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFinish();
            }
        });
    }

    protected void backFinish() {
        finish();
    }

    /**
     * The load state views (layout_load_data) are optional: a screen without them only gets the
     * toast.
     */
    protected void onDataError(String msg) {
        showLoadState(View.GONE, View.VISIBLE);
        if (msg != null && msg.length() > 0) {
            d.show_toast(msg);
        }
    }

    protected void onDataNull(String msg) {
        showLoadState(View.VISIBLE, View.GONE);
    }

    protected void onDataSucceed() {
        showLoadState(View.GONE, View.GONE);
    }

    private void showLoadState(int noData, int error) {
        View viewNoData = $(R.id.layout_load_no_data);
        View viewError = $(R.id.layout_load_error);
        if (viewNoData != null && viewError != null) {
            viewNoData.setVisibility(noData);
            viewError.setVisibility(error);
        }
    }

    protected String checkNull(String text) {
        return text == null ? "" : text;
    }
}
