/*
 * STAND-IN for the SlidingMenu library, which no package registry here serves. Own code, written from
 * this project's calls, with only the members it calls. It wraps the activity's content (or its whole
 * window, action bar included), keeps a menu and a secondary menu behind it, and opens and closes them
 * at once (toggle, or a horizontal swipe in full-screen touch mode), moving the content aside so that
 * behindOffset pixels of it stay visible; it draws the shadow along the content's edge and tells its
 * listeners when the menu opens and closes. It has no dragging, animation or fading.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout above;
    private final int touchSlop;
    private ViewGroup host;
    private View menu, secondaryMenu;
    private int mode = LEFT, touchMode = TOUCHMODE_FULLSCREEN, behindOffset, shadowWidth;
    // 0: content shown, 1: the menu, 2: the secondary menu
    private int open;
    private Drawable shadowDrawable;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;
    private float downX, downY;

    public SlidingMenu(Activity activity) {
        super(activity);
        above = new FrameLayout(activity);
        addView(above);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Moves the activity's content view (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW) into this menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (host != null) {
            // attached before: hand the wrapped view back first
            View wrapped = above.getChildAt(0);
            above.removeView(wrapped);
            host.removeView(this);
            host.addView(wrapped, 0);
        }
        host = (ViewGroup) (slideStyle == SLIDING_WINDOW ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content));
        View wrapped = host.getChildAt(0);
        host.removeView(wrapped);
        above.addView(wrapped);
        host.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        place();
    }

    public int getMode() {
        return mode;
    }

    public void setMenu(View view) {
        menu = replaceBehind(menu, view);
    }

    public void setSecondaryMenu(View view) {
        secondaryMenu = replaceBehind(secondaryMenu, view);
    }

    private View replaceBehind(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, 0);
        place();
        return view;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
        invalidate();
    }

    // Fading shows only while a menu slides, which this stand-in does not do.
    public void setFadeEnabled(boolean fadeEnabled) {
    }

    /**
     * The degree is ignored, as fading is.
     */
    public void setFadeDegree(float fadeDegree) {
    }

    public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
        this.onOpenedListener = onOpenedListener;
    }

    public void setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
    }

    public boolean isMenuShowing() {
        return open == 1;
    }

    public boolean isSecondaryMenuShowing() {
        return open == 2;
    }

    /** Opens the menu, or shows the content when a menu is open. */
    public void toggle(boolean animate) {
        show(open == 0 ? 1 : 0);
    }

    private void show(int which) {
        int was = open;
        open = which;
        place();
        if (which == 1 && onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
        if (was == 1 && which != 1 && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    private boolean leftOpen() {
        return open == 1 && mode != RIGHT;
    }

    // Shows the open menu alone, with the content moved aside to behindOffset pixels.
    private void place() {
        if (menu != null) {
            menu.setVisibility(open == 1 ? VISIBLE : INVISIBLE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(open == 2 ? VISIBLE : INVISIBLE);
        }
        int shift = open == 0 ? 0 : getWidth() - behindOffset;
        above.setTranslationX(leftOpen() ? shift : -shift);
        invalidate();
    }

    // A swipe to the right opens the left menu or closes the right one; to the left, the reverse.
    private void swipe(boolean toRight) {
        if (open != 0) {
            if (leftOpen() != toRight) {
                show(0);
            }
        } else if (toRight == (mode != RIGHT)) {
            show(1);
        } else if (mode == LEFT_RIGHT) {
            show(2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touchMode == TOUCHMODE_FULLSCREEN) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                swipe(dx > 0);
            }
        }
        // in full-screen mode the gesture is claimed, so that its end comes here too
        return super.dispatchTouchEvent(event) || touchMode == TOUCHMODE_FULLSCREEN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        for (View behind : new View[] {menu, secondaryMenu}) {
            if (behind != null) {
                behind.measure(MeasureSpec.makeMeasureSpec(width - behindOffset, MeasureSpec.EXACTLY), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        above.layout(0, 0, width, bottom - top);
        for (View behind : new View[] {menu, secondaryMenu}) {
            if (behind != null) {
                boolean onLeft = behind == menu && mode != RIGHT;
                behind.layout(onLeft ? 0 : behindOffset, 0, onLeft ? width - behindOffset : width, bottom - top);
            }
        }
        place();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int shift = (int) above.getTranslationX();
        if (shadowDrawable != null && shift != 0) {
            // on the menu, along the content's edge
            int edge = shift > 0 ? shift - shadowWidth : getWidth() + shift;
            shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
