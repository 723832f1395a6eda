/*
 * A serializable, mutable record for one directory contact. It holds identifiers, names, up to
 * three mobile numbers plus office, extension, home and PBX numbers, and an int class value for
 * four of those numbers. It also carries department and company data, several int status flags, UI
 * selection state and SIP connection settings. The constructors each fill a different subset, and
 * every other field keeps its declared initializer or the Java default (null, 0, false). Equality
 * and hashing use only bindingPhone, mobilePhone, extNo and userId. Changing any of those four
 * after the object is stored in a HashSet or used as a HashMap key leaves it in the wrong bucket.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CorphbInfo implements Serializable {
    /**
     * With this fixed value, adding or removing fields stays a compatible change. Editing the
     * number itself makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5298502597631290993L;
    private Long id;
    private String userId;
    private String userName;
    /**
     * Only the 20-argument constructor or setUserType sets this, so every other constructor leaves
     * it at 0.
     */
    private int userType;
    private String mobilePhone;
    private String mobilePhone2;
    private String mobilePhone3;
    private String order;
    /**
     * The four class values here and below start at 0. Only the 20-argument constructor and their
     * own setters change them.
     */
    private int mobileClass;
    private int mobile2Class;
    private int officePhoneClass;
    private int extClass;
    /**
     * Starts at -1, not 0, and no constructor touches it. A record therefore reads -1 from getSex
     * until setSex is called.
     */
    private int sex = -1;
    private String pinYinName;
    private String nameJianpin;
    private String birthday;
    private String officePhone;
    private String extNo;
    private String position;
    private String pbxPhone;
    private String homePhone;
    private String address;
    private String deptCode;
    private String company;
    private String email;
    private String fax;
    private String deptName;
    private String webSite;
    private String wx;
    private String postCode;
    private String entId;
    /**
     * Defaults to 1. Only the (String, int) constructor and setType change it.
     */
    private int type = 1;
    private String firstChar;
    private int callBackStatus;
    private int recordStatus;
    private int videoStatus;
    private String bindingPhone;
    /**
     * This field and the two below hold the references they are given. Their getters return that
     * same object, so changes made through a getter show up in this record.
     */
    private CorpglInfo corpglInfo;
    private CorpFrameWork corpFrameWork;
    private List<Department> departmentNameList1;
    private String transferType;
    private String voiceName;

    private String extStatus;
    /**
     * Read through isOnline() and written through setOnline(boolean).
     */
    private boolean isOnline = false;
    private String userCode;
    private int userStatus;
    private int messageStatus;
    private int hookMessageStatus;
    private int cardStatus;
    private String memberId;
    /**
     * Defaults to 1 rather than 0. No constructor overrides it.
     */
    private int positionLevel = 1;
    private String localUserId;
    /**
     * Its getter and setter are far apart in the class. Both pass the list reference straight
     * through without copying.
     */
    private List<String> departmentNameList;
    private boolean hasCallList;
    /**
     * This field and the next two, like addr below, are public and have no accessors, so callers
     * read and assign them directly.
     */
    public String weixin;
    public String shareImage;
    public String cardUrl;


    private String initial;
    private String userPic;
    /**
     * The capital C is how the field is spelled. It is reached only through isChecked and
     * setChecked, and the two constructors that take a boolean set it.
     */
    private boolean Checked = false;
    private int drawableResourse;
    private String sipServer;
    private String sipUrl;

    private String entName;
    /**
     * Separate from the private address field: setAddress never touches addr, and assigning addr
     * never touches address.
     */
    public String addr;
    /**
     * Takes 20 positional arguments in an order that differs from the field order. Many of them
     * are adjacent Strings, so swapping two, such as mobilePhone and mobilePhone2, still compiles
     * and silently stores the wrong values. Fields not listed, such as firstChar, bindingPhone and
     * sex, keep their defaults (sex stays -1, type stays 1).
     */
    public CorphbInfo(Long id, String order, int mobileClass, int mobile2Class, int officePhoneClass, int extClass, String userId, String nameJianpin, String officePhone, String extNo, String mobilePhone, String mobilePhone2, String userName, String position, String deptCode, String email, String entId, int userType, String mobilePhone3, String localUserId) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userType = userType;
        this.mobilePhone = mobilePhone;
        this.mobilePhone2 = mobilePhone2;
        this.mobilePhone3 = mobilePhone3;
        this.order = order;
        this.mobileClass = mobileClass;
        this.mobile2Class = mobile2Class;
        this.officePhoneClass = officePhoneClass;
        this.extClass = extClass;
        this.nameJianpin = nameJianpin;
        this.officePhone = officePhone;
        this.extNo = extNo;
        this.position = position;
        this.deptCode = deptCode;
        this.email = email;
        this.entId = entId;
        this.localUserId = localUserId;
    }

    /**
     * Every field keeps its initializer or default value, so an instance built this way gets data
     * only through setters.
     */
    public CorphbInfo() {
    }

    /**
     * Sets firstChar alone. userName, all phone numbers and userId stay null, so such records
     * compare equal to one another whenever their four key fields are all null.
     */
    public CorphbInfo(String firstChar){
        this.firstChar = firstChar;
    }
    /**
     * Overload resolution picks this constructor over (String, String) when the second argument is
     * an int. Here the first String is the name, and the int replaces the default type of 1.
     */
    public CorphbInfo(String userName,int itemType){
        this.userName = userName;
        this.type = itemType;
    }
    /**
     * Here the first String is a phone number and the second is the name, the reverse of the
     * (String, int) overload. For example, new CorphbInfo("123", "A") and new CorphbInfo("123",
     * "B") are equal under equals() because userName is not compared.
     */
    public CorphbInfo(String mobilePhone,String userName){
        this.mobilePhone = mobilePhone;
        this.userName = userName;
    }
    /**
     * In this constructor and the next one, the last String is always userName and the leading
     * Strings fill mobilePhone, mobilePhone2 and then mobilePhone3 in that order.
     */
    public CorphbInfo(String mobilePhone,String mobilePhone2,String userName){
        this.mobilePhone = mobilePhone;
        this.mobilePhone2 = mobilePhone2;
        this.userName = userName;
    }
    public CorphbInfo(String mobilePhone,String mobilePhone2,String mobilePhone3,String userName){
        this.mobilePhone = mobilePhone;
        this.mobilePhone2 = mobilePhone2;
        this.mobilePhone3 = mobilePhone3;
        this.userName = userName;
    }

    /**
     * The only constructor that sets userPic. It fills three of the four equality fields (userId,
     * bindingPhone, mobilePhone), leaving extNo null.
     */
    public CorphbInfo(String userId, String bindingPhone, String mobilePhone, String userName, String userPic, boolean isChecked) {
        this.userId = userId;
        this.bindingPhone = bindingPhone;
        this.mobilePhone = mobilePhone;
        this.userName = userName;
        this.userPic = userPic;
        this.Checked = isChecked;
    }

    /**
     * Overload resolution tells this apart from the four-String constructor by its trailing
     * boolean. It sets bindingPhone but leaves mobilePhone, extNo and userId null, so only
     * bindingPhone distinguishes two such records in equals.
     */
    public CorphbInfo(String bindingPhone, String userName, String firstChar,boolean isChecked) {
        this.bindingPhone = bindingPhone;
        this.userName = userName;
        this.firstChar = firstChar;
        this.Checked = isChecked;
    }

    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public String getSipUrl() {
        return sipUrl;
    }

    public void setSipUrl(String sipUrl) {
        this.sipUrl = sipUrl;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public List<Department> getDepartmentNameList1() {
        return departmentNameList1;
    }

    public void setDepartmentNameList1(List<Department> departmentNameList1) {
        this.departmentNameList1 = departmentNameList1;
    }

    public List<String> getDepartmentNameList() {
        return departmentNameList;
    }

    public boolean isHasCallList() {
        return hasCallList;
    }

    public void setHasCallList(boolean hasCallList) {
        this.hasCallList = hasCallList;
    }

    public int getHookMessageStatus() {
        return hookMessageStatus;
    }

    public void setHookMessageStatus(int hookMessageStatus) {
        this.hookMessageStatus = hookMessageStatus;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getNameJianpin() {
        return nameJianpin;
    }

    public void setNameJianpin(String nameJianpin) {
        this.nameJianpin = nameJianpin;
    }

    public int getPositionLevel() {
        return positionLevel;
    }

    public void setPositionLevel(int positionLevel) {
        this.positionLevel = positionLevel;
    }

    public void setDepartmentNameList(List<String> departmentNameList) {
        this.departmentNameList = departmentNameList;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public int getCallBackStatus() {
        return callBackStatus;
    }

    public void setCallBackStatus(int callBackStatus) {
        this.callBackStatus = callBackStatus;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public int getMobileClass() {
        return mobileClass;
    }

    public void setMobileClass(int mobileClass) {
        this.mobileClass = mobileClass;
    }

    public int getMobile2Class() {
        return mobile2Class;
    }

    public void setMobile2Class(int mobile2Class) {
        this.mobile2Class = mobile2Class;
    }

    public int getOfficePhoneClass() {
        return officePhoneClass;
    }

    public void setOfficePhoneClass(int officePhoneClass) {
        this.officePhoneClass = officePhoneClass;
    }

    public int getExtClass() {
        return extClass;
    }

    public void setExtClass(int extClass) {
        this.extClass = extClass;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobilePhone3() {
        return mobilePhone3;
    }

    public void setMobilePhone3(String mobilePhone3) {
        this.mobilePhone3 = mobilePhone3;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * All SIP settings are Strings, including the ports. Nothing here parses or checks them, so a
     * value that is not numeric is stored and returned unchanged.
     */
    private String sipAccount;
    private String sipPwd;
    private String siptcp2udpIp;
    private String siptcp2udpPort;
    private String siptcp2udpPublicIp;
    private String siptcp2udpPublicPort;
    private String sipDomain;
    private String sipPhone;

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }


    public String getSiptcp2udpPublicIp() {
        return siptcp2udpPublicIp;
    }

    public void setSiptcp2udpPublicIp(String siptcp2udpPublicIp) {
        this.siptcp2udpPublicIp = siptcp2udpPublicIp;
    }

    public String getSiptcp2udpPublicPort() {
        return siptcp2udpPublicPort;
    }

    public void setSiptcp2udpPublicPort(String siptcp2udpPublicPort) {
        this.siptcp2udpPublicPort = siptcp2udpPublicPort;
    }


    public String getSipPhone() {
        return sipPhone;
    }

    public void setSipPhone(String sipPhone) {
        this.sipPhone = sipPhone;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPwd() {
        return sipPwd;
    }

    public void setSipPwd(String sipPwd) {
        this.sipPwd = sipPwd;
    }

    public String getSiptcp2udpIp() {
        return siptcp2udpIp;
    }

    public void setSiptcp2udpIp(String siptcp2udpIp) {
        this.siptcp2udpIp = siptcp2udpIp;
    }

    public String getSiptcp2udpPort() {
        return siptcp2udpPort;
    }

    public void setSiptcp2udpPort(String siptcp2udpPort) {
        this.siptcp2udpPort = siptcp2udpPort;
    }

    /**
     * Reads the capitalised Checked field.
     */
    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returns the int exactly as stored, with no lookup or validation in this class.
     */
    public int getDrawableResourse() {
        return drawableResourse;
    }

    public void setDrawableResourse(int drawableResourse) {
        this.drawableResourse = drawableResourse;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns -1 until setSex has been called.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone2() {
        return mobilePhone2;
    }

    public void setMobilePhone2(String mobilePhone2) {
        this.mobilePhone2 = mobilePhone2;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    /**
     * Returns 1 unless setType or the (String, int) constructor changed it.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPbxPhone() {
        return pbxPhone;
    }

    public void setPbxPhone(String pbxPhone) {
        this.pbxPhone = pbxPhone;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getExtNo() {
        return extNo;
    }

    public void setExtNo(String extNo) {
        this.extNo = extNo;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(String extStatus) {
        this.extStatus = extStatus;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public CorpglInfo getCorpglInfo() {
        return corpglInfo;
    }

    public void setCorpglInfo(CorpglInfo corpglInfo) {
        this.corpglInfo = corpglInfo;
    }

    public CorpFrameWork getCorpFrameWork() {
        return corpFrameWork;
    }

    public void setCorpFrameWork(CorpFrameWork corpFrameWork) {
        this.corpFrameWork = corpFrameWork;
    }

    /**
     * Paired with setOnline rather than setIsOnline, so the boolean field isOnline is read and
     * written under the property name "online".
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Two records are equal only when bindingPhone, mobilePhone, extNo and userId all match; the
     * hash code is taken from the same four.
     * Objects.equals treats two nulls as equal. All other fields, including userName, are ignored.
     */
    @Override
    public boolean equals(Object o) {
        // An identity check returns early, before any field comparison.
        if (this == o) return true;
        // Because getClass() is compared, an instance of a subclass never equals a plain
        // CorphbInfo, even when all four key fields match. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        CorphbInfo that = (CorphbInfo) o;
        return Objects.equals(bindingPhone, that.bindingPhone) &&
                Objects.equals(mobilePhone, that.mobilePhone) &&
                Objects.equals(extNo, that.extNo) &&
                Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Objects.hash puts the four values into an array and combines them, treating null as 0.
        // Records equal under equals() therefore always get the same hash, as HashMap and HashSet
        // require.
        return Objects.hash(bindingPhone, mobilePhone, extNo, userId);
    }
}
