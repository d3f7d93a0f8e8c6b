/*
 * Handles the positive button of showAccountPrompt. Prompt type 1 opens the verification-code
 * screen. Any other type reads the record with role "0" from PersonalInfoDao and opens the
 * personal-info editor, passing that record and the current contact's label as the extras
 * personalInfor and mobilephone.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.PersonalInfoDao;
import cn.beldano.um2.ui.Activate_VerificationcodeActivity;
import cn.beldano.um2.ui.PersonalInfor_Edit_New2;

final class AuthPromptListener implements DialogInterface.OnClickListener {
    /**
     * Type 1 comes from the phone-verification prompt; other values come from the name prompt.
     */
    private final int promptType;
    private final Context context;

    AuthPromptListener(int promptType, Context context) {
        this.promptType = promptType;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (promptType == 1) {
            Intent intent = new Intent(context, Activate_VerificationcodeActivity.class);
            context.startActivity(intent);
        } else {
            PersonalInfoDao dao = new PersonalInfoDao(context);
            // The DAO is opened only for this single query and closed before the activity starts.
            dao.open();
            ContactInfo info = dao.queryByRole("0");
            dao.close();

            Intent intent = new Intent(context, PersonalInfor_Edit_New2.class);
            intent.putExtra("personalInfor", info);
            intent.putExtra("mobilephone", ContactRegistry.getInstance().getCurrentContact().getLabel());
            context.startActivity(intent);
        }
    }
}
