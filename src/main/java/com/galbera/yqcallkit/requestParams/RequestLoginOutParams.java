/*
 * Request bean for logging out that only implements the command accessors over the inherited
 * command field.
 */
package com.galbera.yqcallkit.requestParams;

import com.galbera.yqcallkit.base.BaseRequestBean;

public class RequestLoginOutParams extends BaseRequestBean {
    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String getCommand() {
        return this.command;
    }
}
