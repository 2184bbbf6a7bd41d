package com.vallanex.sst.bean;

/**
 * The real-name check's answer; data holds the JsonRootBean JSON as a string.
 */
public class ResultRealName {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
