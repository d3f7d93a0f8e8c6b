/*
 * From the login dialog, opens ConfigEnterpriseActivity1 with the "type" extra set to true.
 */
package cn.beldano.um2.ui.enterprise;

final class ConfigEnterpriseClickListener implements android.view.View.OnClickListener {

	final EnterpriseLoginDialog owner;

	ConfigEnterpriseClickListener(EnterpriseLoginDialog owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View v) {
		// The dialog is dismissed first, and its context is then still used to start the activity.
		owner.dismiss();
		android.content.Intent intent = new android.content.Intent(
				owner.context, cn.beldano.um2.ui.enterprise.ConfigEnterpriseActivity1.class);
		intent.putExtra("type", true);
		owner.context.startActivity(intent);
	}
}
