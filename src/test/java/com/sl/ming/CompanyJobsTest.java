/*
 * Robolectric tests that drive the app's company screens and check both what they show and what
 * the store holds afterwards. The screens covered are the company directory with paging and
 * banner, a company profile with call and follow, the logged-in user's own company (profile,
 * staff, products) and the follows list. Each test reaches its screen through the app's own taps,
 * or builds the activity from intent extras, and waits for the store's answers before asserting.
 * The helpers fromMe and directory hold the shared navigation, while follows and addFollow touch
 * follow records only while holding lock(). Names, ids and phone numbers refer to records the
 * store already holds.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The company directory and profiles, my company, my follows. */
public class CompanyJobsTest extends AppTestBase {

	// ------------------------------------------------------------ helpers

	/** From the app's start: the Me tab (login gate), then the entry with this id on it. */
	private static <T extends Activity> T fromMe(String phone, int entry, Class<T> cls) {
		// Starts at the main screen; the first tap on the Me tab meets the login gate, which
		// loginAt answers with the given phone.
		MainActivity main = startApp();
		click(main, R.id.text4);
		loginAt(main, phone);
		// Runs the main activity through pause and resume, so its resume path sees the new login
		// before the Me tab is tapped again.
		mainCtl.pause().resume();
		click(main, R.id.text4);
		// Lets pending work settle so the entry view is ready to be tapped.
		settle(300);
		click(main, entry);
		return follow(main, cls);
	}

	/**
	 * True when any follow record pairs user uid with company bid; the check runs while holding
	 * lock() so it doesn't overlap with writes made while the app's requests are answered.
	 */
	private static boolean follows(String uid, String bid) {
		synchronized (lock()) {
			return store().t("business_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("bus_id").equals(bid));
		}
	}

	private static ListView companies(CompanyActivity c) {
		return list(c, R.id.list);
	}

	/**
	 * Opens the directory from the home tile and waits for the full first page of 10 rows, so
	 * every test starts from page one.
	 */
	private CompanyActivity directory() {
		MainActivity main = startApp();
		click(main, R.id.itemQiye);
		CompanyActivity c = follow(main, CompanyActivity.class);
		ListView l = companies(c);
		waitFor(() -> rows(l) == 10);
		return c;
	}

	// ------------------------------------------------------------ directory and profiles

	@Test
	public void directoryBothKindsPagingAndBanner() {
		CompanyActivity c = directory();
		ListView l = companies(c);
		PullToRefreshBase<?> p = c.findViewById(R.id.list);
		assertEquals("泰和堂", text(rowView(l, 0), R.id.name));
		View banner = c.findViewById(R.id.advert);
		// The banner's first child gets one child per advert; two means both adverts have loaded.
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 2);
		// Pulling up loads page two: 10 + 2 = 12 rows, so this kind has 12 companies in all.
		pullUp(p);
		waitFor(() -> rows(l) == 12);
		assertEquals("华康药业", text(rowView(l, 11), R.id.name));
		ShadowToast.reset();
		// A third page is empty, so the next pull only toasts nomore; the toast log is cleared
		// first so the wait can't match an older toast.
		pullUp(p);
		waitForToast(c.getString(R.string.nomore));
		// rightBtn switches to the other kind of company; the list restarts at page one, whose
		// first row is company 24.
		click(c, R.id.rightBtn);
		waitFor(() -> rows(l) == 10 && text(rowView(l, 0), R.id.name).equals(row("businesses", "bus_id", "24").optString("bus_name")));
		pullUp(p);
		waitFor(() -> rows(l) == 12);
		// Pulling down after paging refreshes back to the first page of 10.
		pullDown(p);
		waitFor(() -> rows(l) == 10);
	}

