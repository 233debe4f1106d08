// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;

/**
 * The SDK's message screen, opened from message notifications. Android instantiates it; the
 * stand-in has no messages to show.
 */
public class ServiceMessageActivity extends Activity {
}
