package com.vallanex.sst.bean.voice;

import java.util.List;

/** One recognised word slot; cw holds its candidates, best first. */
public class Ws {
    private List<Cw> cw;

    public List<Cw> getCw() {
        return cw;
    }
}
