/*
 * Extends BaseResult with one string field holding the returned content.
 */
package com.core.result;

public class ProxyConfigResult extends BaseResult {

    // 协议 / 隐私政策的内容
    private String data;

    public String getData() {
        return data;
    }
}
