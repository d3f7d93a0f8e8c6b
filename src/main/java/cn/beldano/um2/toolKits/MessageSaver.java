/*
 * Creates a contact from a phone number, an optional remark and a numeric index string. It builds
 * a DeviceProfile, writes two rows through ContactStore, and announces the change with
 * ContactChangeProtocol when networkMode is 2. It then appends the profile to the in-memory
 * contact list and starts a ContactSortTask to re-sort it.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;

import cn.beldano.um2.protocol.ContactChangeProtocol;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactStore;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;

import java.util.Objects;

public final class MessageSaver {
    public static void saveMessage(String phone, String remark, String index, Context context) {
        // An empty phone, an index that isn't an integer, or an index of 0 or less makes the
        // method return before anything is stored.
        if (StringUtils.isEmpty(phone)) return;

        DeviceProfile profile = new DeviceProfile();
        try {
            int versionInt = Integer.parseInt(index);
            if (versionInt <= 0) return;
            profile.setVersion(versionInt);
        } catch (Exception e) {
            return;
        }

        // The display name is the remark when one is given, otherwise the phone. A null remark
        // becomes "", so for phone "123" the text sent is "123;" rather than one containing null.
        String displayName;
        if (remark != null && remark.length() != 0) {
            displayName = remark;
        } else {
            remark = "";
            displayName = phone;
        }

        ChoiceSetting slotD = new ChoiceSetting();
        ChoiceSetting slotA = new ChoiceSetting();
        slotD.setLabel(phone);
        slotA.setLabel(phone);
        profile.setSlotD(slotD);
        profile.setSlotA(slotA);
        profile.setName(displayName);

        ContactStore store = new ContactStore(context);
        store.open();
        // Both rows use slotA's index and mode, which are not set here, plus the original index
        // text; they differ only in the sixth argument, "1" and then "0".
        store.insertContact(profile.getName(), slotA.getLabel(), new StringBuilder(String.valueOf(slotA.getIndex())).toString(), index, slotA.getMode(), "1", 0);
        store.insertContact(profile.getName(), slotA.getLabel(), new StringBuilder(String.valueOf(slotA.getIndex())).toString(), index, slotA.getMode(), "0", 0);
        store.close();

        if (MyApp.instance.networkMode == 2) {
            ContactChangeProtocol protocol = MyApp.instance.contactChange;
            ContactChangeProtocol.sendChange(0, new StringBuilder(String.valueOf(profile.getSlotD().getLabel())).append(";").append(remark).toString());
        }

        // The profile joins the list before the sort task runs, so the sort includes it.
        MyApp.instance.contacts.add(profile);
        new ContactSortTask(Objects.requireNonNull(new MessageSaver()), (byte) 0).execute(new Void[0]);
    }
}
