package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure whose state comes from ShareShareRedFragment_.onCreateView. The run argument is
 * ignored in favour of the stored state.
 */
public class ShareShareRedFragmentViewInvoker
  extends AroundClosure
{

  public ShareShareRedFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] args_ = state;
    return ShareShareRedFragment_.inflateFragmentView((ShareShareRedFragment_) args_[0], (LayoutInflater) args_[1], (ViewGroup) args_[2], (Bundle) args_[3], (JoinPoint) args_[4]);
  }

}
