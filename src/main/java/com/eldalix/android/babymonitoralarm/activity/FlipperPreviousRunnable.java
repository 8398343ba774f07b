/*
 * Steps the display switcher back one view, but only if a toggle listener had flipped it forward.
 * It then clears switcherFlipped, so a second run does nothing.
 */
package com.eldalix.android.babymonitoralarm.activity;

class FlipperPreviousRunnable implements Runnable {
    final MainActivity activity;

    FlipperPreviousRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.switcherFlipped) {
            activity.displaySwitcher.showPrevious();
            activity.switcherFlipped = false;
        }
    }
}
