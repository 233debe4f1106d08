/*
 * Extends CameraActivity to wire its fields and click handlers to the activity_camera layout and
 * to intent extras. onCreate makes viewRegistry the current notifier. init then registers this
 * activity and fills the resource strings, the sensor manager, the fullscreen flag and the extras,
 * after which the previous notifier is restored and the layout is set. Every setContentView calls
 * onViewChanged, which looks up the views, attaches click listeners that forward to CameraActivity
 * handlers and report each click to ViewOnClickListenerAspectj, and finally calls initView.
 * refreshReviewList is moved to the main thread and savePicture to a background executor, and
 * CameraActivityBuilder writes the same extra keys that readIntentExtras reads.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;

import java.lang.invoke.MethodHandles;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CameraActivity_
    extends CameraActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    /**
     * Collects the listeners registered while it is the current notifier; the setContentView
     * overloads notify them, which reaches this activity's onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewRegistry = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewRegistry becomes the current notifier before init so the registration in init goes
        // into it; the returned notifier is kept so it can be put back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewRegistry);
        init(savedInstanceState);
        // init runs before super.onCreate, so the resource strings, sensorManager and intent
        // extras are already set when the base onCreate runs.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back after super.onCreate keeps later registrations
        // elsewhere out of this activity's registry.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so every view field is still
        // unbound while super.onCreate runs.
        setContentView(R.layout.activity_camera);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of the wrong type surfaces as ClassCastException at the
        // caller's own cast, and an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void init(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whatever notifier is current, which onCreate has just made viewRegistry.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        angleErrorTip = resources_.getString(R.string.get_angle_error);
        angleFormat = resources_.getString(R.string.current_angle);
        locationFormat = resources_.getString(R.string.current_location);
        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        // The fullscreen window flag, passed as both value and mask so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reading extras inside init means photoMode, requiredCount and extPro are set before the
        // base class starts.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is in place, so any later setContentView
        // rebinds every view field, adds the listeners again and calls initView once more.
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * fragment.getActivity() becomes the builder's context, so the fragment must be attached; a
     * detached fragment has no activity to give.
     */
    public static CameraActivity_.CameraActivityBuilder builderFor(Fragment fragment) {
        return new CameraActivity_.CameraActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup is cast to the field's type, so a layout whose view at that id has another
        // type fails here with ClassCastException.
        surfaceView = ((SurfaceView) finder.internalFindViewById(R.id.media_sv));
        tipLayout = ((RelativeLayout) finder.internalFindViewById(R.id.calibration_rl));
        guideImage = ((SimpleDraweeView) finder.internalFindViewById(R.id.calibration_iv));
        angleText = ((TextView) finder.internalFindViewById(R.id.angle_tv));
        locationText = ((TextView) finder.internalFindViewById(R.id.location_tv));
        reviewList = ((RecyclerView) finder.internalFindViewById(R.id.preview_rv));
        countText = ((TextView) finder.internalFindViewById(R.id.take_tv));
        reviewIcon = ((ImageView) finder.internalFindViewById(R.id.save_iv));
        bottomLayout = ((RelativeLayout) finder.internalFindViewById(R.id.border_rl));
        selectedPreview = ((ImageView) finder.internalFindViewById(R.id.preview_iv));
        flashIcon = ((ImageView) finder.internalFindViewById(R.id.flash_iv));
        // The back and switch-camera views are needed only to hang listeners on, so they stay
        // local instead of becoming fields.
        View view_back_iv = finder.internalFindViewById(R.id.back_iv);
        View view_change_iv = finder.internalFindViewById(R.id.change_iv);
        // A listener is attached only when the layout contains the view; a missing id leaves that
        // control without a handler instead of throwing.
        if (countText!= null) {
            countText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        // The join point pairs the static method description with this listener
                        // and the clicked view, so the analytics aspect knows which click
                        // happened.
                        org.aspectj.lang.JoinPoint clickPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                        try {
                            // The handler runs first; the finally block reports the click to
                            // ViewOnClickListenerAspectj even when onShutterClick throws.
                            onShutterClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickPoint);
                        }
                    } catch (Throwable ex) {
                        // Any Throwable, checked or not, leaves onClick unchanged through rethrow;
                        // the throw keyword only lets the compiler see that this path ends.
                        throw rethrow(ex);
                    }
                }
                    // This declaration must stay above the static block: static initializers run
                    // in source order, so moving this null assignment below the block would wipe
                    // the value initJoinPoint sets.
                    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;
        
        
                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    org.aspectj.runtime.reflect.Factory tb = new org.aspectj.runtime.reflect.Factory("CameraActivity_.java", MethodHandles.lookup().lookupClass());
                    
                    // Describes this listener's onClick(View) as a public void method execution;
                    // every click reuses this one static part.
                    joinPoint = tb.makeSJP("method-execution",
                        tb.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.CameraActivity_$1", "android.view.View", "view", "", "void"), 116);
                }          
        static {
                    // Runs once when the listener class loads, before any onClick can build a join
                    // point from joinPoint.
                    initJoinPoint();
                }
                // rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
                    throw ((T) ex);
                }
            });
        }
        if (view_back_iv != null) {
            view_back_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        org.aspectj.lang.JoinPoint clickPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                        try {
                            // As with the shutter listener, the aspect is told about the click in
                            // finally whether or not onBackClick throws.
                            onBackClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickPoint);
                        }
                    } catch (Throwable ex) {
                        throw rethrow(ex);
                    }
                }
                    // The same ordering rule applies as for the shutter listener: this field stays
                    // above its static block.
                    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;
        
        
                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    org.aspectj.runtime.reflect.Factory tb = new org.aspectj.runtime.reflect.Factory("CameraActivity_.java", MethodHandles.lookup().lookupClass());
                    
                    joinPoint = tb.makeSJP("method-execution",
                        tb.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.CameraActivity_$2", "android.view.View", "view", "", "void"), 126);
                }          
        static {
                    initJoinPoint();
                }
                // rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
                    throw ((T) ex);
                }
            });
        }
        if (view_change_iv != null) {
            view_change_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        org.aspectj.lang.JoinPoint clickPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                        try {
                            // Switching cameras goes through the same try/finally reporting as the
                            // other listeners.
                            onSwitchCameraClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickPoint);
                        }
                    } catch (Throwable ex) {
                        throw rethrow(ex);
                    }
                }
                    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;
        
        
                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    org.aspectj.runtime.reflect.Factory tb = new org.aspectj.runtime.reflect.Factory("CameraActivity_.java", MethodHandles.lookup().lookupClass());
                    
                    joinPoint = tb.makeSJP("method-execution",
                        tb.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.CameraActivity_$3", "android.view.View", "view", "", "void"), 136);
                }          
        static {
                    initJoinPoint();
                }
                // rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
                    throw ((T) ex);
                }
            });
        }
        if (reviewIcon != null) {
            reviewIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        org.aspectj.lang.JoinPoint clickPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                        try {
                            // The confirm click on reviewIcon is reported after onConfirmClick
                            // returns or throws.
                            onConfirmClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickPoint);
                        }
                    } catch (Throwable ex) {
                        throw rethrow(ex);
                    }
                }
                    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;
        
        
                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    org.aspectj.runtime.reflect.Factory tb = new org.aspectj.runtime.reflect.Factory("CameraActivity_.java", MethodHandles.lookup().lookupClass());
                    
                    joinPoint = tb.makeSJP("method-execution",
                        tb.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.CameraActivity_$4", "android.view.View", "view", "", "void"), 146);
                }          
        static {
                    initJoinPoint();
                }
                // rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
                    throw ((T) ex);
                }
            });
        }
        if (flashIcon != null) {
            flashIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        org.aspectj.lang.JoinPoint clickPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                        try {
                            // The flash toggle follows the same pattern; its own static part is
                            // built when this listener class loads.
                            onFlashClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickPoint);
                        }
                    } catch (Throwable ex) {
                        throw rethrow(ex);
                    }
                }
                    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;
        
        
                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    org.aspectj.runtime.reflect.Factory tb = new org.aspectj.runtime.reflect.Factory("CameraActivity_.java", MethodHandles.lookup().lookupClass());
                    
                    joinPoint = tb.makeSJP("method-execution",
                        tb.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.CameraActivity_$5", "android.view.View", "view", "", "void"), 156);
                }          
        static {
                    initJoinPoint();
                }
                // rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
                    throw ((T) ex);
                }
            });
        }
        // initView runs only after every field is bound and the listeners are set, so it may use
        // any of them; a field left null means its id is absent from the layout.
        initView();
    }

    private void readIntentExtras() {
        // getExtras() is null when the intent carries no extras, and then all three fields keep
        // their current values.
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            // Each key is read only if present, so a missing "angle" or "nums" leaves the field
            // untouched rather than setting the 0 that getInt would give.
            if (args.containsKey("angle")) {
            photoMode = args.getInt("angle");
            }
            if (args.containsKey("nums")) {
            requiredCount = args.getInt("nums");
            }
            if (args.containsKey("extPro")) {
                // The stored value must be a Component.ExtPro; any other Serializable under
                // "extPro" throws ClassCastException here.
                extPro = ((Component.ExtPro) args.getSerializable("extPro"));
            }
        }
    }

    /**
     * Only keys present in the new intent overwrite fields; absent keys keep the values from the
     * earlier intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so a new intent replaces angle, requiredCount and extPro.
        readIntentExtras();
    }

    @Override
    void refreshReviewList() {
        // The base refreshReviewList is posted to the main thread with no delay, so this override
        // may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraActivity_.super.refreshReviewList();
            }
            
        }, 0);
    }

    @Override
    void savePicture() {
                // The base savePicture runs on BackgroundExecutor, so this call returns before the
                // picture is saved.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraActivity_.super.savePicture();
                } catch (Throwable _t) {
                    // A failure is handed to the default uncaught exception handler together with
                    // the worker thread, rather than being lost inside the task.
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), _t);
                }
            }

        });
    }

    /**
     * Builds the launch intent for this activity with typed setters for the three extras, under
     * the keys readIntentExtras reads.
     */
    public static class CameraActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CameraActivity_.CameraActivityBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment fragment;

        public CameraActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), CameraActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Starting through the support fragment sends the result to that fragment's
            // onActivityResult; this path passes no lastOptions.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context can receive a result; any other context falls back to
                    // startActivity, which ignores requestCode and returns nothing.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the builder was created with.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public CameraActivity_.CameraActivityBuilder withAngle(int angle) {
            // Read back into photoMode by readIntentExtras.
            return ((CameraActivity_.CameraActivityBuilder) super.extra("angle", angle));
        }

        public CameraActivity_.CameraActivityBuilder withNums(int requiredCount) {
            // Stored under "nums", which readIntentExtras puts into requiredCount.
            return ((CameraActivity_.CameraActivityBuilder) super.extra("nums", requiredCount));
        }

        public CameraActivity_.CameraActivityBuilder withExtPro(Component.ExtPro extPro) {
            return ((CameraActivity_.CameraActivityBuilder) super.extra("extPro", extPro));
        }


        /**
         * A shorter alias that delegates to withAngle, as maxCount and extPro do for their
         * setters.
         */
        public CameraActivity_.CameraActivityBuilder angle(int angle) {
            return withAngle(angle);
        }

        public CameraActivity_.CameraActivityBuilder maxCount(int count) {
            return withNums(count);
        }

        public CameraActivity_.CameraActivityBuilder extPro(Component.ExtPro extPro) {
            return withExtPro(extPro);
        }
    }

}
