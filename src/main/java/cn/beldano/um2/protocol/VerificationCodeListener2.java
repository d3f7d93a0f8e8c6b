/*
 * Callback receiving the result byte of a verification code reply.
 */
package cn.beldano.um2.protocol;

public interface VerificationCodeListener2 {
	public void onVerificationCode(int result);
}
