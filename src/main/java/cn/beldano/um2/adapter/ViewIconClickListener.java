/*
 * Opens the image viewer for an icon sent in a message. The path is built from the external
 * storage folder and the message content.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.ui.message.IconViewActivity;

final class ViewIconClickListener implements View.OnClickListener {
    private final MessageEntry message;
    final MessageAdapter adapter;

    ViewIconClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        this.adapter = messageAdapter;
        this.message = messageEntry;
    }

    public final void onClick(View v) {
        // Content "x.png" gives the external storage root followed by /umcall/um_temp/x.png.
        // Unlike the image-row listeners, no list position is recorded.
        String path = Environment.getExternalStorageDirectory() + "/umcall/um_temp/";
        Intent intent = new Intent(this.adapter.context, IconViewActivity.class);
        intent.putExtra("path", path + this.message.getContent());
        this.adapter.context.startActivity(intent);
    }
}
