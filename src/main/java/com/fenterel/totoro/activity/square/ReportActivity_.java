/*
 * Subclass that wires ReportActivity to its layout and launch extras. In onCreate it registers
 * itself for view-change callbacks and copies the intent extras into fields. Only then does it set
 * the report layout. Each setContentView override fires the notifier, and onViewChanged looks up
 * the four views, adds the reason text watcher and finally calls init. This order puts type and
 * typeId in place before init starts the load. IntentBuilder writes the four extras under the same
 * keys that injectExtras reads.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportActivity_ extends ReportActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is active only during init_ and super.onCreate, so the
		// registration in init_ goes to it; the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after the extras are injected. The override below notifies listeners, which leads
		// to onViewChanged and then init.
		setContentView(R.layout.activity_report);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return ((T) this.findViewById(id));
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		injectExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static ReportActivity_.IntentBuilder intent(Context context) {
		return new ReportActivity_.IntentBuilder(context);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
		typeList = ((RecyclerView) hasViews.internalFindViewById(R.id.type_rv));
		reasonEdit = ((EditText) hasViews.internalFindViewById(R.id.reason_et));
		submitView = ((TextView) hasViews.internalFindViewById(R.id.submit_tv));
		// Looks up the reason field a second time as a TextView. Its watcher calls
		// updateSubmitState on every change, including changes made by setText in code.
		TextView topic_tv = ((TextView) hasViews.internalFindViewById(R.id.reason_et));
		if (topic_tv != null) {
			topic_tv.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					updateSubmitState();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		// Called last, after every view field has been assigned, because the loaded info is bound
		// into those views.
		init();
	}

	/**
	 * Only keys that are present overwrite a field. A missing key leaves the default, 0 for
	 * numbers and null for content.
	 */
	private void injectExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("type")) {
				type = (extras_.getInt("type"));
			}
			if (extras_.containsKey("type_id")) {
				typeId = (extras_.getLong("type_id"));
			}
			if (extras_.containsKey("content")) {
				content = (extras_.getString("content"));
			}
			if (extras_.containsKey("uid")) {
				uid = (extras_.getLong("uid"));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Keeps the fields in step with a replaced intent. Report info is not reloaded here.
		injectExtras();
	}

	public static class IntentBuilder extends ActivityIntentBuilder<ReportActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, ReportActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

		public ReportActivity_.IntentBuilder setType(int type) {
			// Each setter stores its extra under the key that injectExtras reads.
			return super.extra("type", type);
		}

		public ReportActivity_.IntentBuilder setTypeId(long typeId) {
			return super.extra("type_id", typeId);
		}

		public ReportActivity_.IntentBuilder setContent(String content) {
			return super.extra("content", content);
		}

		public ReportActivity_.IntentBuilder setUid(long uid) {
			return super.extra("uid", uid);
		}
	}
}
