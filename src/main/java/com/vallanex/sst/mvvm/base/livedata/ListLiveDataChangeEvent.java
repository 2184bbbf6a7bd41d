/*
 * Mutable value object holding one list state. It travels through the LiveData in ListLiveData to
 * ListLiveDataObserver, which switches on that state.
 */
package com.vallanex.sst.mvvm.base.livedata;

/**
 * 事件配置
 */
public class ListLiveDataChangeEvent {
    private ListLiveDataState listLiveDataState;

    public ListLiveDataChangeEvent(ListLiveDataState listLiveDataState) {
        this.listLiveDataState = listLiveDataState;
    }

    public ListLiveDataState getListLiveDataState() {
        return listLiveDataState;
    }

    public void setListLiveDataState(ListLiveDataState listLiveDataState) {
        this.listLiveDataState = listLiveDataState;
    }
}
