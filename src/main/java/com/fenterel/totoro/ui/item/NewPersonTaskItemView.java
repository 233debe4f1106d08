/*
 * A row that inflates its own layout in the constructor and attaches the result to itself, so it
 * needs no pre-built children in XML. Only the attribute-taking constructors exist, which means it
 * is created from XML rather than from a Context alone.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class NewPersonTaskItemView extends RelativeLayout {

    private TextView taskNameView, taskOptionView;
    private View underLine;

    public NewPersonTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewPersonTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this view. That lets the
        // findViewById calls below find them straight away.
        LayoutInflater.from(context).inflate(R.layout.item_new_person_task, this, true);
        taskNameView = (TextView) findViewById(R.id.task_name_tv);
        taskOptionView = (TextView) findViewById(R.id.task_option_tv);
        underLine = findViewById(R.id.task_under_line);

    }

}
