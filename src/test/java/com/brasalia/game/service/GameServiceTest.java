/*
 * Drives GameService by building it with an intent for each action, so every start runs create and
 * then one startCommand. The test checks the effects through the shadow notification, alarm and
 * window managers and through the queries the local page server records. setUp points external
 * storage at a temporary folder, which lets cache place notify XML there and lets replay feed the
 * NOTIFY_MSG action exactly the XML a test wants. replay returns the manager's running total, not
 * a per-call count, so within one test the counts build up, and the cap and resend tests rely on
 * that.
 */
package com.brasalia.game.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brasalia.andr.notify.GameReceiver;
import com.brasalia.game.ddz116.AppSteps;
import com.brasalia.game.ddz116.DDZ;
import com.brasalia.game.ddz116.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.GamePagesStandIn;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-6: GameService's actions as their senders start them, and the notify rules. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

	/**
	 * A fresh folder for each test serves as the external storage root, so cached XML from one
	 * test is never seen by another.
	 */
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	Application app;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Storage is reported as mounted and rooted at the temporary folder, so the notify cache
		// path resolves under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(sdcard.getRoot().toPath());
	}

	GameService start(String action, Bundle extras) {
		Intent intent = new Intent(app, GameService.class).setAction(action);
		if (extras != null) intent.putExtras(extras);
		return start(intent);
	}

	GameService start(Intent intent) {
		// Each call builds a new service instance; the flags 0 and start id 1 are the same for
		// every start.
		return Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1).get();
	}

	/** Writes the cached notify XML that NOTIFY_MSG replays. */
	void cache(String xml) throws Exception {
		// The boot test asserts this same file after its fetch, so replay writes where the service
		// itself caches.
		File file = new File(sdcard.getRoot(), ".mingyouGames/100/notifiy.xml");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}

	int replay(String xml) throws Exception {
		cache(xml);
		start("myky.game.service.NOTIFY_MSG", null);
		// A condition that is already true makes until skip its loop and idle the main looper
		// once, letting posted notification work run before the count is read.
		AppSteps.until("idle", () -> true);
		// The count is the manager's total, so notifications from earlier replays in the same test
		// still count unless cancelled.
		return shadowOf(notifications).size();
	}

	/**
	 * For example, msg(5, "") gives id 5, title t5 and content c5, which is why the replay test
	 * expects ticker text t5 for notification 5.
	 */
	static String msg(int id, String extra) {
		return "<msg id=\"" + id + "\" title=\"t" + id + "\" content=\"c" + id + "\" " + extra + "/>";
	}

	@Test
	public void bindLoginSendsTheUserAndKeepsTheTokenForTheNotifyRequest() throws Exception {
		// The helper only starts an intent; the test takes that started intent and runs it on a
		// built service, as the system would.
		GameService.serviceCallWhiteBind(app, 1, StandIns.web("hall-bind"), "tok-42", true, 7, 42, "广东");
		Intent sent = shadowOf(app).getNextStartedService();
		start(sent);

		// String.valueOf turns the null returned before any request arrives into "null", so the
		// poll does not throw.
		AppSteps.until("bind request", () -> String.valueOf(GamePagesStandIn.lastQuery("/bind")).contains("token=tok-42"));
		String q = GamePagesStandIn.lastQuery("/bind");
		// The province must arrive percent-encoded as UTF-8, which is what the escaped bytes in
		// this check are.
		assertTrue(q, q.contains("startupType=1") && q.contains("isBindAcc=1") && q.contains("muid=7")
				&& q.contains("userid=42") && q.contains("province=%E5%B9%BF%E4%B8%9C"));

		// A later boot start must send the token given at bind; in this query the key is Token,
		// not token as in the bind query.
		start("mykj.game.service.BOOT_SERVICE", null);
		AppSteps.until("notify request with the token",
				() -> String.valueOf(GamePagesStandIn.lastQuery("/notify")).contains("Token=tok-42"));
		q = GamePagesStandIn.lastQuery("/notify");
		assertTrue(q, q.startsWith("method=msg&") && q.contains("PID=1000") && q.contains("fid=0") && q.contains("game=100"));
	}

	@Test
	public void bootServiceFetchesCachesAndPostsNotifications() throws Exception {
		start("mykj.game.service.BOOT_SERVICE", null);

		// The fetch must post exactly two notifications; the one with id 102 carries the tap
		// intent checked below.
		AppSteps.until("two notifications", () -> shadowOf(notifications).size() == 2);
		Notification n = shadowOf(notifications).getNotification(102);
		assertEquals("新版活动", n.tickerText.toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("mykj.game.intent.action.SHOW_VIEW", tap.getAction());
		// at=1 is the kind of tap that opens the uri, as the overlay test shows with its
		// ACTION_VIEW result.
		assertEquals(1, tap.getIntExtra("at", 0));
		assertEquals("http://127.0.0.1:18080/page.html", tap.getStringExtra("uri"));
		assertTrue(new File(sdcard.getRoot(), ".mingyouGames/100/notifiy.xml").isFile());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void notifyMsgReplaysTheCachedMessages() throws Exception {
		assertEquals(1, replay("<bg>" + msg(5, "") + "</bg>"));
		assertEquals("t5", shadowOf(notifications).getNotification(5).tickerText.toString());
	}

	@Test
	public void watchdogAlarmLeadsThroughTheReceiverToTheFetch() throws Exception {
		start("myky.game.service.JUST_BOOT_SERVICE", null);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// Expects a trigger one hour after now, with one second of tolerance for the time between
		// scheduling and this check.
		assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.getTriggerAtMs(), 1000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("mykj.game.intent.action.ALARM_BOOT_BROADCAST", fired.getAction());
		assertEquals(GameReceiver.class.getName(), fired.getComponent().getClassName());

		// Sending the pending intent delivers the broadcast; the receiver's service start only
		// shows up after the looper runs, hence the wait.
		alarm.operation.send();
		AppSteps.until("receiver started the service", () -> shadowOf(app).peekNextStartedService() != null);
		assertEquals("mykj.game.service.BOOT_SERVICE", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void overlayPromptOpensTheUriOrTheGameAndCloses() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("at", 1);
		extras.putString("content", "看看新活动");
		extras.putString("uri", "http://127.0.0.1:18080/page.html");
		GameService service = start("mykj.game.intent.action.SHOW_VIEW", extras);
		ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = wm.getViews();
		// The most recently added window view is the prompt from this start.
		View popup = views.get(views.size() - 1);
		// The content is expected with eight leading spaces added.
		assertEquals("        看看新活动", ((TextView) popup.findViewById(R.id.tvContent)).getText().toString());

		popup.findViewById(R.id.tvYES).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1:18080/page.html", opened.getDataString());
		// Opening the uri also removes the prompt window.
		assertFalse(wm.getViews().contains(popup));

		// at=2 makes YES start the game activity instead of a view intent.
		extras.putInt("at", 2);
		service = start("mykj.game.intent.action.SHOW_VIEW", extras);
		wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		popup = wm.getViews().get(wm.getViews().size() - 1);
		popup.findViewById(R.id.tvYES).performClick();
		assertEquals(DDZ.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		service = start("mykj.game.intent.action.SHOW_VIEW", extras);
		wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		popup = wm.getViews().get(wm.getViews().size() - 1);
		popup.findViewById(R.id.tvNO).performClick();
		assertFalse(wm.getViews().contains(popup));
		// NO removes the prompt and opens nothing, so no activity is queued after the click.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void dailyCapStopsNotificationsForTheDay() throws Exception {
		// With max=1 the first replay posts only one of its two messages. The second posts none,
		// so the total stays 1, because the day's count is already at the cap. Raising max to 3
		// lets ids 3 and 4 through, for a total of 3.
		assertEquals(1, replay("<bg><ctrl max=\"1\"/>" + msg(1, "") + msg(2, "") + "</bg>"));
		assertEquals(1, replay("<bg><ctrl max=\"1\"/>" + msg(3, "") + "</bg>"));
		assertEquals(3, replay("<bg><ctrl max=\"3\"/>" + msg(3, "") + msg(4, "") + "</bg>"));
	}

	@Test
	public void quietHoursHoldNotificationsBack() throws Exception {
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		long now = System.currentTimeMillis();
		// The quiet window runs from five minutes before now to five minutes after, so the message
		// is held; a window starting an hour from now lets it through.
		String quiet = "dft=\"" + hm.format(new Date(now - 5 * 60000)) + "\" det=\"" + hm.format(new Date(now + 5 * 60000)) + "\"";
		assertEquals(0, replay("<bg><ctrl max=\"5\" " + quiet + "/>" + msg(1, "") + "</bg>"));
		String later = "dft=\"" + hm.format(new Date(now + 60 * 60000)) + "\" det=\"" + hm.format(new Date(now + 120 * 60000)) + "\"";
		assertEquals(1, replay("<bg><ctrl max=\"5\" " + later + "/>" + msg(1, "") + "</bg>"));
	}

	@Test
	public void messagesKeepTheirTimeWindowAndResendSpan() throws Exception {
		String future = "st=\"2098-01-01 00:00\"";
		String past = "et=\"2001-01-01 00:00\"";
		// A start time in the future and an end time in the past each keep their message out.
		assertEquals(0, replay("<bg><ctrl max=\"9\"/>" + msg(1, future) + msg(2, past) + "</bg>"));
		assertEquals(2, replay("<bg><ctrl max=\"9\"/>" + msg(3, "span=\"0\"") + msg(4, "span=\"1\"") + "</bg>"));
		notifications.cancelAll();
		// After cancelAll empties the manager, replaying the same two ids posts none of them,
		// whether span is 0 or 1.
		assertEquals(0, replay("<bg><ctrl max=\"9\"/>" + msg(3, "span=\"0\"") + msg(4, "span=\"1\"") + "</bg>"));
	}
}
