/*
 * Response body carrying a meeting password in a public field assigned directly.
 */
package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

public class MeetingPassword extends YQBaseResponse<Object> {
    public String password;
}
