/*
 * Shows and hides the shake screen's line views around an animation: at the start both shakeLineUp
 * and shakeHidden become visible, and at the end only shakeLineUp is removed.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.view.animation.Animation;

final class DrawerAnimationListener implements Animation.AnimationListener {
	final Circle_Shake shake;

	DrawerAnimationListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		// shakeHidden stays visible here; HideAnimationListener hides it when its own animation
		// ends.
		this.shake.shakeLineUp.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		shake.shakeLineUp.setVisibility(View.VISIBLE);
		shake.shakeHidden.setVisibility(View.VISIBLE);
	}
}
