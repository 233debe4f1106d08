package com.fenterel.totoro.fragment.base;

public abstract class BaseBusDestroyFragment extends BaseLifecycleFragment {
}
