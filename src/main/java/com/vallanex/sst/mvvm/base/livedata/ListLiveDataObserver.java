package com.vallanex.sst.mvvm.base.livedata;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Turns list change events into UI work: CHANGED redraws every row of the adapter, and
 * STOP_REFRESH stops a pull-to-refresh spinner. It is meant to observe the LiveData that
 * ListLiveData exposes.
 */
public class ListLiveDataObserver implements Observer<ListLiveDataChangeEvent> {
    private final RecyclerView.Adapter<BaseViewHolder> mAdapter;
    /**
     * Stays null when the adapter-only constructor is used, and STOP_REFRESH then does nothing.
     */
    private SwipeRefreshLayout refreshLayout;

    public ListLiveDataObserver(RecyclerView.Adapter<BaseViewHolder> adapter, SwipeRefreshLayout swipeRefreshLayout) {
        mAdapter = adapter;
        refreshLayout = swipeRefreshLayout;
    }

    public ListLiveDataObserver(RecyclerView.Adapter<BaseViewHolder> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onChanged(ListLiveDataChangeEvent listLiveDataChangeEvent) {
        // A null event is ignored.
        if (listLiveDataChangeEvent != null) {
            switch (listLiveDataChangeEvent.getListLiveDataState()) {
                case CHANGED:
                    // Redraws all rows rather than a range, since the event carries no positions.
                    mAdapter.notifyDataSetChanged();
                    break;
                case STOP_REFRESH:
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                default:
                    break;
            }
        }
    }
}
