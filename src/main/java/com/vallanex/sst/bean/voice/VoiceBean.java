package com.vallanex.sst.bean.voice;

import java.util.List;

/** The speech recognizer's JSON result: {"ws":[{"cw":[{"w":"..."}]}]}, one Ws per word. */
public class VoiceBean {
    private List<Ws> ws;

    public List<Ws> getWs() {
        return ws;
    }
}
