/*
 * Around-closure whose run ignores its arguments and passes state slots 0 to 4 (fragment,
 * inflater, container, saved state, join point) to MineNewFragment_.inflateRootView, returning its
 * view.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineNewFragmentOnCreateView
  extends AroundClosure
{
  public MineNewFragmentOnCreateView(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return MineNewFragment_.inflateRootView((MineNewFragment_)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
