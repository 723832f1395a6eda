/*
 * Request bean that adds nothing beyond command accessors, which read and write the command field
 * inherited from BaseRequestBean.
 */
package com.galbera.yqcallkit.requestParams;

import com.galbera.yqcallkit.base.BaseRequestBean;

public class BaseRequestParams extends BaseRequestBean {


    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String getCommand() {
        return this.command;
    }
}
