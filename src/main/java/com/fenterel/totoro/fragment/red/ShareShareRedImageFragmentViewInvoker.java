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
    return ShareShareRedImageFragment_.inflateFragmentView((ShareShareRedImageFragment_) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
  }

}
