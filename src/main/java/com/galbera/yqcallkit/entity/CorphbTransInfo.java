/*
 * A serializable, mutable holder for one user's call-transfer and call-status settings. It holds
 * int status codes, up to three transfer numbers each paired with a display name, and a nested
 * bean with a phone and an int type. No serialVersionUID is declared, so the JVM computes one from
 * the class structure, and adding or removing a member makes earlier serialized instances
 * unreadable. extStatus and transferType are ints here but Strings in CorphbInfo, so copying them
 * between the two types needs an explicit conversion.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;

public class CorphbTransInfo implements Serializable {

    /**
     * This status code and the int fields after it start at 0 until their setters are called.
     */
    private int callbackNumberType;
    private int callbackStatus;
    private int extStatus;
    private int hookMessageStatus;
    private int messageStatus;
    private int outCallShowType;
    private int recordStatus;
    /**
     * The transfer numbers and their names are stored as independent Strings. Nothing links a
     * number to its name or requires either to be non-null.
     */
    private String transferNumber1;
    private String transferNumber1Name;
    private String transferNumber2;
    private String transferNumber2Name;
    private String transferNumber3;
    private String transferNumber3Name;
    /**
     * A nested object rather than a String. It is null until setTransferNumberInfo1 is called and
     * is serialized together with the outer object.
     */
    private TransferNumberInfo1Bean transferNumberInfo1;
    /**
     * An int here, unlike the String transferType in CorphbInfo.
     */
    private int transferType;
    private String userId;
    private int videoStatus;

    public int getCallbackNumberType() {
        return callbackNumberType;
    }

    public void setCallbackNumberType(int callbackNumberType) {
        this.callbackNumberType = callbackNumberType;
    }

    public int getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public int getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(int extStatus) {
        this.extStatus = extStatus;
    }

    public int getHookMessageStatus() {
        return hookMessageStatus;
    }

    public void setHookMessageStatus(int hookMessageStatus) {
        this.hookMessageStatus = hookMessageStatus;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getOutCallShowType() {
        return outCallShowType;
    }

    public void setOutCallShowType(int outCallShowType) {
        this.outCallShowType = outCallShowType;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getTransferNumber1() {
        return transferNumber1;
    }

    public void setTransferNumber1(String transferNumber1) {
        this.transferNumber1 = transferNumber1;
    }

    public String getTransferNumber1Name() {
        return transferNumber1Name;
    }

    public void setTransferNumber1Name(String transferNumber1Name) {
        this.transferNumber1Name = transferNumber1Name;
    }

    public String getTransferNumber2() {
        return transferNumber2;
    }

    public void setTransferNumber2(String transferNumber2) {
        this.transferNumber2 = transferNumber2;
    }

    public String getTransferNumber2Name() {
        return transferNumber2Name;
    }

    public void setTransferNumber2Name(String transferNumber2Name) {
        this.transferNumber2Name = transferNumber2Name;
    }

    public String getTransferNumber3() {
        return transferNumber3;
    }

    public void setTransferNumber3(String transferNumber3) {
        this.transferNumber3 = transferNumber3;
    }

    public String getTransferNumber3Name() {
        return transferNumber3Name;
    }

    public void setTransferNumber3Name(String transferNumber3Name) {
        this.transferNumber3Name = transferNumber3Name;
    }

    public TransferNumberInfo1Bean getTransferNumberInfo1() {
        return transferNumberInfo1;
    }

    public void setTransferNumberInfo1(TransferNumberInfo1Bean transferNumberInfo1) {
        this.transferNumberInfo1 = transferNumberInfo1;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    /**
     * Being static, it can be created without an outer CorphbTransInfo. It must implement
     * Serializable itself, otherwise serializing an outer instance with this field set would throw
     * NotSerializableException.
     */
    public static class TransferNumberInfo1Bean implements Serializable {

        private String phone;
        /**
         * Defaults to 0 until setType is called.
         */
        private int type;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
