/*
 * Obtains a BaseViewModel scoped to an activity or fragment, hands it that owner, and subscribes
 * to its status LiveData. Each status code then becomes a screen action: finishing the hosting
 * activity, stopping a SmartRefreshLayout refresh or load, or marking it as having no more data.
 * The refresh layout may be null, and the two refresh statuses are then ignored.
 */
package com.vallanex.sst.mvvm.base.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.vallanex.sst.utils.refresh.RefreshUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ViewModelFactoryUtils {
    /**
     * ViewModelProvider returns the same instance for the same activity and class, but each call
     * adds one more observer, so two calls for one activity run every status action twice.
     */
    public static <ViewModel extends BaseViewModel> ViewModel getViewModel(
            FragmentActivity activity, Class<ViewModel> clazz, SmartRefreshLayout smartRefreshLayout) {
        // 获得ViewModel实例
        ViewModel viewModel = new ViewModelProvider(activity).get(clazz);
        viewModel.setOwner(activity);
        // 监听viewModel状态
        viewModel.mCommonStatusLiveData.doObserver(activity, viewModelStatus -> {
            // Observation is bound to the activity lifecycle, so no action runs after it is
            // destroyed; unknown codes such as 0 fall to default.
            switch (viewModelStatus.getStatue()) {
                case BaseViewModel.ViewModelStatus.FINISH_ACTIVITY:
                    activity.finish();
                    break;
                case BaseViewModel.ViewModelStatus.STOP_REFRESH_LOAD:
                    if (smartRefreshLayout != null)
                        RefreshUtil.stopRefreshOrLoad(smartRefreshLayout);
                    break;
                case BaseViewModel.ViewModelStatus.NO_MORE_DATA:
                    if (smartRefreshLayout != null)
                        RefreshUtil.noData(smartRefreshLayout);
                    break;
                default:
                    break;
            }
        });
        return viewModel;
    }

    /**
     * 从Fragment中获得
     */
    public static <ViewModel extends BaseViewModel> ViewModel getViewModel(
            Fragment fragment, Class<ViewModel> clazz, SmartRefreshLayout smartRefreshLayout) {
        // 获得ViewModel实例
        ViewModel viewModel = new ViewModelProvider(fragment).get(clazz);
        // The fragment itself, not its view lifecycle, is the owner, so the observer lives until
        // the fragment is destroyed.
        viewModel.setOwner(fragment);
        // 监听viewModel状态
        viewModel.mCommonStatusLiveData.doObserver(fragment, viewModelStatus -> {
            switch (viewModelStatus.getStatue()) {
                case BaseViewModel.ViewModelStatus.FINISH_ACTIVITY:
                    // A fragment that is no longer attached returns null here, and finishing is
                    // then skipped.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null)
                        activity.finish();
                    break;
                case BaseViewModel.ViewModelStatus.STOP_REFRESH_LOAD:
                    if (smartRefreshLayout != null)
                        RefreshUtil.stopRefreshOrLoad(smartRefreshLayout);
                    break;
                case BaseViewModel.ViewModelStatus.NO_MORE_DATA:
                    if (smartRefreshLayout != null)
                        RefreshUtil.noData(smartRefreshLayout);
                    break;
                default:
                    break;
            }
        });
        return viewModel;
    }
}
