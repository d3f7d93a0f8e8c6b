/*
 * Opens MutilSelectPeopleActivity from CreateMessageActivity_New with a title and type false,
 * using the picker's own SELECT_REQUEST_CODE so the activity can match the returned result.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class SelectContactsForNewMessageListener implements View.OnClickListener {
    final CreateMessageActivity_New activity;

    SelectContactsForNewMessageListener(CreateMessageActivity_New cman) {
        activity = cman;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, MutilSelectPeopleActivity.class);
        intent.putExtra("title", "选择联系人");
        intent.putExtra("type", false);
        activity.startActivityForResult(intent, MutilSelectPeopleActivity.SELECT_REQUEST_CODE);
    }
}
