/*
 * Moves a DragImageView back to its start bounds in ten equal steps, about 10 ms apart. Each
 * frame's bounds are handed to FrameUpdater on the UI thread.
 */
package cn.beldano.um2.ui.view;

//分几步把图片恢复到原来的位置和大小
final class ViewHost extends Thread {
	//所属View
	final DragImageView view;
	private static final int STEPS = 10;

	ViewHost(DragImageView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		int left = view.getLeft();
		int top = view.getTop();
		int right = view.getRight();
		int bottom = view.getBottom();
		for (int i = 1; i <= STEPS; i++) {
			// This is linear interpolation from the bounds read at the start; step 10 equals the
			// start bounds exactly. Example: left 100 and startLeft 0 give 90 at step 1.
			Integer[] to = new Integer[] {
					left + (view.startLeft - left) * i / STEPS,
					top + (view.startTop - top) * i / STEPS,
					right + (view.startRight - right) * i / STEPS,
					bottom + (view.startBottom - bottom) * i / STEPS };
			view.activity.runOnUiThread(new FrameUpdater(this, to));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the motion at the last frame sent.
				return;
			}
		}
	}
}
