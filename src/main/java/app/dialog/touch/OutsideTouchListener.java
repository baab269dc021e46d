/*
 * Lets a dialog react to touches outside its content when the touch reaches it through a view
 * listener. onTouch rebuilds the content bounds in screen coordinates from the frame origin given
 * at construction. It ignores touches inside those bounds and passes a rewritten copy of any
 * outside touch to the dialog's onTouchEvent.
 */
package app.dialog.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

	public final Dialog dialog;
	public final int left;
	public final int top;
	public final int touchSlop;

	public OutsideTouchListener(final Dialog dialog, final Rect frame) {
		this.dialog = dialog;
		left = frame.left;
		top = frame.top;
		touchSlop =
				ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		View content = v.findViewById(android.R.id.content);
		// Adding the frame origin makes the rect comparable with raw coordinates. For example,
		// frame (0, 60) with content at (20, 10) sized 300x200 gives (20, 70)-(320, 270).
		int x0 = left + content.getLeft();
		int x1 = x0 + content.getWidth();
		int y0 = top + content.getTop();
		int y1 = y0 + content.getHeight();
		RectF frame = new RectF(x0, y0, x1, y1);
		if (frame.contains(event.getRawX(), event.getRawY()))
			return false;

		MotionEvent forward = MotionEvent.obtain(event);
		int action = forward.getAction();
		// From API 28 an outside release is sent as ACTION_OUTSIDE. Below 28, every outside event
		// becomes ACTION_DOWN placed one pixel beyond the window touch slop, up and to the left,
		// so it still counts as outside.
		if (action == MotionEvent.ACTION_UP)
			forward.setAction(MotionEvent.ACTION_OUTSIDE);
		if (Build.VERSION.SDK_INT < 28) {
			forward.setAction(MotionEvent.ACTION_DOWN);
			forward.setLocation(-touchSlop - 1, -touchSlop - 1);
		}
		v.performClick();
		return dialog.onTouchEvent(forward);
	}

}
