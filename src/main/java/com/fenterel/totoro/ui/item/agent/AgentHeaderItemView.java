/*
 * Header row that adds a shared layout as its own child when inflation finishes, then offers
 * setters for a title, a count and a new-message badge. Each setter checks its view for null, so
 * calls made before onFinishInflate are skipped without error.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class AgentHeaderItemView extends LinearLayout {

	private View commonView;
	private TextView titleTv;
	private TextView countTv;
	private TextView newMsgTv;

	public AgentHeaderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgentHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The shared layout is inflated without a parent and then added, so its views sit inside
		// this LinearLayout and are looked up through commonView.
		commonView = View.inflate(getContext(), R.layout.agent_adapter_header_common_item_layout, null);
		addView(commonView);
		titleTv = (TextView) commonView.findViewById(R.id.my_agent_common_title_tv);
		newMsgTv = (TextView) commonView.findViewById(R.id.my_agent_common_msg_new_tv);
		countTv = (TextView) commonView.findViewById(R.id.my_agent_common_count_tv);
	}

	public void setTitle(String title) {
		if (null != titleTv) {
			titleTv.setText(title);
		}
	}
	public void setCount(String count){
		if (null != countTv) {
			countTv.setText(count);
		}
	}

	public void setNewMsgIconWithData(int countData) {
		if (newMsgTv != null) {
			// A positive count shows the badge with its number, e.g. 3 shows "3"; zero or a
			// negative count hides the badge with GONE.
			if (countData > 0) {
				newMsgTv.setVisibility(View.VISIBLE);
				newMsgTv.setText(String.valueOf(countData));
			} else{
				newMsgTv.setVisibility(View.GONE);
			}
		}
	}
}
