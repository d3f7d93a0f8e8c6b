/*
 * Opens a map screen for a location message. The remark holds two numbers split by a colon, and
 * the content is passed along as the address text.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.message.LocationFromGaodeMap;

final class ViewLocationAltClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    ViewLocationAltClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, LocationFromGaodeMap.class);
        // The remark must look like "latitude:longitude". For example, "39.9:116.4" gives 39.9 and
        // 116.4. With no colon, index 1 throws, and text that is not a number makes parseDouble
        // throw.
        double parseDouble = Double.parseDouble(message.getRemark().split(":")[0]);
        double parseDouble2 = Double.parseDouble(message.getRemark().split(":")[1]);
        Logger.verbose("longitude:" + parseDouble2 + " latitude:" + parseDouble);
        intent.putExtra("Latitude", parseDouble);
        // The extra key is spelled "Lontitude", and the map screen must read the same spelling to
        // get the longitude.
        intent.putExtra("Lontitude", parseDouble2);
        intent.putExtra("addressinfor", message.getContent());
        intent.putExtra("isfrom_adapter_item", true);
        adapter.context.startActivity(intent);
    }
}
