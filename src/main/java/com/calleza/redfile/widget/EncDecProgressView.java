/*
 * Shows encryption or decryption progress as a percent label and a picture progress bar.
 * setProgress chooses a mode from the item count: below 8000 it starts a fixed three-second
 * animation from 0 to 100, otherwise it shows the percent it is given. setComplete stores the
 * listener and calls it at once only in the given-percent mode; in animation mode the
 * AnimatorCallback attached in initView handles the animator's events.
 */
package com.calleza.redfile.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calleza.redfile.activity.AnimatorCallback;
import com.calleza.redfile.bean.EncDecProgressBean;
import com.calleza.redfile.widget.progressbar.PictureProgressBar;
import com.calleza.redfile.R;

import java.text.DecimalFormat;

import callback.ProgressCallback;

public class EncDecProgressView extends FrameLayout {


    public static final int DEFAULT_STATE = 0;


    public DecimalFormat decimalFormat;


    public ValueAnimator animator;


    public TextView progressText;
    public PictureProgressBar progressBar;


    /**
     * True when the last setProgress call showed a given percent rather than the animation;
     * setComplete reads it.
     */
    public boolean useTextProgress = false;


    public ProgressCallback completeListener;


    public boolean completed = false;


    public EncDecProgressView(Context context) {
        super(context);
        initView(context);
    }

    public EncDecProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EncDecProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.view_enc_progress, this);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.ppb_progress);

        progressBar.setDrawableIds(new int[]{R.drawable.enc_dec_progress_lock0});

        String pattern = "0.00";
        decimalFormat = new DecimalFormat(pattern);

        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The animated float is cut to an int, so the label always ends in .00: 42.7 shows as
            // "42.00%".
            int progress = (int) (float) animation.getAnimatedValue();
            progressBar.setProgress(progress);
            String temp = decimalFormat.format(progress);
            progressText.setText(temp + "%");
        });

        animator.addListener(new AnimatorCallback(this, 2));
    }

    public void setProgress(EncDecProgressBean progress) {
        long count = progress.getCount();
        if (count < 8000) {
            // While the animation is started, further small-count updates are ignored, so a count
            // of 500 starts it once and does not restart it.
            if (!animator.isStarted()) {
                useTextProgress = false;
                animator.start();
            }
        } else {
            useTextProgress = true;
            // For a count of 8000 or more, a progress of 37.456 shows "37.46%" and sets the bar to
            // 37.
            float percent = progress.getProgress();
            String temp = decimalFormat.format(percent);
            progressText.setText(temp + "%");
            progressBar.setProgress((int) percent);
        }
    }

    /** Told whether every file was done; DecFileStep2Activity's nested callback implements it. */
    public interface Complete {
        void onResult(boolean isAllSuccess);
    }

    public void setComplete(ProgressCallback callback) {
        // In animation mode the listener is stored but not called here.
        completed = true;
        completeListener = callback;
        if (useTextProgress && completeListener != null) {
            completeListener.onComplete();
        }
    }
}
