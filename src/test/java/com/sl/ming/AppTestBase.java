package com.sl.ming;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh API server stand-in on a free port of 127.0.0.1, reached by the
 * app through the ming.api setting, with the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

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

	private static void clearStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds; requests run on their own threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		settle(300);
		return c.get();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the Login screen, as a user does from any login gate. */
	public static void login(String phone, String password) {
		Login login = start(Login.class);
		((EditText) login.findViewById(R.id.etUser_l)).setText(phone);
		((EditText) login.findViewById(R.id.etPwd_l)).setText(password);
		click(login, R.id.btnLogin);
		waitFor(() -> login.isFinishing());
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
