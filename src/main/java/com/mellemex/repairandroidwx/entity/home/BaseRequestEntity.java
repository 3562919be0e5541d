/*
 * Holds the fields of every request body that HttpModel sends for login, registration, phone,
 * password, avatar, position and firm binding. A caller creates one, sets only the fields its call
 * needs and passes it in.
 */
package com.mellemex.repairandroidwx.entity.home;

/**
 * JSON body of the requests; Gson leaves out the fields that are not set.
 */
public class BaseRequestEntity {

    /**
     * The class has setters only: in the code shown it is written out as a request body and never
     * read back.
     */
    private String phone;
    private String password;
    private String name;
    private String idCard;
    private String checkCode;
    private String avatar;
    /**
     * supplierIdEQ and xxNumEQ are JSON keys separate from supplierId, so setting one never fills
     * another.
     */
    private String supplierIdEQ;
    private String xxNumEQ;
    private String supplierId;
    private String postId;
    private String id;
    private String address;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSupplierIdEQ(String supplierIdEQ) {
        this.supplierIdEQ = supplierIdEQ;
    }

    public void setXxNumEQ(String xxNumEQ) {
        this.xxNumEQ = xxNumEQ;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
