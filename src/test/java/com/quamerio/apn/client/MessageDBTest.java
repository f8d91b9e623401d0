/*
 * Tests MessageDB, taken as a singleton from the Robolectric application while external storage is
 * reported mounted. Every test writes its rows through put and then reads them back through
 * MessageDB's queries: where the file is stored, the unread count of a tab, reads by position in
 * both orders, and an outgoing message moving from waiting to sent once its stanza id is
 * acknowledged.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The message store's queries (its file comes from the app's asset quamerio_message.dat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDBTest {

	private MessageDB db;

	@Before
	public void setUp() {
		// Storage is reported mounted so the storage test shows that the file stays in app storage
		// even when external storage is usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		db = MessageDB.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Stores one message for the tab, sent now, and returns the id putMessage gives it;
	 * setMessageReadByID and setMessageStanzaIdById take that id.
	 */
	private long put(String tab, String body, boolean incoming, int status) {
		NotificationMessage m = new NotificationMessage();
		m.setTabID(tab);
		m.setBody(body);
		m.setIncoming(incoming);
		m.setStatus(status);
		m.setSendDate(System.currentTimeMillis());
		return db.putMessage(m);
	}

	@Test
	public void messagesAreKeptInTheAppsOwnStorage() {
		put("1025", "a", true, 0);
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app.getDatabasePath(MessageDB.DB_FILENAME).exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + MessageDB.DB_FILENAME).exists());
	}

	@Test
	public void unreadCountTakesTheTabsIncomingUnreadMessages() throws Exception {
		// Of these four only "b" is counted for 1025: "a" is then marked read, "mine" is outgoing,
		// and "other tab" belongs to 1026, which makes 1.
		long first = put("1025", "a", true, 0);
		put("1025", "b", true, 0);
		put("1025", "mine", false, 1);
		put("1026", "other tab", true, 0);
		db.setMessageReadByID(first, true);

		assertEquals(1, db.getNumOfUnreadMsg("1025"));
		try {
			// Any exception passes, so the test only requires that a blank id is not counted.
			db.getNumOfUnreadMsg(" ");
			fail("a blank tab id is refused");
		} catch (Exception expected) {
		}
	}

	@Test
	public void messagesComeByPositionInEitherOrder() {
		put("1025", "first", true, 0);
		put("1025", "second", true, 0);
		put("1025", "third", true, 0);

		// Ascending from position 1, a count of 1 gives only the second message stored.
		assertEquals("second", db.getMessageByPos("1025", 1, MessageDB.ASCENDING, 1)[0].getBody());
		NotificationMessage[] newest = db.getMessageByPos("1025", 0, MessageDB.DESCENDING, 2);
		assertEquals(2, newest.length);
		assertEquals("third", newest[0].getBody());
		// A start at position 3, past the three rows, gives null rather than an empty array.
		assertNull(db.getMessageByPos("1025", 3, MessageDB.ASCENDING, 10));
	}

	@Test
	public void serverAckOfTheStanzaMarksAWaitingMessageSent() throws Exception {
		// Status 2 on an outgoing message marks it waiting; the incoming one with the same status
		// is not counted, so the first count is 1.
		long id = put("1026", "hello", false, 2);
		put("1026", "incoming", true, 2);
		assertEquals(1, db.getAllWaitingSendMsg().length);

		db.setMessageStanzaIdById(id, "stanza-7");
		db.setMessageStatusByStanzaId("stanza-7", 1);

		assertEquals(1, db.getMessageById(id).getStatus());
		// With nothing waiting, getAllWaitingSendMsg may return null, which is counted here as
		// zero.
		assertEquals(0, db.getAllWaitingSendMsg() == null ? 0 : db.getAllWaitingSendMsg().length);
	}
}
