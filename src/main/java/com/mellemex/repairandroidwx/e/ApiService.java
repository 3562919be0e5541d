/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns an RxJava 1
 * Observable that emits the parsed response entity. Fixed-path methods put their route in the
 * annotation, while @Url methods take the endpoint from the caller together with a raw OkHttp
 * RequestBody. Inputs reach the server in one of four ways: @Body objects are serialized by the
 * converter registered on the Retrofit builder, @QueryMap entries become query-string pairs, @Path
 * values replace the braced segment, and @PartMap entries become multipart parts. Paths with a
 * leading slash resolve against the host root of the base URL, and the one path without it
 * ("supplier/supplier/query") resolves against the base URL's own path.
 */
package com.mellemex.repairandroidwx.e;

import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.SupplierFirmMessageentity;
import com.mellemex.repairandroidwx.entity.bindOrg.WorkHandoverEntity;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.GroupUserListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgStationListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgSupplierListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgUserListEntity;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.UnAgreeFriendSizeEntity;
import com.mellemex.repairandroidwx.entity.home.AppMessageEntity;
import com.mellemex.repairandroidwx.entity.home.BannerListEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.home.FunctionEntity;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.mellemex.repairandroidwx.entity.home.MessageListEntity;
import com.mellemex.repairandroidwx.entity.home.OSSMessageEntity;
import com.mellemex.repairandroidwx.entity.notice.NoticeListEntity;
import com.mellemex.repairandroidwx.entity.notice.NoticeMessageEntity;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageResultEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageUserListEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenFirmEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.mellemex.repairandroidwx.entity.order.OrderStatusListEntity;
import com.mellemex.repairandroidwx.entity.order.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.register.RegisterEntity;
import com.mellemex.repairandroidwx.entity.user_message.FriendMessageEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, and the rx.Observable
 * return type needs an RxJava 1 call adapter factory on the Retrofit builder, otherwise Retrofit
 * rejects the methods. The returned Observables are cold: nothing is sent until subscription, and
 * each new subscription sends the request again.
 */
public interface ApiService {

    /**
     * Sends the request entity as the POST body and parses the reply into LoginEntity. getUserInfo
     * parses its reply into the same type, so both calls can feed the same handling code.
     */
    @POST("/basic/token")
    Observable<LoginEntity> loginserver(@Body BaseRequestEntity requestEntity);

    /**
     * Only the common BaseResponse wrapper comes back, so the caller learns whether the send
     * succeeded but gets no data.
     */
    @POST("/basic/user/sendCheckCode")
    Observable<BaseResponse> sendCode(@Body BaseRequestEntity requestEntity);

    //校验验证码
    @POST("/basic/user/examineCheckCode")
    Observable<PhoneNullEntity> verificateCode(@Body BaseRequestEntity requestEntity);

    /**
     * Sends the new phone details in the body entity, and the reply carries only status through
     * BaseResponse.
     */
    @POST("/basic/user/updatePhone")
    Observable<BaseResponse>  updatePhone(@Body BaseRequestEntity requestEntity);

    /**
     * Although this is a POST, the map travels as query-string parameters and no body is declared.
     * Retrofit throws IllegalArgumentException if the map holds a null key or value, so callers
     * must leave out absent entries instead of putting nulls.
     */
    @POST("/basic/message/deleteMessage")
    Observable<BaseResponse>  deleteMessage(@QueryMap Map<String ,Object>data);

    //获取orderList
    @POST
    Observable<OrderListEntity>  getOrderList(@Url String url, @Body RequestBody requestBody);

    //上传报单消息
    @POST
    Observable<FileUploadEntity>  saveUploadOrderMessage(@Url String url, @Body UploadOrderMessage uploadOrderMessage);

    @POST
    Observable<HomeFunctionEntity>  getFunctionsList(@Url String url,@Body RequestBody requestBody);

    //获取报修列表
    @GET("/basic/getResourceBySupplier")
    Observable<HomeFunctionEntity> getOrderRepairList();

    //获取新的id
    @GET("/id/next")
    Observable<FileUploadEntity> getGroupValue();

    /**
     * A GET with no parameters, so the reply depends only on what the client sends outside this
     * declaration. It parses into LoginEntity, the same type as the login reply.
     */
    @GET("/basic/me")
    Observable<LoginEntity> getUserInfo();

