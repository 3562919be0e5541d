/*
 * Covers the firm and profile screens against the test server. The flows are binding to a firm by
 * its enterprise number and picking a position, confirming the binding, the profile with copying
 * of the user's number, a new avatar from the gallery, and editing the firm's details. Most tests
 * first log in through the private login helper, which also consumes the screen that login opens.
 * Popups are read through the application shadow's latest popup window, and results between
 * screens are fed back with receiveResult. The avatar test registers an EventBus subscriber to
 * learn when the upload has updated the user.
 */
package com.mellemex.repairandroidwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mellemex.repairandroidwx.AppTestSupport;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.ui.activity.home.CollateOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UserMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.SetFirmMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Binding to a firm, its confirmation, the profile and a new avatar, the firm's details.
 */
public class FirmAndProfileTest extends AppTestSupport {

    /** Logs in through LoginActivity, which saves the token and the user. */
    private static void login(String phone) {
        LoginActivity login = login(phone, "123456");
        // The login screen finishes only when the login is accepted, so this wait also checks the
        // credentials.
        waitFor(login::isFinishing);
        nextStarted(login); // drops Home/Binding, so later nextStarted calls see the tested screen
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This can be null before any popup has shown, which is why the first popup wait checks for
     * null.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bindingLooksUpFirmAndPicksPosition() {
        BindingOrganizationActivity bind = launch(BindingOrganizationActivity.class);
        // With the number field empty, one tap raises both the empty message and the format
        // message, so both must be among the recorded toasts.
        click(bind, R.id.tv_role_select);
        assertTrue(ShadowToast.showedToast(string(R.string.QYXXHNULL)));
        assertTrue(ShadowToast.showedToast(string(R.string.QYXXHFORMATERROR)));
        // The reset lets the next checks see only the toasts from the next tap.
        ShadowToast.reset();
        type(bind, R.id.edt_xxh, "123");
        click(bind, R.id.tv_role_select);
        // A three-digit number is not empty, so only the format message must appear.
        assertEquals(string(R.string.QYXXHFORMATERROR), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(string(R.string.QYXXHNULL)));

        type(bind, R.id.edt_xxh, "1234567");
        click(bind, R.id.tv_role_select);
        // The server has no firm for this well-formed number, so it answers 企业不存在.
        waitFor(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.edt_xxh, "1000002");
        click(bind, R.id.line_role_select);
        // The position list arrives in a popup after the firm lookup, so the test waits for the
        // popup to show.
        waitFor(() -> popup() != null && popup().isShowing());
        ListView list = popup().getContentView().findViewById(R.id.lv_popup_select_role);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PositionEntity.DataBean) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("技术员", "经理", "取消"), names);
        // Item 2 is 取消, which only closes the popup; no position is chosen, so confirming still
        // asks for one.
        list.performItemClick(null, 2, 2);
        assertFalse(popup().isShowing());
        click(bind, R.id.tv_confirm);
        assertEquals(string(R.string.ROLEID_NULL), ShadowToast.getTextOfLatestToast());

