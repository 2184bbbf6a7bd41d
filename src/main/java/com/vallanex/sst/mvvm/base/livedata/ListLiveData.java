/*
 * Keeps list contents in an ArrayList and announces changes through an attached MutableLiveData of
 * change events, so an observer such as ListLiveDataObserver can refresh an adapter.
 */
package com.vallanex.sst.mvvm.base.livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;

public class ListLiveData<T> extends ArrayList<T> {
    /**
     * Values go out through setValue, so the addAll overloads and post must run on the main
     * thread.
     */
    public MutableLiveData<ListLiveDataChangeEvent> mLiveData = new MutableLiveData<>();

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean result = super.addAll(c);
        // An event is published only when the add changed the list, so adding an empty collection
        // returns false and stays silent.
        if (result) {
            mLiveData.setValue(new ListLiveDataChangeEvent(ListLiveDataState.CHANGED));
        }
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean result = super.addAll(index, c);
        if (result) {
            mLiveData.setValue(new ListLiveDataChangeEvent(ListLiveDataState.CHANGED));
        }
        return result;
    }

    /**
     * Lets callers publish any state by hand: STOP_REFRESH, or CHANGED after edits that the two
     * addAll overrides do not report.
     */
    public void post(ListLiveDataState state) {
        mLiveData.setValue(new ListLiveDataChangeEvent(state));
    }
}
