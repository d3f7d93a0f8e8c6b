/*
 * Static helpers that let Robolectric tests play the device around the app. run() is the pump the
 * other waits are built on. In each 20 ms slice it records the app's current timer, creates newly
 * started services, forwards gateway texts to the last started UmServer, advances the main looper
 * 20 ms and sleeps 20 ms of real time so that socket and server threads progress. until, next and
 * signedIn loop over run(). State is static and survives between tests: services is reset when
 * Robolectric gives a new application, and closeConnection clears timers and ends the app's
 * threads.
 */
package cn.beldano.um2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import umserver.UmServer;

/**
 * What the Android host does for the app that Robolectric leaves to the caller: it creates the
 * services the app starts, runs the main looper while other threads post to it, follows the
 * activities the app starts, and lets MainActivity's tabs launch.
 */
public final class Host {
	/**
	 * The application that services belongs to; a change of application triggers a reset in
	 * runStartedServices.
	 */
	private static Application app;
	/**
	 * Keyed by the service class name, so each service is built at most once per application.
	 */
	private static final Map<String, Service> services = new HashMap<String, Service>();
	/**
	 * The server set by startServer; run() forwards texts only while it is non-null, and signedIn
	 * reads its sessions.
	 */
	private static UmServer server;
	/** The app's timers seen while it ran: it replaces its timer, and the old one keeps its tasks. */
	private static final Set<Timer> timers = new HashSet<Timer>();

	/**
	 * The tabs run in MainActivity's LocalActivityManager. Its launch path under SDK 35 asks the
	 * SDK sandbox about each intent, which Robolectric's package manager does not answer: the
	 * sandbox flag is turned off.
	 */
	public static void allowTabs() {
		// Built from the current static flags object; then one flag is set off and the static
		// field is replaced, so later reads through Flags see the new object.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Starts the UM stand-in on the port of the app's setting um.server. */
	public static UmServer startServer() throws Exception {
		String address = System.getProperty("um.server");
		server = new UmServer(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))).start();
		return server;
	}

	/**
	 * Closes the app's connection, which outlives the test (ChatCore is one per process), and waits
	 * until its reading thread has ended, so that no packet of this test is handled, or fails, in
	 * the next one. The app's timers and a NAT check still waiting for STUN answers are ended
	 * first, the check unreported: their sends would log the next test's app in early.
	 */
	public static void closeConnection() throws Exception {
		// The timers are cancelled before the connection closes, so that none of their tasks sends
		// on it afterwards.
		for (Timer timer : timers) {
			timer.cancel();
		}
		timers.clear();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// CheckThread instances are found by the suffix of their class name. The listener is
			// cleared before the socket closes, so the failure the closed socket causes is not
			// reported; each join waits at most 5 s.
			if (thread.getClass().getName().endsWith(".CheckThread")) {
				cn.beldano.um2.nat.NatChecker checker = ReflectionHelpers.getField(thread, "checker");
				checker.listener = null;
				checker.socket.close();
				thread.join(5000);
			}
		}
		if (cn.beldano.um2.core.ChatCore.getInstance().getConnection() != null) {
			cn.beldano.um2.core.ChatCore.getInstance().getConnection().close();
		}
		// The reading thread is found by a TcpConnection.run frame in its stack. The join waits at
		// most 5 s, and a thread still running after that is left as it is.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().endsWith(".TcpConnection") && frame.getMethodName().equals("run")) {
					thread.join(5000);
				}
			}
		}
	}

	/** The UM stand-in, with the phone's call log and contacts, and MainActivity's tabs let launch. */
	public static UmServer startPhone() throws Exception {
		UmServer server = startServer();
		CallLogProvider.register();
		ContactsProvider.register();
		allowTabs();
		return server;
	}

	/** Creates each service the app has started, once, and hands it the start. */
	public static void runStartedServices() throws Exception {
		// A new Robolectric application means the services built for the old one no longer apply.
		if (app != RuntimeEnvironment.getApplication()) {
			app = RuntimeEnvironment.getApplication();
			services.clear();
		}
		Intent intent;
		// Drains the queue of started services. A second start of a service already built is taken
		// off the queue but not handed on, because startCommand runs only when a service is
		// created.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
				// startCommand(0, 1) passes no flags and startId 1.
				services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
			}
		}
	}

	/**
	 * Runs the main looper and the started services for the given time; the looper's clock moves
	 * with it, so delayed messages come due. Texts to the stand-in's gateway reach it.
	 */
	public static void run(long millis) throws Exception {
		// The do-while runs at least one slice, so run(0) is a single pump; Peer.next relies on
		// this. The loop ends on wall-clock time, so run(50) gives about two or three slices.
		long end = System.currentTimeMillis() + millis;
		do {
			timers.add(cn.beldano.um2.data.MyApp.instance.timer);
			runStartedServices();
			if (server != null) {
				SmsGateway.handOn(server);
			}
			// The looper clock advances 20 ms per slice whatever the real time taken, so delayed
			// messages come due in step with the slices.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the app until the condition holds or the time is up; returns whether it holds. */
	public static boolean until(java.util.function.BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each 20 ms run and once more for the return value, so a
		// condition that turns true at the deadline still reports true.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Runs until the server has the user's login that follows the leaf server's answer: both reset
	 * the connection and drop what was queued before them.
	 */
	public static void signedIn(int umid) throws Exception {
		// The first wait also needs no thread inside onLeafServer, so the reset it causes is
		// finished before the login is awaited. Each wait stops after 10 s and the results are not
		// checked.
		until(() -> cn.beldano.um2.data.MyApp.instance.leafServerReady && !running("onLeafServer"), 10000);
		until(() -> server.sessions.containsKey(umid), 10000);
	}

	/**
	 * Matches the method name alone, in any class on any thread.
	 */
	private static boolean running(String method) {
		for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : frames) {
				if (frame.getMethodName().equals(method)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs until the activity starts another one, then creates and shows that one, after the
	 * services started before it, as on a phone; returns it, or null when none is started within
	 * the time.
	 */
	public static Activity next(Activity activity, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The queue is checked before any pumping, so an activity started already is returned
			// at once.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				// Services are created before the activity, so the activity finds them already
				// running when it is set up.
				runStartedServices();
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// setup() takes the new activity through create, start, resume and on to visible.
				return Robolectric.buildActivity(type, intent).setup().get();
			}
			// The deadline is checked after the queue, so a start that comes in the last slice is
			// still returned.
			if (System.currentTimeMillis() > end) {
				return null;
			}
			run(20);
		}
	}

	/** The texts the screen shows, one visible text view a line. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with all its children. Views
	 * are walked depth-first, in child index order.
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A text is preferred over a hint. An empty field whose hint is "Search" gives the
			// line "[Search]", and an empty field with no hint gives nothing.
			if (text.length() > 0) {
				sb.append(text).append('\n');
			} else if (hint != null && hint.length() > 0) {
				sb.append('[').append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
