/*
 * Mutable holder for the outcome of one server request: its URL, reply fields, raw and body text,
 * and any parse or network exception. It has no logic of its own. Most text fields start as empty
 * strings, but url, body and both exceptions start as null, so callers reading those must check
 * for null.
 */
package com.elbebex.wifilocating.result;

public final class RequestResult
{
    
    private String url;
    private String code = "";
    private String msg = "";
    private String info = "";
    private String extra = "";
    private String detail = "";
    private String tag = "";
    private String raw = "";
    /**
     * Unlike raw and the other text fields, body has no empty default.
     */
    private String body;
    
    /**
     * Kept apart from networkError so that a caller can check each failure source on its own.
     */
    private Exception parseError;
    private Exception networkError;
    
    public final String getUrl() {
        return url;
    }
    
    public final void setParseError(Exception parseError) {
        this.parseError = parseError;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final String getCode() {
        return code;
    }
    
    public final void setNetworkError(Exception networkError) {
        this.networkError = networkError;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final String getMsg() {
        return msg;
    }
    
    public final void setMsg(String msg) {
        this.msg = msg;
    }
    
    public final String getInfo() {
        return info;
    }
    
    public final void setInfo(String info) {
        this.info = info;
    }
    
    public final String getExtra() {
        return extra;
    }
    
    public final void setExtra(String extra) {
        this.extra = extra;
    }
    
    public final String getDetail() {
        return detail;
    }
    
    public final void setDetail(String detail) {
        this.detail = detail;
    }
    
    public final String getTag() {
        return tag;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getRaw() {
        return raw;
    }

    public final void setRaw(String raw) {
        this.raw = raw;
    }

    public final String getBody()
    {
        return body;
    }
    
    public final void setBody(String body)
    {
        this.body = body;
    }
    
    public final Exception getParseError()
    {
        return parseError;
    }
    
    public final Exception getNetworkError() {
        return networkError;
    }
}
