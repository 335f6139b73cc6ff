// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a dislike reason of an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private String name;

    public FilterWord() {
    }

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
