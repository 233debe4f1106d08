/*
 * Builds a centered ripple: three ring images stacked under a center oval image that is ten pixels
 * wider and taller, with one animation set per ring. Each set grows a ring to twice its size while
 * fading it from full to 0.1 opacity, repeating without end. Ring size and the spacing time that
 * sets each cycle's length come from XML attributes when inflated, and otherwise from the defaults
 * of 31 dp and 500 ms. Attributes are read before the views and animations are built because both
 * use those values, and stopAnimation clears whatever runs on the rings.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenterel.totoro.R;

public class RippleImageView extends RelativeLayout {

    /**
     * Milliseconds; each ring animation cycle lasts three times this value, 1500 ms by default.
     */
    private int showSpacingTime = 500;
    private AnimationSet[] animationSets = new AnimationSet[3];
    private ImageView[] rings = new ImageView[3];
    private ImageView centerView;//中心图片

    /**
     * Ring size in dp, converted to pixels only when the views are laid out.
     */
    private float ringWidth = 31;
    private float ringHeight = 31;

    public RippleImageView(Context context) {
        super(context);
        init(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, since setLayout and createRingAnimation read the ring size and
        // spacing time it sets.
        readAttributes(context, attrs);
        init(context);
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 31 dp at density 1.5
        // gives 46.5 + 0.5 = 47.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustumeRippleImageview);
        showSpacingTime = typedArray.getInt(R.styleable.CustumeRippleImageview_custumeRippleImageview0ShowSpacingTime, 500);
        float density = context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels, so dividing by density turns the value back into dp for
        // dpToPx to convert again; the default of 31 * density therefore yields 31 dp.
        ringWidth = typedArray.getDimension(R.styleable.CustumeRippleImageview_custumeRippleImageview1RingWidth, 31 * density) / density;
        ringHeight = typedArray.getDimension(R.styleable.CustumeRippleImageview_custumeRippleImageview2RingHeight, 31 * density) / density;
        typedArray.recycle();
    }

    private void init(Context context) {
        setLayout(context);
        for (int i = 0; i < rings.length; i++) {
            animationSets[i] = createRingAnimation();
        }
    }

    /**
     * 设置各个控件的尺寸及位置.
     */
    private void setLayout(Context context) {
        // One params object is shared by the three rings, so they all get the same size and sit
        // stacked at the center.
        RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(dpToPx(context, ringWidth), dpToPx(context, ringHeight));
        ivLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        for (int i = 0; i < 3; i++) {
            rings[i] = new ImageView(context);
            rings[i].setImageResource(R.drawable.shape_bg_ring);
            addView(rings[i], ivLayoutParams);
        }

        // The 10 is added after conversion, so the oval is ten pixels, not ten dp, larger than a
        // ring.
        LayoutParams centerViewLayoutParamters = new RelativeLayout.LayoutParams(dpToPx(context, ringWidth) + 10, dpToPx(context, ringHeight) + 10);
        centerViewLayoutParamters.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        centerView = new ImageView(context);
        centerView.setImageResource(R.drawable.shape_bg_oval);
        // Added last so it draws above the rings.
        addView(centerView, centerViewLayoutParamters);
    }

    /**
     * 创建波纹动画
     */

    private AnimationSet createRingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 1x to 2x around the view's own center, so the ring grows outward evenly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(showSpacingTime * 3);
        // -1 is Animation.INFINITE, so the ripple repeats until cleared.
        scaleAnimation.setRepeatCount(-1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(showSpacingTime * 3);
        alphaAnimation.setRepeatCount(-1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    rings[1].startAnimation(animationSets[1]);
                break;
                case 2:
                    rings[1].startAnimation(animationSets[2]);
                    break;
            }
        }
    };

    public void stopAnimation() {
        for (int i = 0; i < rings.length; i++) {
            rings[i].clearAnimation();
        }
    }

    public int getShow_spacing_time() {
        return showSpacingTime;
    }

    /**
     * Only stores the value; the animation sets built during construction keep the durations
     * computed from the earlier value.
     */
    public void setShow_spacing_time(int show_spacing_time) {
        this.showSpacingTime = show_spacing_time;
    }
}
