package com.fenterel.totoro.fragment.base;

public abstract class BaseDlFragment extends BaseLifecycleFragment {
}
