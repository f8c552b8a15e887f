/*
 * Moves an image view around a closed six-edge loop on a background thread until cancel is called.
 * Each pass picks the next edge, builds a translate animation measured in multiples of the view's
 * own size, and posts it to the main looper to start. It then sleeps for the animation's length,
 * so the edges play back to back. The loop flag is shared between this thread and whichever thread
 * calls cancel.
 */
package com.cysator.lifebit.bpmonitor.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SearchAnimationThread extends Thread {
    private ImageView imgIndicator;
    private boolean isScanning = true;

    public SearchAnimationThread(ImageView imgIndicator) {
        this.imgIndicator = imgIndicator;
    }

    @Override
    public void run() {
        float fromXDelta=0;
        float  toXDelta=0;
        float fromYDelta=0;
        float toYDelta=0;
        // Starts at -1 so the first increment yields 0 and the first pass draws edge 0.
        int i = -1;
        while (isScanning == true) {
            i++;


            // one edge of a six-sided path per step
            switch (i % 6) {
                // Each edge ends where the next begins: edge 0 ends at (1,-1), where edge 1
                // starts, and edge 5 ends at (-1,-1), which closes the loop back to edge 0.
                case 0:
                    fromXDelta = -1;
                    toXDelta = 1;
                    fromYDelta = -1;
                    toYDelta = -1;
                    break;
                case 1:
                    fromXDelta = 1;
                    toXDelta = 2.2f;
                    fromYDelta = -1;
                    toYDelta = 0.3f;
                    break;
                case 2:
                    fromXDelta = 2.2f;
                    toXDelta = 1;
                    fromYDelta = 0.3f;
                    toYDelta = 1.6f;
                    break;
                case 3:
                    fromXDelta = 1;
                    toXDelta = -1;
                    fromYDelta = 1.6f;
                    toYDelta = 1.6f;
                    break;
                case 4:
                    fromXDelta = -1;
                    toXDelta = -2.2f;
                    fromYDelta = 1.6f;
                    toYDelta = 0.3f;
                    break;
                case 5:
                    fromXDelta = -2.2f;
                    toXDelta = -1;
                    fromYDelta = 0.3f;
                    toYDelta = -1;
                    break;

            }

            // Shifts the whole loop right and up by a fifth of the view's size, because negative Y
            // is up on screen; edge 0 becomes (-0.8,-1.2) to (1.2,-1.2).
            fromXDelta+=0.2;
            toXDelta+=0.2;
            fromYDelta-=0.2;
            toYDelta-=0.2;

            final TranslateAnimation translateAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromXDelta,
                    Animation.RELATIVE_TO_SELF, toXDelta,
                    Animation.RELATIVE_TO_SELF, fromYDelta,
                    Animation.RELATIVE_TO_SELF, toYDelta);
            translateAnim.setDuration(800);


            // Views may only be animated on the UI thread, so the start is posted to the main
            // looper.
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.post(new Runnable() {
                public void run()
                {
                    imgIndicator.startAnimation(translateAnim);
                }
            });

            try {
                // Sleeping for the same 800 ms as the animation's duration starts each edge as the
                // previous one ends; an interrupt is only logged and the loop goes on.
                sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method finish Thread and stop animation
     */
    public void cancel() {
        // The run loop sees the cleared flag only at its next check, which can come up to one 800
        // ms sleep later.
        imgIndicator.clearAnimation();
        isScanning = false;
    }
}
