/*
 * Receives the activation result and the umid, which is -1 on failure.
 */
package cn.beldano.um2.protocol;

public interface VerificationCodeListener {
	void onVerificationCode(int result, int umid);
}
