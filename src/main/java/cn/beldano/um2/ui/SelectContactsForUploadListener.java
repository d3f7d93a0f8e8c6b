/*
 * Starts the same multi-select contact picker from CreateMessageActivity_New1, passing a title and
 * type false, and waits for its result under MutilSelectPeopleActivity.SELECT_REQUEST_CODE.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class SelectContactsForUploadListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;

    SelectContactsForUploadListener(CreateMessageActivity_New1 cman) {
        this.activity = cman;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, MutilSelectPeopleActivity.class);
        intent.putExtra("title", "选择联系人");
        intent.putExtra("type", false);
        activity.startActivityForResult(intent, MutilSelectPeopleActivity.SELECT_REQUEST_CODE);
    }
}
