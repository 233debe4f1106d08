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
  public ShareTaskGuideFragmentClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The argument is discarded in favour of the state captured when the advice was woven.
    paramArrayOfObject = this.state;
    // State slots must hold fragment, inflater, container, saved state and join point in that
    // order, or a cast fails.
    return ShareTaskGuideFragment_.onCreateView_aroundBody0((ShareTaskGuideFragment_)paramArrayOfObject[0], (LayoutInflater)paramArrayOfObject[1], (ViewGroup)paramArrayOfObject[2], (Bundle)paramArrayOfObject[3], (JoinPoint)paramArrayOfObject[4]);
  }
}
