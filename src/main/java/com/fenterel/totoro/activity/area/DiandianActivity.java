/*
 * Shows a two-column grid of image ads under a task description. On each resume it fetches an
 * XGModel. On success it formats the description from the model's award and counts, then either
 * shows a placeholder when no attempts are left or requests five ads in parallel with one shared
 * request body and shows them. A failed response shows the error text and the placeholder. Tapping
 * an ad opens XGWebActivity_ with the back-button text and that ad; the view and string fields are
 * filled by the DiandianActivity_ subclass before setupRecyclerView runs.
 */
package com.fenterel.totoro.activity.area;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.AdApi;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.RawXGAd;
import com.fenterel.totoro.data.net.model.XGAd;
import com.fenterel.totoro.data.net.model.XGModel;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.TuiaEventReporter;
import com.fenterel.ui.util.ClickBinder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func5;

public class DiandianActivity
	extends BaseActivity
{

    TextView taskDesc;
	RecyclerView adRecycler;
	RelativeLayout placeholderLayout;
	CommonActionBar actionBar;

	/**
	 * descInfo is a format string taking, in order, the formatted award, the attempts left and the
	 * total attempts.
	 */
	String descInfo;
	String errorText;
	String backText;

    /**
     * Needs actionBar and adRecycler bound and title injected beforehand; title is null when the
     * launching intent carried no title extra.
     */
    void setupRecyclerView() {
        actionBar.setTitle(title);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL,false);
        // Each call adds another decoration, and the offsets of all added decorations add up.
        adRecycler.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dp_4)));
        adRecycler.setLayoutManager(gridLayoutManager);
    }

    class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing){
            this.spacing = spacing;
        }

        /**
         * Pads every side of every item by the same amount, so neighbours are separated by twice
         * the spacing and the outer edges by once: with a spacing of 8 px, two adjacent ads sit 16
         * px apart and 8 px from the recycler's edge.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }

	String title;

	/**
	 * Last successful model; buildRequestBody reads it, so it has to be assigned before that call.
	 */
	private XGModel xgModel;

    @Override
	public void onResume() {
        super.onResume();

        // Reports status 0 on every resume before the fetch; status 1 follows only once ads are
        // put on screen.
        TuiaEventReporter.reportStatus(0);

        // Runs on every resume, so returning to this screen refreshes the counts and the ads and
        // replaces the adapter.
        SubscriptionHelper.subscribeWithContext(this,
                RemoteDataApi.fetchXgModel(),
                new Action1<BaseResponse<XGModel>>() {
                            @Override
                            public void call(BaseResponse<XGModel> xgModelBaseResponse) {
                                if (ResponseUtils.checkResponseOk(xgModelBaseResponse)) {
                                    xgModel = xgModelBaseResponse.result;
                                    // Example: leftTimes 3 and doneTimes 2 fill the second and
                                    // third format arguments with 3 and 5.
                                    taskDesc.setText(String.format(descInfo,
                                            MoneyFormatter.formatMoney(xgModel.award),
                                            xgModel.leftTimes,
                                            xgModel.leftTimes + xgModel.doneTimes));
                                    // No attempts left: hide the grid and show the placeholder
                                    // without requesting any ads.
                                    if (xgModel.leftTimes == 0) {
                                        adRecycler.setVisibility(View.GONE);
                                        placeholderLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        String requestBody = buildRequestBody();

                                        // zip emits one list only after all five requests have
                                        // each produced a value, and a failure in any of them
                                        // fails the combined stream, so the grid is never filled
                                        // with part of the ads. All five requests share the same
                                        // body.
                                        SubscriptionHelper.subscribeSimple(
                                                Observable.zip(AdApi.getXgAds(requestBody), AdApi.getXgAds(requestBody), AdApi.getXgAds(requestBody),AdApi.getXgAds(requestBody), AdApi.getXgAds(requestBody), new Func5<RawXGAd, RawXGAd, RawXGAd, RawXGAd, RawXGAd, ArrayList<XGAd>>() {

                                                    @Override
                                                    public ArrayList<XGAd> call(RawXGAd rawXGAd, RawXGAd rawXGAd2, RawXGAd rawXGAd3, RawXGAd rawXGAd4, RawXGAd rawXGAd5) {
                                                        ArrayList<XGAd> result = new ArrayList<>();

                                                        // List order follows the argument order, which
                                                        // matches the order of the five requests.
                                                        result.add(XGAd.convertFromRaw(rawXGAd));
                                                        result.add(XGAd.convertFromRaw(rawXGAd2));
                                                        result.add(XGAd.convertFromRaw(rawXGAd3));
                                                        result.add(XGAd.convertFromRaw(rawXGAd4));
                                                        result.add(XGAd.convertFromRaw(rawXGAd5));
                                                        return result;
                                                    }
                                                }),
                                                new Action1<ArrayList<XGAd>>() {
                                                            @Override
                                                            public void call(ArrayList<XGAd> ads) {
                                                                TuiaEventReporter.reportStatus(1);
                                                                adRecycler.setAdapter(new AdAdapter(ads));
                                                            }
                                                        });
                                    }

                                } else {
                                    taskDesc.setText(errorText);
                                    adRecycler.setVisibility(View.GONE);
                                    placeholderLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
	}
	
	/**
	 * Builds the ad request as JSON with app_info from xgModel, device_info from device
	 * identifiers and display size, and network_info. The JSON text is Base64-encoded on one line
	 * (NO_WRAP) and then URL-encoded, because Base64 output can contain +, / and =, which carry
	 * meaning in URLs. onResume calls this only after assigning a successful xgModel.
	 */
	private String buildRequestBody() {
		JSONObject object = new JSONObject();

		JSONObject appInfo = new JSONObject();

		appInfo.put("app_id", xgModel.appId);
		appInfo.put("app_version", xgModel.appVersion);
		appInfo.put("ad_type_id", xgModel.adTypeId);
		appInfo.put("ad_size", xgModel.adSize);
		appInfo.put("host_package_name", xgModel.hostPackageName);
		
		JSONObject deviceInfo = new JSONObject();
		deviceInfo.put("imei", SystemUtil.getDeviceId(this));
		deviceInfo.put("imsi", SystemUtil.getSubscriberId(this));
		deviceInfo.put("android_id", SystemUtil.getAndroidId(this));
		deviceInfo.put("mac", SystemUtil.getMacAddress(this));
		deviceInfo.put("device_type", 1);
		deviceInfo.put("os", 1);
		deviceInfo.put("os_version", SystemUtil.getReleaseVersion());
		deviceInfo.put("vendor", SystemUtil.getManufacturer());
		deviceInfo.put("model", SystemUtil.getModel());
		// Width then height in pixels, joined by x: a 1080 by 1920 display gives 1080x1920.
		deviceInfo.put("screen_size", getResources().getDisplayMetrics().widthPixels
				+ "x" + getResources().getDisplayMetrics().heightPixels);

		JSONObject netInfo = new JSONObject();
		netInfo.put("ip", "");
		netInfo.put("connetion_type", 100);

		object.put("app_info", appInfo);
		object.put("device_info", deviceInfo);
		object.put("network_info", netInfo);
		
		return URLEncoder.encode(Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP));
	}
	
	/**
	 * Keeps the list it is given; a null list shows no items.
	 */
	class AdAdapter extends RecyclerView.Adapter {
		private List<XGAd> ads;
		
		public AdAdapter(List<XGAd> adList) {
			this.ads = adList;
		}
		
	    // Create new views (invoked by the layout manager)
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                   int viewType) {
	    	return createAdViewHolder(parent, viewType);
	    }
	
	    // Replace the contents of a view (invoked by the layout manager)
	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    	// The cast holds because createAdViewHolder always returns an AdViewHolder.
	    	bindAdViewHolder((AdViewHolder)holder, position);
	    }

	    @Override
	    public int getItemCount() {
	        return ads == null ? 0 : ads.size();
	    }
	    
	    public AdViewHolder createAdViewHolder(ViewGroup parent,
                int viewType) {
	   		// Inflated without a parent; AdViewHolder casts this root to ImageView, so the root of
	   		// item_image_ad has to be an ImageView.
	   		View view = View.inflate(DiandianActivity.this, R.layout.item_image_ad, null);
		    return new AdViewHolder(view);	
	    }
		
	    public void bindAdViewHolder(AdViewHolder holder, int index) {
		    holder.bind(ads.get(index), index);
	    }
	}

	class AdViewHolder
		extends RecyclerView.ViewHolder
	{

		private ImageView imageView;

		public AdViewHolder(View v) {
		    super(v);
		    imageView = (ImageView) v;
		}
	
		/**
		 * Runs on every bind of a recycled holder, so both the loaded image and the click target
		 * are replaced with the new ad.
		 */
		public void bind(final XGAd ad, int position) {
			GlideImageHelper.loadImageWithoutFade(DiandianActivity.this, ad.imageUrl, imageView);
			
			ClickBinder.bindClick(imageView,
                    new Action1<View>() {
                @Override
                public void call(View view) {
                    // Builds the web screen's intent with the back text from resources and the
                    // tapped ad, then starts it from this activity.
                    XGWebActivity_.builder(DiandianActivity.this).withBackText(backText).withAd(ad).start();
                }
            });   	
        }
	}

}
