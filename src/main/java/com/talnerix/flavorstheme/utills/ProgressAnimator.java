/*
 * Drives a staged splash animation. A worker thread raises the static progressValue by one per
 * frame and posts each step to handler. That step sets the progress bar, clips the logo to the
 * same fraction and calls advanceStage. Each time the bar reads 100, advanceStage resets the count
 * and moves to the next text and frame speed. After four passes it hides the container and ends
 * the loop. start must be called with the views before anything runs.
 */
package com.talnerix.flavorstheme.utills;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.plus.designer.R;

public class ProgressAnimator {
    static Drawable progressDrawable;
    private static ClipDrawable clipDrawable;
    /**
     * Static, so it is shared by every instance and by the worker thread; it climbs from 0 toward
     * 100 in each pass.
     */
    private static int progressValue = 0;
    private static Handler handler = new Handler();
    private static int clipLevel = 0;
    private static int startLevel = 0;
    private static int endLevel = 0;
    private static Handler uiHandler = new Handler();
    /**
     * Reposted by advanceClip to repeat every 30 ms; it reads the static levels at the moment it
     * runs.
     */
    private static Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            ProgressAnimator.advanceClip(ProgressAnimator.startLevel, ProgressAnimator.endLevel);
        }
    };
    Runnable progressRunnable;
    private ProgressBar progressBar;
    private int textStage = 1;
    private ImageView logoImage;
    /**
     * Milliseconds the worker sleeps between steps. advanceStage changes it per pass, and the loop
     * uses the new value on its next sleep.
     */
    private long frameDelay = 15;
    private View container;
    private boolean running = true;
    /**
     * An empty thread until runAnimation replaces it with one that runs progressRunnable.
     */
    Thread animationThread = new Thread();

    /**
     * Adds 100 to clipLevel per call and reposts while the level is at most endLevel. From 0 with
     * endLevel 1000, that gives 11 calls about 30 ms apart, ending at level 1100.
     */
    private static void advanceClip(int startLevel, int endLevel) {
        clipLevel += 100;
        clipDrawable.setLevel(clipLevel);
        if (clipLevel <= endLevel) {
            uiHandler.postDelayed(levelRunnable, 30);
        } else {
            uiHandler.removeCallbacks(levelRunnable);
        }
    }

    /**
     * Order matters: logoImage must be set before runAnimation reads its drawable, and
     * runAnimation must replace animationThread before it is started.
     */
    public void start(ImageView logoImageView, ProgressBar progress, TextView text, View container) {
        this.logoImage = logoImageView;
        this.container = container;
        progressBar = progress;
        progressDrawable = progress.getProgressDrawable();
        runAnimation(text);
        animationThread.start();
    }


    public void runAnimation(final TextView textView) {
        // Throws ClassCastException unless the logo image holds a ClipDrawable.
        clipDrawable = (ClipDrawable) logoImage.getDrawable();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                while (ProgressAnimator.this.running) {
                    // The value is incremented on the worker thread and read later on the UI
                    // thread, so a posted update may show a higher value than it had at posting
                    // time.
                    // Locked with advanceStage's reset, so that the reset is never lost.
                    synchronized (ProgressAnimator.class) {
                        ProgressAnimator.progressValue = ProgressAnimator.progressValue + 1;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgressDrawable(ProgressAnimator.progressDrawable);
                            progressBar.setProgress(ProgressAnimator.progressValue);
                            // ClipDrawable levels run from 0 to 10000, so progress 37 sets level
                            // 3700 and shows 37% of the logo, while 100 shows all of it.
                            clipDrawable.setLevel(ProgressAnimator.progressValue * 100);
                            advanceStage(textView);
                        }
                    });
                    try {
                        Thread.sleep(frameDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.animationThread = new Thread(this.progressRunnable);
        this.animationThread.interrupt();

    }


    /**
     * Runs on the handler's thread after each posted update. textStage starts at 1 and is raised
     * before the switch, so the first completed pass selects case 2, and case 5 is reached after
     * the fourth pass.
     */
    public void advanceStage(TextView textView) {
        if (progressBar.getProgress() == 100) {
            textStage++;
            synchronized (ProgressAnimator.class) {
                progressValue = 0;
            }
            endLevel = 0;
            // Pass lengths follow from the frame delay times 100 steps: about 1.5 s at the initial
            // 15 ms, then about 0.7, 1.2 and 2 s at 7, 12 and 20 ms.
            switch (textStage) {

                case 1:
                    textView.setText(R.string.text1_logo);
                    break;
                case 2:
                    textView.setText(R.string.text2_logo);
                    frameDelay = 7;
                    break;
                case 3:
                    textView.setText(R.string.text3_logo);
                    frameDelay = 12;
                    break;
                case 4:
                    frameDelay = 20;
                    textView.setText(R.string.text4_logo);
                    break;
                case 5:
                    container.setVisibility(View.GONE);
                    // Clearing running ends the worker loop after its current sleep; updates
                    // already posted still run.
                    running = false;
                    break;
            }
        }
    }

}
