/*
 * Empty BaseFragment subclass; its subclass supplies the view creation.
 */
package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.fragment.base.BaseFragment;

public class SuccessWithdrawAlipayFragment extends BaseFragment {
}
