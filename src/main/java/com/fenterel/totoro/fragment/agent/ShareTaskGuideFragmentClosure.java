/*
 * AroundClosure whose run disregards the arguments passed in and feeds the five captured state
 * slots into the static onCreateView_aroundBody0. Slots are, in order, fragment, inflater,
 * container, bundle and join point; a wrong type fails the cast.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Invokes the woven original body of the view creation
public class ShareTaskGuideFragmentClosure
  extends AroundClosure
{
  public ShareTaskGuideFragmentClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return ShareTaskGuideFragment_.onCreateView_aroundBody0((ShareTaskGuideFragment_)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