    /**
     * Works like getFunctionsList, with a caller-supplied URL and a raw body, but parses the reply
     * into FunctionEntity instead of HomeFunctionEntity.
     */
    @POST
    Observable<FunctionEntity>  getHomeFunctionsList(@Url String url, @Body RequestBody requestBody);

    //获取待同意的好友数量
    @GET("/basic/linkMan/waitAgreeCount")
    Observable<UnAgreeFriendSizeEntity> getWaitAgreeCount();
    //获取消息列表
    @GET("/basic/message/page")
    Observable<MessageListEntity> getMessageList(@QueryMap Map<String,Object> data);
    //同意添加好友
    @GET("/basic/linkMan/agreeXxnumPartner")
    Observable<FileUploadEntity>  agreeXxnumPartner(@QueryMap Map<String,Object> data);
    //读消息
    @PUT("/basic/message/readMessage/{id}")
    Observable<BaseResponse> readMessage(@Path("id") String  id);
                //添加好友
    @GET("/basic/linkMan/addXxnumPartner")
    Observable<FileUploadEntity>  addXxnumPartner(@QueryMap Map<String,Object> data);
    //查询本人联系人列表
    @GET("/basic/linkMan/list")
    Observable<FriendListEntity>  getUerFriendList(@QueryMap Map<String,Object> data);
    //删除联系人
    @GET("/basic/linkMan/deleteXxnumPartner")
    Observable<FileUploadEntity>  deleteXxnumPartner(@QueryMap Map<String,Object> data);
    //获取首页banner图
    @GET("/basic/dict/getDictList")
    Observable<BannerListEntity>  getBannerList(@QueryMap Map<String,Object> data);
    //检查手机号是否已存在
    @POST("/basic/user/phone/{phone}")
    Observable<PhoneNullEntity> isPhoneNull(@Path("phone") String phone);
    //关联企业
    @POST("/basic/user/bindByShootCode")
    Observable<BaseResponse> bindFirm(@Body BaseRequestEntity requestEntity);
    //解绑
    @POST("/basic/user/unbindOrg")
    Observable<BaseResponse> unBindFirm(@Body BaseRequestEntity requestEntity);
   //注册
   @POST("/basic/user/addAppUser")
   Observable<RegisterEntity> addAppUser(@Body BaseRequestEntity requestEntity);
    //上传文件到oss
    @Multipart
    @POST("/basic/file/uploadOss")
    Observable<FileUploadEntity> uploadOss(@PartMap Map<String,RequestBody> fileParam);
    //获取oss临时tocken
    @GET("/comm/oss/tempToken")
    Observable<OSSMessageEntity> getOSSMessage();
    //设置用户密码
    @POST("/basic/user/updatePassword")
    Observable<FileUploadEntity> updatePassword(@Body BaseRequestEntity requestEntity);
    //查询firm
    @POST("supplier/supplier/query")
    Observable<SupplierFirmMessageentity> getSupplierFirmMessage(@Body BaseRequestEntity requestEntity);
    // 修改企业基础信息
   @POST("/basic/org/app/updateOrg")
   Observable<BaseResponse> setFirmMessage(@Body BaseRequestEntity requestEntity);
    //查询企业基础信息
  @POST("/basic/org/app/getOrgByXX/{xxh}")
  Observable<FirmMessageentity> getFirmMessage(@Path("xxh")String xxh);

  //获取版本信息
  @POST("/basic/user/getVersion")
  Observable<AppMessageEntity> getAppCodeMessage(@Body BaseRequestEntity requestEntity);

   //根据信息号或手机号获取用户信息
  @GET("/basic/user/findUser/findUserByXxOrPhone")
  Observable<FriendMessageEntity> getUserDetail(@QueryMap Map<String,Object> data);

