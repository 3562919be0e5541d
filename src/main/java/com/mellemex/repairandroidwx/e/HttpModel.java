/*
 * Builds one Retrofit client for ApiService when constructed and offers one method per server
 * call. Each method hands ApiService's Observable to request together with the caller's
 * ResponseCallback. request runs the call off the calling thread and delivers the parsed reply, or
 * the error text, on the main looper, so callbacks may touch views. The server address is fixed
 * when the object is built, but the token is read again for each request, so a token saved later
 * applies without building a new HttpModel.
 */
package com.mellemex.repairandroidwx.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.SupplierFirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageResultEntity;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.register.RegisterEntity;
import com.mellemex.repairandroidwx.f.AppInitializer;
import com.mellemex.repairandroidwx.f.SpUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The screens' requests. The server address is the one saved under pf_base_url, else base_url;
 * the saved token (pf_token) goes with every request in the header "token".
 */
public class HttpModel {

    /**
     * Retrofit's proxy for ApiService, shared by every call made through this instance.
     */
    private final ApiService apiService;

    public HttpModel() {
        final Context context = AppInitializer.getContext();
        // Read once, so a changed saved address only takes effect in an HttpModel built
        // afterwards.
        String baseUrl = SpUtils.getStringData(context.getString(R.string.pf_base_url));
        // The interceptor runs for each request and reads pf_token anew each time. header replaces
        // any token header the request already carries.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().header("token", SpUtils.getStringData(context.getString(R.string.pf_token))).build())).build();
        // Retrofit rejects a base URL that does not end in '/', so both stored addresses must end
        // that way.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl.length() > 0 ? baseUrl : context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    /**
     * Sends the request on an IO thread and hands its result to the callback on the main thread.
     */
    private <T> void request(Observable<T> observable, final ResponseCallback<? super T> callback) {
        // Nothing is sent until subscribe at the end of this chain. subscribeOn then moves the
        // call off the caller's thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command)))
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        // For a successful call onNext has already run, so onFinish comes after
                        // onSuccess.
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-2xx HTTP statuses, network failures and parse errors all end here.
                        // The message passed on may be null.
                        callback.onFailure(e.getMessage());
                        // onCompleted is not called after onError, so onFinish is called here to
                        // keep it the last callback in both cases.
                        callback.onFinish();
                    }

                    @Override
                    public void onNext(T response) {
                        // Any HTTP 2xx reply arrives here whatever its code field says, so callers
                        // still compare getCode with "200".
                        callback.onSuccess(response);
                    }
                });
    }

    private static RequestBody json(String params) {
        // Wraps JSON text the caller has already built as the body, with a UTF-8 JSON media type,
        // so it does not pass through Gson.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    }

    public void loginserver(BaseRequestEntity entity, ResponseCallback<? super LoginEntity> callback) {
        request(apiService.loginserver(entity), callback);
    }

    public void getUserInfo(ResponseCallback<? super LoginEntity> callback) {
        request(apiService.getUserInfo(), callback);
    }

    public void sendCode(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.sendCode(entity), callback);
    }

    public void isPhoneNull(String phone, ResponseCallback<? super PhoneNullEntity> callback) {
        request(apiService.isPhoneNull(phone), callback);
    }

    public void addAppUser(BaseRequestEntity entity, ResponseCallback<? super RegisterEntity> callback) {
        request(apiService.addAppUser(entity), callback);
    }

    public void resetPassword(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.resetPassword(entity), callback);
    }

    public void updatePhone(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.updatePhone(entity), callback);
    }

    public void getSupplierFirmMessage(BaseRequestEntity entity, ResponseCallback<? super SupplierFirmMessageentity> callback) {
        request(apiService.getSupplierFirmMessage(entity), callback);
    }

    public void getPositionList(BaseRequestEntity entity, ResponseCallback<? super PositionEntity> callback) {
        request(apiService.getPositionList(entity), callback);
    }

    public void bindFirm(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.bindFirm(entity), callback);
    }

    public void modifyIconHead(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.modifyIconHead(entity), callback);
    }

    public void uploadOss(Map<String, RequestBody> fileParam, ResponseCallback<? super FileUploadEntity> callback) {
        request(apiService.uploadOss(fileParam), callback);
    }

    public void getFirmMessage(String xxh, ResponseCallback<? super FirmMessageentity> callback) {
        request(apiService.getFirmMessage(xxh), callback);
    }

    public void setFirmMessage(BaseRequestEntity entity, ResponseCallback<? super BaseResponse> callback) {
        request(apiService.setFirmMessage(entity), callback);
    }

    public void getDeviceSortList(String path, String params, ResponseCallback<? super RepairNewSelectDeviceEntity> callback) {
        // params must already be JSON text, and path is passed to ApiService as given.
        // getDeviceSupplierList and getOrderMessage work the same way.
        request(apiService.getDeviceSortList(path, json(params)), callback);
    }

    public void getDeviceSupplierList(String path, String params, ResponseCallback<? super DeviceProviderEntity> callback) {
        request(apiService.getDeviceSupplierList(path, json(params)), callback);
    }

    public void getOrderMessage(String path, String params, ResponseCallback<? super OrderMessageResultEntity> callback) {
        request(apiService.getOrderMessage(path, json(params)), callback);
    }

    public void saveUploadOrderMessage(String path, UploadOrderMessage message, ResponseCallback<? super FileUploadEntity> callback) {
        request(apiService.saveUploadOrderMessage(path, message), callback);
    }
}
