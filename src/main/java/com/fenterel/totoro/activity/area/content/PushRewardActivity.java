/*
 * Shows a short-lived reward notice. title, amount and isTask are set before the views exist, then
 * showReward fills the single text view from one of two HTML templates. The screen finishes after
 * three seconds, or at once through closeActivity.
 */
package com.fenterel.totoro.activity.area.content;

import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;

public class PushRewardActivity extends BaseAnnoActovity {

	TextView titleText;

	String readTemplate;

	String unreadTemplate;

	String title;

	String amount;

	boolean isTask;

	void closeActivity(){
		finish();
	}

	void showReward(){
		applyDefaultTint();
		new Handler().postDelayed(this::finish, 3000);
		if(TextUtils.isEmpty(title)){
			title = "";
		}
		// A 14-character title becomes its first 10 characters plus "...", 13 characters in all.
		if(title.length()>10){
			title = title.substring(0,10);
			title = title + "...";
		}
		Spanned spanned;
		// A task uses unreadTemplate, and otherwise readTemplate is used; both are formatted with
		// the title and then the amount.
		if(isTask){
			spanned = Html.fromHtml(String.format(unreadTemplate, title, amount));
		}else{
			spanned = Html.fromHtml(String.format(readTemplate, title, amount));
		}
		titleText.setText(spanned);
	}

}