    //重置密码
    @POST("/basic/user/updataAppPassword")
    Observable<BaseResponse> resetPassword(@Body BaseRequestEntity requestEntity);
    //设置或取消语音消息
    @POST("/basic/user/soundSwitch")
    Observable<BaseResponse> setSoundFlag(@Body BaseRequestEntity requestEntity);
    //交接权限列表
    @POST("/basic/user/getAuthorizeList")
    Observable<WorkHandoverEntity> getWorkHandoverList();
    //添加交接用户
    @POST("/basic/user/addAuthorize")
    Observable<FileUploadEntity> addWorkHandover(@Body BaseRequestEntity requestEntity);
    //删除交接用户
    @POST("/basic/user/delAuthorize")
    Observable<FileUploadEntity> deleteWorkHandover(@QueryMap Map<String,Object> data);

     //获取岗位列表
    @POST("/basic/post/getPostList")
    Observable<PositionEntity> getPositionList(@Body BaseRequestEntity requestEntity);
  //  维修单筛选中的设备类型
    @GET("/basic/dict/findDeviceTypeBySupplier")
    Observable<OrderScreenOrderStatuEntity> getOrderScreenDeviceList(@QueryMap Map<String,Object> data);

    /**
     * The endpoint and raw body come from the caller, and the reply parses into
     * DeviceProviderEntity.
     */
    @POST
    Observable<DeviceProviderEntity>  getDeviceSupplierList(@Url String url, @Body RequestBody requestBody);

    /**
     * The endpoint and raw body come from the caller. RepairNewSelectDeviceEntity is the type
     * whose SubDictBean items ItemViewDeviceSelectView passes to its listener.
     */
    @POST
    Observable<RepairNewSelectDeviceEntity>  getDeviceSortList(@Url String url, @Body RequestBody requestBody);

    //修改头像
    @POST("/basic/user/updateAvatar")
    Observable<BaseResponse> modifyIconHead(@Body BaseRequestEntity requestEntity);

//意见反馈
    @POST("/basic/feedBackMsg")
    Observable<BaseResponse> feedback(@Body BaseRequestEntity requestEntity);
    //保存签名
    @POST("/basic/user/updateAutograph")
    Observable<BaseResponse> saveSignature(@Body BaseRequestEntity requestEntity);
    //根据信息号列表查用户信息
    @GET("/basic/user/findUser/findUsersByXxNums")
    Observable<GroupUserListEntity> findUsersByXxNums(@QueryMap Map<String,Object> data);

  //获取联系人Org中的站点列表
  @GET("/basic/org/findByUserType")
  Observable<OrgStationListEntity> getOrgStationList();
    //获取联系人Org中的供应商列表
    @GET("/supplier/supplierCategory/findByUserType")
    Observable<OrgSupplierListEntity> getOrgSupplierList();
    //获取联系人Org中的用户列表
    @GET("/basic/user/page/linkMan")
    Observable<OrgUserListEntity> getOrgUserList(@QueryMap Map<String,Object> data);
    //获取通知列表
    @GET("/basic/noticeSendRecord/page")
    Observable<NoticeListEntity> getNoticeList(@QueryMap Map<String,Object> data);
    //查看通知消息
    @GET("/basic/noticeSendRecord/{id}")
    Observable<NoticeMessageEntity> getNoticeMessage(@Path("id") String  id);
    //标记通知已读
    @GET("/basic/noticeSendRecord/read/{id}")
    Observable<BaseResponse> readNoticeMessage(@Path("id") String  id);
   //维修单筛选中的状态列表
    @GET("/basic/dict/findDeviceTypeBySupplier")
    Observable<OrderScreenOrderStatuEntity> getOrderScreenOrderStatuList(@QueryMap Map<String,Object> data);
    //查找供应商下企业
    @GET("/supplier/supplierCategory/getRelationOrgList")
    Observable<OrderScreenFirmEntity> getOrderScreenFirmList();
    //查訂單进程
    @POST("/workflow/bpmExecuteLog/app/list")
    Observable<OrderStatusListEntity> getOrderStatusList(@Body BaseRequestEntity requestEntity);
    //查訂單消息
    @POST
    Observable<OrderMessageResultEntity>  getOrderMessage(@Url String url,@Body RequestBody requestBody);
    //查询订单步骤中用户
    @POST("/workflow/activitiNodeBase/users")
    Observable<OrderMessageUserListEntity> getOrderUserList(@Body BaseRequestEntity requestEntity);

    //查询用户列表
    @GET("/basic/user/list")
    Observable<SearchFriendListEntity>  searchUserList(@QueryMap Map<String ,Object>data);


}
