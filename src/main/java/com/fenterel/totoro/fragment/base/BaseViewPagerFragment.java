package com.fenterel.totoro.fragment.base;

public abstract class BaseViewPagerFragment extends BaseLifecycleFragment {
}
