package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Invokes the woven original body of the view creation
public class AgentTaskSubListFragmentClosure
  extends AroundClosure
{
  public AgentTaskSubListFragmentClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The argument array is ignored; the state captured at weave time supplies the fragment,
    // inflater, container, bundle and join point.
    paramArrayOfObject = this.state;
    // The state order must be fragment, inflater, container, saved state, join point, or the casts
    // throw ClassCastException.
    return AgentTaskSubListFragment_.createView((AgentTaskSubListFragment_)paramArrayOfObject[0], (LayoutInflater)paramArrayOfObject[1], (ViewGroup)paramArrayOfObject[2], (Bundle)paramArrayOfObject[3], (JoinPoint)paramArrayOfObject[4]);
  }
}
