package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure whose state is {fragment, inflater, container, bundle, joinPoint} and which runs
 * NewUserAlipayFragment_.createView.
 */
public class NewUserAlipayFragmentViewInvoker
  extends AroundClosure
{

  public NewUserAlipayFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] args_ = state;
    return ((NewUserAlipayFragment_) args_[0]).onCreateView((LayoutInflater) args_[1], (ViewGroup) args_[2], (Bundle) args_[3]);
  }

}
