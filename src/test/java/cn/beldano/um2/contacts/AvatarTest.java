/*
 * Checks avatar pictures under Robolectric against a fresh local UmServer, with external storage
 * mounted. One test takes the own avatar from the edit screen through camera, crop and upload,
 * then expects the server's copy back when the editor resumes. The other has a peer upload a
 * picture first and waits until the address book row shows it. Both read the shown picture from
 * the avatar view's background and check the file cached on external storage under the umid.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;
import cn.beldano.um2.ui.PersonalInfor_Edit_New2;
import cn.beldano.um2.ui.TakePhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import umserver.UmServer;

/** Avatars: the own one taken, cropped and uploaded (82), and a contact's shown in the address book (81). */
@RunWith(RobolectricTestRunner.class)
// Real picture coding: an avatar is sent whole within one packet of the server.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
		// The phone has its SD card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The picture the avatar view shows. */
	private static Bitmap picture(View avatar) {
		// Reads the background of the icon view, not an image source; anything other than a
		// BitmapDrawable yields null, so a caller's getWidth then fails the test.
		Drawable shown = avatar.findViewById(R.id.icon).getBackground();
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
	}

	private static File cached(int umid) {
		// The per-umid cache file under the external storage root; the tests check only that it
		// exists.
		return new File(Environment.getExternalStorageDirectory(), "umcall/um_header/um_" + umid + ".db");
	}

	@Test
	public void ownAvatarTakenCroppedAndUploadedFromTheEditScreen() throws Exception {
		AddressBookTest.signIn(10500, "13800000005");
		// Started directly rather than through the tabs, with the own number as the mobilephone
		// extra.
		ActivityController<PersonalInfor_Edit_New2> edit = Robolectric.buildActivity(PersonalInfor_Edit_New2.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalInfor_Edit_New2.class).putExtra("mobilephone", "13800000005"))
				.setup();
		PersonalInfor_Edit_New2 editor = edit.get();
		Host.run(300);

		editor.findViewById(R.id.icon_layout).performClick();
		// The icon opens a dialog whose negative button leads to TakePhotoActivity here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity take = Host.next(editor, 2000);
		assertTrue(take instanceof TakePhotoActivity);
		// Pausing the editor now lets the resume after the upload act as the return from the photo
		// screen.
		edit.pause();

		// The camera answers with its picture; the crop app with the square cut of the file.
		IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A 320 by 240 camera picture, not square, so the later 173 by 173 crop can be told apart
		// by width.
		shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		Host.run(200);
		IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri file = crop.intent.getData();
		// The crop request points at a file holding the camera picture; zero length would mean
		// nothing was written before cropping.
		assertTrue(file.toString(), new File(file.getPath()).length() > 0);
		shadowOf(take).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(173, 173, Bitmap.Config.ARGB_8888)));
		assertTrue("the preview", take.findViewById(R.id.image).getBackground() instanceof BitmapDrawable);

		// Upload goes to the server, then 800 ms for its reply; the success toast and the photo
		// screen finishing show the flow completed.
		take.findViewById(R.id.btn_upload).performClick();
		Host.run(800);
		assertEquals("保存头像成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(take.isFinishing());

		// Back on the edit screen the avatar is asked for again (81 kind 1) and comes from the server.
		edit.resume();
		Host.run(800);
		// Width 173 proves the shown avatar is the cut fetched back from the server, not the 320
		// wide camera picture.
		assertEquals("the cut uploaded", 173, picture(editor.findViewById(R.id.icon_layout)).getWidth());
		assertTrue(cached(10500).exists());
	}

	@Test
	public void contactsAvatarShowsInTheAddressBook() throws Exception {
		PresenceTest.Peer alice = new PresenceTest.Peer(server, "13800000011");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] picture = png.toByteArray();
		// Little-endian: 1 type byte, 4-byte umid, 1 kind byte and 4-byte length make the 10
		// header bytes, then the PNG; kind 1 stores a picture for alice's umid.
		alice.send(ByteBuffer.allocate(10 + picture.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 82).putInt(alice.umid)
				.put((byte) 1).putInt(picture.length).put(picture));
		// Waits for the server's reply so the picture is stored before the app signs in.
		alice.read();
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Alice", "13800000011");
		AddressBookTest.signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;

		// Once the presence names her umid, her row asks for her avatar and shows it.
		View row = null;
		String umid = String.valueOf(alice.umid);
		// Up to 100 passes of 100 ms; each pass rescans the visible rows because list rows are
		// recreated or reused, and the loop ends only when the cache holds her bitmap and her row
		// shows that same object.
		for (int i = 0; i < 100 && (row == null || MyApp.instance.iconLoader.bitmapCache.get(umid) == null
				|| picture(row) != MyApp.instance.iconLoader.bitmapCache.get(umid)); i++) {
			Host.run(100);
			ListView list = (ListView) book.findViewById(R.id.contactsList_addressBook);
			for (int k = 0; k < list.getChildCount(); k++) {
				TextView name = (TextView) list.getChildAt(k).findViewById(R.id.contactName_contact);
				if (name != null && "Alice".equals(name.getText().toString())) {
					row = list.getChildAt(k);
				}
			}
		}
		// The registry maps her number to a ChoiceSetting whose index is the umid learned from
		// presence.
		ChoiceSetting setting = (ChoiceSetting) ContactRegistry.getInstance().getContacts().get("13800000011");
		assertEquals(alice.umid, setting.getIndex());
		assertEquals(Host.screenText(book), 60, picture(row).getWidth());
		// assertSame, not equals: the row must show the cached bitmap object itself.
		assertSame(MyApp.instance.iconLoader.bitmapCache.get(umid), picture(row));
		assertTrue("the icon cache", cached(alice.umid).exists());
	}
}
