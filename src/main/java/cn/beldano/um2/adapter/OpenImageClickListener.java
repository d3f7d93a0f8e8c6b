/*
 * Opens the full-screen image viewer for an image message and records the clicked row position in
 * a static field of the detail activity.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.ui.MessageDetailActivity;
import cn.beldano.um2.ui.message.IconViewActivity;

final class OpenImageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final int position;
    private final MessageEntry message;

    OpenImageClickListener(MessageAdapter messageAdapter, int i, MessageEntry messageEntry) {
        adapter = messageAdapter;
        position = i;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // Written to a static field before the viewer starts, so the value outlives this listener
        // and the activity instance.
        MessageDetailActivity.listSelection = position;
        // The message content is used as a file name under this folder. Content "a.jpg" gives the
        // external storage root followed by /umcall/um_temp/a.jpg.
        String path = Environment.getExternalStorageDirectory() + "/umcall/um_temp/";
        Intent intent = new Intent(adapter.context, IconViewActivity.class);
        intent.putExtra("path", path + message.getContent());
        adapter.context.startActivity(intent);
    }
}
