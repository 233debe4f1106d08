/*
 * Thumbnail of one certificate photo. It loads the image from cert.url and draws a highlight
 * border when the cert is checked. Taps are reported by setting cert.status and posting the cert
 * on the EventBus. The delete button sets status 0 and a tap on the rest of the item sets status
 * 1, so subscribers tell the two actions apart by status.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CameraPreviewItem extends RelativeLayout {
	private TextView deleteTv;
	private ImageView previewIv;
	private RelativeLayout borderRl;

	public CameraPreviewItem(Context context) {
		super(context);
	}

	public CameraPreviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraPreviewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		deleteTv = (TextView) findViewById(R.id.delete_tv);
		previewIv = (ImageView) findViewById(R.id.preview_iv);
		borderRl = (RelativeLayout) findViewById(R.id.border_rl);
	}

	public void bind(int position, final Cert cert) {
		GlideImageHelper.loadImage(getContext(), cert.url, previewIv);
		if (cert.isCheck) {
			borderRl.setBackgroundResource(R.drawable.shape_item_camera_preview_bg);
		} else {
			// Resource 0 removes the background, which clears a border left from an earlier bind.
			borderRl.setBackgroundResource(0);
		}
		ClickBinder.bindClick(deleteTv, new Action1<View>() {
			@Override
			public void call(View v) {
				cert.status = 0;
				EventBus.getDefault().post(cert);
			}
		});
		ClickBinder.bindClick(this, new Action1<View>() {
			@Override
			public void call(View v) {
				// The border is cleared at once on tap, but the cert's isCheck flag is not changed
				// here.
				borderRl.setBackgroundResource(0);
				cert.status = 1;
				EventBus.getDefault().post(cert);
			}
		});
	}

}
