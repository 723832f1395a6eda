/*
 * A serializable, mutable record describing one enterprise as it appears in a list, with address,
 * codes, contact and billing numbers, certification and scale values, the owning user, and a click
 * flag. The all-arguments constructor is the only one declared, so Java supplies no no-argument
 * constructor. Every instance must be built with all 16 values and can then be changed through
 * setters.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;

public class EnterListInfo implements Serializable {
    /**
     * With this fixed value, adding or removing fields stays a compatible change. Changing the
     * number breaks deserialization of earlier instances.
     */
    private static final long serialVersionUID = -2763855485240610791L;

    private String addr;
    private String areaCode;
    private String billPhone;
    private int certify;
    private int emailActive;
    private String entCode;
    private String entId;
    private String entName;
    private String linkPhone;
    private String linkman;
    private String pbxPhone;
    private String prefixCode;
    private int scale;
    /**
     * The false initializer is always overwritten, because the only constructor assigns isClick
     * from its parameter.
     */
    private boolean isClick = false;
    private String userId;
    private String userName;
    /**
     * The arguments are positional and many neighbouring Strings share a type. Swapping, say,
     * linkPhone and linkman compiles without error and stores each value in the wrong field.
     */
    public EnterListInfo(String addr, String areaCode, String billPhone,
                         int certify, int emailActive, String entCode, String entId,
                         String entName, String linkPhone, String linkman,
                         String pbxPhone, String prefixCode,
                         int scale, boolean isClick, String userId, String userName) {
        this.addr = addr;
        this.areaCode = areaCode;
        this.billPhone = billPhone;
        this.certify = certify;
        this.emailActive = emailActive;
        this.entCode = entCode;
        this.entId = entId;
        this.entName = entName;
        this.linkPhone = linkPhone;
        this.linkman = linkman;
        this.pbxPhone = pbxPhone;
        this.prefixCode = prefixCode;
        this.scale = scale;
        this.isClick = isClick;
        this.userId = userId;
        this.userName = userName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getBillPhone() {
        return billPhone;
    }

    public void setBillPhone(String billPhone) {
        this.billPhone = billPhone;
    }

    public int getCertify() {
        return certify;
    }

    public void setCertify(int certify) {
        this.certify = certify;
    }

    public int getEmailActive() {
        return emailActive;
    }

    public void setEmailActive(int emailActive) {
        this.emailActive = emailActive;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPbxPhone() {
        return pbxPhone;
    }

    public void setPbxPhone(String pbxPhone) {
        this.pbxPhone = pbxPhone;
    }

    public String getPrefixCode() {
        return prefixCode;
    }

    public void setPrefixCode(String prefixCode) {
        this.prefixCode = prefixCode;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Read as isClick() and written as setClick(boolean), so the property name is "click".
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
