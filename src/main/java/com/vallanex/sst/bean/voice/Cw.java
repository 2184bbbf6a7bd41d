package com.vallanex.sst.bean.voice;

/** A candidate word. */
public class Cw {
    private String w;

    public String getW() {
        return w;
    }
}