	@Test
	public void advertDetail() {
		CompanyActivity c = directory();
		View banner = c.findViewById(R.id.advert);
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 2);
		// The banner's second child is the caption of the advert now shown.
		String caption = ((TextView) ((ViewGroup) banner).getChildAt(1)).getText().toString();
		banner.performClick();
		assertTrue(shown(c, R.id.advertDetailLayout));
		assertEquals("详情", text(c, R.id.title));
		assertEquals(caption, text(c, R.id.txtTitle));
		// Maps the caption shown to its advert id, 5 for that caption and 4 otherwise; opening it
		// raises that advert's read count to 1.
		String id = caption.equals("企业招商专区") ? "5" : "4";
		waitFor(() -> row("adverts", "adt_id", id).optString("adt_read_num").equals("1"));
		// The detail is a layout inside the same activity, so back returns to the main layout
		// instead of finishing.
		c.onBackPressed();
		assertTrue(shown(c, R.id.mainLayout));
		assertFalse(shown(c, R.id.advertDetailLayout));
	}

	@Test
	public void profileFromDirectoryAndCall() {
		CompanyActivity c = directory();
		tapRow(companies(c), 0);
		waitFor(() -> shown(c, R.id.detailLayout) && text(c, R.id.companyName_detail).equals("泰和堂"));
		// Scale is stored as an index into R.array.scale; this company shows entry 1.
		assertEquals(c.getResources().getStringArray(R.array.scale)[1], text(c, R.id.scale_detail));
		assertEquals("info12@example.com", text(c, R.id.email_detail));
		assertEquals("孙丽", text(c, R.id.people_detail));
		assertEquals("0571-88000012", text(c, R.id.phone_detail));
		assertEquals("关注", text(c, R.id.txtRight));
		// The call button starts an ACTION_DIAL intent whose data is the tel: URI of the shown
		// phone.
		click(c, R.id.btnPhone_detail);
		Intent dial = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88000012", dial.getDataString());
		c.onBackPressed();
		assertTrue(shown(c, R.id.mainLayout));
		// With the detail already closed, a second back finishes the activity.
		c.onBackPressed();
		assertTrue(c.isFinishing());
	}

	@Test
	public void productsAndProductDetail() throws Exception {
		// Gives 仁泽医药 a product with no photo and an old create time, so it sorts last among its 3
		// products.
		ForumJobsTest.seed("brands", "brd_id", "bus_id", row("businesses", "bus_name", "仁泽医药").optString("bus_id"),
				"brd_name", "无图产品", "brd_create_time", "2000-01-01 00:00:00");
		CompanyActivity c = directory();
		ListView l = companies(c);
		pullUp(c.findViewById(R.id.list));
		waitFor(() -> rows(l) == 12);
		// Row 10 is only present after paging, as the first company of page two.
		tapRow(l, 10);
		waitFor(() -> text(c, R.id.companyName_detail).equals("仁泽医药"));
		click(c, R.id.right_detail);
		AbsListView g = ((PullToRefreshBase<?>) c.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(() -> rows(g) == 3);
		assertTrue(shown(c, R.id.gridview));
		assertEquals("血压计", text(rowView(g, 1), R.id.name));
		// a cell that showed a picture, reused for the product without one, shows none
		android.widget.ImageView img = rowView(g, 0).findViewById(R.id.img);
		waitFor(() -> img.getDrawable() != null);
		// Rebinds cell 0 to item 2 by passing it as the reused view; the old picture must be
		// cleared, since item 2 has no photo.
		g.getAdapter().getView(2, rowView(g, 0), g);
		assertEquals("无图产品", text(rowView(g, 0), R.id.name));
		assertNull(img.getDrawable());
		// Binds cell 0 back to item 0 so the grid shows the products in order again before the
		// tap.
		g.getAdapter().getView(0, rowView(g, 0), g);
		tapRow(g, 1);
		CompanyProductDetailActivity d = follow(c, CompanyProductDetailActivity.class);
		assertEquals("血压计", text(d, R.id.txtName));
		assertEquals("内科", text(d, R.id.txtDep));
		assertEquals("医疗器械", text(d, R.id.txtType));
		assertEquals("臂式", text(d, R.id.txtGuige));
		View banner = d.findViewById(R.id.adview);
		waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() == 1);
		// Opening the product detail is expected to leave brand 4's read count at 10.
		assertEquals("10", row("brands", "brd_id", "4").optString("brd_read_number"));
	}

	@Test
	public void followGateAndToggle() {
		CompanyActivity c = directory();
		ListView l = companies(c);
		// Before anyone follows, the first company shows a follower count of 0.
		assertEquals("0", text(rowView(l, 0), R.id.num));
		tapRow(l, 0);
		waitFor(() -> text(c, R.id.companyName_detail).equals("泰和堂"));
		// Follow without a login goes to the login gate; logging in alone must not create a
		// follow.
		click(c, R.id.txtRight);
		loginAt(c, "13900000003");
		// User 27 is the one that logs in with 13900000003, and company 12 is the first row.
		assertFalse(follows("27", "12"));
		click(c, R.id.txtRight);
		waitForToast("关注成功");
		assertEquals("取消关注", text(c, R.id.txtRight));
		assertTrue(follows("27", "12"));
		c.onBackPressed();
		pullDown(c.findViewById(R.id.list));
		// After a refresh the row shows the new follower count of 1.
		waitFor(() -> rows(l) == 10 && text(rowView(l, 0), R.id.num).equals("1"));
		tapRow(l, 0);
		waitFor(() -> shown(c, R.id.detailLayout) && text(c, R.id.txtRight).equals("取消关注"));
		click(c, R.id.txtRight);
		waitForToast("取消关注成功");
		assertEquals("关注", text(c, R.id.txtRight));
		assertFalse(follows("27", "12"));
		// opened from a post (HuiActivity) with the author's uid: following also follows the author
		CompanyActivity h = Robolectric.buildActivity(CompanyActivity.class, new Intent(c, CompanyActivity.class)
				.putExtra("toShowCompany", 3).putExtra("bid", "1").putExtra("uid", "1")).setup().get();
		waitFor(() -> text(h, R.id.companyName_detail).equals("华康药业"));
		click(h, R.id.txtRight);
		waitForToast("关注成功");
		// Following from here also adds a user follow of the author, uid 1.
		waitFor(() -> follows("27", "1") && followsUser("27", "1"));
		h.onBackPressed();
		assertTrue(h.isFinishing());
		// before its detail has loaded (here it never does), the call and follow buttons do nothing
		CompanyActivity none = Robolectric.buildActivity(CompanyActivity.class, new Intent(c, CompanyActivity.class)
				.putExtra("toShowCompany", 3).putExtra("bid", "999")).setup().get();
		click(none, R.id.btnPhone_detail);
		click(none, R.id.txtRight);
		settle(300);
		// Neither the call nor the follow tap may start anything while the detail is empty.
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	// ------------------------------------------------------------ my company

	private MyCompanyActivity myCompany(String phone) {
		// Opens the 企业 entry from the Me tab and waits for the company name, the sign that the
		// profile has loaded.
		MyCompanyActivity q = fromMe(phone, R.id.qiyeLayout, MyCompanyActivity.class);
		waitFor(() -> text(q, R.id.txtCompanyName).length() > 0);
		return q;
	}

	@Test
	public void profileEditScaleAndLogo() throws Exception {
		MyCompanyActivity q = myCompany("13800000001");
		String[] scale = q.getResources().getStringArray(R.array.scale);
		assertEquals("华康药业", text(q, R.id.txtCompanyName));
		assertEquals(scale[0], text(q, R.id.txtGuimo));
		assertEquals("张伟", text(q, R.id.etLinkman));
		// The owner, 13800000001 of 华康药业, gets the save button and the logo change link.
		assertTrue(shown(q, R.id.btnSave_company) && shown(q, R.id.txtChangeHead));
		type(q, R.id.etLinkman, "周明");
		type(q, R.id.etEmail, "new@example.com");
		click(q, R.id.txtGuimo);
		assertTrue(dialogWith("提示") != null);
		// Picks item 2 of the scale dialog; it is saved as bus_scale "3", that is index + 1.
		dialogItem(2);
		assertEquals(scale[2], text(q, R.id.txtGuimo));
		click(q, R.id.headLayout);
		assertTrue(shown(q, R.id.changeLayout));
		click(q, R.id.change_local);
		pickImage(q);
		// The upload runs on the clock; it is done when the photo list holds one entry and the
		// chooser layout has closed.
		waitClock(() -> DataHandle.getIns().getPhotoList().size() == 1 && !shown(q, R.id.changeLayout));
		String url = DataHandle.getIns().getPhotoList().get(0).getUrl();
		click(q, R.id.btnSave_company);
		waitForToast("修改成功");
		JSONObject b = row("businesses", "bus_id", "1");
		assertEquals("3", b.optString("bus_scale"));
		assertEquals("周明", b.optString("bus_linkman"));
		assertEquals("new@example.com", b.optString("bus_email"));
		// The stored logo is a server path under /files/u that ends the uploaded URL.
		assertTrue(url, url.endsWith(b.optString("bus_logo")) && b.optString("bus_logo").startsWith("/files/u"));
		// The uploaded file is kept under the last segment of its URL.
		assertTrue(store().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
	}

	@Test
	public void companyGateAndMemberReadOnly() {
		MainActivity main = startApp();
		click(main, R.id.text4);
		loginAt(main, "13700000001");
		mainCtl.pause().resume();
		click(main, R.id.text4);
		settle(300);
		click(main, R.id.qiyeLayout);
		// 13700000001 belongs to no company, so the entry only toasts and starts nothing.
		waitForToast("您尚未加入企业");
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.btnExit);
		click(main, R.id.text4);
		loginAt(main, "13900000001");
		mainCtl.pause().resume();
		click(main, R.id.text4);
		settle(300);
		click(main, R.id.qiyeLayout);
		MyCompanyActivity q = follow(main, MyCompanyActivity.class);
		waitFor(() -> text(q, R.id.txtCompanyName).equals("华康药业"));
		// 13900000001 is a member, not the owner: there is no save or logo link, and the fields
		// can't be edited.
		assertFalse(shown(q, R.id.btnSave_company) || shown(q, R.id.txtChangeHead));
		assertFalse(q.findViewById(R.id.etLinkman).isFocusable() || q.findViewById(R.id.txtGuimo).isClickable());
		click(q, R.id.center);
		ListView l = list(q, R.id.list_people);
		waitFor(() -> rows(l) == 3);
		assertFalse(shown(q, R.id.btnAddPeople));
		for (int i = 0; i < 3; i++) {
			// Members can't remove anyone, so no row shows a delete control.
			assertEquals(View.GONE, rowView(l, i).findViewById(R.id.del).getVisibility());
		}
	}

	@Test
	public void peopleAddAndRemove() {
		MyCompanyActivity q = myCompany("13800000001");
		click(q, R.id.center);
		ListView l = list(q, R.id.list_people);
		waitFor(() -> rows(l) == 3);
		assertEquals("张伟", text(rowView(l, 0), R.id.name));
		// The first row, the owner 张伟, never has a delete control; the other rows do.
		assertEquals(View.GONE, rowView(l, 0).findViewById(R.id.del).getVisibility());
		assertEquals(View.VISIBLE, rowView(l, 1).findViewById(R.id.del).getVisibility());
		click(q, R.id.btnAddPeople);
		assertTrue(dialogWith("请填写对方手机号") != null);
		// Confirming with no phone only toasts and adds no one.
		press("确  定");
		waitForToast("请填写对方手机号");
		click(q, R.id.btnAddPeople);
		find(dialog().getWindow().getDecorView(), EditText.class, null).setText("13700000001");
		press("确  定");
		// Adding 13700000001 appends user 31 as a fourth row and links that user to company 1.
		waitFor(() -> rows(l) == 4);
		assertEquals("散客小周", text(rowView(l, 3), R.id.name));
		assertEquals("1", row("users", "usr_id", "31").optString("usr_business_id"));
		assertEquals("陈晨", text(rowView(l, 1), R.id.name));
		rowView(l, 1).findViewById(R.id.del).performClick();
		assertTrue(dialogWith("确认删除吗？") != null && dialogWith("该操作将解除此人与公司关系") != null);
		// Cancel keeps both the row and user 25's link to the company.
		press("取  消");
		settle(300);
		assertEquals(4, rows(l));
		assertEquals("1", row("users", "usr_id", "25").optString("usr_business_id"));
		rowView(l, 1).findViewById(R.id.del).performClick();
		press("确  定");
		waitFor(() -> rows(l) == 3);
		assertEquals("李想", text(rowView(l, 1), R.id.name));
		// Removing a person clears their usr_business_id to an empty string.
		assertEquals("", row("users", "usr_id", "25").optString("usr_business_id"));
	}

	@Test
	public void productsAddEditDelete() throws Exception {
		for (int i = 0; i < 10; i++)
			ForumJobsTest.seed("brands", "brd_id", "bus_id", "1", "brd_name", "旧品" + i, "brd_create_time", "2000-01-01 00:00:0" + i);
		MyCompanyActivity q = myCompany("13800000001");
		click(q, R.id.right);
		AbsListView g = ((PullToRefreshBase<?>) q.findViewById(R.id.gridview_product)).getRefreshableView();
		// The first page shows 10 products plus the add cell at position 0, so 11 rows; page two
		// brings the other 4.
		waitFor(() -> rows(g) == 11);
		pullUp(q.findViewById(R.id.gridview_product));
		waitFor(() -> rows(g) == 15);
		rowView(g, 0).findViewById(R.id.txt).performClick();
		assertTrue(shown(q, R.id.addProduceLayout));
		assertEquals("添加产品", text(q, R.id.title));
		// Save checks in a fixed order, each with its own toast: department, type, name, then
		// photo.
		click(q, R.id.txtRight);
		waitForToast("请选择产品适用科室");
		click(q, R.id.txtDep);
		assertTrue(dialogWith("请选择") != null && dialogWith("骨科") != null);
		// Item 1 of the department dialog is 外科, stored as department id 2; item 3 of the type
		// dialog is stored as type id 4.
		dialogItem(1);
		assertEquals("外科", text(q, R.id.txtDep));
		click(q, R.id.txtRight);
		waitForToast("请选择产品类别");
		click(q, R.id.txtType);
		dialogItem(3);
		assertEquals("医疗器械", text(q, R.id.txtType));
		click(q, R.id.txtRight);
		waitForToast("请填写产品名称");
		type(q, R.id.etProduceName, "血糖仪");
		type(q, R.id.etGuige, "便携式");
		type(q, R.id.etRemark, "家用");
		click(q, R.id.txtRight);
		waitForToast("请上传产品图片");
		AbsListView photos = q.findViewById(R.id.gridView_add);
		rowView(photos, 0).findViewById(R.id.add).performClick();
		idle();
		assertTrue(shown(q, R.id.changeLayout));
		click(q, R.id.change_local);
		pickImage(q);
		// The photo grid starts with only its add cell; after one upload it holds 2 rows.
		waitClock(() -> rows(photos) == 2 && !shown(q, R.id.changeLayout));
		String url = DataHandle.getIns().getPhotoList().get(0).getUrl();
		click(q, R.id.txtRight);
		waitForToast("产品添加成功");
		// After adding, the grid reloads page one, and the new product is the newest, so it sits
		// at position 1 just after the add cell.
		waitFor(() -> rows(g) == 11);
		assertFalse(shown(q, R.id.addProduceLayout));
		assertEquals("血糖仪", text(rowView(g, 1), R.id.name));
		JSONObject p = row("brands", "brd_name", "血糖仪");
		assertEquals("2", p.optString("brd_department_id"));
		assertEquals("4", p.optString("brd_brand_type_id"));
		assertEquals("便携式", p.optString("brd_norms"));
		assertTrue(url.endsWith(p.optJSONArray("photos").optString(0)) && p.optJSONArray("photos").length() == 1);
		// edit it
		rowView(g, 1).findViewById(R.id.img).performClick();
		idle();
		assertEquals("外科", text(q, R.id.txtDep));
		assertEquals("医疗器械", text(q, R.id.txtType));
		assertEquals("血糖仪", text(q, R.id.etProduceName));
		waitFor(() -> rows(photos) == 2);
		type(q, R.id.etProduceName, "血糖仪二代");
		click(q, R.id.txtRight);
		waitForToast("修改成功");
		waitFor(() -> rows(g) == 11 && text(rowView(g, 1), R.id.name).equals("血糖仪二代"));
		assertEquals("血糖仪二代", row("brands", "brd_id", p.optString("brd_id")).optString("brd_name"));
		// Editing the name keeps the product's single photo.
		assertEquals(1, row("brands", "brd_id", p.optString("brd_id")).optJSONArray("photos").length());
		// leaving a filled form asks first
		rowView(g, 0).findViewById(R.id.txt).performClick();
		type(q, R.id.etProduceName, "未保存");
		// Leaving an add form that has input asks first; confirming closes it and clears the
		// fields.
		click(q, R.id.txtBack);
		assertTrue(dialogWith("产品未添加，确定要离开吗？") != null);
		press("确  定");
		assertFalse(shown(q, R.id.addProduceLayout));
		assertEquals("", text(q, R.id.etProduceName));
		// delete it
		rowView(g, 1).findViewById(R.id.del).performClick();
		// The grid drops from 11 to 10 rows and the record is gone from the store.
		waitFor(() -> rows(g) == 10);
		assertNull(row("brands", "brd_id", p.optString("brd_id")));
		// the login lapses, then a delete: the server refuses it and the screen stays
		store().tokens.clear();
		pullDown(q.findViewById(R.id.gridview_product));
		waitForToast("登录已失效，请重新登录");
		rowView(g, 1).findViewById(R.id.del).performClick();
		settle(300);
		assertEquals(10, rows(g));
		// The refused delete leaves all 14 of company 1's products in place.
		assertEquals(14, store().where("brands", "bus_id", "1").size());
	}

	@Test
	public void emptyProductGridHasNoMorePages() {
		synchronized (lock()) {
			// Removes every product of company 1 while holding the lock, before the screen loads.
			store().t("brands").removeIf(b -> b.optString("bus_id").equals("1"));
		}
		MyCompanyActivity q = myCompany("13800000001");
		click(q, R.id.right);
		AbsListView g = ((PullToRefreshBase<?>) q.findViewById(R.id.gridview_product)).getRefreshableView();
		settle(300);
		// Only the add cell is left, one row.
		assertEquals(1, rows(g));
		pullUp(q.findViewById(R.id.gridview_product));
		// With no products at all, pulling up toasts nomore at once.
		assertEquals(q.getString(R.string.nomore), lastToast());
	}

	// ------------------------------------------------------------ my follows

	private static void addFollow(String table, String uid, String key, String id) {
		synchronized (lock()) {
			// Adds one follow record, holding lock() like the other writes to the store.
			store().t(table).add(new JSONObject(java.util.Map.of("uid", uid, key, id)));
		}
	}

	@Test
	public void followsBothTabsWithPaging() {
		for (int i = 3; i <= 12; i++) {
			// Companies 3 to 12 join the two that user 1 already follows, 12 in all.
			addFollow("business_follows", "1", "bus_id", String.valueOf(i));
		}
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout, MyAttentionActivity.class);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> rows(l) == 10);
		assertEquals("泰和堂", text(rowView(l, 0), R.id.company));
		assertEquals("取消关注", text(rowView(l, 0), R.id.att));
		// Row 10 is the more button that closes page one.
		Button more = (Button) rowView(l, 10);
		more.performClick();
		waitFor(() -> rows(l) == 12);
		assertEquals("仁泽医药", text(rowView(l, 11), R.id.company));
		ShadowToast.reset();
		more.performClick();
		waitForToast(a.getString(R.string.nomore));
		click(a, R.id.rightBtn);
		// rightBtn shows the people tab, whose row shows the name field; leftBtn goes back to
		// companies.
		waitFor(() -> rows(l) == 1 && rowView(l, 0).findViewById(R.id.name).getVisibility() == View.VISIBLE);
		assertEquals("王芳", text(rowView(l, 0), R.id.name));
		assertEquals("仁泽医药", text(rowView(l, 0), R.id.company));
		click(a, R.id.leftBtn);
		waitFor(() -> rows(l) == 10);
	}

	@Test
	public void toggleFollowByButtonAndSwipe() {
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout, MyAttentionActivity.class);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> rows(l) == 2);
		// User 1's followed companies list company 13 first, then company 2.
		assertEquals(row("businesses", "bus_id", "13").optString("bus_name"), text(rowView(l, 0), R.id.company));
		rowView(l, 0).findViewById(R.id.att).performClick();
		// The button toggles in place: the row stays and only its label and the follow record
		// change.
		waitFor(() -> text(rowView(l, 0), R.id.att).equals("加关注"));
		assertFalse(follows("1", "13"));
		rowView(l, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(l, 0), R.id.att).equals("取消关注"));
		assertTrue(follows("1", "13"));
		// Swiping row 1 and choosing its menu item unfollows company 2; the row stays, showing
		// 加关注.
		swipeMenu(l, 1);
		waitFor(() -> !follows("1", "2"));
		settle(300);
		assertEquals("加关注", text(rowView(l, 1), R.id.att));
		assertEquals("取消关注", text(rowView(l, 0), R.id.att));
		click(a, R.id.rightBtn);
		waitFor(() -> rows(l) == 1 && text(rowView(l, 0), R.id.name).equals("王芳"));
		rowView(l, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(l, 0), R.id.att).equals("加关注"));
		assertFalse(followsUser("1", "2"));
	}

	@Test
	public void openFollowedCompanyOrToast() {
		// User 31 is followed but belongs to no company.
		addFollow("user_follows", "1", "be_user_id", "31");
		MyAttentionActivity a = fromMe("13800000001", R.id.guanzhuLayout, MyAttentionActivity.class);
		ListView l = a.findViewById(R.id.list);
		waitFor(() -> rows(l) == 2);
		tapRow(l, 1);
		CompanyActivity c = follow(a, CompanyActivity.class);
		waitFor(() -> text(c, R.id.companyName_detail).equals("仁泽医药"));
		assertEquals("资料", text(c, R.id.title));
		// Opened from the follows list, the profile is titled 资料 and already shows the follow as
		// set.
		assertEquals("取消关注", text(c, R.id.txtRight));
		assertEquals(c.getResources().getStringArray(R.array.scale)[1], text(c, R.id.scale_detail));
		click(a, R.id.rightBtn);
		waitFor(() -> rows(l) == 2 && text(rowView(l, 0), R.id.name).equals("散客小周"));
		tapRow(l, 0);
		// Tapping a followed person with no company only toasts.
		waitForToast(a.getString(R.string.cirenzanweijiaruqiye));
		assertNull(shadowOf(a).getNextStartedActivity());
		tapRow(l, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		// A person with a company opens it with toShowCompany 6 and the company id and user id as
		// extras.
		assertEquals(6, i.getIntExtra("toShowCompany", 0));
		assertEquals("2", i.getStringExtra("bid"));
		assertEquals("2", i.getStringExtra("uid"));
	}
}
