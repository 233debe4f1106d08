package com.fenterel.totoro.fragment.base;

public abstract class BaseLifecycleFragment extends BaseFragment {
    public abstract int getLayoutId();
}
