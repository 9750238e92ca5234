package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh API server stand-in on a free port of 127.0.0.1, reached by the
 * app through the ming.api setting, with the app's process-wide singletons cleared. Holds the
 * helpers the job tests share: the server's state, screens, lists, gestures and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The MainActivity that startApp() launched last. */
	protected static ActivityController<MainActivity> mainCtl;

	@Before
	public void startServer() throws Exception {
		clearStatic("com.sl.ming.db.SQLiteDataBaseHelper", "ins");
		clearStatic("com.sl.ming.logic.DataHandle", "ins");
		int port = ApiServer.start(0);
		System.setProperty("ming.api", "http://127.0.0.1:" + port + "/api");
	}

	@After
	public void stopServer() {
		ApiServer.stop();
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void clearStatic(String className, String field) throws Exception {
		field(Class.forName(className), field).set(null, null);
	}

	// ------------------------------------------------------------ the server's state

	/** The API server's data (ApiServer keeps it private); its handlers hold lock() while they use it. */
	public static Store store() {
		try {
			return (Store) field(ApiServer.class, "store").get(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The lock the API server holds while it answers. */
	public static Object lock() {
		try {
			return field(ApiServer.class, "LOCK").get(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server's row (live) of the table whose key holds value, or null. */
	public static JSONObject row(String table, String key, String value) {
		synchronized (lock()) {
			return store().find(table, key, value);
		}
	}

	/** The names of the files uploaded to the server so far. */
	public static Set<String> uploads() {
		synchronized (lock()) {
			return new HashSet<>(store().files.keySet());
		}
	}

	/** The one file uploaded since the server held these (uploads()). */
	public static String uploadedSince(Set<String> before) {
		Set<String> now = uploads();
		now.removeAll(before);
		assertEquals(1, now.size());
		return now.iterator().next();
	}

	/** Whether the server holds that user uid follows user target. */
	public static boolean followsUser(String uid, String target) {
		synchronized (lock()) {
			return store().t("user_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("be_user_id").equals(target));
		}
	}

	// ------------------------------------------------------------ the main looper

	/** Runs the main looper until the condition holds; requests run on their own threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs the main looper for a while, so that replies in flight arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		idle();
	}

	/** Runs what the main looper has due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run 100 ms, so that layout passes and delayed posts happen. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper with its clock moving (for postDelayed work) until the condition holds. */
	public static void waitClock(BooleanSupplier condition) {
		waitFor(() -> {
			frame();
			return condition.getAsBoolean();
		});
	}

	/** Waits until every request sent so far has been answered and handled. */
	public static void quiet() {
		waitFor(() -> ShadowLog.getLogsForTag("M").stream().filter(l -> l.msg.startsWith(" =json=")).count()
				== ShadowLog.getLogsForTag("M").stream().filter(l -> l.msg.startsWith(" =response=")).count());
		settle(200);
	}

	// ------------------------------------------------------------ screens

	public static <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		settle(300);
		return c.get();
	}

	/** The app from its launcher screen, once its start-up requests (version, regions, reference tables, adverts, news) are answered. */
	public static MainActivity startApp() {
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		SQLiteDataBaseManager db = new SQLiteDataBaseManager(main);
		ListView news = home(main, R.id.list);
		waitFor(() -> DataHandle.getIns().getUpdate() != null && MainActivity.manager.getProvinceList().size() > 0
				&& MainActivity.manager.getCityList().size() > 0 && !db.getDepartment("1").isEmpty() && !db.getTypeName("1").isEmpty()
				&& news.getAdapter().getCount() > 0 && DataHandle.getIns().getAdvertList().size() > 0);
		settle(100);
		return main;
	}

	/** The intent the screen has started (waits for it), taken off its started list; it must be for cls. */
	public static Intent started(Activity from, Class<?> cls) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen that from has started, with the intent it passed. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		settle(100);
		return a;
	}

	/** Logs in through the Login screen, as a user does from any login gate. */
	public static void login(String phone, String password) {
		logIn(start(Login.class), phone, password);
	}

	/** Logs in (password 123456) on the Login screen that the gate has just opened. */
	public static void loginAt(Activity gate, String phone) {
		logIn(follow(gate, Login.class), phone, "123456");
	}

	private static void logIn(Login login, String phone, String password) {
		type(login, R.id.etUser_l, phone);
		type(login, R.id.etPwd_l, password);
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
	}

	/** Answers the gallery pick the screen has just asked for with a new PNG picture. */
	public static ShadowActivity.IntentForResult pickImage(Activity a) throws Exception {
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File png = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		return pick;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the toast, then forgets it, so that the same toast again is a new one. */
	public static void waitForToast(String toast) {
		waitFor(() -> toast.equals(lastToast()));
		ShadowToast.reset();
	}

	// ------------------------------------------------------------ views

	public static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** A view inside one panel of the screen (panels reuse ids such as list, title, txtRight). */
	@SuppressWarnings("unchecked")
	public static <T extends View> T in(Activity a, int panel, int id) {
		return (T) a.findViewById(panel).findViewById(id);
	}

	/** A view of MainActivity's home tab. */
	public static <T extends View> T home(MainActivity main, int id) {
		return in(main, R.id.layoutHomepage, id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(Activity a, int panel, int id) {
		return text(a.findViewById(panel), id);
	}

	public static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	public static void type(Activity a, int id, String s) {
		type(a.getWindow().getDecorView(), id, s);
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The first view of the class under root (with this text, unless label is null), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Class<T> cls, String label) {
		if (cls.isInstance(root) && (label == null || label.equals(((TextView) root).getText().toString()))) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T f = find(((ViewGroup) root).getChildAt(i), cls, label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------ lists

	/** The list inside a pull-to-refresh view. */
	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The list's data rows (its footer aside; 0 before it has an adapter). */
	public static int rows(AbsListView l) {
		ListAdapter a = l.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}

	/** The row's view on screen: the list scrolls to it and is laid out. */
	public static View rowView(AbsListView l, int pos) {
		View[] v = new View[1];
		waitFor(() -> {
			if (pos < l.getFirstVisiblePosition() || pos > l.getLastVisiblePosition()) {
				l.setSelection(pos);
			}
			frame();
			v[0] = l.getChildAt(pos - l.getFirstVisiblePosition());
			return v[0] != null;
		});
		return v[0];
	}

	public static void tapRow(AbsListView l, int pos) {
		l.performItemClick(rowView(l, pos), pos, l.getItemIdAtPosition(pos));
		idle();
	}

	/** Pulls the list up at its last row: the next page. */
	public static void pullUp(PullToRefreshBase<?> p) {
		AbsListView l = p.getRefreshableView();
		l.setSelection(l.getCount() - 1);
		frame();
		drag(p, p.getHeight() - 20, 20);
	}

	/** Pulls the list down at its top: reload. */
	public static void pullDown(PullToRefreshBase<?> p) {
		p.getRefreshableView().setSelection(0);
		frame();
		drag(p, 20, p.getHeight() - 20);
	}

	/** A finger drag over the view from y0 to y1. */
	public static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, x, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y1, 0));
		idle();
	}

	/** Scrolls the list to its first (position 0) or last row, as a user's scroll does. */
	public static void scrollTo(ListView list, int position) {
		for (int i = 0; i < 20; i++)
			list.scrollListBy(position == 0 ? -list.getHeight() / 2 : list.getHeight() / 2);
		settle(50);
		assertTrue(position == 0 ? list.getFirstVisiblePosition() == 0 : list.getLastVisiblePosition() == position);
	}

	/** Slides a SwipeMenuListView row open with a drag to the left, then taps its menu button. */
	public static void swipeMenu(ListView l, int pos) {
		View r = rowView(l, pos);
		float y = r.getTop() + r.getHeight() / 2f, x = l.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - (x - 10) * i / 5, y, 0));
		}
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
		frame();
		assertTrue("row did not slide open", r.getScrollX() > 0);
		x = r.getWidth() - r.getScrollX() / 2f;
		t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	// ------------------------------------------------------------ dialogs

	/** The dialog opened last (progress dialogs aside) if it is showing, else null. */
	public static Dialog shownDialog() {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!(all.get(i) instanceof ProgressDialog))
				return all.get(i).isShowing() ? all.get(i) : null;
		}
		return null;
	}

	/** The showing dialog; fails when there is none. */
	public static Dialog dialog() {
		Dialog d = shownDialog();
		assertNotNull("no dialog showing", d);
		return d;
	}

	/** The showing dialog if it holds the text, else null. */
	public static Dialog dialogWith(String text) {
		Dialog d = shownDialog();
		return d != null && find(d.getWindow().getDecorView(), TextView.class, text) != null ? d : null;
	}

	/** Taps the list item or the button (text) with this label in the showing dialog. */
	public static void press(String label) {
		press(dialog(), label);
	}

	/** Taps the list item or the button (text) with this label in the dialog. */
	public static void press(Dialog d, String label) {
		assertNotNull("no dialog", d);
		View root = d.getWindow().getDecorView();
		ListView list = find(root, ListView.class, null);
		for (int pos = 0; list != null && pos < list.getCount(); pos++) {
			if (label.equals(String.valueOf(list.getItemAtPosition(pos)))) {
				tapRow(list, pos);
				return;
			}
		}
		TextView v = find(root, TextView.class, label);
		assertNotNull("no " + label, v);
		v.performClick();
		idle();
	}

	/** Taps row i of the showing dialog's list. */
	public static void dialogItem(int i) {
		tapRow(find(dialog().getWindow().getDecorView(), ListView.class, null), i);
	}
}
