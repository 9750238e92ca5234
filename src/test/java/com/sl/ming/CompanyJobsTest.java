package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.Store;

import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1-C5, P1, Q1-Q3 and A1-A3: the company directory and profiles, my company, my follows. */
public class CompanyJobsTest extends AppTestBase {

	private ActivityController<MainActivity> mainCtl;

	// ------------------------------------------------------------ helpers

	/** Runs f on the server's data under the server's own lock. */
	private interface StoreWork<T> {
		T apply(Store st) throws Exception;
	}

	private static <T> T onStore(StoreWork<T> f) {
		try {
			Field st = ApiServer.class.getDeclaredField("store"), lock = ApiServer.class.getDeclaredField("LOCK");
			st.setAccessible(true);
			lock.setAccessible(true);
			synchronized (lock.get(null)) {
				return f.apply((Store) st.get(null));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper with its clock moving (for postDelayed work) until cond holds. */
	private static void waitClock(BooleanSupplier cond) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return cond.getAsBoolean();
		});
	}

	/** The app from its launcher screen, once the start-up sync has stored departments and types. */
	private MainActivity startApp() {
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		SQLiteDataBaseManager m = new SQLiteDataBaseManager(main);
		waitFor(() -> !m.getDepartment("1").isEmpty() && !m.getTypeName("1").isEmpty());
		return main;
	}

	/** Starts the activity that from has just started, with the intent it sent. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(cls, intent).setup().get();
			settle(100);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs in on the Login screen the gate has just opened from a. */
	private static void loginAt(Activity a, String phone) {
		Login login = next(a);
		type(login, R.id.etUser_l, phone);
		type(login, R.id.etPwd_l, "123456");
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
	}

	/** From the app's start: the Me tab (login gate), then the entry with this id on it. */
	private <T extends Activity> T fromMe(String phone, int entry) {
		MainActivity main = startApp();
		click(main, R.id.text4);
		loginAt(main, phone);
		mainCtl.pause().resume();
		click(main, R.id.text4);
		settle(300);
		click(main, entry);
		return next(main);
	}

