/*
 * Opens the personal card screen from an avatar in a chat. The clicked position is compared with
 * fixed values to choose which card the screen shows.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.ui.Personal_Card;

final class OpenCardClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final int position;

    OpenCardClickListener(MessageAdapter messageAdapter, int i) {
        adapter = messageAdapter;
        position = i;
    }

    public final void onClick(View view) {
        // Reads the index of the current contact from the ContactRegistry singleton on every
        // click, so it reflects the contact current at click time.
        int i = ContactRegistry.getInstance().getCurrentContact().getIndex();
        Intent intent = new Intent(adapter.context, Personal_Card.class);
        // Checks run in order. Position 800 wins even if it equals the current index. A position
        // equal to the current index gets "othersactivity". Any other position sends the peer's
        // name, id and the position as "umid".
        if (position == 800) {
            intent.putExtra(Personal_Card.TAG, "umservice");
        } else if (i == position) {
            intent.putExtra(Personal_Card.TAG, "othersactivity");
        } else {
            intent.putExtra(Personal_Card.TAG, "messsagedetailphoto");
            intent.putExtra("name", adapter.peerName);
            intent.putExtra("number", adapter.peerId);
            intent.putExtra("umid", position);
        }
        adapter.context.startActivity(intent);
    }
}
