/*
 * Holds the bonus amount that ShareRedBonusFragment_ fills from its arguments.
 */
package com.fenterel.totoro.fragment.red;

import com.fenterel.totoro.fragment.base.BaseFragment;

public class ShareRedBonusFragment
        extends BaseFragment
{

    Double amount;
}
