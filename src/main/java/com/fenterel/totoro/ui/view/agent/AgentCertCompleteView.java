/*
 * Shows certification progress as a bar and a complete-of-total label; the two view fields are
 * assigned by a subclass once the layout is bound, so updateProgress must run after that.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.totoro.R;

public class AgentCertCompleteView extends RelativeLayout
{

    public AgentCertCompleteView(Context context) { super(context); }

    public AgentCertCompleteView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AgentCertCompleteView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    ProgressBar progressBar;
    TextView numText;

    public void updateProgress(int total, int complete)
    {
        // Zero completed items set the bar to 0 without dividing; otherwise the quotient from
        // divide2 (scale argument 2) times 100 is truncated to an int percentage.
        if (complete == 0) {
            progressBar.setProgress(0);
        } else {
            int percent = (int) (ArithmeticUtils.divide2(complete, total, 2) * 100);
            progressBar.setProgress(percent);
        }
        numText.setText(getResources().getString(R.string.cert_complete_progress, complete, total));
    }
}
