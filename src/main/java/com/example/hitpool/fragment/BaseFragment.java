/*
 * Fragment base that maps lifecycle calls to three hooks: initView supplies the root view,
 * initData runs once the host activity has been created, and fragmentDestroy runs after
 * super.onDestroy.
 */
package com.example.hitpool.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：initView 给出视图，initData 在Activity创建好后填数据，fragmentDestroy 在销毁时收尾。
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container and saved state are ignored; the subclass's view becomes the root as is.
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentDestroy();
    }

    public abstract View initView();

    /**
     * Empty by default, so subclasses override only the hooks they need.
     */
    public void initData() {
    }

    public void fragmentDestroy() {
    }
}
