/*
 * Plain bean holding a user's profile: identity, organisation and supplier fields, location, file
 * domains, and paired lists of post and role ids and names. It implements Serializable, so a whole
 * instance can go through Java serialization, for example as an Intent extra, as long as the list
 * objects handed to the setters are serializable as well. Every accessor reads or writes one field
 * directly, with no checks or copies.
 */
package com.mellemex.repairandroidwx.entity.user_message;

import java.io.Serializable;
import java.util.List;

public class UserEntity implements Serializable {


    /**
     * Every String field stays null until its setter runs.
     */
    private String autograph;
    private String avatar;
    private String bucketName;
    private String companyId;
    private String deptName;
    private String id;
    private String idCard;
    /**
     * Latitude and longitude are kept as Strings, not numbers, so any calculation must parse them
     * and cope with null or non-numeric text.
     */
    private String latitude;
    private String longitude;
    private String name;
    private String orgAddress;
    private String orgType;
    private String phone;
    private String picDomain;
    private String platformType;
    private String pushAlias;
    /**
     * The only numeric field; it is 0 when never set.
     */
    private long registerTime;
    private String supplierAddress;
    private String supplierId;
    private String supplierName;
    private String supplierNameSimple;
    private String supplierXxNum;
    private String title;
    private String tokenId;
    private String upFileDomain;
    private String userType;
    private String xxId;
    /**
     * Post ids and names, and role ids and names, come in pairs, but nothing here keeps each pair
     * the same length or in matching order.
     */
    private List<String> postIds;
    private List<String> postNames;
    private List<String> roleIds;
    private List<String> roleNames;

    /**
     * Both flags default to false; their setters drop the is prefix, as setUsed and setSoundFlag.
     */
    private boolean isUsed;
    private boolean isSoundFlag;

    /**
     * Getters return each field as stored, so a field never set reads back as null.
     */
    public String getAutograph() {
        return autograph;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public String getPlatformType() {
        return platformType;
    }

    /**
     * Returns the list object held here, so a caller that adds or removes items changes this
     * user's data.
     */
    public List<String> getPostIds() {
        return postIds;
    }

    public List<String> getPostNames() {
        return postNames;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    /**
     * Reads 0 when the value was never set.
     */
    public long getRegisterTime() {
        return registerTime;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierNameSimple() {
        return supplierNameSimple;
    }

    public String getSupplierXxNum() {
        return supplierXxNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUpFileDomain() {
        return upFileDomain;
    }

    public String getUserType() {
        return userType;
    }

    public String getXxId() {
        return xxId;
    }

    /**
     * Paired with setSoundFlag; false unless set.
     */
    public boolean isSoundFlag() {
        return isSoundFlag;
    }

    /**
     * Paired with setUsed; false unless set.
     */
    public boolean isUsed() {
        return isUsed;
    }

    /**
     * Setters store the given value or reference as is, with no validation, so passing null clears
     * a field.
     */
    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * through getPostIds.
     */
    public void setPostIds(List<String> postIds) {
        this.postIds = postIds;
    }

    public void setPostNames(List<String> postNames) {
        this.postNames = postNames;
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Like setPostIds, it keeps the caller's list reference rather than a copy.
     */
    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setRoleNames(List<String> roleNames) {
        this.roleNames = roleNames;
    }

    /**
     * Writes the isSoundFlag field read by isSoundFlag.
     */
    public void setSoundFlag(boolean soundFlag) {
        isSoundFlag = soundFlag;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierNameSimple(String supplierNameSimple) {
        this.supplierNameSimple = supplierNameSimple;
    }

    public void setSupplierXxNum(String supplierXxNum) {
        this.supplierXxNum = supplierXxNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUpFileDomain(String upFileDomain) {
        this.upFileDomain = upFileDomain;
    }

    /**
     * Writes the isUsed field read by isUsed.
     */
    public void setUsed(boolean used) {
        isUsed = used;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setXxId(String xxId) {
        this.xxId = xxId;
    }
}
