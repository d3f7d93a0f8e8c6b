/*
 * Plain holder for what a member dialog collected: name, phone, a checked flag and free-text
 * content. CallBackClickListener fills it and passes it to DialogCallback.onCallBack, and any
 * field it did not set stays null or false.
 */
package cn.beldano.um2.ui.view;

public final class ContactInput {
	private String name;
	private String phone;
	boolean checked;
	private String content;

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final boolean isChecked() {
		return this.checked;
	}
}
