/*
 * Checks that the call-log DAO returns one number's rows with the newest date first, and that
 * deleting by that number leaves other numbers' rows in place.
 */
package cn.beldano.um2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogDaoTest {

	@Test
	public void callLogRowsOfOneNumberComeBackNewestFirstAndAreDeleted() {
		CallLogDao dao = new CallLogDao(RuntimeEnvironment.getApplication());
		dao.open();
		// Ann gets two rows, one with date 1000 and timestamp 512 and one with date 2000; Bob's
		// row has another number, so it must never appear in her query or be removed by her
		// delete.
		dao.insertCallLog("Ann", "13800000001", 1, 30, 1000L, 512L, 0);
		dao.insertCallLog("Ann", "13800000001", 3, 0, 2000L, 0L, 0);
		dao.insertCallLog("Bob", "13800000002", 2, 5, 3000L, 0L, 0);

		List rows = dao.queryCallLogsByNumber("13800000001");
		assertEquals(2, rows.size());
		// Newest first: date 2000 sorts before 1000, so row 0 is the second insert (type 3) and
		// row 1 is the first insert, which carries timestamp 512.
		CallRecord newest = (CallRecord) rows.get(0);
		assertEquals(2000L, newest.getDate());
		assertEquals(3, newest.getType());
		assertEquals(512L, ((CallRecord) rows.get(1)).getTimestamp());

		// Only Ann's number is deleted; the two lookups after it show her rows gone and Bob's
		// single row still there.
		assertTrue(dao.deleteCallLogsByNumber("13800000001"));
		assertEquals(0, dao.queryCallLogsByNumber("13800000001").size());
		assertEquals(1, dao.queryCallLogsByNumber("13800000002").size());
		dao.close();
	}
}
