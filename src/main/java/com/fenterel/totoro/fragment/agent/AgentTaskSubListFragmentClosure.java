/*
 * AroundClosure whose run ignores its own arguments and replays the captured state into the
 * fragment class's static createView, returning that result. The state array must hold fragment,
 * inflater, container, saved bundle and join point at indices 0 to 4, in that order.
 */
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
  public AgentTaskSubListFragmentClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return AgentTaskSubListFragment_.createView((AgentTaskSubListFragment_)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
