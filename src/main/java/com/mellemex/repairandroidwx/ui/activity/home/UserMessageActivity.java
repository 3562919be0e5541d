/*
 * Shows the signed-in user's profile, read from SpUtils each time the screen resumes, and lets the
 * user replace the avatar. Tapping the avatar opens a bottom popup that offers camera capture,
 * gallery pick or cancel. Both picks go through the TakePhoto instance, which reports back to
 * takeSuccess. The picked file is passed through a callback step that logs its size before and
 * after, then uploaded with OSSUtils, and the returned address is sent to the server through
 * httpModel and loaded into the avatar view. TakePhoto only finishes captures and permission
 * prompts because the activity forwards onCreate, onSaveInstanceState, onActivityResult and
 * permission results to it.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.CommonUtils;
import com.mellemex.repairandroidwx.f.ClipboardUtils;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.mellemex.repairandroidwx.f.OSSUtils;
import com.mellemex.repairandroidwx.ui.activity.setting.SetFirmMessageActivity;
import com.mellemex.repairandroidwx.view.CircleImageView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.szy.lib.network.a.a.d;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements TakeResultListener so that TakePhotoImpl(this,this) delivers pick results here, and
 * InvokeListener so that the proxied TakePhoto asks invoke() before running a call that needs
 * permissions.
 */
