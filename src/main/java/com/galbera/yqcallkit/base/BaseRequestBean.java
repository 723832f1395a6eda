/*
 * Base for request beans; subclasses expose the shared command string.
 */
package com.galbera.yqcallkit.base;

public abstract class BaseRequestBean {
    protected String command;
    public abstract String getCommand();
    public abstract void setCommand(String command);

}
