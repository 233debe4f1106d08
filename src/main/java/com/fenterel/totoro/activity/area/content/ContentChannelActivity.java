/*
 * Lists news channels in a RecyclerView and returns the tapped channel's position as the activity
 * result. setupViews must run after recyclerView and indicatorList are filled in. The adapter
 * reads indicatorList directly, so the rows and the item count stay in step. Each row is a plain
 * TextView built in code and styled by its indicator's isSelect flag. A tap calls selectChannel,
 * which sets RESULT_OK and finishes.
 */
package com.fenterel.totoro.activity.area.content;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.NewsIndicator;
import com.fenterel.totoro.data.net.model.NewsIndicatorList;

/**
 * News channel list (资讯频道): shows the channels handed over in the "indicators" extra, the
 * current one in bold and coloured; picking a channel returns its position (EXTRA_POSITION) to
 * the caller and closes the list. Views and extras are set by ContentChannelActivity_.
 */
public class ContentChannelActivity extends BaseAnnoActovity {

    /**
     * Key of the chosen channel's 0-based position in the result Intent.
     */
    public static final String EXTRA_POSITION = "position";

    RecyclerView recyclerView;
    NewsIndicatorList indicatorList;

    void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ChannelAdapter());
    }

    private int channelCount() {
        // A missing list or a missing indicators field gives 0 rows instead of a
        // NullPointerException, so the screen opens empty.
        return indicatorList == null || indicatorList.indicators == null ? 0 : indicatorList.indicators.size();
    }

    void selectChannel(int position) {
        Intent data = new Intent();
        data.putExtra(EXTRA_POSITION, position);
        // setResult comes before finish so the caller receives the data in onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }

    class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 16 dp converted to pixels for this screen: 32 px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ChannelHolder(view);
        }

        @Override
        public void onBindViewHolder(final ChannelHolder holder, int position) {
            // Called only for positions below getItemCount, so indicators is non-null here.
            NewsIndicator indicator = indicatorList.indicators.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(indicator.title);
            view.setTypeface(null, indicator.isSelect ? Typeface.BOLD : Typeface.NORMAL);
            view.setTextColor(indicator.isSelect ? getResources().getColor(R.color.colorPrimary)
                    : getResources().getColor(android.R.color.black));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, since rows
                    // can move. NO_POSITION means the row is being removed or the data changed
                    // before layout.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        selectChannel(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return channelCount();
        }
    }

    /**
     * Holds no extra fields, because the item view is the TextView itself.
     */
    static class ChannelHolder extends RecyclerView.ViewHolder {
        ChannelHolder(View itemView) {
            super(itemView);
        }
    }
}
