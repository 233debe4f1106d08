package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.TaskDetail;

import org.aspectj.runtime.internal.AroundClosure;

// Invokes the woven original body of the task detail handling
public class TaskDetailInitClosure
  extends AroundClosure
{
  public TaskDetailInitClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The argument array is ignored in favour of the captured state.
    paramArrayOfObject = this.state;
    // State must be activity, task detail and join point in that order; runs the permission-guarded
    // initView body. The result is always null.
    ((TaskDetailActivity)paramArrayOfObject[0]).initView((TaskDetail)paramArrayOfObject[1]);
    return null;
  }
}
