package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

import java.util.List;

/**
 * Response holding a page of call records.
 */
public class CallList extends YQBaseResponse<Object> {

    private static final long serialVersionUID = -3368455957194939059L;
    private List<CallInfo> callList;

    public List<CallInfo> getCallList() {
        return callList;
    }

    public void setCallList(List<CallInfo> list) {
        // Stores the given list reference without copying; null is accepted.
        this.callList = list;
    }
}
