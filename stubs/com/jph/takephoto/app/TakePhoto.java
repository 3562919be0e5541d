// Stand-in for the TakePhoto library: the take-photo interface and its result listener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * 拍照/相册选图。结果通过 TakeResultListener 返回。
 */
public interface TakePhoto {

    /** 从相册选图 */
    void onPickFromGallery();

    /** 拍照，照片写到 outPutUri */
    void onPickFromCapture(Uri outPutUri);

    /** 恢复 onSaveInstanceState 保存的状态 */
    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
