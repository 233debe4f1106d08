/*
 * Shows an app plugin in a list and mirrors its download and install progress in an overlay.
 * bindAppPlugin stores the plugin and fills the icon and HTML description. While the view is
 * attached to a window it is registered on the shared event bus, and onPluginEvent turns events
 * for the bound plugin into overlay messages or starts installation. Binding a different plugin
 * hides the overlay, so a reused row does not show another plugin's progress.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.net.model.AppPlugin;
import com.fenterel.totoro.plugin.PluginEvent;
import com.fenterel.totoro.plugin.PluginInstaller;
import com.squareup.otto.Subscribe;

public class AppPluginItemView extends RelativeLayout {

    private SimpleDraweeView iconView;
    private TextView descView;
    private View overlayView;
    private TextView overlayText;

    /**
     * Compared by reference in bindAppPlugin and onPluginEvent, so only the very same object
     * counts as the bound plugin.
     */
    AppPlugin appPlugin;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AppPluginItemView(Context context) {
        this(context, null);
    }

    public AppPluginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPluginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        descView = (TextView) findViewById(R.id.desc);
        overlayView = findViewById(R.id.overlay_view);
        overlayText = (TextView) findViewById(R.id.overlay_text);
        // The click listener is set once, when the layout is inflated, and gets this view rather
        // than a plugin.
        setOnClickListener(new PluginClickListener(this));
    }


    /**
     * 绑定数据
     */
    public void bindAppPlugin(AppPlugin appPlugin) {
        if (appPlugin == null){
            return;
        }
        // This is a reference check: rebinding the same object keeps any overlay that is showing,
        // while a different object clears it.
        if (this.appPlugin != appPlugin) {
            hideOverlay();
        }
        this.appPlugin = appPlugin;
        iconView.setImageURI(Uri.parse(this.appPlugin.iconUrl));

        // A null or empty description clears the text, so a reused row shows nothing from its
        // previous plugin.
        if (!TextUtils.isEmpty(appPlugin.desc)){
            descView.setText(Html.fromHtml(appPlugin.desc));
        }else{
            descView.setText("");
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and unregistration follows detach, so events reach the row
        // only while it is on screen.
        EventBus.getBus().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getBus().unregister(this);
    }


    @Subscribe
    public void onPluginEvent(PluginEvent pluginEvent) {
        // This is an identity check, not equals, so an event carrying an equal but distinct plugin
        // object is ignored.
        if (pluginEvent.plugin != appPlugin){
            return;
        }

        // Types 0 to 5, 7 and 8 show a status message, and type 1 puts pluginEvent.progress into
        // its text. Any other unlisted value leaves the overlay as it is.
        switch (pluginEvent.type) {
            case 0:
                showOverlay(getContext().getString(R.string.plugin_download_start));
                break;
            case 1:
                showOverlay(getContext().getString(R.string.plugin_downloading, pluginEvent.progress));
                break;
            case 2:
                showOverlay(getContext().getString(R.string.plugin_download_failed));
                break;
            case 3:
                showOverlay(getContext().getString(R.string.plugin_download_success));
                break;
            case 4:
                showOverlay(getContext().getString(R.string.plugin_installing));
                break;
            case 5:
                showOverlay(getContext().getString(R.string.plugin_install_failed));
                break;
            case 6:
                // The overlay is hidden and installation starts with the bound plugin's package
                // name; type 9 below does the same.
                hideOverlay();
                PluginInstaller.getInstance().install(getContext(), appPlugin.packageName);

                break;
            case 7:
                showOverlay(getContext().getString(R.string.plugin_update_start));
                break;
            case 8:
                showOverlay(getContext().getString(R.string.plugin_update_failed));
                break;
            case 9:
                hideOverlay();
                PluginInstaller.getInstance().install(getContext(), appPlugin.packageName);
                break;
        }
    }

    /**
     * 展示覆盖层
     */
    private void showOverlay(String message) {
        overlayView.setVisibility(VISIBLE);
        overlayText.setText(message);
    }

    /**
     * 隐藏覆盖层
     */
    private void hideOverlay() {
        // INVISIBLE keeps the overlay's space in the layout, and its text stays set until the next
        // showOverlay.
        overlayView.setVisibility(INVISIBLE);
    }
}
