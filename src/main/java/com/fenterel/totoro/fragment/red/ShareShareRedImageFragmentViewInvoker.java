package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure whose state comes from ShareShareRedImageFragment_.onCreateView. The run argument
 * is ignored in favour of the stored state.
 */
public class ShareShareRedImageFragmentViewInvoker
  extends AroundClosure
{

  public ShareShareRedImageFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] args_ = state;
    return ShareShareRedImageFragment_.inflateFragmentView((ShareShareRedImageFragment_) args_[0], (LayoutInflater) args_[1], (ViewGroup) args_[2], (Bundle) args_[3], (JoinPoint) args_[4]);
  }

}
