/*
 * Response carrying a conference status string; the field is package-private, so code outside this
 * package reaches it only through the accessors.
 */
package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

public class MeetingStatus extends YQBaseResponse<Object> {

    String conferenceStatus;

    public String getConferenceStatus() {
        return conferenceStatus;
    }

    public void setConferenceStatus(String conferenceStatus) {
        this.conferenceStatus = conferenceStatus;
    }
}
