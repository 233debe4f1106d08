/*
 * Holds a pending AppIntroFragment_ onCreateView call for advice to resume. run ignores its own
 * argument and casts the captured state slots 0 to 3 into that call.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class AppIntroCreateViewInvoker extends AroundClosure {
    public AppIntroCreateViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return ((com.fenterel.totoro.fragment.detail.AppIntroFragment_) this.state[0]).onCreateView((android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3]);
    }
}
