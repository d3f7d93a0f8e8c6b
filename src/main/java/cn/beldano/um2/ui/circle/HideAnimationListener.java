/*
 * Hides the shake screen's line views when the hide animation ends, then re-enables shaking.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final Circle_Shake shake;

	HideAnimationListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		this.shake.shakeLineDown.setVisibility(View.GONE);
		this.shake.shakeHidden.setVisibility(View.GONE);
		Message localMessage = this.shake.handler.obtainMessage();
		localMessage.what = -1;
		// Message what -1 reaches ShakeHandler, which calls Circle_Shake.enableShake; the 500 ms
		// delay means a new shake is accepted only half a second after the animation finishes.
		this.shake.handler.sendMessageDelayed(localMessage, 500L);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		this.shake.shakeLineDown.setVisibility(View.VISIBLE);
	}
}
