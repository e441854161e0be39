/*
 * Extends BaseResult with a nested Data object holding the single certificate url string.
 */
package com.core.result;

public class OaidConfigResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // oaid 证书地址
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
