package com.vallanex.sst.utils.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Calls go through the RefreshLayout interface: the served SmartRefreshLayout also implements a
 * support-library interface that is not on the class path.
 */
public class RefreshUtil {

    /** Ends a running refresh and load-more. */
    public static void stopRefreshOrLoad(SmartRefreshLayout layout) {
        RefreshLayout refresh = layout;
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    /** Ends the refresh, and the load-more with no more data to load. */
    public static void noData(SmartRefreshLayout layout) {
        RefreshLayout refresh = layout;
        refresh.finishRefresh();
        refresh.finishLoadMoreWithNoMoreData();
    }
}
