/*
 * Plain mutable holder with no checks: setters store what they are given, null included, and
 * getHeader returns the stored map itself, so changes made through that map show up here.
 */
package com.pelvivel.lw.module.http;

import java.util.HashMap;

/**
 * A POST to build: url, extra headers and the JSON body.
 */
public class RequestParams {

    private String url;
    private HashMap<String, String> header;
    private String data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
