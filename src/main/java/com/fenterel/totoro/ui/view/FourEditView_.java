/*
 * Completes FourEditView by inflating its layout and wiring its boxes. Each constructor registers
 * this view on its own change notifier. When inflation finishes, the layout is inflated into this
 * view and the notifier calls onViewChanged. That call binds the four box fields, attaches one
 * text watcher per box and finally installs the touch and key listeners. The inherited input logic
 * works only after this sequence has run.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;

public final class FourEditView_ extends FourEditView
    implements
        org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Guards onFinishInflate so the layout is inflated and bound only once, even if the method is
   * called again.
   */
  private boolean initialized = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public FourEditView_(Context context) {
    super(context);
    init_();
  }

  public FourEditView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public FourEditView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.view_four_edit, this);
      // Must follow inflate, because onViewChanged looks up the boxes among the children that
      // inflate just added.
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this instance's notifier the current one just long enough to register this view on it,
    // then restores the previous notifier so other views being built are unaffected.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the result type is taken from the assignment target, so a layout view of
    // another type fails there with a ClassCastException.
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {

    firstEdit = hasViews.internalFindViewById(R.id.one_edit);
    secondEdit = hasViews.internalFindViewById(R.id.two_edit);
    thirdEdit = hasViews.internalFindViewById(R.id.three_edit);
    fourthEdit = hasViews.internalFindViewById(R.id.four_edit);
    {
      // The watcher is attached only if the id exists in the inflated layout.
      TextView view = (TextView) hasViews.internalFindViewById(R.id.one_edit);
      if (view!= null) {
      	view.addTextChangedListener(new TextWatcher() {


      	    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
      	      // Passes the first box's new text to onFirstInput; the second box is wired the same
      	      // way.
      	      onFirstInput(charsequence);
      	    }

      	    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
      	    }

      	    public void afterTextChanged(Editable editable) {
      	    }
      	});
      }
    }
    {
      TextView view = (TextView) hasViews.internalFindViewById(R.id.two_edit);
      if (view!= null) {
      	view.addTextChangedListener(new TextWatcher() {


      	    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
      	      onSecondInput(charsequence);
      	    }

      	    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
      	    }

      	    public void afterTextChanged(Editable editable) {
      	    }
      	});
      }
    }
    {
      TextView view = (TextView) hasViews.internalFindViewById(R.id.three_edit);
      if (view!= null) {
      	view.addTextChangedListener(new TextWatcher() {


      	    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
      	      // The third box's handler reads the box's own text and ignores the argument.
      	      onThirdInput();
      	    }

      	    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
      	    }

      	    public void afterTextChanged(Editable editable) {
      	    }
      	});
      }
    }
    {
      TextView view = (TextView) hasViews.internalFindViewById(R.id.four_edit);
      if (view!= null) {
      	view.addTextChangedListener(new TextWatcher() {


      	    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
      	      // Every change to the fourth box checks whether the code is complete.
      	      notifyCodeEntered();
      	    }

      	    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
      	    }

      	    public void afterTextChanged(Editable editable) {
      	    }
      	});
      }
    }
    // Runs last because the touch and key listeners refer to all four bound fields.
    setupListeners();
  }

}
