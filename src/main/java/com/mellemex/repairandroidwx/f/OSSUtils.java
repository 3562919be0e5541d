package com.mellemex.repairandroidwx.f;

import android.content.Context;

import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a picture to the server's file store (uploadOss) and reports the address it is kept at.
 */
public class OSSUtils {

    /**
     * Folder of the avatars.
     */
    public final String photoHead = "photoHead";
    public OSSUtils(Context context) {
    }

    /**
     * Uploads the file into the folder under fileName (the file's own name when null).
     */
    public void getOSSMessage(String folder, String fileName, File file, final OnUploadListener listener) {
        final String name = fileName != null ? fileName : file.getName();
        Map<String, RequestBody> fileParam = new HashMap<>();
        fileParam.put("folder", RequestBody.create(MediaType.parse("text/plain"), folder));
        fileParam.put("file\"; filename=\"" + name, RequestBody.create(MediaType.parse("image/*"), file));
        new HttpModel().uploadOss(fileParam, new ResponseCallback<FileUploadEntity>() {
            @Override
            public void onSuccess(FileUploadEntity response) {
                if ("200".equals(response.getCode())) {
                    listener.onSucced(response.getData(), name);
                } else {
                    listener.onError(response.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onError(msg);
            }
        });
    }

    public interface OnUploadListener {
        void onSucced(String folderAddr, String requestId);

        void onError(String msg);
    }
}
