package com.fenterel.totoro.fragment.base;

public class BaseAnnotationBusFragment extends BaseFragment {
}
