package com.vallanex.sst.bean;

/** The identity check's verdict: respCode "0000" means matched, age in years. */
public class JsonRootBean {
    private String respCode;
    private String respMessage;
    private String age;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public String getAge() {
        return age;
    }
}
