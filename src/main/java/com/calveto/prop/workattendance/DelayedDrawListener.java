/*
 * Holds back drawing of the view tree for DELAY_MILLIS after the listener is created. Each
 * onPreDraw returns false to cancel the pass until that time has elapsed, then lets the draw
 * through and stays out of the way.
 */
package com.calveto.prop.workattendance;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 延迟首帧绘制：在固定时间内拦截绘制，之后移除自身
 */
public class DelayedDrawListener implements ViewTreeObserver.OnPreDrawListener {

    static final long DELAY_MILLIS = 300;

    private final View content;
    private final long createdAt = SystemClock.uptimeMillis();

    public DelayedDrawListener(View content) {
        this.content = content;
    }

    @Override
    public boolean onPreDraw() {
        if (SystemClock.uptimeMillis() - createdAt < DELAY_MILLIS) {
            return false;
        }
        // Unregistering keeps the time check from running on every later frame once the delay is
        // over.
        content.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
