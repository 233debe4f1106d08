package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.TaskDetail;

import org.aspectj.runtime.internal.AroundClosure;

// Invokes the woven original body of the task detail handling
public class TaskDetailInitClosure
  extends AroundClosure
{
  public TaskDetailInitClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // The argument array is ignored in favour of the captured state.
    Object[] state = this.state;
    // State must be activity, task detail and join point in that order; runs the permission-guarded
    // initView body. The result is always null.
    ((TaskDetailActivity)state[0]).initView((TaskDetail)state[1]);
    return null;
  }
}
