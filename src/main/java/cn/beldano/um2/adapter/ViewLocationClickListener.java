/*
 * Shows a location message on the map screen. The latitude and longitude are parsed from the
 * remark, and the address text from the content goes along as an extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.message.LocationFromGaodeMap;

final class ViewLocationClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    ViewLocationClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, LocationFromGaodeMap.class);
        // The remark is split on ":" twice and the first two parts are used, so "31.2:121.5" gives
        // latitude 31.2 and longitude 121.5. Any extra parts after the second are ignored.
        double parseDouble = Double.parseDouble(message.getRemark().split(":")[0]);
        double parseDouble2 = Double.parseDouble(message.getRemark().split(":")[1]);
        Logger.verbose("longitude:" + parseDouble2 + " latitude:" + parseDouble);
        intent.putExtra("Latitude", parseDouble);
        intent.putExtra("Lontitude", parseDouble2);
        intent.putExtra("addressinfor", message.getContent());
        // The flag tells the map screen that it was opened from a list item, not from its other
        // entry points.
        intent.putExtra("isfrom_adapter_item", true);
        adapter.context.startActivity(intent);
    }
}
