/*
 * Lays out a menu panel to the left of the content panel and slides between them by scrolling this
 * group. A scrollX of 0 shows only the content, and a scrollX of -menuWidth shows the whole menu.
 * onMeasure takes child 0 as the menu and child 1 as the content, and sizes both from the screen
 * width read in the constructor. Touches are judged in onInterceptTouchEvent and dragged in
 * onTouchEvent; on release, or through openMenu and closeMenu, a Scroller animates to one end, and
 * computeScroll plays that back frame by frame. updateViewTransforms turns the current scroll into
 * the menu's offset, scale and alpha and the content's scale.
 */
package com.lorretra.health.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

public class SlidingMenu extends ViewGroup {
    public Scroller scroller; // 用于处理划动过程
    public boolean isOpen; // 保存菜单当前状态
    public MenuStateListener menuStateListener; // 菜单状态改变时的监听器
    /**
     * Set when a touch on the content closes the open menu; the next onTouchEvent clears it and
     * returns false, so the rest of that gesture is not dragged.
     */
    public boolean intercepted = false; // 拦截事件用的标记
    /**
     * Read only in the constructor, from the default display; onMeasure and onLayout size the
     * children from these, not from the measure specs.
     */
    public int screenWidth, screenHeight; //屏幕尺寸
    public int menuWidth, contentWidth;  //菜单宽度、内容宽度
    /**
     * Strip of content still visible beside the open menu, since menuWidth is screenWidth minus
     * this.
     */
    public int menuMargin;
    // 用于缩放和透明度计算
    public float slideRatio;
    // 上次获得的触摸位置，用于计算手指滑动距离
    public int lastTouchX, lastTouchY;
    /**
     * Position of the last ACTION_DOWN, used only to measure a move against the touch slop.
     */
    public int downX, downY;
    // 菜单内容
    public ViewGroup menuView, contentView;
    public View ignoreView; // SlidingMenu 要忽略的View

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 150 dp in pixels: at density 2.0 this is 300, so a 1080-pixel-wide screen gives
        // menuWidth 780.
        menuMargin = dipToPx(context, 150);
        scroller = new Scroller(context);

