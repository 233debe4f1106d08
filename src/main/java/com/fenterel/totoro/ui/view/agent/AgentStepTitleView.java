/*
 * Displays one task step: its number, title, description, optional underlined link, one image or a
 * grid of images, a video entry, an audio player and an optional microphone loudness check.
 * bindStep sets each block's visibility from the TaskStepDetail and rebinds click handlers so they
 * capture that step's data; image taps report the whole image list and the tapped URL to the
 * caller's callback. The loudness check asks for the record permission, runs a timed measurement
 * and compares the measured range with the step's limits, posting a success event on EventBus when
 * it passes.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskStepDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.agent.StringListCallback;
import com.fenterel.totoro.ui.view.NoScrollGridView;
import com.fenterel.totoro.ui.view.RoundAngleFrameLayout;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.utils.ChoiceVideoUtils;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.audio.CheckDecibelUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class AgentStepTitleView extends RelativeLayout
{

	public AgentStepTitleView(Context context) { super(context); }

	public AgentStepTitleView(Context context, AttributeSet attrs) { super(context, attrs); }

	public AgentStepTitleView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	TextView stepNumText;
	TextView descText;
	TextView titleText;
	RoundAngleFrameLayout movieLayout;
	PlayAudioAgentTitle audioView;
	ProgressBar progressBar;
	TextView urlText;
	RelativeLayout voiceLayout;
	RoundAngleFrameLayout singleImageLayout;
	ImageView singleImage;
	NoScrollGridView multiImageGrid;
	LinearLayout decibelLayout;
	TextView decibelTip;
	RelativeLayout checkButton;
	TextView checkButtonText;
	TextView checkResultText;

	private int playState = 0;
	private static long DURATION = 300;

	public enum PlayState {
		PLAY, STOP, PREPARE;
	}

	public void bindStep(final TaskStepDetail detail, int position, final StringListCallback callback)
	{
		// Positions are zero-based, so position 0 is shown as step 1.
		stepNumText.setText(getContext().getString(R.string.agent_step_num, String.valueOf(position + 1)));
		titleText.setText(detail.title);
		TextViewUtils.setText(descText, detail.desc);

		if (!TextUtils.isEmpty(detail.url)) {
			// The URL is wrapped in an HTML underline tag so it looks like a link; tapping opens
			// it through DeviceInfo.openUrl.
			urlText.setText(Html.fromHtml("<u>" + detail.url + "</u>"));
			urlText.setVisibility(View.VISIBLE);
			urlText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DeviceInfo.openUrl(getContext(), detail.url);
				}
			});
		} else {
			urlText.setVisibility(View.GONE);
		}

		if (!CollectionUtils.isEmpty(detail.images)) {

			// Exactly one image uses the single-image frame and hides the grid; two or more use
			// the grid; a list CollectionUtils reports as empty hides both.
			if (detail.images.size() == 1) { // 单图
				GlideImageHelper.loadImageWithoutFade(getContext(), detail.images.get(0), singleImage);
				singleImageLayout.setVisibility(View.VISIBLE);
				multiImageGrid.setVisibility(View.GONE);
				ClickBinder.bindClick(singleImage, new Action1() {
					@Override public void call(Object clicked) {View v = (View) clicked;

              onSingleImageClick(v);

            }

            public void onSingleImageClick(View v) { callback.onResult(detail.images, detail.images.get(0)); }
            }
				);

			} else {
				singleImageLayout.setVisibility(View.GONE);
				multiImageGrid.setVisibility(View.VISIBLE);
				// The adapter is set on every bind, so the grid shows this step's images.
				multiImageGrid.setAdapter(new ImageGridAdapter(detail.images));
				multiImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view,
											int position,
											long id)
					{
						// The grid position indexes detail.images directly, so the callback gets
						// the tapped image's URL along with the whole list.
						callback.onResult(detail.images, detail.images.get(position));
					}
				});

			}
		} else {
			singleImageLayout.setVisibility(View.GONE);
			multiImageGrid.setVisibility(View.GONE);
		}

		// An empty or null movie_url hides the video frame; otherwise a tap plays or opens the
		// video.
		if (!TextUtils.isEmpty(detail.movie_url)) {
			movieLayout.setVisibility(View.VISIBLE);
			ClickBinder.bindClick(movieLayout, new Action1()
			{
				@Override
				public void call(Object o) { onViewClick((View) o); }

				public void onViewClick(View v)
				{
					ChoiceVideoUtils.playOrOpenVideo(getContext(), detail.movie_url);

				}
			});
		} else {
			movieLayout.setVisibility(View.GONE);
		}

		// Only null hides the audio block; an empty voice_url still shows it and is passed to the
		// player.
		if (detail.voice_url != null) {
			voiceLayout.setVisibility(View.VISIBLE);
			audioView.setPath(detail.voice_url);
		} else {
			voiceLayout.setVisibility(View.GONE);
		}
		// check_decibel 0 turns the loudness check off; with max_decibel 0 the tip shows only the
		// lower limit.
		if (detail.check_decibel == 0) {
			decibelLayout.setVisibility(View.GONE);
		} else {
			decibelLayout.setVisibility(View.VISIBLE);
			if (detail.max_decibel == 0) {
				decibelTip.setText(getContext().getString(R.string.view_agent_step_decibel_tip_tv_min, String.valueOf(detail.min_decibel)));
			} else {
				decibelTip.setText(getContext().getString(R.string.view_agent_step_decibel_tip_tv, String.valueOf(detail.min_decibel), String.valueOf(detail.max_decibel)));
			}
		}

		// The check button handler is rebound on every bind, replacing the previous step's
		// handler.
		ClickBinder.bindClick(checkButton, new Action1()
		{
			@Override
			public void call(Object o) { onViewClick((View) o); }

			public void onViewClick(View v)
			{
				//申请麦克风权限
				if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					new PermissionDialog(getContext())
							.setPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO})
							.setMessage(R.string.audio_no_permission)
							.show();
					return;
				}

				CheckDecibelUtils.getInstance().startCheck(getContext(), new CheckDecibelUtils.DecibelCallback()
				{
					@Override
					public void onStart()
					{
						// While measuring, the button switches to the no-check background and
						// loses its icon; onResult puts both back.
						checkButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
						checkButtonText.setText("验证中5s");
						checkButtonText.setCompoundDrawables(null, null, null, null);

					}

					@Override public void onTick(long second)
					{
						// second is divided by 1000, so it is read as milliseconds: 3000 gives 3s.
						checkButtonText.setText("验证中" + (second / 1000) + "s");

					}

					@Override
					public void onResult(Double maxDB, Double minDB)
					{
						LogUtils.d("maxDB", maxDB + "");
						LogUtils.d("minDB", minDB + "");
						// setCompoundDrawables draws with the drawable's own bounds, so they are
						// set first or the icon would not appear.
						Drawable drawable = getResources().getDrawable(R.drawable.record_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						checkButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
						checkButtonText.setText(R.string.click_verification);
						checkButtonText.setCompoundDrawables(drawable, null, null, null);

						boolean checkMax, checkMin;

						// A limit of 0 means no limit on that side. Example with min 40 and max
						// 80: measured max 85 and min 50 give checkMax false and checkMin true.
						if (detail.max_decibel == 0) {
							checkMax = true;
						} else { // 分贝明确高阈值
							checkMax = detail.max_decibel >= maxDB ? true : false;
						}

						if (detail.min_decibel == 0) {
							checkMin = true;
						} else { // 分贝明确低阈值
							checkMin = detail.min_decibel <= minDB ? true : false;
						}
						// Both passing shows the measured range in green and posts
						// CHECK_DECIBEL_SUCCESS; on failure only one message is shown, and when
						// both limits fail the max message is used because checkMax is false.
						if (checkMax && checkMin) {
							checkResultText.setText(getContext().getString(R.string.view_agent_step_decibel_check_success, String.valueOf(minDB), String.valueOf(maxDB)));
							checkResultText.setTextColor(getResources().getColor(R.color.color_ff05af0f));
							EventBus.getDefault().post(BaseEvent.AgentEvent.CHECK_DECIBEL_SUCCESS);
						} else {
							if (checkMax) { // 最小分贝异常
								checkResultText.setText(getContext().getString(R.string.view_agent_step_decibel_check_fail_min, String.valueOf(minDB)));
								checkResultText.setTextColor(getResources().getColor(R.color.color_F43531));
							} else { // 最大分贝异常
								checkResultText.setText(getContext().getString(R.string.view_agent_step_decibel_check_fail_max, String.valueOf(maxDB)));
								checkResultText.setTextColor(getResources().getColor(R.color.color_F43531));
							}
						}

					}
				});

			}
		});

	}

	/**
	 * Grid adapter over the step's image URLs; getItem returns the position rather than the URL,
	 * so click handling reads the list itself.
	 */
	class ImageGridAdapter extends BaseAdapter
	{
		public class ImageViewHolder
		{
			ImageView imageView;
		}

		private List<String> imageUrls;

		public ImageGridAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() { return imageUrls.size(); }

		@Override
		public Object getItem(int position) { return position; }

		@Override
		public long getItemId(int position) { return position; }

		/**
		 * Each call inflates a fresh cell, stores its holder in the tag and loads the URL at
		 * position without a fade.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageViewHolder holder;

			if (true) {
				holder = new ImageViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_title_step_multi_graph, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.multi_graph_iv);

				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			GlideImageHelper.loadImageWithoutFade(getContext(), imageUrls.get(position), holder.imageView);

			return convertView;

		}
	}
}
