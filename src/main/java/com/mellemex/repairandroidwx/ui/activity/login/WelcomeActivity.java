/*
 * Launch screen that decides where the app goes next. On first run it shows an agreement notice
 * with a tappable policy link, and its confirm button saves the pf_user_guide flag. Once that flag
 * is set, it waits 1000 ms instead. Both paths meet in startNewActivity: with no saved pf_token it
 * opens login. Otherwise getUserMessage asks the server for the user and opens home, organization
 * binding or login depending on the reply. Every branch that leaves calls finish, so this screen
 * drops out of the back stack.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;

/**
 * 初始欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * tvUserGuide holds the linked notice text; lineUserGuide is its container, shown only until
     * the notice is accepted.
     */
    private TextView tvUserGuide;
    private LinearLayout lineUserGuide;

    /**
     * 获取用户信息
     */
    private void getUserMessage() {
        httpModel.getUserInfo(new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                LoginEntity loginEntity = null;
                if (baseResponse instanceof LoginEntity) {
                    loginEntity = (LoginEntity) baseResponse;
                }
                // Treated as logged in only when the code equals succedCode, the response is a
                // LoginEntity and its data is non-null; anything else falls to login.
                if (succedCode.equals(baseResponse.getCode()) && loginEntity != null && loginEntity.getData() != null) {
                    SpUtils.saveUser(loginEntity.getData());
                    // A non-empty supplierId goes to home; a null or empty one goes to the
                    // organization binding screen.
                    if (loginEntity.getData().getSupplierId() != null && loginEntity.getData().getSupplierId().length() > 0) {
                        startActivity(new Intent(mContext, HomeActivity.class));
                    } else {
                        startActivity(new Intent(mContext, BindingOrganizationActivity.class));
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onFailure(String msg) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 显示用户规范协议
     */
    private void showUserGuilde() {
        // The notice is built from three literal pieces, and both spans take their bounds from the
        // lengths of the first two.
        SpannableStringBuilder spannableString = new SpannableStringBuilder
                ("欢迎使用维修e点通软件！我们依据最新的监管要求更新了" +
                        "《用户协议与隐私政策》" + "（点击了解更新后的详情内容），特向您说明如下：");

        // The first piece has 26 characters and the bracketed title has 11, so the link and colour
        // cover indices 26 up to 37. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the span.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the policy page with ACTION_VIEW in whatever app handles the link.
                Uri uri = Uri.parse("https://static.example/pages/policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed; the link is marked only by the colour span.
                ds.setUnderlineText(false);
            }
        }, "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length(), "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length() + "《用户协议与隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#04A5F5")), "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length(), "欢迎使用维修e点通软件！我们依据最新的监管要求更新了".length() + "《用户协议与隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvUserGuide.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserGuide.setText(spannableString);
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving the flag makes initViews skip the notice on later launches.
                SpUtils.saveBooleanData(getString(R.string.pf_user_guide), true);
                startNewActivity();
            }
        });
    }

    /**
     * 延迟进入
     */
    private void startGetUserMessageTask() {
        // The Handler is created on the main thread, so the delayed navigation runs there after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startNewActivity();
            }
        }, 1000);
    }

    private void startNewActivity() {
        // A non-empty saved token triggers a server lookup; an empty one goes straight to login.
        if (SpUtils.getStringData(getString(R.string.pf_token)).length() > 0) {
            getUserMessage();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initSionBar() {
        //欢迎页不做状态栏设置
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before either path below can reach getUserMessage.
        httpModel = new HttpModel();
        tvUserGuide = (TextView) $(R.id.tvUserGuide);
        lineUserGuide = (LinearLayout) $(R.id.lineUserGuide);
        if (SpUtils.isBooleanData(getString(R.string.pf_user_guide))) {
            lineUserGuide.setVisibility(View.GONE);
            startGetUserMessageTask();
        } else {
            lineUserGuide.setVisibility(View.VISIBLE);
            showUserGuilde();
        }
    }
}
