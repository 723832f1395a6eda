/*
 * Serializable pair of permission flags, both false until set; LoginUser stores one, so it must
 * stay Serializable for a LoginUser to serialize.
 */
package com.galbera.yqcallkit.entity;

import java.io.Serializable;

public class Permission implements Serializable {
    /**
     * Kept fixed so stored instances still deserialize after compatible changes.
     */
    private static final long serialVersionUID = 7900028190564208672L;
    private boolean callOutDuration;
    private boolean customerAddrBook;

    public boolean isCallOutDuration() {
        return callOutDuration;
    }

    public void setCallOutDuration(boolean callOutDuration) {
        this.callOutDuration = callOutDuration;
    }

    public boolean isCustomerAddrBook() {
        return customerAddrBook;
    }

    public void setCustomerAddrBook(boolean customerAddrBook) {
        this.customerAddrBook = customerAddrBook;
    }
}
