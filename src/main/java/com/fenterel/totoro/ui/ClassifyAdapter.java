/*
 * List adapter that shows each category's icon and title and routes a tap to JumpHelper. getView
 * maps the category's type to a JumpBean: 0 sets TASKS_LIST_TYPE with task_basic, 1 sets
 * TASKS_LIST_TAG with tag_id, both taken from subType, 2 sets QUICK_TYPE only when subType is 0,
 * and 3 sets AREA_TYPE with subType as the value. The title and desc are always copied.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class ClassifyAdapter extends BaseAdapter {

    private Context context;

    private List<IndexListBean.Catgegories> categories;

    public ClassifyAdapter(Context context, List<IndexListBean.Catgegories> categories) {

        this.context = context;
        this.categories = categories;
    }

    /**
     * Expects a non-null list; the row count is its size.
     */
    @Override
    public int getCount() {

        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyHolder classify = null;
        if (classify == null) {
            convertView = View.inflate(context, R.layout.item_home_classify, null);
            classify = new ClassifyHolder();
            classify.icon = (ImageView) convertView.findViewById(R.id.classify_icon_iv);
            classify.name = (TextView) convertView.findViewById(R.id.classify_name_tv);
            convertView.setTag(classify);
        } else {
            classify = (ClassifyHolder) convertView.getTag();
        }

        IndexListBean.Catgegories category = categories.get(position);

        classify.name.setText(category.title);

        GlideImageHelper.loadImageWithoutFade(context, category.image, classify.icon);

        final JumpBean jump = new JumpBean();

        jump.title = category.title;

        jump.desc = category.desc;

        // Types outside 0 to 3, and type 2 with a non-zero subType, leave jump.type at whatever
        // JumpBean starts with, so only title and desc are filled.
        switch (category.type) {

            case 0:
                jump.type = JumpBean.TASKS_LIST_TYPE;
                jump.task_basic = category.subType;
                break;
            case 1:
                jump.type = JumpBean.TASKS_LIST_TAG;
                jump.tag_id = category.subType;
                break;
            case 2:
                if (category.subType == 0) {
                    jump.type = JumpBean.QUICK_TYPE;
                }
                break;
            case 3:
                jump.type = JumpBean.AREA_TYPE;
                // Area ids travel as text, so a subType of 12 becomes "12".
                jump.value = String.valueOf(category.subType);
                break;

        }

        // The handler captures the jump built in this call, so a tap uses the category shown at
        // this position.
        ClickBinder.bind(convertView, new Action1<View>() {
            @Override
            public void call(View v) {
                JumpHelper.jump(context, jump);
            }
        });


        return convertView;
    }

    /**
     * Row view references kept as the row view's tag.
     */
    public class ClassifyHolder {
        ImageView icon;
        TextView name;
    }
}
