/*
 * Handles the accept button on a pending request row. It reads the locally stored own profile,
 * sends card messages to the requester, and marks the request as handled in both the stored apply
 * messages and the adapter's list before redrawing. It also writes selectedPosition and applying
 * on the shared adapter. Every store read and write runs on the click thread.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PersonalInfoUtil;

final class AcceptClickListener implements View.OnClickListener {
	final MessageRequestAdapter adapter;
	private final int position;
	private final UserBean item;

	AcceptClickListener(MessageRequestAdapter adapter, int pos, UserBean ca) {
		this.adapter = adapter;
		position = pos;
		item = ca;
	}

	public final void onClick(View v) {

		// The own profile is the row with role "0". The store is opened and closed around this one
		// query, so later steps use only the returned object, which may be null.
		PersonalInfoDao dao = new PersonalInfoDao(adapter.context);
		dao.open();
		ContactInfo infor = dao
				.queryByRole("0");
		dao.close();
		adapter.selectedPosition = position;
		adapter.applying = true;

		// A first card goes out with code 2 and an empty name and content, before any profile text
		// has been built.
		MyApp.instance.personalCard
				.sendPersonalCard(item.getUmid(), 2,
						item.getRank(),
						"", "", 0);

		System.out.println("Applycircleid"
				+ item.getFlag());
		ApplyMessageDao dao2 = new ApplyMessageDao(
				adapter.context);
		dao2.open();

		// Type 0 is written for every stored apply message from this umid.
		dao2.updateTypeByUmid(0, item.getUmid());
		dao2.close();
		// Every row with the same umid whose getGender() is 2 becomes 0, so getView hides its
		// buttons after notifyDataSetChanged.
		for (int i = 0; i < adapter.records.size(); i++) {
			UserBean record = (UserBean) adapter.records.get(i);
			if (record.getUmid() == item.getUmid()
					&& record.getGender() == 2) {
				record.setGender(0);
				adapter.records.set(i, record);
			}
		}
		adapter.notifyDataSetChanged();

		String content = PersonalInfoUtil.formatPersonalInfo(
				infor, adapter.context);
		Logger.infoTagged("MessageRequestAdapter", "content:"
				+ content);
		// When formatted text exists, a second send with code 3 carries the name and text. If a
		// stored profile exists but formats to empty text, nothing more is sent.
		if (content != null && content.length() > 0) {
			MyApp.instance.personalCard
					.sendPersonalCard(item.getUmid(), 3,
							item.getRank(),
							infor.getName(), content, 0);
		} else if (infor == null) {
			// With no stored profile, a card is built from the app name and the current contact
			// label. Each is added only when non-empty, and the label is skipped if it contains
			// the marker text checked below.
			Logger.debug("personalInfor null ");
			ContactInfo member = new ContactInfo();
			String name = MyApp.instance.name;
			String MSISDN = ContactRegistry
					.getInstance()
					.getCurrentContact().getLabel();
			if (name.length() > 0)
				member.setName(name);
			if (MSISDN.length() > 0 && !MSISDN.contains("待验证")) {
				member.setMobile(ContactRegistry
						.getInstance()
						.getCurrentContact().getLabel());
			}
			String pcontent = PersonalInfoUtil
					.formatPersonalInfo(member,
							adapter.context);
			if (pcontent != null && pcontent.length() > 0) {
				MyApp.instance.personalCard
						.sendPersonalCard(item.getUmid(),
								3,
								item.getRank(),
								member.getName(),
								pcontent, 0);
			}
		}
	}
}
