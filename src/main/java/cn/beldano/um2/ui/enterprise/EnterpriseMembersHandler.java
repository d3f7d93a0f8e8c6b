/*
 * Keeps a reference to the members activity but handles no messages itself.
 */
package cn.beldano.um2.ui.enterprise;

final class EnterpriseMembersHandler extends android.os.Handler {

	final EnterpriseMembersAcitvity owner;

	EnterpriseMembersHandler(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}
}
