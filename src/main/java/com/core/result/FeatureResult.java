/*
 * Extends BaseResult with the list of feature switches under data.
 */
package com.core.result;

import com.core.model.Feature;

import java.util.List;

public class FeatureResult extends BaseResult {

    private List<Feature> data;

    public List<Feature> getData() {
        return data;
    }
}