public class UserMessageActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private CircleImageView imgHeader;
    /**
     * These views are refilled from SpUtils in onResume rather than once, so changes made on other
     * screens appear when the user comes back.
     */
    private TextView tvUserName,tvUserXx,tvFirmXx,tvPostName,tvFirmName;          //姓名 咻咻号 工作咻咻号 工作人员身份
    private LinearLayout lineFirm;      //修改绑定的公司


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_message;
    }

    /**
     * getTakePhoto is called here so the takePhoto field is set before any click handler uses the
     * field directly instead of going through the getter.
     */
    @Override
    protected void initViews() {
        scroll_view=(ScrollView)$(R.id.scroll_view);
        imgHeader=(CircleImageView)$(R.id.imgHeader);
        tvUserName=(TextView)$(R.id.tvUserName);
        tvUserXx=(TextView)$(R.id.tvUserXx);
        tvFirmXx=(TextView)$(R.id.tvFirmXx);
        tvPostName=(TextView)$(R.id.tvPostName);
        lineFirm=(LinearLayout)$(R.id.lineFirm);
        tvFirmName=(TextView)$(R.id.tvFirmName);
        httpModel=new HttpModel();
        setTextTitleName("个人信息");
        getTakePhoto();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgHeader.setOnClickListener(onClickListener);
        lineFirm.setOnClickListener(onClickListener);
        tvUserXx.setOnLongClickListener(onLongClickListener);
    }

    /**
     * One listener serves both the activity's views and the popup buttons that showPhoto attaches
     * to it; each popup action dismisses the popup after starting its work.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imgHeader:
                    showPhoto();
                    break;
                case R.id.lineFirm:
                    startActivity(new Intent(mContext,SetFirmMessageActivity.class));
                    break;
                case R.id.button_takephoto:
                    startPickPhoto();
                    closePopWindow();
                    break;
                case R.id.button_album:
                    takePhoto.onPickFromGallery();
                    closePopWindow();
                    break;
                // Cancel and the full-screen popup root both only dismiss, so a tap anywhere on
                // the dimmed area closes the popup.
                case R.id.button_quxiao:
                case R.id.ll_popwindow:
                    closePopWindow();
                    break;
            }
        }
    };

    /**
     * Only tvUserXx gets this listener; returning true marks the long press as consumed, so no
     * click follows it.
     */
    private View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id=v.getId();
            if(id==R.id.tvUserXx) {
                // substring(0, length) yields the whole displayed text, so the full number is
                // copied.
                ClipboardUtils.copy(tvUserXx.getText().toString().substring(0,tvUserXx.getText().toString().length()), mContext);

                d.show_toast("您的咻咻号已成功复制");

                return true;
            }else {
                return true;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        tvUserName.setText(SpUtils.getUser().getName());
        tvUserXx.setText(SpUtils.getUser().getXxId());
        tvFirmName.setText(SpUtils.getUser().getSupplierName());
        tvFirmXx.setText(SpUtils.getUser().getSupplierXxNum());
        com.szy.lib.network.Glide.c_2.showImage(mContext,SpUtils.getUser().getAvatar(),imgHeader,R.mipmap.icon_user_icon);
        // Joins post names with commas, adding a comma only before entries after the first:
        // ["A","B","C"] gives "A,B,C". A null list gives empty text.
        StringBuffer stringBuffer=new StringBuffer();
        if(SpUtils.getUser().getPostNames()!=null){
            for(int i=0;i<SpUtils.getUser().getPostNames().size();i++){
                if(stringBuffer.length()>0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(SpUtils.getUser().getPostNames().get(i));
            }
        }
        tvPostName.setText(stringBuffer.toString());
    }

    /**
     * 修改头像
     */
    private void modifyIconHead(String iconUrl){
        // Only the avatar field is set on the request.
        BaseRequestEntity requestEntity=new BaseRequestEntity();
        requestEntity.setAvatar(iconUrl);

        httpModel.modifyIconHead(requestEntity, new ResponseCallback<BaseResponse>(){
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // On the success code, posts the pf_update_userMessage string on EventBus so that
                // subscribers can reload user data; this method itself does not write to SpUtils.
                if(succedCode.equals(response.getCode())){
                    EventBus.getDefault().post(getString(R.string.pf_update_userMessage));
                }
            }
        });
    }



    /*************选择图片*******************************************************/

    private PopupWindow popupWindow;
    /**
     * The popup and its buttons are recreated on every showPhoto call, and these fields always
     * point at the latest ones.
     */
    private View ll_popwindow;
    private TextView button_takephoto,button_album,button_quxiao;


    private ScrollView scroll_view;

    private TakePhoto takePhoto;
    /**
     * Holds the call that is waiting for a permission prompt, so onRequestPermissionsResult can
     * hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;

    private void showPhoto(){
        View view = LayoutInflater.from(this).inflate(R.layout.popup_photo_select,null);
        //显示pop
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置点击外部可以消失
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The popup is full-screen and pinned to the bottom of scroll_view, so ll_popwindow covers
        // the whole screen behind the buttons.
        popupWindow.showAtLocation(scroll_view, Gravity.BOTTOM, 0, 0);

        // The shadow is shown here and hidden only in the dismiss listener, so every way of
        // closing (button, outside touch, back) removes it.
        CommonUtils.show_shadow_view(mContext);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });

        //弹框按钮
        ll_popwindow=view.findViewById(R.id.ll_popwindow);
        button_takephoto=view.findViewById(R.id.button_takephoto);
        button_album=view.findViewById(R.id.button_album);
        button_quxiao=view.findViewById(R.id.button_quxiao);

        ll_popwindow.setOnClickListener(onClickListener);
        button_takephoto.setOnClickListener(onClickListener);
        button_album.setOnClickListener(onClickListener);
        button_quxiao.setOnClickListener(onClickListener);
    }

    private void closePopWindow(){
        // The null check covers calls made before any popup was shown; isShowing skips a popup
        // that is already dismissed.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }


    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto(){
        // Created lazily once. The proxy from TakePhotoInvocationHandler sends each TakePhoto call
        // through invoke() for a permission check first.
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }


    @Override
    public void takeSuccess(TResult result) {
        // Proceeds only when an original path exists; otherwise the result is ignored and no
        // dialog opens.
        if(result.getImage()!=null&&result.getImage().getOriginalPath()!=null){
            Log.i(TAG, "压缩前: "+GetFileSize(result.getImage().getOriginalPath()));
            b.b.a.a_2.compress(mContext, new File(result.getImage().getOriginalPath()))
                    .putGear(3)      //设置压缩档次
                    .launch(new b.b.a.e() {
                        @Override
                        public void onStart() {
                            // The loading dialog opened here is closed either by onError below or
                            // by the upload callbacks in uploadOss.
                            DialogUtils.start_NetworkRequests_diolog(mContext);
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            if(fileList!=null&&fileList.size()>0){
                                Log.i(TAG, "压缩后: "+GetFileSize(fileList.get(0).getPath()));
                                // Only the first returned file is uploaded.
                                uploadOss(fileList.get(0));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            DialogUtils.close_NetworkRequests_diolog();
                        }
                    });

        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    private void startPickPhoto(){
        // Each capture writes to a new file in the external cache dir, named by the current time
        // in milliseconds, for example 1234.png.
        File file=new File(getExternalCacheDir(), System.currentTimeMillis()+".png");
        Uri imageUri= Uri.fromFile(file);
        // Smaller screen side: a 1080x2340 display gives 1080.
        int size=Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        CropOptions.Builder builder=new CropOptions.Builder();
        builder.setOutputX(size).setOutputX(size);
        builder.setWithOwnCrop(false);
        CropOptions cropOptions=builder.create();
        takePhoto.onPickFromCapture(imageUri);
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a system permission prompt is pending, so the param is kept for the retry.
        // Any other result leaves the previously stored invokeParam as it was.
        PermissionManager.TPermissionType type= PermissionManager.checkPermission(TContextWrap.of(this),invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type))
            this.invokeParam=invokeParam;
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto first so that camera and gallery results reach takeSuccess.
        getTakePhoto().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type, then handlePermissionsResult uses the
        // stored invokeParam to carry on with the call that was waiting.
        PermissionManager.TPermissionType type=PermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionManager.handlePermissionsResult(mContext,type,invokeParam,this);
    }


    /**
     * 上传图片数据到OSS
     */
    private void uploadOss(File file){
        // A new OSSUtils is made per upload, targeting its photoHead folder.
        final OSSUtils ossUtils=new OSSUtils(mContext);
        ossUtils.getOSSMessage(ossUtils.photoHead, null, file, new OSSUtils.OnUploadListener() {
            @Override
            public void onSucced(String folderAddr, String requestId) {

                // A null address is sent to the server as an empty string, while the image loader
                // gets the raw value.
                modifyIconHead(folderAddr!=null?folderAddr:"");
                com.szy.lib.network.Glide.c_2.showImage(mContext,folderAddr,imgHeader,R.mipmap.icon_user_icon);

                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onError(String msg) {
                DialogUtils.close_NetworkRequests_diolog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState kept, so a capture started before the activity was
        // recreated still reaches takeSuccess.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before super, so onCreate can restore it after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Thresholds are 1024, 1024² and 1024³ bytes. "#.00" keeps two decimals and drops a leading
     * zero: 512 bytes gives "512.00BT", 1536 gives "1.50KB", 0 gives ".00BT". A missing file
     * returns "0BT" and a directory returns "".
     */
    public static String GetFileSize(File f) {
        String fileSize = "0BT";
        if (f.exists() && f.isFile()) {
            long size = f.length();

            DecimalFormat df = new DecimalFormat("#.00");
            if (size < 1024) {
                fileSize = df.format((double) size) + "BT";
            } else if (size < 1048576) {
                fileSize = df.format(size / 1024.0) + "KB";
            } else if (size < 1073741824) {
                fileSize = df.format(size / 1048576.0) + "MB";
            } else {
                fileSize = df.format(size / 1073741824.0) + "GB";
            }
        } else if (f.exists() && f.isDirectory()) {
            fileSize = "";
        }

        return fileSize;
    }


    /**
     * Convenience overload for the log lines in takeSuccess, which have paths rather than File
     * objects.
     */
    public static String GetFileSize(String path) {
        return GetFileSize(new File(path));
    }

}
