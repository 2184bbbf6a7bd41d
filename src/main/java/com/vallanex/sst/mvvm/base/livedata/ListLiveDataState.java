package com.vallanex.sst.mvvm.base.livedata;

/**
 * 列表刷新状态
 */
public enum ListLiveDataState {
    /**
     * 列表刷新数据
     */
    CHANGED,
    /**
     * 停止刷新
     */
    STOP_REFRESH
}
