/*
 * Moves and resizes the image by setting its frame directly instead of through layout. The first
 * onLayout fixes the reference bounds. onTouchEvent turns one finger into drag steps and two into
 * zoom steps scaled by the ratio of finger distances. Ending a zoom below the reference width
 * starts a ViewHost on this view. The host sets the visible size, 0 until then, through
 * setVisibleWidth and setVisibleHeight, and supplies setActivity.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、两指缩放的图片View；缩得比原图小时松手后慢慢恢复原大小。
 */
public class DragImageView extends ImageView {
	//用来在UI线程恢复大小
	Activity activity;
	//可见区域
	private int visibleWidth;
	private int visibleHeight;
	//第一次布局时的位置
	int startLeft = -1;
	int startTop;
	int startRight;
	int startBottom;
	private TouchMode mode = TouchMode.NONE;
	private int lastX;
	private int lastY;
	private float lastDistance;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setVisibleWidth(int visibleWidth) {
		this.visibleWidth = visibleWidth;
	}

	public void setVisibleHeight(int visibleHeight) {
		this.visibleHeight = visibleHeight;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Passes straight through; drag and zoom place the image with it.
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// -1 marks that no layout has happened yet, so only the first layout is kept as the
		// reference size zoom measures against.
		if (startLeft == -1) {
			startLeft = left;
			startTop = top;
			startRight = right;
			startBottom = bottom;
		}
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so second-finger down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = TouchMode.DRAG;
			// Screen coordinates are used because the view itself moves; view-relative ones would
			// shift with every step.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() > 1) {
				mode = TouchMode.ZOOM;
				lastDistance = distance(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == TouchMode.DRAG) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				drag(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			} else if (mode == TouchMode.ZOOM && event.getPointerCount() > 1) {
				float d = distance(event);
				// Skips a step when the previous distance is 0, avoiding a division by zero.
				if (lastDistance > 0) {
					zoom(d / lastDistance);
				}
				// Updated on each move, so the scale applies per step: a distance going from 100
				// to 110 pixels gives 1.1, and a 300-pixel width becomes 330.
				lastDistance = d;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == TouchMode.ZOOM && getWidth() < startRight - startLeft) {
				new ViewHost(this).start();
			}
			// Lifting any finger ends the gesture; a finger left down moves nothing until a new
			// ACTION_DOWN.
			mode = TouchMode.NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	//只在图片比可见区域大的方向上移动，且不露出边
	private void drag(int dx, int dy) {
		int left = getLeft();
		int top = getTop();
		if (getWidth() > visibleWidth) {
			// Example: with a visible width of 480 and an image of 600, left is held between -120
			// and 0.
			left = Math.min(0, Math.max(visibleWidth - getWidth(), left + dx));
		}
		if (getHeight() > visibleHeight) {
			top = Math.min(0, Math.max(visibleHeight - getHeight(), top + dy));
		}
		setFrame(left, top, left + getWidth(), top + getHeight());
	}

	//以中心为准缩放，最小原图一半，最大原图三倍
	private void zoom(float scale) {
		int fullWidth = startRight - startLeft;
		int width = (int) (getWidth() * scale);
		// Example: a reference width of 400 allows 200 to 1200. A step that leaves that range is
		// dropped, not clamped, and height follows the same scale without its own check.
		if (width < fullWidth / 2 || width > fullWidth * 3) {
			return;
		}
		int height = (int) (getHeight() * scale);
		int cx = (getLeft() + getRight()) / 2;
		int cy = (getTop() + getBottom()) / 2;
		// Halving with integer division can drop a pixel: a width of 331 is set as 330.
		setFrame(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
	}
}
