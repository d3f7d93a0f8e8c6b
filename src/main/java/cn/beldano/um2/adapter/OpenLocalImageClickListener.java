/*
 * Shows a local image full screen. The image file name is taken from the message content, and the
 * tapped row position is saved in a static field before the viewer starts.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.ui.MessageDetailActivity;
import cn.beldano.um2.ui.message.IconViewActivity;

final class OpenLocalImageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final int position;
    private final MessageEntry message;

    OpenLocalImageClickListener(MessageAdapter messageAdapter, int i, MessageEntry messageEntry) {
        adapter = messageAdapter;
        position = i;
        message = messageEntry;
    }

    public final void onClick(View view) {
        // Set before startActivity, so the value is already in place when the viewer opens.
        MessageDetailActivity.listSelection = position;
        // The file name from the content is joined to this folder with no separator check, so
        // content must be a bare file name.
        String path = Environment.getExternalStorageDirectory() + "/umcall/um_temp/";
        Intent intent = new Intent(adapter.context, IconViewActivity.class);
        intent.putExtra("path", path + message.getContent());
        adapter.context.startActivity(intent);
    }
}