        isOpen = false;
    }

    public final int dipToPx(Context context, int i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }
    public boolean isOpen() {
        return isOpen;
    }
    public void setOnMenuStateListener(MenuStateListener listener) {
        menuStateListener = listener;
    }

    public void computeScroll() {

        if (scroller.computeScrollOffset()) { // 是否已经模拟完成

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            // Transforms are recomputed on every animation frame, and invalidate() keeps
            // computeScroll being called until the Scroller finishes.
            updateViewTransforms();

            invalidate();
        }

    }

    public void setIgnoreView(View ignoreView) {
        this.ignoreView = ignoreView;
    }




    public interface MenuStateListener {
        void onOpen();
        void onClose();
    }

    /**
     * Changes only the flag; it neither scrolls nor calls the listener.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public View getIgnoreView() {
        return ignoreView;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Beyond menuWidth an open menu shows the content strip, so a touch there starts the close
        // animation, and through intercepted it makes onTouchEvent decline the gesture.
        if (isOpen && ev.getX() > menuWidth) { // 菜单展开的时候点击菜单以外区域
            closeMenu();
            intercepted = true;
            return true;
        } else {

            Rect childRect = new Rect();

            if (!isOpen && childRect.contains((int) ev.getX(), (int) ev.getY())) {
                closeMenu();
                intercepted = true;
                return false;
            }
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            int deltaX = (int) ev.getX() - downX;
            int deltaY = (int) ev.getY() - downY;

            // A mainly horizontal move past the touch slop is a menu drag, taken from the child.
            if (Math.abs(deltaX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(deltaX) > Math.abs(deltaY)) {
                return true;
            }
        }

        // The position is recorded for every event, so a drag that began over a child still has a
        // starting point; the down position is kept for the whole gesture.
        lastTouchX = x;
        lastTouchY = y;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        }
        return false;
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children keep fixed positions; the menu lies left of x 0 and comes into view only
        // through a negative scroll.
        menuView.layout(-menuWidth, 0, 0, screenHeight);
        contentView.layout(0, 0, screenWidth, screenHeight);
    }
    /**
     * Needs at least two children, both ViewGroups, or the casts and calls fail; their
     * layout-param widths are overwritten on every pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得子View，0为菜单，1为内容
        menuView = (ViewGroup) getChildAt(0);
        contentView = (ViewGroup) getChildAt(1);
        // 设置菜单宽度为屏幕宽度 - margin
        menuWidth = menuView.getLayoutParams().width = screenWidth - menuMargin;
        // 设置内容宽度为屏幕宽度
        contentWidth = contentView.getLayoutParams().width = screenWidth;
        // 计算子View宽高
        measureChild(menuView, widthMeasureSpec, heightMeasureSpec);
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

        // Covers both panels, e.g. 780 + 1080 = 1860 on the screen above.
        setMeasuredDimension(menuWidth + contentWidth, screenHeight);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercepted) {
            intercepted = false;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // dx is taken from the previous event, not the down point, so each move adds only
                // its own step.
                int dx = x - lastTouchX;

                int scrollx = getScrollX();

                if (dx < 0) { // 向左滑动

                    // Leftward moves raise scrollX toward 0 (closing) and stop there: scrollX -20
                    // with dx -50 would reach 30, so it snaps to 0.
                    if (scrollx + Math.abs(dx) < 0) {
                        // 手指偏移量dx的方向是负的，scrollBy中的参数是正的，相当于scrollTo时的增加量是负的。
                        scrollBy(-dx, 0);
                        updateViewTransforms();
                    } else {
                        scrollTo(0, 0);
                        menuView.setTranslationX(0);
                    }

                } else { // 向右滑动

                    // Rightward moves lower scrollX toward -menuWidth (opening) and stop there:
                    // with menuWidth 780, scrollX -760 and dx 40 would reach -800, so it snaps to
                    // -780.
                    if (scrollx - dx > -menuWidth) {
                        scrollBy(-dx, 0);
                        updateViewTransforms();
                    } else {
                        scrollTo(-menuWidth, 0);
                        menuView.setTranslationX(0);
                    }
                }

                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:

                if (intercepted) {
                    intercepted = false;
                    break;
                }

                int scrollX = getScrollX();

                // Release past half the menu settles open, otherwise closed: with menuWidth 780
                // the border is -390, so scrollX -500 animates by -280 to -780 in 300 ms, and
                // scrollX -200 animates by 200 to 0.
                int leftBorder = -menuWidth / 2;
                Scroller scroller = this.scroller;

                int initX = getScrollX();

                if (scrollX <= leftBorder) {
                    // 展开菜单
                    scroller.startScroll(initX, 0, -menuWidth - getScrollX(), 0, 300);
                    isOpen = true;
                    invalidate();
                    // The listener is called without a null check, so one must be set before the
                    // first release.
                    menuStateListener.onOpen();
                } else {
                    // 隐藏菜单
                    scroller.startScroll(initX, 0, -getScrollX(), 0, 300);
                    isOpen = false;
                    invalidate();
                    menuStateListener.onClose();
                }

                break;
        }

        return true;
    }
    /**
     * Animates from the current scroll back to 0 over 500 ms; isOpen and the listener change at
     * once, before the animation ends.
     */
    public final void closeMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
        invalidate();
        isOpen = false;
        menuStateListener.onClose();
    }

    /**
     * Same as closeMenu but aimed at -menuWidth, e.g. a move of -780 from a closed menu of width
     * 780.
     */
    public final void openMenu() {
        scroller.startScroll(getScrollX(), 0, -menuWidth - getScrollX(), 0, 500);
        invalidate();
        isOpen = true;
        menuStateListener.onOpen();
    }
    /**
     * Closed (ratio 0) gives the menu offset menuWidth minus half of it, scale 0.7 and alpha 0,
     * and open (ratio 1) gives offset 0, scale 1 and alpha 1; halfway with menuWidth 780 gives
     * offset 390 - 390 × 0.5 = 195 and scales of 0.85.
     */
    public final void updateViewTransforms() {

        View leftView = menuView; //左侧菜单
        View contentView = this.contentView; //主内容
        // slideRatio runs from 0 when closed to 1 when open, taken from the current scroll.
        slideRatio = Math.abs((float) getScrollX()) / menuWidth;

        // Offset left view
        leftView.setTranslationX((menuWidth + getScrollX()) - menuWidth / 2 * (1.0f - slideRatio));

        // Scale left view
        leftView.setScaleX(0.7f + 0.3f * slideRatio);
        leftView.setScaleY(0.7f + 0.3f * slideRatio);
        leftView.setAlpha(slideRatio);

        // Scale center view
        contentView.setScaleX(1 - 0.3f * slideRatio);
        // The pivot sits at the left edge, so the content shrinks toward the side next to the
        // menu, down to 0.7 of its size when open.
        contentView.setPivotX(0);
        contentView.setScaleY(1 - 0.3f * slideRatio);

    }
    /**
     * isOpen flips as soon as an animation starts, so a second quick call reverses the one in
     * progress from the current scroll.
     */
    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