	private static View row(AbsListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	private static int rows(AbsListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	private static void tapRow(AbsListView l, int i) {
		l.performItemClick(row(l, i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the pull list: up at its end (next page) or down at its top (reload). */
	private static void pull(PullToRefreshBase<?> p, boolean up) {
		AbsListView l = p.getRefreshableView();
		l.setSelection(up ? l.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		float y0 = p.getHeight() / 2f, y1 = y0 + (up ? -200 : 200);
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("no dialog", d != null && d.isShowing());
		return d.getWindow().getDecorView();
	}

	private static View find(View v, Class<?> cls, String label) {
		if (cls.isInstance(v) && (label == null || ((TextView) v).getText().toString().equals(label))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), cls, label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static boolean dialogHas(String s) {
		return find(dialogView(), TextView.class, s) != null;
	}

	private static void dialogButton(String label) {
		find(dialogView(), Button.class, label).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dialogItem(int i) {
		tapRow((ListView) find(dialogView(), ListView.class, null), i);
	}

	private static void toastIs(String s) {
		waitFor(() -> s.equals(lastToast()));
		ShadowToast.reset();
	}

	/** Picks a PNG in the gallery the screen has just asked for. */
	private static void pickImage(Activity a) throws Exception {
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File png = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	/** A copy of the server's row, or null. */
	private static JSONObject dbRow(String table, String key, String value) {
		return onStore(st -> {
			JSONObject r = st.find(table, key, value);
			return r == null ? null : new JSONObject(r.toString());
		});
	}

	private static boolean follows(String uid, String bid) {
		return onStore(st -> st.t("business_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("bus_id").equals(bid)));
	}

	private static ListView pullList(Activity a, int id) {
		return (ListView) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
	}

	private static ListView companies(CompanyActivity c) {
		return pullList(c, R.id.list);
	}

	private CompanyActivity directory() {
		MainActivity main = startApp();
		click(main, R.id.itemQiye);
		CompanyActivity c = next(main);
		ListView l = companies(c);
		waitFor(() -> rows(l) == 10);
		return c;
	}

	// ------------------------------------------------------------ C: directory and profiles

	@Test
	public void c1_directoryBothKindsPagingAndBanner() {
		CompanyActivity c = directory();
		ListView l = companies(c);
		PullToRefreshBase<?> p = c.findViewById(R.id.list);
		assertEquals("泰和堂", text(row(l, 0), R.id.name));
		View banner = c.findViewById(R.id.advert);
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 2);
		pull(p, true);
		waitFor(() -> rows(l) == 12);
		assertEquals("华康药业", text(row(l, 11), R.id.name));
		ShadowToast.reset();
		pull(p, true);
		toastIs(c.getString(R.string.nomore));
		click(c, R.id.rightBtn);
		waitFor(() -> rows(l) == 10 && text(row(l, 0), R.id.name).equals(dbRow("businesses", "bus_id", "24").optString("bus_name")));
		pull(p, true);
		waitFor(() -> rows(l) == 12);
		pull(p, false);
		waitFor(() -> rows(l) == 10);
	}

	@Test
	public void c2_advertDetail() {
		CompanyActivity c = directory();
		View banner = c.findViewById(R.id.advert);
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 2);
		String caption = ((TextView) ((ViewGroup) banner).getChildAt(1)).getText().toString();
		banner.performClick();
		assertTrue(shown(c, R.id.advertDetailLayout));
		assertEquals("详情", text(root(c), R.id.title));
		assertEquals(caption, text(root(c), R.id.txtTitle));
		String id = caption.equals("企业招商专区") ? "5" : "4";
		waitFor(() -> dbRow("adverts", "adt_id", id).optString("adt_read_num").equals("1"));
		c.onBackPressed();
		assertTrue(shown(c, R.id.mainLayout));
		assertFalse(shown(c, R.id.advertDetailLayout));
	}

	@Test
	public void c3_profileFromDirectoryAndCall() {
		CompanyActivity c = directory();
		tapRow(companies(c), 0);
		waitFor(() -> shown(c, R.id.detailLayout) && text(root(c), R.id.companyName_detail).equals("泰和堂"));
		View v = root(c);
		assertEquals(c.getResources().getStringArray(R.array.scale)[1], text(v, R.id.scale_detail));
		assertEquals("info12@example.com", text(v, R.id.email_detail));
		assertEquals("孙丽", text(v, R.id.people_detail));
		assertEquals("0571-88000012", text(v, R.id.phone_detail));
		assertEquals("关注", text(v, R.id.txtRight));
		click(c, R.id.btnPhone_detail);
		Intent dial = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88000012", dial.getDataString());
		c.onBackPressed();
		assertTrue(shown(c, R.id.mainLayout));
		c.onBackPressed();
		assertTrue(c.isFinishing());
	}

	@Test
	public void c4p1_productsAndProductDetail() {
		CompanyActivity c = directory();
		ListView l = companies(c);
		pull(c.findViewById(R.id.list), true);
		waitFor(() -> rows(l) == 12);
		tapRow(l, 10);
		waitFor(() -> text(root(c), R.id.companyName_detail).equals("仁泽医药"));
		click(c, R.id.right_detail);
		AbsListView g = ((PullToRefreshBase<?>) c.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(() -> rows(g) == 2);
		assertTrue(shown(c, R.id.gridview));
		assertEquals("血压计", text(row(g, 1), R.id.name));
		tapRow(g, 1);
		CompanyProductDetailActivity d = next(c);
		assertEquals("血压计", text(root(d), R.id.txtName));
		assertEquals("内科", text(root(d), R.id.txtDep));
		assertEquals("医疗器械", text(root(d), R.id.txtType));
		assertEquals("臂式", text(root(d), R.id.txtGuige));
		View banner = d.findViewById(R.id.adview);
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 1);
		assertEquals("10", dbRow("brands", "brd_id", "4").optString("brd_read_number"));
	}

	@Test
	public void c5_followGateAndToggle() {
		CompanyActivity c = directory();
		ListView l = companies(c);
		assertEquals("0", text(row(l, 0), R.id.num));
		tapRow(l, 0);
		waitFor(() -> text(root(c), R.id.companyName_detail).equals("泰和堂"));
		click(c, R.id.txtRight);
		loginAt(c, "13900000003");
		assertFalse(follows("27", "12"));
		click(c, R.id.txtRight);
		toastIs("关注成功");
		assertEquals("取消关注", text(root(c), R.id.txtRight));
		assertTrue(follows("27", "12"));
		c.onBackPressed();
		pull(c.findViewById(R.id.list), false);
		waitFor(() -> rows(l) == 10 && text(row(l, 0), R.id.num).equals("1"));
		tapRow(l, 0);
		waitFor(() -> shown(c, R.id.detailLayout) && text(root(c), R.id.txtRight).equals("取消关注"));
		click(c, R.id.txtRight);
		toastIs("取消关注成功");
		assertEquals("关注", text(root(c), R.id.txtRight));
		assertFalse(follows("27", "12"));
		// opened from a post (HuiActivity) with the author's uid: following also follows the author
		CompanyActivity h = Robolectric.buildActivity(CompanyActivity.class, new Intent(c, CompanyActivity.class)
				.putExtra("toShowCompany", 3).putExtra("bid", "1").putExtra("uid", "1")).setup().get();
		waitFor(() -> text(root(h), R.id.companyName_detail).equals("华康药业"));
		click(h, R.id.txtRight);
		toastIs("关注成功");
		waitFor(() -> follows("27", "1") && followsUser("27", "1"));
		h.onBackPressed();
		assertTrue(h.isFinishing());
	}

	// ------------------------------------------------------------ Q: my company

	private MyCompanyActivity myCompany(String phone) {
		MyCompanyActivity q = fromMe(phone, R.id.qiyeLayout);
		waitFor(() -> text(root(q), R.id.txtCompanyName).length() > 0);
		return q;
	}

	@Test
	public void q1_profileEditScaleAndLogo() throws Exception {
		MyCompanyActivity q = myCompany("13800000001");
		String[] scale = q.getResources().getStringArray(R.array.scale);
		assertEquals("华康药业", text(root(q), R.id.txtCompanyName));
		assertEquals(scale[0], text(root(q), R.id.txtGuimo));
		assertEquals("张伟", text(root(q), R.id.etLinkman));
		assertTrue(shown(q, R.id.btnSave_company) && shown(q, R.id.txtChangeHead));
		type(q, R.id.etLinkman, "周明");
		type(q, R.id.etEmail, "new@example.com");
		click(q, R.id.txtGuimo);
		assertTrue(dialogHas("提示"));
		dialogItem(2);
		assertEquals(scale[2], text(root(q), R.id.txtGuimo));
		click(q, R.id.headLayout);
		assertTrue(shown(q, R.id.changeLayout));
		click(q, R.id.change_local);
		pickImage(q);
		waitClock(() -> DataHandle.getIns().getPhotoList().size() == 1 && !shown(q, R.id.changeLayout));
		String url = DataHandle.getIns().getPhotoList().get(0).getUrl();
		click(q, R.id.btnSave_company);
		toastIs("修改成功");
		JSONObject b = dbRow("businesses", "bus_id", "1");
		assertEquals("3", b.optString("bus_scale"));
		assertEquals("周明", b.optString("bus_linkman"));
		assertEquals("new@example.com", b.optString("bus_email"));
		assertTrue(url, url.endsWith(b.optString("bus_logo")) && b.optString("bus_logo").startsWith("/files/u"));
		assertTrue(onStore(st -> st.files.containsKey(url.substring(url.lastIndexOf('/') + 1))));
	}

	@Test
	public void q_companyGateAndMemberReadOnly() {
		MainActivity main = startApp();
		click(main, R.id.text4);
		loginAt(main, "13700000001");
		mainCtl.pause().resume();
		click(main, R.id.text4);
		settle(300);
		click(main, R.id.qiyeLayout);
		toastIs("您尚未加入企业");
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.btnExit);
		click(main, R.id.text4);
		loginAt(main, "13900000001");
		mainCtl.pause().resume();
		click(main, R.id.text4);
		settle(300);
		click(main, R.id.qiyeLayout);
		MyCompanyActivity q = next(main);
		waitFor(() -> text(root(q), R.id.txtCompanyName).equals("华康药业"));
		assertFalse(shown(q, R.id.btnSave_company) || shown(q, R.id.txtChangeHead));
		assertFalse(q.findViewById(R.id.etLinkman).isFocusable() || q.findViewById(R.id.txtGuimo).isClickable());
		click(q, R.id.center);
		ListView l = pullList(q, R.id.list_people);
		waitFor(() -> rows(l) == 3);
		assertFalse(shown(q, R.id.btnAddPeople));
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, row(l, i).findViewById(R.id.del).getVisibility());
		}
	}

	@Test
	public void q2_peopleAddAndRemove() {
		MyCompanyActivity q = myCompany("13800000001");
		click(q, R.id.center);
		ListView l = pullList(q, R.id.list_people);
		waitFor(() -> rows(l) == 3);
		assertEquals("张伟", text(row(l, 0), R.id.name));
		assertEquals(View.GONE, row(l, 0).findViewById(R.id.del).getVisibility());
		assertEquals(View.VISIBLE, row(l, 1).findViewById(R.id.del).getVisibility());
		click(q, R.id.btnAddPeople);
		assertTrue(dialogHas("请填写对方手机号"));
		dialogButton("确  定");
		toastIs("请填写对方手机号");
		click(q, R.id.btnAddPeople);
		((EditText) find(dialogView(), EditText.class, null)).setText("13700000001");
		dialogButton("确  定");
		waitFor(() -> rows(l) == 4);
		assertEquals("散客小周", text(row(l, 3), R.id.name));
		assertEquals("1", dbRow("users", "usr_id", "31").optString("usr_business_id"));
		assertEquals("陈晨", text(row(l, 1), R.id.name));
		row(l, 1).findViewById(R.id.del).performClick();
		assertTrue(dialogHas("确认删除吗？") && dialogHas("该操作将解除此人与公司关系"));
		dialogButton("取  消");
		settle(300);
		assertEquals(4, rows(l));
		assertEquals("1", dbRow("users", "usr_id", "25").optString("usr_business_id"));
		row(l, 1).findViewById(R.id.del).performClick();
		dialogButton("确  定");
		waitFor(() -> rows(l) == 3);
		assertEquals("李想", text(row(l, 1), R.id.name));
		assertEquals("", dbRow("users", "usr_id", "25").optString("usr_business_id"));
	}

	@Test
	public void q3_productsAddEditDelete() throws Exception {
		MyCompanyActivity q = myCompany("13800000001");
		click(q, R.id.right);
		AbsListView g = ((PullToRefreshBase<?>) q.findViewById(R.id.gridview_product)).getRefreshableView();
		waitFor(() -> rows(g) == 5);
		row(g, 0).findViewById(R.id.txt).performClick();
		assertTrue(shown(q, R.id.addProduceLayout));
		assertEquals("添加产品", text(root(q), R.id.title));
		click(q, R.id.txtRight);
		toastIs("请选择产品适用科室");
		click(q, R.id.txtDep);
		assertTrue(dialogHas("请选择") && dialogHas("骨科"));
		dialogItem(1);
		assertEquals("外科", text(root(q), R.id.txtDep));
		click(q, R.id.txtRight);
		toastIs("请选择产品类别");
		click(q, R.id.txtType);
		dialogItem(3);
		assertEquals("医疗器械", text(root(q), R.id.txtType));
		click(q, R.id.txtRight);
		toastIs("请填写产品名称");
		type(q, R.id.etProduceName, "血糖仪");
		type(q, R.id.etGuige, "便携式");
		type(q, R.id.etRemark, "家用");
		click(q, R.id.txtRight);
		toastIs("请上传产品图片");
		AbsListView photos = q.findViewById(R.id.gridView_add);
		row(photos, 0).findViewById(R.id.add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(q, R.id.changeLayout));
		click(q, R.id.change_local);
		pickImage(q);
		waitClock(() -> rows(photos) == 2 && !shown(q, R.id.changeLayout));
		String url = DataHandle.getIns().getPhotoList().get(0).getUrl();
		click(q, R.id.txtRight);
		toastIs("产品添加成功");
		waitFor(() -> rows(g) == 6);
		assertFalse(shown(q, R.id.addProduceLayout));
		assertEquals("血糖仪", text(row(g, 1), R.id.name));
		JSONObject p = dbRow("brands", "brd_name", "血糖仪");
		assertEquals("2", p.optString("brd_department_id"));
		assertEquals("4", p.optString("brd_brand_type_id"));
		assertEquals("便携式", p.optString("brd_norms"));
		assertTrue(url.endsWith(p.optJSONArray("photos").optString(0)) && p.optJSONArray("photos").length() == 1);
		// edit it
		row(g, 1).findViewById(R.id.img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("外科", text(root(q), R.id.txtDep));
		assertEquals("医疗器械", text(root(q), R.id.txtType));
		assertEquals("血糖仪", text(root(q), R.id.etProduceName));
		waitFor(() -> rows(photos) == 2);
		type(q, R.id.etProduceName, "血糖仪二代");
		click(q, R.id.txtRight);
		toastIs("修改成功");
		waitFor(() -> rows(g) == 6 && text(row(g, 1), R.id.name).equals("血糖仪二代"));
		assertEquals("血糖仪二代", dbRow("brands", "brd_id", p.optString("brd_id")).optString("brd_name"));
		assertEquals(1, dbRow("brands", "brd_id", p.optString("brd_id")).optJSONArray("photos").length());
		// leaving a filled form asks first
		row(g, 0).findViewById(R.id.txt).performClick();
		type(q, R.id.etProduceName, "未保存");
		click(q, R.id.txtBack);
		assertTrue(dialogHas("产品未添加，确定要离开吗？"));
		dialogButton("确  定");
		assertFalse(shown(q, R.id.addProduceLayout));
		assertEquals("", text(root(q), R.id.etProduceName));
		// delete it
		row(g, 1).findViewById(R.id.del).performClick();
		waitFor(() -> rows(g) == 5);
		assertNull(dbRow("brands", "brd_id", p.optString("brd_id")));
	}

	// ------------------------------------------------------------ A: my follows

	private static void follow(String table, String uid, String key, String id) {
		onStore(st -> st.t(table).add(new JSONObject(java.util.Map.of("uid", uid, key, id))));
	}

	private static boolean followsUser(String uid, String target) {
		return onStore(st -> st.t("user_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("be_user_id").equals(target)));
	}

	/** Rows of the follow list, without its "more" footer. */
	private static int followRows(ListView l) {
		return rows(l) - 1;
	}

	@Test
	public void a1_followsBothTabsWithPaging() {
		for (int i = 3; i <= 12; i++) {
			follow("business_follows", "1", "bus_id", String.valueOf(i));
		}
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> followRows(l) == 10);
		assertEquals("泰和堂", text(row(l, 0), R.id.company));
		assertEquals("取消关注", text(row(l, 0), R.id.att));
		Button more = (Button) row(l, 10);
		more.performClick();
		waitFor(() -> followRows(l) == 12);
		assertEquals("仁泽医药", text(row(l, 11), R.id.company));
		ShadowToast.reset();
		more.performClick();
		toastIs(a.getString(R.string.nomore));
		click(a, R.id.rightBtn);
		waitFor(() -> followRows(l) == 1 && row(l, 0).findViewById(R.id.name).getVisibility() == View.VISIBLE);
		assertEquals("王芳", text(row(l, 0), R.id.name));
		assertEquals("仁泽医药", text(row(l, 0), R.id.company));
		click(a, R.id.leftBtn);
		waitFor(() -> followRows(l) == 10);
	}

	/** Slides the row open with a drag to the left, then taps its menu item. */
	private static void swipeMenu(ListView l, int pos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ViewGroup r = (ViewGroup) l.getChildAt(pos - l.getFirstVisiblePosition());
		float y = r.getTop() + r.getHeight() / 2f, x = l.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
		}
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 250, y, 0));
		ViewGroup menu = (ViewGroup) r.getChildAt(1);
		assertEquals(menu.getWidth(), r.getScrollX());
		menu.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void a2_toggleFollowByButtonAndSwipe() {
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> followRows(l) == 2);
		assertEquals(dbRow("businesses", "bus_id", "13").optString("bus_name"), text(row(l, 0), R.id.company));
		row(l, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(row(l, 0), R.id.att).equals("加关注"));
		assertFalse(follows("1", "13"));
		row(l, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(row(l, 0), R.id.att).equals("取消关注"));
		assertTrue(follows("1", "13"));
		swipeMenu(l, 1);
		waitFor(() -> !follows("1", "2"));
		settle(300);
		assertEquals("加关注", text(row(l, 1), R.id.att));
		assertEquals("取消关注", text(row(l, 0), R.id.att));
		click(a, R.id.rightBtn);
		waitFor(() -> followRows(l) == 1 && text(row(l, 0), R.id.name).equals("王芳"));
		row(l, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(row(l, 0), R.id.att).equals("加关注"));
		assertFalse(followsUser("1", "2"));
	}

	@Test
	public void a3_openFollowedCompanyOrToast() {
		follow("user_follows", "1", "be_user_id", "31");
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> followRows(l) == 2);
		tapRow(l, 1);
		CompanyActivity c = next(a);
		waitFor(() -> text(root(c), R.id.companyName_detail).equals("仁泽医药"));
		assertEquals("资料", text(root(c), R.id.title));
		assertEquals("取消关注", text(root(c), R.id.txtRight));
		assertEquals(c.getResources().getStringArray(R.array.scale)[1], text(root(c), R.id.scale_detail));
		click(a, R.id.rightBtn);
		waitFor(() -> followRows(l) == 2 && text(row(l, 0), R.id.name).equals("散客小周"));
		tapRow(l, 0);
		toastIs(a.getString(R.string.cirenzanweijiaruqiye));
		assertNull(shadowOf(a).getNextStartedActivity());
		tapRow(l, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(6, i.getIntExtra("toShowCompany", 0));
		assertEquals("2", i.getStringExtra("bid"));
		assertEquals("2", i.getStringExtra("uid"));
	}
}
