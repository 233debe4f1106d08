package com.fenterel.totoro.fragment.base;

public abstract class ImmerseDlFragment extends ImmerseFragment {
    public abstract int initPointcuts();
}
