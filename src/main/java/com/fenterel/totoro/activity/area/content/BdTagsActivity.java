/*
 * Lists the tags of a BdVideoInfo in a vertical RecyclerView with horizontal dividers. tagList and
 * videoInfo must be set before setupViews runs. TagAdapter then creates a plain TextView for each
 * row and binds the tag at the same position, writing a styled tag name, a colon and the
 * description coloured black.
 */
package com.fenterel.totoro.activity.area.content;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.BdVideoDetail;
import com.fenterel.totoro.data.net.model.BdVideoInfo;
import com.fenterel.totoro.utils.SpanUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class BdTagsActivity
  extends BaseAnnoActovity
{
  RecyclerView tagList;
  BdVideoInfo videoInfo;
  
  void setupViews()
  {
    setupRecyclerView();
  }
  
  private void setupRecyclerView()
  {
    this.tagList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_ebebeb).build());
    this.tagList.setLayoutManager(new LinearLayoutManager(this));
    // The adapter reads videoInfo on each count and bind, so later changes to it appear only after
    // a refresh such as notifyDataSetChanged.
    this.tagList.setAdapter(new TagAdapter());
  }
  
  
  class TagViewHolder
    extends RecyclerView.ViewHolder
  {
    public TagViewHolder(View itemView)
    {
      super(itemView);
    }
    
    /**
     * Holders are recycled, so the text must be cleared first; otherwise the appends would pile
     * onto the previous row's text.
     */
    public void bindTag(BdVideoDetail.TagList tag)
    {
      ((TextView)this.itemView).setText("");
      ((TextView)this.itemView).append(SpanUtils.styleText(BdTagsActivity.this.getApplicationContext(), tag.tag_name));
      ((TextView)this.itemView).append(":" + SpanUtils.colorText(BdTagsActivity.this.getApplicationContext(), tag.tag_desc, R.color.black));
    }
  }

  class TagAdapter
          extends RecyclerView.Adapter
  {
    TagAdapter() {}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      bindTagViewHolder((BdTagsActivity.TagViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      return createTagViewHolder(parent, viewType);
    }

    public BdTagsActivity.TagViewHolder createTagViewHolder(ViewGroup parent, int viewType)
    {
      // Each row is only a TextView, which is why bindTag casts itemView back to TextView.
      TextView textView = new TextView(BdTagsActivity.this);
      textView.setTextAppearance(BdTagsActivity.this.getApplicationContext(), R.style.Text_Normal);
      // 12dp of padding above and below; the view type is not used.
      int padding = BdTagsActivity.this.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.dp_12);
      textView.setPadding(0, padding, 0, padding);
      return new BdTagsActivity.TagViewHolder(textView);
    }

    public void bindTagViewHolder(BdTagsActivity.TagViewHolder holder, int position) {
      // The position indexes tags directly, and getItemCount keeps it within bounds.
      holder.bindTag(videoInfo.tags.get(position));
    }

    @Override
    public int getItemCount() {
      // A null tag list shows an empty list instead of failing.
      return videoInfo.tags == null ? 0 : videoInfo.tags.size();
    }
  }

}
