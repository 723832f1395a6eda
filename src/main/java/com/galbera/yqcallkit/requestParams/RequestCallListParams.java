/*
 * Request body for one page of call records. The binding phone and the direction, result and time
 * filters are strings, and paging uses two ints.
 */
package com.galbera.yqcallkit.requestParams;

/**
 * Asks for one page of call records; null filters match every record.
 */
public class RequestCallListParams extends BaseRequestParams {

    private String bindingPhone;
    private String callDirection;
    private String callResult;
    private String callTimeBegin;
    private String callTimeEnd;
    /**
     * The ints default to 0 when not set, so callers should set both page fields, for example page
     * 1 of size 10.
     */
    private int pageNum;
    private int pageSize;

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public void setCallTimeBegin(String callTimeBegin) {
        this.callTimeBegin = callTimeBegin;
    }

    public void setCallTimeEnd(String callTimeEnd) {
        this.callTimeEnd = callTimeEnd;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
