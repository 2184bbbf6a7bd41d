/*
 * Extends BaseViewModel so that, when the ViewModel is cleared, the HTTP client of each repository
 * a subclass supplies is disposed.
 */
package com.vallanex.sst.mvvm.base.model;

import com.vallanex.sst.mvvm.base.repository.BaseRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 含有Repository的View Model
 */
public abstract class BaseRepositoryViewModel extends BaseViewModel {
    private List<BaseRepository> mRepositoryList = new ArrayList<>();

    /**
     * 在这里添加Repository
     * @param repositories
     */
    public abstract void addRepository(List<BaseRepository> repositories);

    @Override
    protected void onCleared() {
        super.onCleared();
        // The list is filled only here, at clear time, by the subclass; a repository it leaves out
        // is not disposed by this method.
        addRepository(mRepositoryList);
        for (BaseRepository repository : mRepositoryList) {
            repository.onDispose();
        }
    }
}
