/*
 * Immutable result of one proxy configuration request: ok tells whether it worked, title and data
 * carry what was fetched, and error holds the failure text. All four fields are fixed at
 * construction.
 */
package com.core.event;

/**
 * 代理配置请求的结果
 */
public class ProxyEvent {

    private final String title;
    private final String data;
    private final boolean ok;
    private final String error;

    public ProxyEvent(String title, String data, boolean ok, String error) {
        this.title = title;
        this.data = data;
        this.ok = ok;
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public boolean isOk() {
        return ok;
    }

    public String getError() {
        return error;
    }
}
