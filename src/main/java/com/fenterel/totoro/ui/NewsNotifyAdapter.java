/*
 * Shows notices in a RecyclerView as HTML-formatted text with an optional time. bindData picks a
 * branch by notify.type. Type 1 reads check_square and reports a result, with a reason when it
 * failed. Any other type reads check_report and builds its wording from the report's type and the
 * my_report flag. Both branches fill the same notif_check_square_content resource before
 * Html.fromHtml renders it. A tap opens the square detail only for type 1 notices whose status is
 * 1.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareNewsNotifyBean;
import com.fenterel.totoro.utils.IntentLinkUtils;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class NewsNotifyAdapter extends RecyclerView.Adapter<NewsNotifyAdapter.NewsNotifyHolder>{

    private Context context;
    private List<SquareNewsNotifyBean.NewsNotify> notifies;

    @Override
    public void onBindViewHolder(NewsNotifyHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public NewsNotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsNotifyAdapter(Context context, List<SquareNewsNotifyBean.NewsNotify> notifies) {
        this.context = context;
        this.notifies = notifies;
    }

    public NewsNotifyHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_square_notif, parent, false);
        return new NewsNotifyHolder(itemView);
    }

    public void bindHolder(NewsNotifyHolder holder, int position) {
        holder.bindData(notifies.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(notifies) ? 0 : notifies.size();
    }

    class NewsNotifyHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView timeView;

        public NewsNotifyHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
        }

        private void bindData(final SquareNewsNotifyBean.NewsNotify notify) {
            // check_time is optional. Hiding the view when it is null also clears a time left by a
            // recycled holder.
            if (notify.check_time != null) {
                timeView.setText(TimeAgoUtils.formatTimeAgo(notify.check_time));
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

            if (notify.type == 1) {
                // time holds seconds and is widened to long before multiplying into milliseconds,
                // e.g. 90 becomes 90000, so large values cannot overflow an int.
                String time = DateUtils.formatDate((long)notify.check_square.time * 1000L, DateUtils.minuteFormat);
                String type = notify.check_square.type == 1 ? context.getString(R.string.notif_check_square_publish_topic)
                        : context.getString(R.string.notif_check_square_publish_group);
                // Only status 1 counts as success. Any other status uses the failure string with
                // check_square.reason filled in.
                String result = notify.check_square.status == 1 ? context.getString(R.string.notif_check_square_check_succeed)
                        : context.getString(R.string.notif_check_square_check_failed, notify.check_square.reason);
                String title = context.getString(R.string.notif_check_square_title, notify.check_square.title);
                String content = context.getString(R.string.notif_check_square_content, time, type, title, result);
                contentView.setText(Html.fromHtml(content));
            } else {
                String time = DateUtils.formatDate((long)notify.check_report.time * 1000L, DateUtils.minuteFormat);
                // Report types outside 1 to 4 leave type empty, and that empty text is then passed
                // into both result strings.
                String type = "";
                switch (notify.check_report.type) {
                    case 1 :
                        type = context.getString(R.string.topic_post);
                        break;
                    case 2 :
                        type = context.getString(R.string.square_comment);
                        break;
                    case 3 :
                        type = context.getString(R.string.square_topic);
                        break;
                    case 4 :
                        type = context.getString(R.string.square_groups);
                        break;
                }
                // my_report picks between two wordings, and both take the type name from the
                // switch above.
                String result = notify.check_report.my_report ? context.getString(R.string.notif_report_square_publish, type)
                        : context.getString(R.string.notif_report_square_report, type);

                // Unlike the type 1 branch, this title first goes through formatText before it is
                // put into the template.
                String title = context.getString(R.string.notif_check_square_title, formatText(notify.check_report.title));
                // The argument order here is time, result, title and outcome, against time, type,
                // title and result in the type 1 branch. The last slot is a second my_report
                // choice between two wordings.
                String content = context.getString(R.string.notif_check_square_content, time, result, title,
                        notify.check_report.my_report ? context.getString(R.string.notif_report_square_check_succeed, notify.check_report.reason, type)
                        : context.getString(R.string.notif_report_square_check_failed, type));
                contentView.setText(Html.fromHtml(content));
            }

            ClickBinder.bindClick(contentView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // The test runs at tap time on the captured notify. Other types and type 1
                    // notices with any other status still get an action, but it does nothing.
                    if (notify.type == 1 && notify.check_square.status == 1) {
                        SquareDetailActivity_.builder(context).sid(notify.check_square.id).start();
                    }
                }
            });

        }
    }

    /**
     * parseIntentLinks returns a CharSequence. toString drops any spans on it, so only plain text
     * reaches the HTML template.
     */
    public String formatText(String str) {
        return IntentLinkUtils.parseIntentLinks(str, false, context, null).toString();
    }
}
