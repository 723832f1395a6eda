/*
 * A YQBaseResponse<Object> subclass adding one public conferenceNo String.
 */
package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

public class HoldConference extends YQBaseResponse<Object> {
    public String conferenceNo;
}
