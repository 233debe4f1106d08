package com.fenterel.totoro.fragment.base;

public class ImmerseFragment extends BaseFragment {
}