        click(bind, R.id.tv_role_select);
        waitFor(() -> popup().isShowing());
        ((ListView) popup().getContentView().findViewById(R.id.lv_popup_select_role)).performItemClick(null, 1, 1);
        // Item 1 in the list is 经理, so the row now shows that name.
        assertEquals("经理", text(bind, R.id.tv_role_select));
        click(bind, R.id.tv_confirm);
        Intent next = nextStarted(bind);
        assertEquals(CollateOrganizationActivity.class.getName(), next.getComponent().getClassName());
        // The chosen position's id and the firm lookup result, as JSON with a data array, go to
        // the confirmation screen.
        assertEquals("p22", next.getStringExtra("postId"));
        assertEquals("f2", JsonParser.parseString(next.getStringExtra("firm")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
        type(bind, R.id.edt_xxh, "100000");
        // Editing the number again clears the chosen position, so the row falls back to the
        // ROLEID_NULL text.
        assertEquals(string(R.string.ROLEID_NULL), text(bind, R.id.tv_role_select));
        // Result 101 from the confirmation screen finishes the binding screen as well.
        shadowOf(bind).receiveResult(next, 101, null);
        assertTrue(bind.isFinishing());

        BindingOrganizationActivity back = launch(BindingOrganizationActivity.class);
        // Back from binding opens the login screen and finishes binding.
        click(back, R.id.img_back);
        assertEquals(LoginActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void collateBindsFirmAndSavesUser() {
        login("13800000002");
        // The firm JSON has the shape the binding screen passes on: a data array whose first entry
        // is the firm.
        String firm = "{\"data\":[{\"id\":\"f2\",\"name\":\"安达设备服务有限公司\",\"xxNum\":\"1000002\"}]}";
        Activity wrong = launch(CollateOrganizationActivity.class,
                new Intent().putExtra("firm", firm).putExtra("postId", "p11"));
        click(wrong, R.id.tv_confirm);
        // The server refuses position p11 for this firm with 岗位不存在, and the screen stays open.
        waitFor(() -> "岗位不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        Activity collate = launch(CollateOrganizationActivity.class,
                new Intent().putExtra("firm", firm).putExtra("postId", "p21"));
        assertEquals("安达设备服务有限公司", text(collate, R.id.tv_firm_name));
        // The position name is fetched after launch, so the test waits for it.
        waitFor(() -> "技术员".equals(text(collate, R.id.tv_post_name)));
        click(collate, R.id.tv_confirm);
        assertEquals(HomeActivity.class.getName(), nextStarted(collate).getComponent().getClassName());
        assertEquals(101, shadowOf(collate).getResultCode());
        assertTrue(collate.isFinishing());
        // After confirming, the stored user carries the new firm's id, name and enterprise number.
        UserEntity user = SpUtils.getUser();
        assertEquals("f2", user.getSupplierId());
        assertEquals("安达设备服务有限公司", user.getSupplierName());
        assertEquals("1000002", user.getSupplierXxNum());
    }

    @Test
    public void profileShowsUserAndCopiesXxId() {
        login("13800000001");
        UserMessageActivity profile = launch(UserMessageActivity.class);
        assertEquals("张三", text(profile, R.id.tvUserName));
        assertEquals("恒通物业管理有限公司", text(profile, R.id.tvFirmName));
        assertEquals("1000001", text(profile, R.id.tvFirmXx));
        assertEquals("维修员", text(profile, R.id.tvPostName));
        // A long press on the user's number copies it to the clipboard and confirms this with a
        // toast.
        assertTrue(profile.findViewById(R.id.tvUserXx).performLongClick());
        ClipboardManager cm = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您的咻咻号已成功复制", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.lineFirm);
        assertEquals(SetFirmMessageActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    /** Receives the EventBus update event. */
    public static class Events {
        final List<String> got = new ArrayList<>();

        /**
         * With a String parameter, this method receives every String posted to the default bus
         * while it is registered.
         */
        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void galleryPictureBecomesAvatar() throws Exception {
        login("13800000001");
        UserMessageActivity profile = launch(UserMessageActivity.class);
        // Tapping the avatar opens a popup whose album button starts a pick intent.
        click(profile, R.id.imgHeader);
        assertTrue(popup().isShowing());
        assertTrue(popup().getContentView().findViewById(R.id.button_album).performClick());
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 200 by 100 solid-colour PNG is written to the cache folder and returned as the picked
        // image, and its width of 200 is checked at the end.
        File picture = new File(profile.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Events events = new Events();
        // The subscriber is registered before the result is delivered, so the update post cannot
        // be missed. It is unregistered in finally so that it does not stay on the default bus for
        // later tests.
        EventBus.getDefault().register(events);
        try {
            shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor(() -> events.got.contains(string(R.string.pf_update_userMessage)));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        String[] avatar = new String[1];
        // The user is fetched afresh from the server, so the avatar check reflects the stored
        // upload rather than the screen.
        new HttpModel().getUserInfo(new ResponseCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity response) {
                avatar[0] = response.getData().getAvatar();
            }
        });
        waitFor(() -> avatar[0] != null);
        // The avatar URL must point into the test server's files path.
        assertTrue(avatar[0], avatar[0].startsWith(server.url() + "files/"));
        ImageView header = profile.findViewById(R.id.imgHeader);
        // The header must end up showing the uploaded image, recognised by its width of 200.
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 200);
    }

    @Test
    public void firmDetailsLoadAndSave() {
        login("13800000001");
        SetFirmMessageActivity firm = launch(SetFirmMessageActivity.class);
        // The firm details arrive from the server after launch, so the test waits on the name
        // field.
        waitFor(() -> "恒通物业管理有限公司".equals(text(firm, R.id.edt_firm_name)));
        assertEquals("北京市朝阳区建国路88号", text(firm, R.id.edt_firm_address));
        type(firm, R.id.edt_firm_name, "恒通物业集团");
        type(firm, R.id.edt_firm_address, "北京市海淀区中关村1号");
        click(firm, R.id.tv_save);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen that reloads the new values shows that the save reached the server.
        SetFirmMessageActivity again = launch(SetFirmMessageActivity.class);
        waitFor(() -> "恒通物业集团".equals(text(again, R.id.edt_firm_name)));
        assertEquals("北京市海淀区中关村1号", text(again, R.id.edt_firm_address));
    }
}
