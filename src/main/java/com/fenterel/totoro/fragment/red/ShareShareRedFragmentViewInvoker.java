/*
 * Adapts an AspectJ around-closure so that proceeding calls
 * ShareShareRedFragment_.inflateFragmentView with the five values captured when the closure was
 * built.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareShareRedFragmentViewInvoker
  extends AroundClosure
{

  public ShareShareRedFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // The args passed to run are ignored; the casts match the state array built in
    // ShareShareRedFragment_.onCreateView.
    return ShareShareRedFragment_.inflateFragmentView((ShareShareRedFragment_) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
  }

}
