/*
 * Base for LinearLayouts whose content comes from a subclass layout resource, with ButterKnife
 * fields bound before the subclass's own setup runs.
 */
package com.fenterel.totoro.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * LinearLayout built from a layout resource: on construction it inflates {@link #getView()} into
 * itself, binds the subclass's ButterKnife fields and then calls {@link #initView} with the
 * layout attributes (null when created in code).
 */
public abstract class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context, attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context, attrs);
    }

    /**
     * The layout is inflated first so ButterKnife can find its children, and initView runs last so
     * bound fields can be used. This all runs inside the constructor, before the subclass's own
     * field initializers.
     */
    private void setUp(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getView(), this, true);
        ButterKnife.bind(this);
        initView(context, attrs);
    }

    /** Layout resource of this view's content. */
    public abstract int getView();

    public abstract void initView(Context context, AttributeSet attrs);
}
