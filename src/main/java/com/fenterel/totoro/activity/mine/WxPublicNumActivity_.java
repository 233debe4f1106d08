/*
 * Extends WxPublicNumActivity with its annotation wiring: onCreate runs init_, which registers for
 * view callbacks, reads a string resource and the imageUrl extra, and sets fullscreen, all before
 * the parent's onCreate. Setting the layout fires onViewChanged, which binds the QR image and name
 * text, attaches save, close and open click listeners, then calls showQrCode. Each listener
 * reports its click to the aspect after the action, even if the action throws. IntentBuilder_
 * builds the launching Intent, carrying the image URL under imageUrl.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class WxPublicNumActivity_ extends WxPublicNumActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the static registration in init_ reaches it only while onCreate has
     * it installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // Join point descriptors of the three click listeners, handed to the analytics aspect
    private static JoinPoint.StaticPart saveClickPart = null;
    private static JoinPoint.StaticPart closeClickPart = null;
    private static JoinPoint.StaticPart openClickPart = null;

    static {
        initClickParts();
    }

    /**
     * Runs once in the static initializer; the parts name the onClick of anonymous classes $1
     * save, $2 close, $3 open, in declaration order.
     */
    private static void initClickParts() {
        Factory factory = new Factory("WxPublicNumActivity_.java", WxPublicNumActivity_.class);
        saveClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WxPublicNumActivity_$1",
                "android.view.View", "view", "", "void"), 98);
        closeClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WxPublicNumActivity_$2",
                "android.view.View", "view", "", "void"), 108);
        openClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.mine.WxPublicNumActivity_$3",
                "android.view.View", "view", "", "void"), 118);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so init_'s registration lands here, keeping the
        // previous one to put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after field setup, so publicNumber and wechatNumber are
        // already filled.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged through the overridden setContentView, which
        // binds the views.
        setContentView(R.layout.activity_wx_public_num);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T throws at the caller, and a missing id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        publicNumber = resources_.getString(R.string.storage_permission);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // wechatNumber comes from the launching Intent here, and again whenever setIntent replaces
        // it.
        loadImageUrl();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super, so the new view tree exists when views are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WxPublicNumActivity_.IntentBuilder_ intent(Context context) {
        return new WxPublicNumActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up afresh on each content change; these fields become null if the layout lacks
        // the ids.
        photoView = (ImageView) hasViews.internalFindViewById(R.id.code_iv);
        wechatNameView = (TextView) hasViews.internalFindViewById(R.id.wx_num_tv);
        View view_save = hasViews.internalFindViewById(R.id.save_pic_tv);
        View view_close = hasViews.internalFindViewById(R.id.close_iv);
        View view_open = hasViews.internalFindViewById(R.id.open_wx_tv);
        if (view_save != null) {
            view_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Built before the action so the aspect still gets it when
                        // checkSavePermission throws.
                        JoinPoint joinPoint = Factory.makeJP(saveClickPart, this, this, view);
                        try {
                            checkSavePermission();
                        } finally {
                            // In finally, so the click is reported whether the action completes or
                            // fails.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        // rethrow's inferred unchecked type lets any Throwable, checked ones too,
                        // leave onClick as is, without wrapping.
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(closeClickPart, this, this, view);
                        try {
                            closeActivity();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_open != null) {
            view_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(openClickPart, this, this, view);
                        try {
                            openWeChat();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        // Runs last, after every view field and listener is set.
        showQrCode();
    }

    private void loadImageUrl() {
        // With no extras, or no imageUrl key, wechatNumber keeps its previous value.
        final Bundle _extras = this.getIntent().getExtras();
        if (_extras != null) {
            if (_extras.containsKey("imageUrl")) {
                wechatNumber = _extras.getString("imageUrl");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps wechatNumber in step with the newest Intent.
        super.setIntent(newIntent);
        loadImageUrl();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WxPublicNumActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WxPublicNumActivity_ .class);
        }

        public WxPublicNumActivity_.IntentBuilder_ withImageUrl(String imageUrl) {
            return super.extra("imageUrl", imageUrl);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Target order: support fragment, platform fragment, Activity context, other context;
            // only the support fragment branch drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode goes
                        // unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }


        /**
         * Alias for withImageUrl; both write the imageUrl extra.
         */
        public WxPublicNumActivity_.IntentBuilder_ qrcodePicUrl(String imageUrl) {
            return withImageUrl(imageUrl);
        }
    }

}
