package com.fenterel.totoro.fragment.base;

public abstract class BaseBusFragment extends BaseLifecycleFragment {
}
