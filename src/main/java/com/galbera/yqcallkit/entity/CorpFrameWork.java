/*
 * Holds one department of an organization: its codes and contact details, the members in userList,
 * and selection and download state. The department's checked state is either set directly or
 * derived from its members by setCheckedByUserList. Two constructors cover a stored record, which
 * has an id and userId, and a node built with its members. All other state is plain storage
 * changed through setters.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;
import java.util.List;

public class CorpFrameWork implements Serializable {

    private static final long serialVersionUID = -1675152498037858271L;

    //组织结构help类型
    private int corpFrameWorkType = 0;//0:默认；1：没有人员但是能添加；2：有人但是不能添加；3：没人但是也不能添加；4：没人但是有搜索按钮

    /**
     * Read by isChecked(). Written by setChecked or recomputed from the members by
     * setCheckedByUserList.
     */
    private boolean isChecked = false; //选中

    private boolean hasSubDepartment = false; //是否有下级部门

    private boolean Checked;

    private boolean isAutoLoadContact; //是否是自动自动加载联系人，default false

    private boolean isFinishInsert; //是否准备完成数据的插入通讯录，default false


    /**
     * No method here keeps downloading, isDownloadFailure and rate consistent; each changes only
     * through its own setter.
     */
    private boolean downloading;//是否下载

    private String downloadUrl;//下载地址

    private boolean isDownloadFailure;//下载失败

    /**
     * Stored without a range check, so values outside 0 to 100 are kept as given.
     */
    private int rate;//下载进度

    private int totalCorpFrame;//总共多少人
    private boolean canManager;
    private String phonenum;

    public boolean isCanManager() {
        return canManager;
    }

    public void setCanManager(boolean canManager) {
        this.canManager = canManager;
    }

    public boolean isDownloadFailure() {
        return isDownloadFailure;
    }

    public void setDownloadFailure(boolean downloadFailure) {
        isDownloadFailure = downloadFailure;
    }

    /**
     * Kept apart from userList and never derived from its size, so it changes only through
     * setUserCount.
     */
    private int userCount;//界面上显示的人数

    public int getUnBindUserCount() {
        return unBindUserCount;
    }

    public void setUnBindUserCount(int unBindUserCount) {
        this.unBindUserCount = unBindUserCount;
    }

    private int unBindUserCount;//未绑定用户数

    private String entId;

    /**
     * Held by reference: the constructor and setUserList store the given list, and getUserList
     * returns that same list, so changes made through either side show in both.
     */
    private List<CorphbInfo> userList; //components of the corp

    private String deptCode;

    private String deptName;

    private String parentCode;

    private String linkMan;

    private String deptPhone;

    private String deptAddr;

    /**
     * Package-private, so classes in this package can read id and userId without accessors. id is
     * a boxed Long and stays null unless set.
     */
    Long id;

    String userId;

    public CorpFrameWork() {
    }


    /**
     * Builds a department with no member list. userList stays null, so setCheckedByUserList throws
     * NullPointerException until a list is set.
     */
    public CorpFrameWork(String deptCode, String deptName, String parentCode, String entId, Long id, String userId) {
        this.deptCode = deptCode;
        this.deptName = deptName;
        this.parentCode = parentCode;
        this.entId = entId;
        this.id = id;
        this.userId = userId;
    }

    /**
     * Builds a department with its members. id and userId stay null.
     */
    public CorpFrameWork(String deptCode, String deptName, String parentCode, List<CorphbInfo> userList, String entId) {
        this.deptCode = deptCode;
        this.deptName = deptName;
        this.parentCode = parentCode;
        this.userList = userList;
        this.entId = entId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public List<CorphbInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<CorphbInfo> userList) {
        this.userList = userList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Sets the department checked as soon as any member is checked and returns early; otherwise it
     * sets it unchecked. For example, members [false, true, false] stop the loop at the second and
     * give true, and an empty list gives false. A null list or null element throws
     * NullPointerException.
     */
    public void setCheckedByUserList() {
        for (CorphbInfo corphbInfo : userList) {
            if (corphbInfo.isChecked()) {
                this.isChecked = true;
                return;
            }
        }
        this.isChecked = false;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }


    public int getCorpFrameWorkType() {
        return corpFrameWorkType;
    }

    /**
     * Any int is stored; only 0 to 4 carry the meanings listed on the field.
     */
    public void setCorpFrameWorkType(int corpFrameWorkType) {
        this.corpFrameWorkType = corpFrameWorkType;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isHasSubDepartment() {
        return hasSubDepartment;
    }

    public void setHasSubDepartment(boolean hasSubDepartment) {
        this.hasSubDepartment = hasSubDepartment;
    }

    public boolean isAutoLoadContact() {
        return isAutoLoadContact;
    }

    public void setAutoLoadContact(boolean autoLoadContact) {
        isAutoLoadContact = autoLoadContact;
    }

    public boolean isFinishInsert() {
        return isFinishInsert;
    }

    public void setFinishInsert(boolean finishInsert) {
        isFinishInsert = finishInsert;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalCorpFrame() {
        return totalCorpFrame;
    }

    public void setTotalCorpFrame(int totalCorpFrame) {
        this.totalCorpFrame = totalCorpFrame;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getDeptPhone() {
        return deptPhone;
    }

    public void setDeptPhone(String deptPhone) {
        this.deptPhone = deptPhone;
    }

    public String getDeptAddr() {
        return deptAddr;
    }

    public void setDeptAddr(String deptAddr) {
        this.deptAddr = deptAddr;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
