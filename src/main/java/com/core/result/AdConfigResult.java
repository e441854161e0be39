/*
 * Extends BaseResult with the list of ad slot configurations under data.
 */
package com.core.result;

import com.core.model.AdConfig;

import java.util.List;

public class AdConfigResult extends BaseResult {

    private List<AdConfig> data;

    public List<AdConfig> getData() {
        return data;
    }
}
