/*
 * The envelope RequestCall parses each reply into: ok flags success, errorMsg carries the failure
 * text, relogin is a separate flag, and result holds the payload as an untyped Object, which
 * LoginTask turns back into text and parses into UserDo.
 */
package com.selrono.strawberry.service;

/**
 * 服务端统一返回格式
 */
public class ViewResult {
    private Object result;
    private boolean ok;
    private String errorMsg;
    private boolean relogin;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isRelogin() {
        return relogin;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }
}
