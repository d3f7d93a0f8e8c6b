/*
 * Checks that ContactSearch finds entries by the phone-keypad digits of a name, by a number prefix
 * and by a Hanzi character, and finds nothing for digits that match no entry.
 */
package cn.beldano.um2.toolKits;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSearchTest {

	private static SearchResult contact(ContactSearch search, int id, String... names) {
		// Builds an entry whose first name string is also its value, the text the assertions
		// compare.
		SearchResult entry = new SearchResult(search);
		entry.id = id;
		entry.names = new ArrayList(Arrays.asList(names));
		entry.value = names[0];
		return entry;
	}

	@Test
	public void keypadDigitsAndHanziFindTheirContacts() throws Exception {
		ContactSearch search = new ContactSearch(0);
		search.addContact(contact(search, 1, "Li Lei", "13800000001"));
		search.addContact(contact(search, 2, "Han Meimei", "13900000002"));
		search.addContact(contact(search, 3, "张三", "13700000003"));

		// On a phone keypad, 4, 2 and 6 hold H, A and N, so "426" matches Han Meimei but not Li
		// Lei, whose L is on 5.
		ArrayList byKeypad = search.searchContacts("426", 0);
		assertEquals(1, byKeypad.size());
		assertEquals("Han Meimei", ((SearchResult) byKeypad.get(0)).value);

		assertEquals(1, search.searchContacts("1380", 0).size());
		assertEquals("张三", ((SearchResult) search.searchContacts("三", 0).get(0)).value);
		assertEquals(0, search.searchContacts("999", 0).size());
	}
}
