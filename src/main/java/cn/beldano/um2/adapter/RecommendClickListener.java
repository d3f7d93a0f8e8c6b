/*
 * When a recommended app is tapped, sends a usage-statistics packet over the chat connection. It
 * then opens the item's content type as a URI through an ACTION_VIEW intent.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.Attachment;
import cn.beldano.um2.data.ContactRegistry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class RecommendClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	private final Attachment item;
	RecommendClickListener(RecommendListAdapter adapter, Attachment item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}
	public final void onClick(View view) {
		String url = item.getContentType();
		System.out.println("url====="+url);
		// statistics packet: type 51, own id, name length, name bytes
		byte[] nameBytes = item.getFileName().getBytes();
		int length = nameBytes.length;
		// Six fixed bytes: one type byte, a four-byte little-endian id and one length byte; for
		// example, a 10-byte name needs 16 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(length + 6);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 51);
		buffer.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		// The length is stored in a single byte, so only its low eight bits are kept.
		buffer.put((byte) length);
		buffer.put(nameBytes);
		((Buffer) buffer).flip();
		Log.i("protocol", "sendRecommendAppStatistics 发送精品推荐的应用的统计");
		// array() returns the whole backing array, which has been filled exactly, so the flip does
		// not change what is sent.
		ChatCore.getInstance().getConnection().send(buffer.array());
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
		}
	}
