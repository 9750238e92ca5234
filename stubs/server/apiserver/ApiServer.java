/*
 * Stand-in for the app's backend (the single POST endpoint "https://service.example/api" that
 * MyRequestUtil talks to, and the pages and images its replies link to): a small in-memory server on
 * 127.0.0.1 built on the JDK's HttpServer, seeded from seed.json.
 */
package apiserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST /api answers every biz of MyRequestUtil; GET /files/[thumb/]name serves uploads and seeded
 * images; GET /page/kind/id serves an HTML page for each entity url. Replies are
 * {"code","message","data"} with string scalars, lists at data.items with data.totalPage.
 */
public class ApiServer {
	private static final String PREFIX = "com.mdsc.api.v1.";
	private static final Object LOCK = new Object();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** kind, table, id key, title key ("" = author's show), image key ("photos" = photo list), html body keys, plain text body key. */
	private static final String[][] PAGES = {
			{"news", "news", "nes_id", "nes_title", "nes_photo", "nes_content", ""},
			{"course", "courses", "coe_id", "coe_title", "coe_photo", "coe_content coe_enroll coe_review", ""},
			{"tutor", "teachers", "ter_id", "ter_name", "ter_photo", "ter_content", ""},
			{"advert", "adverts", "adt_id", "adt_title", "adt_photo", "adt_content", ""},
			{"company", "businesses", "bus_id", "bus_name", "bus_logo", "", "bus_content"},
			{"product", "brands", "brd_id", "brd_name", "photos", "", "brd_content"},
			{"post", "forum_posts", "fpt_id", "fpt_title", "photos", "", "fpt_content"},
			{"hui", "product_remits", "prt_id", "prt_title", "", "", "prt_content"},
			{"wei", "shows", "shw_id", "", "photos", "", "shw_content"},
	};
	/** share.read key, table, id key, share counter. */
	private static final String[][] SHARES = {
			{"shw_id", "shows", "shw_id", "shw_share_num"},
			{"fpt_id", "forum_posts", "fpt_id", "fpt_share_num"},
			{"prt_id", "product_remits", "prt_id", "prt_share_num"},
			{"nes_id", "news", "nes_id", "nes_share_num"},
			{"ter_id", "teachers", "ter_id", "ter_share_num"},
			{"coe_id", "courses", "coe_id", "coe_share_num"},
			{"orr_course_id", "courses", "coe_id", "coe_share_num"},
			{"adt_id", "adverts", "adt_id", "adt_share_num"},
	};

	private static HttpServer server;
	private static ExecutorService executor;
	private static Store store;
	private static int port;

	/** Starts on 127.0.0.1 (port 0 = any free port) with a freshly loaded seed; returns the bound port. */
	public static synchronized int start(int wanted) {
		stop();
		try {
			store = Store.load();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", ApiServer::handle);
		server.start();
		port = server.getAddress().getPort();
		return port;
	}

	/** Stops the server if it runs. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The last SMS code issued for the phone, or null. */
	public static String lastSmsCode(String phone) {
		synchronized (LOCK) {
			return store == null ? null : store.lastSms.get(phone);
		}
	}

	public static void main(String[] args) {
		int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("API server on http://127.0.0.1:" + p + "/api");
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
			if (path.equals("/api")) {
				if (!ex.getRequestMethod().equals("POST")) {
					send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Form form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
				JSONObject reply;
				synchronized (LOCK) {
					reply = call(form, ex.getRequestHeaders(), base);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
				String name = path.substring("/files/".length());
				if (name.startsWith("thumb/"))
					name = name.substring("thumb/".length());
				byte[] bytes;
				synchronized (LOCK) {
					bytes = store.files.get(name);
					if (bytes == null && store.seedImages.contains(name))
						bytes = image(name);
				}
				if (bytes == null || name.contains("/"))
					notFound(ex);
				else
					send(ex, 200, bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg", bytes);
			} else if (path.startsWith("/app/") && path.endsWith(".apk") && ex.getRequestMethod().equals("GET")) {
				// The update package that avn_url names: 64 KiB standing in for an apk.
				send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
			} else if (path.startsWith("/page/") && ex.getRequestMethod().equals("GET")) {
				String[] parts = path.split("/");
				String html = null;
				if (parts.length == 4) {
					synchronized (LOCK) {
						html = page(base, parts[2], parts[3]);
					}
				}
				if (html == null)
					notFound(ex);
				else
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** A solid-colour picture for a seeded image name (PNG for .png, else JPEG). */
	private static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", bo);
		return bo.toByteArray();
	}

	/** The HTML page of an entity url, or null when there is no such entity. */
	private static String page(String base, String kind, String id) throws Exception {
		for (String[] p : PAGES) {
			if (!p[0].equals(kind))
				continue;
			JSONObject r = store.find(p[1], p[2], id);
			if (r == null)
				return null;
			Ctx c = new Ctx(base);
			StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>");
			JSONObject author = store.find("users", "usr_id", r.optString("usr_id"));
			String title = esc(p[3].isEmpty() ? (author == null ? "" : author.optString("usr_name")) + " 的微展" : r.optString(p[3]));
			sb.append(title).append("</title></head><body><h2>").append(title).append("</h2>");
			List<String> images = new ArrayList<>();
			if (p[4].equals("photos"))
				images.addAll(photos(r));
			else if (!p[4].isEmpty() && !r.optString(p[4]).isEmpty())
				images.add(r.optString(p[4]));
			for (String img : images)
				sb.append("<p><img style=\"max-width:100%\" src=\"").append(esc(c.abs(img))).append("\"></p>");
			for (String key : p[5].split(" ")) {
				if (!key.isEmpty())
					sb.append("<div>").append(r.optString(key)).append("</div>");
			}
			if (!p[6].isEmpty())
				sb.append("<p>").append(esc(r.optString(p[6])).replace("\n", "<br>")).append("</p>");
			return sb.append("</body></html>").toString();
		}
		return null;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- API envelope

	/** One request's data, caller and reply message. */
	private static final class Ctx {
		final String base;
		JSONObject data = new JSONObject();
		JSONObject user;
		String uid = "";
		byte[] file;
		String msg = "操作成功";

		Ctx(String base) {
			this.base = base;
		}

		String s(String key) {
			return data.optString(key);
		}

		String need(String key, String label) {
			String v = s(key).trim();
			if (v.isEmpty())
				throw new Fail(label + "不能为空");
			return v;
		}

		JSONObject me() {
			if (user == null)
				throw new Fail("请先登录");
			return user;
		}

		/** Server paths as absolute URLs for this request's host. */
		String abs(String v) {
			return v.startsWith("/files/") || v.startsWith("/page/") || v.startsWith("/app/") ? base + v : v;
		}

		/** Our own absolute file URLs back to paths. */
		String rel(String url) {
			return url.startsWith(base + "/files/") ? url.substring(base.length()) : url;
		}
	}

	/** A refused request: code (default "0") and message. */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String message) {
			this("0", message);
		}

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private interface Mapper {
		JSONObject map(JSONObject row) throws Exception;
	}

	private static JSONObject call(Form form, Headers headers, String base) {
		Ctx c = new Ctx(base);
		c.file = form.file;
		try {
			String ps = form.get("params");
			JSONObject params = ps.trim().isEmpty() ? new JSONObject() : new JSONObject(ps);
			if (params.optJSONObject("data") != null)
				c.data = params.optJSONObject("data");
			String biz = first(form.get("biz"), headers.getFirst("biz"), params.optString("biz"));
			if (biz.startsWith(PREFIX))
				biz = biz.substring(PREFIX.length());
			String uid = first(form.get("uid"), headers.getFirst("uid"));
			String token = first(form.get("access_token"), headers.getFirst("access_token"));
			if (!uid.isEmpty()) {
				JSONObject u = store.find("users", "usr_id", uid);
				if (u == null || !token.equals(store.tokens.get(uid)))
					return envelope("1000", "登录已失效，请重新登录", new JSONObject());
				c.user = u;
				c.uid = uid;
			}
			JSONObject d = dispatch(biz, c);
			return envelope("1", c.msg, d);
		} catch (Fail f) {
			return envelope(f.code, f.getMessage(), new JSONObject());
		} catch (Exception e) {
			return envelope("0", "请求有误：" + e.getMessage(), new JSONObject());
		}
	}

	private static String first(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty())
				return v;
		}
		return "";
	}

	private static JSONObject envelope(String code, String message, JSONObject data) {
		try {
			return obj("code", code, "message", message, "data", data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	// ---------------------------------------------------------------- dispatch

	private static JSONObject dispatch(String biz, Ctx c) throws Exception {
		switch (biz) {
			// reference data
			case "synchronous.data.appVersion":
				return out(c, store.singles.get("app_version"));
			case "synchronous.data.synchronous":
				return obj("bus_scale_modify_time", store.singles.get("sync").optString("bus_scale_modify_time"),
						"det_modify_time", maxOf("departments", "det_modify_time"),
						"bte_modify_time", maxOf("brand_types", "bte_modify_time"));
			case "synchronous.data.listProvince":
				return all(c, store.t("provinces"), r -> out(c, r));
			case "synchronous.data.listCity":
				return all(c, store.t("cities"), r -> out(c, r));
			case "synchronous.data.listDistrict":
				return all(c, store.t("districts"), r -> out(c, r));
			case "synchronous.data.listDepartment":
				return all(c, store.t("departments"), r -> out(c, r));
			case "synchronous.data.listBrandType":
				return all(c, store.t("brand_types"), r -> out(c, r));
			case "synchronous.data.readCourse":
				return readCourse(c);
			case "feedback.listType":
				return all(c, store.t("feedback_types"), r -> out(c, r));
			case "about.read":
				return out(c, store.singles.get("about"));
			// account
			case "user.login":
				return login(c);
			case "user.register":
				return register(c);
			case "sms.getCode":
				return smsCode(c);
			case "user.findPwd":
				return findPwd(c);
			case "user.modifyPwdByUnLogin":
				return resetPwd(c);
			case "user.bindOldMoble":
				return bindOld(c);
			case "user.bindNewMoble":
				return bindNew(c);
			case "user.read":
				return userOut(c, c.me());
			case "user.modify":
				return modifyUser(c);
			case "user.relOfAgent":
				return followedUsers(c, true);
			case "file.uploader":
				return upload(c);
			// company and members
			case "user.readBusiness":
				return readOwnBusiness(c);
			case "user.modifyBusiness":
				return modifyBusiness(c);
			case "user.listUserByBusiness":
				return listMembers(c);
			case "user.removeUserByBusiness":
				return removeMember(c);
			case "user.createUserByBusiness":
				return addMember(c);
			case "business.list":
				return businessList(c);
			case "business.read":
				return readBusiness(c);
			case "business.listByStudy":
				return studyList(c);
			case "business.att":
				return followBusiness(c);
			case "business.attUser":
				return followUser(c);
			case "business.listUserByAtt":
				return followedUsers(c, false);
			case "business.listByAtt":
				return followedBusinesses(c);
			case "business.searchUser":
				return searchUser(c);
			// products
			case "brand.list":
				return page(c, newest(filter("brands", "bus_id", c.s("bus_id")), "brd_create_time", "brd_id"), r -> brandOut(c, r));
			case "brand.read":
				return readBrand(c);
			case "user.createBrand":
			case "user.modifyBrand":
				return saveBrand(c, biz.equals("user.createBrand"));
			case "user.removeBrand":
				return removeBrand(c);
			// adverts, news, messages, feedback
			case "advert.list":
				return all(c, newest(filter("adverts", "adt_type", c.s("adt_type")), "adt_create_time", "adt_id"), r -> entityOut(c, r, "advert"));
			case "advert.read":
				return readCounted(c, "adverts", "adt_id", "adt_read_num", "advert");
			case "news.list":
				return page(c, newest(filter("news", "nes_type", c.s("nes_type")), "nes_create_time", "nes_id"), r -> entityOut(c, r, "news"));
			case "news.read":
				return readCounted(c, "news", "nes_id", "nes_read_num", "news");
			case "news.listTop":
				return newsTop(c);
			case "user.message.list":
				return page(c, newest(store.t("user_messages").stream().filter(r -> r.optString("uid").equals(c.me().optString("usr_id"))
						&& r.optString("ume_type").equals(c.s("ume_type"))).collect(Collectors.toList()), "ume_create_time", "ume_id"), r -> out(c, r));
			case "user.message.remove":
				return removeMessage(c);
			case "feedback.create":
				return feedback(c);
			// tutors, courses, comments
			case "teacher.list":
				return page(c, newest(store.t("teachers"), "ter_create_time", "ter_id"), r -> entityOut(c, r, "tutor"));
			case "teacher.read":
				return readCounted(c, "teachers", "ter_id", "ter_read_num", "tutor");
			case "teacher.praise":
				return praise(c);
			case "course.list":
				return courseList(c);
			case "course.read":
				return courseOut(c, get("courses", "coe_id", c.s("coe_id"), "课程不存在"));
			case "course.reply.list":
				return replyList(c, "course_replies", "cry_course_id", c.s("cry_course_id"), "cry_create_time", "cry_id", "cry_user_id");
			case "forum.reply.list":
				return replyList(c, "forum_replies", "fry_forum_post_id", c.s("fry_forum_post_id"), "fry_create_time", "fry_id", "fry_user_id");
			case "show.listReply":
				return replyList(c, "show_replies", "shw_id", c.s("sry_show_id"), "sry_create_time", "sry_id", "usr_id");
			case "course.reply.create":
				return addReply(c, "courses", "coe_id", "cry_course_id", "course_replies", "cry", "cry_course_id", "", "你的课程");
			case "forum.reply.create":
				return addReply(c, "forum_posts", "fpt_id", "fry_forum_post_id", "forum_replies", "fry", "fry_forum_post_id", "fpt_user_id", "你的帖子");
			case "show.createReply":
				return addReply(c, "shows", "shw_id", "shw_id", "show_replies", "sry", "shw_id", "usr_id", "你的微展");
			// forum
			case "forum.post.listBoard":
				return page(c, newest(store.t("forum_boards"), "", "fbd_id"), r -> boardOut(c, r));
			case "forum.post.list":
				return postList(c);
			case "forum.post.listByUser":
				return withBusName(page(c, newest(store.where("forum_posts", "fpt_user_id", c.me().optString("usr_id")),
						"fpt_create_time", "fpt_id"), r -> postOut(c, r)), c.me().optString("usr_business_id"));
			case "forum.post.create":
				return createPost(c);
			case "forum.post.read":
				return readPost(c);
			case "forum.post.remove":
				return removePost(c);
			// hui
			case "product.remit.list":
				return page(c, newest(store.t("product_remits").stream().filter(r -> (c.s("bus_id").isEmpty() || r.optString("prt_business_id").equals(c.s("bus_id")))
						&& r.optString("prt_type").equals(c.s("prt_type"))).collect(Collectors.toList()), "prt_create_time", "prt_id"), r -> huiOut(c, r));
			case "product.remit.read":
				return readCounted(c, "product_remits", "prt_id", "prt_read_num", "hui");
			case "user.createProductRemit":
			case "user.modifyProductRemit":
				return saveHui(c, biz.equals("user.createProductRemit"));
			case "user.removeProductRemit":
				store.t("product_remits").remove(ownHui(c));
				c.msg = "删除成功";
				return new JSONObject();
			// shows
			case "show.create":
				return createShow(c);
			case "show.list":
				return page(c, newest(store.t("shows"), "shw_create_time", "shw_id"), r -> showOut(c, r));
			case "show.listByUser":
				return page(c, newest(store.where("shows", "usr_id", c.me().optString("usr_id")), "shw_create_time", "shw_id"), r -> showOut(c, r));
			case "show.remove":
				return removeShow(c);
			// orders
			case "order.create":
				return createOrder(c);
			case "order.list":
				return page(c, newest(store.where("orders", "usr_id", c.me().optString("usr_id")), "orr_create_time", "orr_id"), r -> orderOut(c, r));
			case "order.read":
				return orderOut(c, ownOrder(c));
			case "order.pay":
				return pay(c);
			case "order.success":
				return paid(c);
			// jobs
			case "recruit.list":
				return page(c, newest(filter("recruits", "ret_type", c.s("ret_type")), "ret_modify_time", "ret_id"), r -> jobOut(c, r));
			case "recruit.listByUser":
				return page(c, newest(store.t("recruits").stream().filter(r -> r.optString("ret_user_id").equals(c.me().optString("usr_id"))
						&& (c.s("ret_type").isEmpty() || r.optString("ret_type").equals(c.s("ret_type")))).collect(Collectors.toList()),
						"ret_modify_time", "ret_id"), r -> jobOut(c, r));
			case "recruit.read":
				return readCounted(c, "recruits", "ret_id", "ret_read_num", "");
			case "recruit.create":
			case "recruit.modify":
				return saveJob(c, biz.equals("recruit.create"));
			case "recruit.remove":
				store.t("recruits").remove(ownJob(c));
				c.msg = "删除成功";
				return new JSONObject();
			case "share.read":
				return share(c);
			default:
				throw new Fail("未知接口：" + biz);
		}
	}

	// ---------------------------------------------------------------- rows out

	/** A copy of a row without hidden keys, every value a string, server paths made absolute. */
	private static JSONObject out(Ctx c, JSONObject row) throws Exception {
		JSONObject o = new JSONObject();
		for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
			String k = it.next();
			if (!k.equals("photos"))
				o.put(k, c.abs(String.valueOf(row.get(k))));
		}
		return o;
	}

	private static String url(Ctx c, String kind, String id) {
		return c.base + "/page/" + kind + "/" + id;
	}

	/** out() plus the page url of the given kind (see PAGES). */
	private static JSONObject entityOut(Ctx c, JSONObject r, String kind) throws Exception {
		JSONObject o = out(c, r);
		for (String[] p : PAGES) {
			if (p[0].equals(kind))
				o.put("url", url(c, kind, r.optString(p[2])));
		}
		return o;
	}

	private static JSONObject userOut(Ctx c, JSONObject u) throws Exception {
		JSONObject o = out(c, u);
		o.put("bus_name", busName(u.optString("usr_business_id")));
		return o;
	}

	/** Adds the author's usr_* fields and business name to o. */
	private static JSONObject withUser(Ctx c, JSONObject o, String uid) throws Exception {
		JSONObject u = store.find("users", "usr_id", uid);
		for (String k : new String[]{"usr_name", "usr_head", "usr_username", "usr_is_leader", "usr_business_id"})
			o.put(k, u == null ? "" : c.abs(u.optString(k)));
		o.put("bus_name", u == null ? "" : busName(u.optString("usr_business_id")));
		return o;
	}

	private static String busName(String bid) {
		JSONObject b = bid.isEmpty() ? null : store.find("businesses", "bus_id", bid);
		return b == null ? "" : b.optString("bus_name");
	}

	private static JSONObject busOut(Ctx c, JSONObject b) throws Exception {
		JSONObject o = entityOut(c, b, "company");
		String bid = b.optString("bus_id");
		o.put("bus_att_num", String.valueOf(store.where("business_follows", "bus_id", bid).size()));
		o.put("is_att", c.user != null && followsBusiness(c.uid, bid) ? "1" : "0");
		return o;
	}

	private static JSONObject brandOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = entityOut(c, r, "product");
		List<String> p = photos(r);
		o.put("brd_photo", p.isEmpty() ? "" : c.abs(p.get(0)));
		return o;
	}

	private static JSONObject boardOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = withUser(c, out(c, r), r.optString("fbd_user_id"));
		o.remove("bus_name");
		return o;
	}

	private static JSONObject postOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = withUser(c, entityOut(c, r, "post"), r.optString("fpt_user_id"));
		o.put("fpt_reply_num", String.valueOf(store.where("forum_replies", "fry_forum_post_id", r.optString("fpt_id")).size()));
		JSONObject board = store.find("forum_boards", "fbd_id", r.optString("fpt_forum_board_id"));
		o.put("fbd_name", board == null ? "" : board.optString("fbd_name"));
		return o;
	}

	private static JSONObject huiOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = entityOut(c, r, "hui");
		o.put("bus_name", busName(r.optString("prt_business_id")));
		JSONObject u = store.find("users", "usr_id", r.optString("prt_user_id"));
		o.put("usr_name", u == null ? "" : u.optString("usr_name"));
		return o;
	}

	private static JSONObject courseOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = entityOut(c, r, "course");
		o.put("coe_reply_num", String.valueOf(store.where("course_replies", "cry_course_id", r.optString("coe_id")).size()));
		return o;
	}

	private static JSONObject showOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = withUser(c, entityOut(c, r, "wei"), r.optString("usr_id"));
		o.put("shw_reply_num", String.valueOf(store.where("show_replies", "shw_id", r.optString("shw_id")).size()));
		JSONArray items = new JSONArray();
		List<String> p = photos(r);
		for (int i = 0; i < p.size(); i++)
			items.put(obj("spo_id", r.optString("shw_id") + "-" + (i + 1), "spo_url", c.abs(p.get(i))));
		o.put("spo_items", items);
		return o;
	}

	private static JSONObject jobOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = withUser(c, out(c, r), r.optString("ret_user_id"));
		o.remove("bus_name");
		return o;
	}

	private static JSONObject orderOut(Ctx c, JSONObject r) throws Exception {
		JSONObject o = out(c, r);
		JSONObject course = store.find("courses", "coe_id", r.optString("orr_course_id"));
		for (String k : new String[]{"coe_course_start_time", "coe_course_end_time", "coe_enroll_start_time", "coe_enroll_end_time", "coe_photo"})
			o.put(k, course == null ? "" : c.abs(course.optString(k)));
		o.put("url", url(c, "course", r.optString("orr_course_id")));
		return o;
	}

	private static List<String> photos(JSONObject r) {
		List<String> list = new ArrayList<>();
		JSONArray a = r.optJSONArray("photos");
		for (int i = 0; a != null && i < a.length(); i++)
			list.add(a.optString(i));
		return list;
	}

	/** Stores data.files (URLs from file.uploader) as the row's photos. */
	private static void setPhotos(Ctx c, JSONObject row) throws Exception {
		JSONArray files = c.data.optJSONArray("files");
		JSONArray p = new JSONArray();
		for (int i = 0; files != null && i < files.length(); i++) {
			if (!files.optString(i).isEmpty())
				p.put(c.rel(files.optString(i)));
		}
		row.put("photos", p);
	}

	private static String firstFile(Ctx c) {
		JSONArray files = c.data.optJSONArray("files");
		return files == null || files.optString(0).isEmpty() ? "" : c.rel(files.optString(0));
	}

	// ---------------------------------------------------------------- lists

	/** One page (nowPage 1-based, limit) of rows as data.items plus data.totalPage. */
	private static JSONObject page(Ctx c, List<JSONObject> rows, Mapper m) throws Exception {
		int limit = (int) number(c.s("limit"));
		if (limit <= 0)
			limit = 10;
		int now = Math.max(1, (int) number(c.s("nowPage")));
		JSONArray items = new JSONArray();
		for (int i = (now - 1) * limit; i < Math.min(rows.size(), now * limit); i++)
			items.put(m.map(rows.get(i)));
		return obj("totalPage", (rows.size() + limit - 1) / limit, "items", items);
	}

	/** Every row as data.items (totalPage 1). */
	private static JSONObject all(Ctx c, List<JSONObject> rows, Mapper m) throws Exception {
		JSONArray items = new JSONArray();
		for (JSONObject r : rows)
			items.put(m.map(r));
		return obj("totalPage", 1, "items", items);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Newest first: by the time key (may be ""), then by numeric id. */
	private static List<JSONObject> newest(List<JSONObject> rows, String timeKey, String idKey) {
		List<JSONObject> l = new ArrayList<>(rows);
		l.sort(Comparator.comparing((JSONObject r) -> r.optString(timeKey)).thenComparingLong(r -> Store.num(r.optString(idKey))).reversed());
		return l;
	}

	private static List<JSONObject> filter(String table, String key, String value) {
		return value.isEmpty() ? new ArrayList<>(store.t(table)) : store.where(table, key, value);
	}

	private static String maxOf(String table, String key) {
		return store.t(table).stream().map(r -> r.optString(key)).max(String::compareTo).orElse("");
	}

	/** The row with that id, or a refusal with the message. */
	private static JSONObject get(String table, String key, String id, String missing) {
		JSONObject r = id.isEmpty() ? null : store.find(table, key, id);
		if (r == null)
			throw new Fail(missing);
		return r;
	}

	/** A detail read that adds 1 to the read counter; returns the row with its page url. */
	private static JSONObject readCounted(Ctx c, String table, String idKey, String counter, String kind) throws Exception {
		JSONObject r = get(table, idKey, c.s(idKey), "内容不存在或已删除");
		Store.inc(r, counter, 1);
		return kind.isEmpty() ? out(c, r) : entityOut(c, r, kind);
	}

	private static JSONObject withBusName(JSONObject data, String bid) throws Exception {
		data.put("bus_name", busName(bid));
		return data;
	}

	/** Adds a message to a user's inbox (type "1" notices, "2" interactions). */
	private static void notify(String uid, String type, String text) throws Exception {
		if (!uid.isEmpty())
			store.insert("user_messages", "ume_id", obj("uid", uid, "ume_type", type, "ume_content", text, "ume_create_time", Store.now()));
	}

	// ---------------------------------------------------------------- account

	private static JSONObject login(Ctx c) throws Exception {
		String phone = c.need("usr_username", "账号");
		String pw = c.need("usr_password", "密码");
		JSONObject u = store.find("users", "usr_username", phone);
		if (u == null || !Store.hash(pw).equals(store.passwords.get(u.optString("usr_id"))))
			throw new Fail("账号或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		store.tokens.put(u.optString("usr_id"), token);
		u.put("usr_device_type", c.s("usr_device_type"));
		c.msg = "登录成功";
		JSONObject o = userOut(c, u);
		o.put("usr_token", token);
		return o;
	}

	private static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号");
	}

	/** Checks and uses up the code issued by sms.getCode for that phone and source. */
	private static void checkSms(Ctx c, String phone, String source) {
		String key = phone + "|" + source;
		String code = c.s("sms_code").trim();
		if (code.isEmpty() || !code.equals(store.smsCodes.get(key)))
			throw new Fail("验证码错误");
		store.smsCodes.remove(key);
	}

	private static JSONObject smsCode(Ctx c) throws Exception {
		String phone = c.need("usr_username", "手机号");
		String source = c.s("sms_source");
		checkPhone(phone);
		boolean exists = store.find("users", "usr_username", phone) != null;
		switch (source) {
			case "1":
			case "4":
				if (exists)
					throw new Fail("该手机号已注册");
				break;
			case "2":
			case "3":
				if (!exists)
					throw new Fail("该手机号未注册");
				break;
			default:
				throw new Fail("验证码类型错误");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store.smsCodes.put(phone + "|" + source, code);
		store.lastSms.put(phone, code);
		System.out.println("SMS " + phone + " " + source + " " + code);
		c.msg = "验证码已发送";
		return new JSONObject();
	}

	private static String newPassword(Ctx c) {
		String pw = c.need("usr_password", "密码");
		if (!pw.equals(c.s("usr_repassword")))
			throw new Fail("两次输入的密码不一致");
		return pw;
	}

	private static JSONObject register(Ctx c) throws Exception {
		String phone = c.need("usr_username", "手机号");
		checkPhone(phone);
		String pw = newPassword(c);
		if (store.find("users", "usr_username", phone) != null)
			throw new Fail("该手机号已注册");
		checkSms(c, phone, "1");
		JSONObject u = store.insert("users", "usr_id", obj("usr_username", phone, "usr_name", "用户" + phone.substring(7), "usr_head", "",
				"usr_province_id", "", "usr_city_id", "", "usr_business_id", "", "usr_is_leader", "0", "usr_create_time", Store.now()));
		store.passwords.put(u.optString("usr_id"), Store.hash(pw));
		c.msg = "注册成功";
		return new JSONObject();
	}

	private static JSONObject findPwd(Ctx c) {
		String phone = c.need("usr_username", "手机号");
		if (store.find("users", "usr_username", phone) == null)
			throw new Fail("该手机号未注册");
		checkSms(c, phone, "2");
		store.resetAllowed.add(phone);
		c.msg = "验证成功，请设置新密码";
		return new JSONObject();
	}

	private static JSONObject resetPwd(Ctx c) {
		String phone = c.need("usr_username", "手机号");
		JSONObject u = store.find("users", "usr_username", phone);
		if (u == null || !store.resetAllowed.contains(phone))
			throw new Fail("请先验证手机号");
		String pw = newPassword(c);
		store.passwords.put(u.optString("usr_id"), Store.hash(pw));
		store.tokens.remove(u.optString("usr_id"));
		store.resetAllowed.remove(phone);
		c.msg = "密码已重置，请重新登录";
		return new JSONObject();
	}

	private static JSONObject bindOld(Ctx c) {
		JSONObject me = c.me();
		String phone = c.need("usr_username", "手机号");
		if (!phone.equals(me.optString("usr_username")))
			throw new Fail("不是当前绑定的手机号");
		checkSms(c, phone, "3");
		store.oldPhoneVerified.add(c.uid);
		c.msg = "验证成功";
		return new JSONObject();
	}

	private static JSONObject bindNew(Ctx c) throws Exception {
		JSONObject me = c.me();
		String phone = c.need("usr_username", "手机号");
		checkPhone(phone);
		if (!store.oldPhoneVerified.contains(c.uid))
			throw new Fail("请先验证原手机号");
		if (store.find("users", "usr_username", phone) != null)
			throw new Fail("该手机号已注册");
		checkSms(c, phone, "4");
		me.put("usr_username", phone);
		store.oldPhoneVerified.remove(c.uid);
		c.msg = "绑定成功";
		return obj("usr_username", phone, "sms_code", "");
	}

	private static JSONObject modifyUser(Ctx c) throws Exception {
		JSONObject me = c.me();
		if (!c.s("usr_name").trim().isEmpty())
			me.put("usr_name", c.s("usr_name").trim());
		for (String k : new String[]{"usr_province_id", "usr_city_id"}) {
			if (!c.s(k).isEmpty())
				me.put(k, c.s(k));
		}
		if (!firstFile(c).isEmpty())
			me.put("usr_head", firstFile(c));
		c.msg = "修改成功";
		return obj("usr_head", c.abs(me.optString("usr_head")));
	}

	private static JSONObject upload(Ctx c) throws Exception {
		c.me();
		if (c.file == null || c.file.length == 0)
			throw new Fail("没有收到图片");
		String name = "u" + (store.files.size() + 1) + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffL) + ".jpg";
		store.files.put(name, c.file);
		c.msg = "上传成功";
		return obj("url", c.base + "/files/" + name);
	}

	// ---------------------------------------------------------------- company and members

	private static JSONObject readOwnBusiness(Ctx c) throws Exception {
		JSONObject me = c.me();
		JSONObject b = get("businesses", "bus_id", me.optString("usr_business_id"), "您还没有加入企业");
		JSONObject o = busOut(c, b);
		o.put("usr_business_id", b.optString("bus_id"));
		o.put("usr_is_leader", me.optString("usr_is_leader"));
		return o;
	}

	/** The caller's business when the caller leads it (bus_id, when given, must be that one). */
	private static JSONObject ledBusiness(Ctx c) {
		JSONObject me = c.me();
		String bid = me.optString("usr_business_id");
		if (bid.isEmpty() || !me.optString("usr_is_leader").equals("1") || (!c.s("bus_id").isEmpty() && !c.s("bus_id").equals(bid)))
			throw new Fail("只有企业负责人可以操作");
		return get("businesses", "bus_id", bid, "企业不存在");
	}

	private static JSONObject modifyBusiness(Ctx c) throws Exception {
		JSONObject b = ledBusiness(c);
		for (String k : new String[]{"bus_scale", "bus_linkman", "bus_telephone", "bus_email", "bus_unit_address", "bus_content"}) {
			if (c.data.has(k))
				b.put(k, c.s(k));
		}
		if (!firstFile(c).isEmpty())
			b.put("bus_logo", firstFile(c));
		c.msg = "修改成功";
		return new JSONObject();
	}

	private static JSONObject listMembers(Ctx c) throws Exception {
		String bid = c.s("bus_id").isEmpty() ? c.me().optString("usr_business_id") : c.s("bus_id");
		c.me();
		List<JSONObject> rows = bid.isEmpty() ? new ArrayList<>() : store.where("users", "usr_business_id", bid);
		rows.sort(Comparator.comparing((JSONObject r) -> !r.optString("usr_is_leader").equals("1")).thenComparingLong(r -> Store.num(r.optString("usr_id"))));
		return page(c, rows, r -> userOut(c, r));
	}

	private static JSONObject removeMember(Ctx c) throws Exception {
		JSONObject b = ledBusiness(c);
		JSONObject u = get("users", "usr_id", c.s("usr_id"), "成员不存在");
		if (!u.optString("usr_business_id").equals(b.optString("bus_id")))
			throw new Fail("该用户不是本企业成员");
		if (u.optString("usr_id").equals(c.uid))
			throw new Fail("不能删除自己");
		u.put("usr_business_id", "");
		u.put("usr_is_leader", "0");
		notify(u.optString("usr_id"), "1", "你已被移出企业 " + b.optString("bus_name"));
		c.msg = "删除成功";
		return new JSONObject();
	}

	private static JSONObject addMember(Ctx c) throws Exception {
		JSONObject b = ledBusiness(c);
		String phone = c.need("usr_username", "手机号");
		JSONObject u = store.find("users", "usr_username", phone);
		if (u == null)
			throw new Fail("该手机号尚未注册");
		if (u.optString("usr_business_id").equals(b.optString("bus_id")))
			throw new Fail("该用户已是本企业成员");
		if (!u.optString("usr_business_id").isEmpty())
			throw new Fail("该用户已加入其他企业");
		u.put("usr_business_id", b.optString("bus_id"));
		u.put("usr_is_leader", "0");
		notify(u.optString("usr_id"), "1", "你已加入企业 " + b.optString("bus_name"));
		c.msg = "添加成功";
		return new JSONObject();
	}

	private static JSONObject businessList(Ctx c) throws Exception {
		JSONObject d = page(c, newest(filter("businesses", "bus_type", c.s("bus_type")), "bus_create_time", "bus_id"), r -> busOut(c, r));
		d.put("usrCount", String.valueOf(store.t("users").size()));
		return d;
	}

	private static JSONObject readBusiness(Ctx c) throws Exception {
		JSONObject b = get("businesses", "bus_id", c.s("bus_id"), "企业不存在");
		Store.inc(b, "bus_read_num", 1);
		return busOut(c, b);
	}

	private static JSONObject studyList(Ctx c) throws Exception {
		List<JSONObject> rows = ranking();
		JSONObject d = page(c, rows, r -> {
			JSONObject o = busOut(c, r);
			o.put("bus_study_serial", String.valueOf(rows.indexOf(r) + 1));
			return o;
		});
		d.put("usrCount", String.valueOf(store.t("users").size()));
		return d;
	}

	/** Businesses by bus_study_num, highest first. */
	private static List<JSONObject> ranking() {
		List<JSONObject> rows = new ArrayList<>(store.t("businesses"));
		rows.sort(Comparator.comparingLong((JSONObject r) -> -Store.num(r.optString("bus_study_num"))).thenComparingLong(r -> Store.num(r.optString("bus_id"))));
		return rows;
	}

	private static boolean followsBusiness(String uid, String bid) {
		return store.t("business_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("bus_id").equals(bid));
	}

	private static JSONObject followBusiness(Ctx c) throws Exception {
		c.me();
		String bid = get("businesses", "bus_id", c.s("bus_id"), "企业不存在").optString("bus_id");
		store.t("business_follows").removeIf(r -> r.optString("uid").equals(c.uid) && r.optString("bus_id").equals(bid));
		if (c.s("is_att").equals("1")) {
			store.t("business_follows").add(obj("uid", c.uid, "bus_id", bid));
			c.msg = "关注成功";
		} else {
			c.msg = "已取消关注";
		}
		return new JSONObject();
	}

	private static boolean followsUser(String uid, String target) {
		return store.t("user_follows").stream().anyMatch(r -> r.optString("uid").equals(uid) && r.optString("be_user_id").equals(target));
	}

	private static JSONObject followUser(Ctx c) throws Exception {
		JSONObject me = c.me();
		String target = get("users", "usr_id", c.s("uat_be_user_id"), "用户不存在").optString("usr_id");
		boolean had = followsUser(c.uid, target);
		store.t("user_follows").removeIf(r -> r.optString("uid").equals(c.uid) && r.optString("be_user_id").equals(target));
		if (c.s("is_att").equals("1") && !target.equals(c.uid)) {
			store.t("user_follows").add(obj("uid", c.uid, "be_user_id", target));
			if (!had)
				notify(target, "2", me.optString("usr_name") + " 关注了你");
			c.msg = "关注成功";
		} else {
			c.msg = "已取消关注";
		}
		return new JSONObject();
	}

	/** The users the caller follows, latest first (all of them when whole is true). */
	private static JSONObject followedUsers(Ctx c, boolean whole) throws Exception {
		c.me();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : store.where("user_follows", "uid", c.uid)) {
			JSONObject u = store.find("users", "usr_id", f.optString("be_user_id"));
			if (u != null)
				rows.add(u);
		}
		Collections.reverse(rows);
		Mapper m = r -> {
			JSONObject o = userOut(c, r);
			o.put("is_att", "1");
			return o;
		};
		return whole ? all(c, rows, m) : page(c, rows, m);
	}

	private static JSONObject followedBusinesses(Ctx c) throws Exception {
		c.me();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : store.where("business_follows", "uid", c.uid)) {
			JSONObject b = store.find("businesses", "bus_id", f.optString("bus_id"));
			if (b != null)
				rows.add(b);
		}
		Collections.reverse(rows);
		return page(c, rows, r -> busOut(c, r));
	}

	private static JSONObject searchUser(Ctx c) throws Exception {
		c.me();
		String key = c.s("keyWords").trim();
		List<JSONObject> rows = store.t("users").stream().filter(u -> !u.optString("usr_id").equals(c.uid)
				&& (u.optString("usr_name").contains(key) || u.optString("usr_username").contains(key))).collect(Collectors.toList());
		return page(c, newest(rows, "", "usr_id"), r -> {
			JSONObject o = userOut(c, r);
			o.put("is_att", followsUser(c.uid, r.optString("usr_id")) ? "1" : "0");
			return o;
		});
	}

	// ---------------------------------------------------------------- products

	private static JSONObject readBrand(Ctx c) throws Exception {
		JSONObject r = get("brands", "brd_id", c.s("brd_id"), "产品不存在或已删除");
		Store.inc(r, "brd_read_number", 1);
		JSONObject o = brandOut(c, r);
		JSONObject u = store.find("users", "usr_id", r.optString("brd_user_id"));
		o.put("usr_name", u == null ? "" : u.optString("usr_name"));
		JSONArray items = new JSONArray();
		List<String> p = photos(r);
		for (int i = 0; i < p.size(); i++)
			items.put(obj("bpo_id", r.optString("brd_id") + "-" + (i + 1), "bpo_url", c.abs(p.get(i))));
		o.put("photo_items", items);
		return o;
	}

	/** A brand of the caller's business. */
	private static JSONObject ownBrand(Ctx c) {
		JSONObject r = get("brands", "brd_id", c.s("brd_id"), "产品不存在或已删除");
		if (!r.optString("bus_id").equals(c.me().optString("usr_business_id")))
			throw new Fail("只能操作本企业的产品");
		return r;
	}

	private static JSONObject saveBrand(Ctx c, boolean create) throws Exception {
		JSONObject me = c.me();
		JSONObject r;
		if (create) {
			String bid = me.optString("usr_business_id");
			if (bid.isEmpty() || (!c.s("bus_id").isEmpty() && !c.s("bus_id").equals(bid)))
				throw new Fail("只能为本企业添加产品");
			r = obj("bus_id", bid, "brd_create_time", Store.now(), "brd_read_number", "0", "brd_share_num", "0");
		} else {
			r = ownBrand(c);
		}
		String name = c.need("brd_name", "产品名称");
		for (String k : new String[]{"brd_brand_type_id", "brd_department_id", "brd_norms", "brd_content"})
			r.put(k, c.s(k));
		r.put("brd_name", name);
		r.put("brd_user_id", c.uid);
		r.put("brd_modify_time", Store.now());
		setPhotos(c, r);
		if (create)
			store.insert("brands", "brd_id", r);
		c.msg = create ? "添加成功" : "修改成功";
		return obj("brd_id", r.optString("brd_id"));
	}

	private static JSONObject removeBrand(Ctx c) {
		store.t("brands").remove(ownBrand(c));
		c.msg = "删除成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- news, messages, feedback

	private static JSONObject newsTop(Ctx c) throws Exception {
		List<JSONObject> rows = newest(store.where("news", "nes_is_top", "1"), "nes_create_time", "nes_id");
		if (rows.isEmpty())
			rows = newest(store.t("news"), "nes_create_time", "nes_id").stream().limit(5).collect(Collectors.toList());
		return all(c, rows, r -> entityOut(c, r, "news"));
	}

	private static JSONObject removeMessage(Ctx c) {
		JSONObject m = store.find("user_messages", "ume_id", c.s("ume_id"));
		if (m == null || !m.optString("uid").equals(c.me().optString("usr_id")))
			throw new Fail("消息不存在");
		store.t("user_messages").remove(m);
		c.msg = "删除成功";
		return new JSONObject();
	}

	private static JSONObject feedback(Ctx c) throws Exception {
		String type = get("feedback_types", "fte_id", c.s("fbk_feedback_type_id"), "请选择反馈类型").optString("fte_id");
		String content = c.need("fbk_content", "反馈内容");
		store.insert("feedbacks", "fbk_id", obj("uid", c.uid, "fbk_feedback_type_id", type, "fbk_content", content, "fbk_create_time", Store.now()));
		c.msg = "提交成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- tutors, courses, comments

	private static boolean enrollOpen(JSONObject course) {
		return Store.now().compareTo(course.optString("coe_enroll_end_time")) <= 0;
	}

	/** Without order_type: the caller's courses, each once, newest order first. */
	private static JSONObject courseList(Ctx c) throws Exception {
		if (c.s("order_type").isEmpty())
			return page(c, newest(store.where("orders", "usr_id", c.me().optString("usr_id")), "orr_create_time", "orr_id").stream()
					.map(o -> o.optString("orr_course_id")).distinct().flatMap(id -> store.where("courses", "coe_id", id).stream())
					.collect(Collectors.toList()), r -> courseOut(c, r));
		boolean open = !c.s("order_type").equals("2");
		List<JSONObject> rows = store.t("courses").stream().filter(r -> enrollOpen(r) == open).collect(Collectors.toList());
		return page(c, newest(rows, "coe_create_time", "coe_id"), r -> courseOut(c, r));
	}

	/** Featured tutor (most praised), featured course (newest open one) and the top business of the ranking. */
	private static JSONObject readCourse(Ctx c) throws Exception {
		JSONObject d = new JSONObject();
		store.t("teachers").stream().max(Comparator.comparingLong(r -> Store.num(r.optString("ter_praise_num")))).ifPresent(t -> {
			for (String k : new String[]{"ter_id", "ter_name", "ter_photo", "ter_praise_num"})
				put(d, k, c.abs(t.optString(k)));
		});
		List<JSONObject> courses = newest(store.t("courses").stream().filter(ApiServer::enrollOpen).collect(Collectors.toList()), "coe_create_time", "coe_id");
		if (courses.isEmpty())
			courses = newest(store.t("courses"), "coe_create_time", "coe_id");
		if (!courses.isEmpty()) {
			for (String k : new String[]{"coe_id", "coe_title", "coe_photo", "coe_enroll_num"})
				d.put(k, c.abs(courses.get(0).optString(k)));
		}
		List<JSONObject> rank = ranking();
		if (!rank.isEmpty()) {
			for (String k : new String[]{"bus_id", "bus_name", "bus_logo", "bus_study_num"})
				d.put(k, c.abs(rank.get(0).optString(k)));
		}
		for (String k : new String[]{"ter_name", "ter_photo", "ter_praise_num", "coe_title", "coe_enroll_num", "bus_name", "bus_study_num", "bus_logo"}) {
			if (!d.has(k))
				d.put(k, "");
		}
		return d;
	}

	private static void put(JSONObject o, String k, String v) {
		try {
			o.put(k, v);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject praise(Ctx c) throws Exception {
		c.me();
		JSONObject t = get("teachers", "ter_id", c.s("ter_id"), "导师不存在");
		if (store.praised.containsKey(c.uid))
			throw new Fail("每位用户只能给一位导师送花");
		store.praised.put(c.uid, t.optString("ter_id"));
		Store.inc(t, "ter_praise_num", 1);
		c.msg = "送花成功";
		return new JSONObject();
	}

	private static JSONObject replyList(Ctx c, String table, String parentKey, String parentId, String timeKey, String idKey, String userKey) throws Exception {
		return page(c, newest(store.where(table, parentKey, parentId), timeKey, idKey), r -> withUser(c, out(c, r), r.optString(userKey)));
	}

	/**
	 * Adds a reply (prefix cry/fry/sry) to a course, post or show; parentIdKey is the request key of the
	 * parent id, linkKey the reply's key for it, authorKey the parent's author key ("" = none to notify).
	 */
	private static JSONObject addReply(Ctx c, String parentTable, String parentKey, String parentIdKey, String table, String prefix,
	                                   String linkKey, String authorKey, String what) throws Exception {
		JSONObject me = c.me();
		JSONObject parent = get(parentTable, parentKey, c.s(parentIdKey), "内容不存在或已删除");
		String content = c.need(prefix + "_content", "内容");
		String pid = parent.optString(parentKey);
		JSONObject r = obj(linkKey, pid, prefix + "_content", content, prefix + "_create_time", Store.now());
		if (prefix.equals("sry")) {
			r.put("usr_id", c.uid);
		} else {
			r.put(prefix + "_user_id", c.uid);
			r.put(prefix + "_serial", String.valueOf(store.t(table).stream().filter(x -> x.optString(linkKey).equals(pid))
					.mapToLong(x -> Store.num(x.optString(prefix + "_serial"))).max().orElse(0) + 1));
		}
		store.insert(table, prefix + "_id", r);
		String author = authorKey.isEmpty() ? "" : parent.optString(authorKey);
		if (!author.equals(c.uid))
			notify(author, "2", me.optString("usr_name") + " 回复了" + what + "：" + content);
		c.msg = "发表成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- forum

	private static JSONObject postList(Ctx c) throws Exception {
		JSONObject board = get("forum_boards", "fbd_id", c.s("fbd_id"), "版块不存在");
		List<JSONObject> rows = newest(store.where("forum_posts", "fpt_forum_board_id", board.optString("fbd_id")), "fpt_create_time", "fpt_id");
		if (c.s("order_type").equals("2"))
			rows.sort(Comparator.comparingLong((JSONObject r) -> -(Store.num(r.optString("fpt_read_num"))
					+ store.where("forum_replies", "fry_forum_post_id", r.optString("fpt_id")).size())));
		else
			rows.sort(Comparator.comparing((JSONObject r) -> !r.optString("fpt_is_top").equals("1")));
		String bid = c.s("bus_id");
		if (bid.isEmpty()) {
			JSONObject owner = store.find("users", "usr_id", board.optString("fbd_user_id"));
			bid = owner == null ? "" : owner.optString("usr_business_id");
		}
		return withBusName(page(c, rows, r -> postOut(c, r)), bid);
	}

	private static JSONObject createPost(Ctx c) throws Exception {
		c.me();
		String board = get("forum_boards", "fbd_id", c.s("fpt_forum_board_id"), "版块不存在").optString("fbd_id");
		JSONObject r = obj("fpt_forum_board_id", board, "fpt_user_id", c.uid, "fpt_title", c.need("fpt_title", "标题"),
				"fpt_content", c.need("fpt_content", "内容"), "fpt_is_top", "0", "fpt_create_time", Store.now(), "fpt_read_num", "0", "fpt_share_num", "0");
		setPhotos(c, r);
		store.insert("forum_posts", "fpt_id", r);
		c.msg = "发帖成功";
		return obj("fpt_id", r.optString("fpt_id"));
	}

	private static JSONObject readPost(Ctx c) throws Exception {
		JSONObject r = get("forum_posts", "fpt_id", c.s("fpt_id"), "帖子不存在或已删除");
		Store.inc(r, "fpt_read_num", 1);
		JSONObject o = postOut(c, r);
		JSONArray items = new JSONArray();
		List<String> p = photos(r);
		for (int i = 0; i < p.size(); i++)
			items.put(obj("fpp_id", r.optString("fpt_id") + "-" + (i + 1), "fpp_url", c.abs(p.get(i))));
		o.put("photo_items", items);
		return o;
	}

	private static JSONObject removePost(Ctx c) {
		JSONObject r = get("forum_posts", "fpt_id", c.s("fpt_id"), "帖子不存在或已删除");
		if (!r.optString("fpt_user_id").equals(c.me().optString("usr_id")))
			throw new Fail("只能删除自己的帖子");
		store.t("forum_posts").remove(r);
		store.t("forum_replies").removeIf(x -> x.optString("fry_forum_post_id").equals(r.optString("fpt_id")));
		c.msg = "删除成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- hui

	/** A hui entry of the caller's business (or written by the caller). */
	private static JSONObject ownHui(Ctx c) {
		JSONObject me = c.me();
		JSONObject r = get("product_remits", "prt_id", c.s("prt_id"), "信息不存在或已删除");
		boolean sameBus = !me.optString("usr_business_id").isEmpty() && r.optString("prt_business_id").equals(me.optString("usr_business_id"));
		if (!sameBus && !r.optString("prt_user_id").equals(c.uid))
			throw new Fail("只能操作本企业的信息");
		return r;
	}

	private static JSONObject saveHui(Ctx c, boolean create) throws Exception {
		JSONObject r;
		if (create) {
			String bid = c.me().optString("usr_business_id");
			if (bid.isEmpty())
				throw new Fail("请先加入企业");
			r = obj("prt_business_id", bid, "prt_create_time", Store.now(), "prt_read_num", "0", "prt_share_num", "0");
		} else {
			r = ownHui(c);
		}
		String type = c.s("prt_type");
		if (!type.equals("1") && !type.equals("2"))
			throw new Fail("请选择信息类型");
		r.put("prt_type", type);
		r.put("prt_title", c.need("prt_title", "标题"));
		r.put("prt_content", c.need("prt_content", "内容"));
		r.put("prt_user_id", c.uid);
		r.put("prt_modify_time", Store.now());
		if (create)
			store.insert("product_remits", "prt_id", r);
		c.msg = create ? "发布成功" : "修改成功";
		return obj("prt_id", r.optString("prt_id"));
	}

	// ---------------------------------------------------------------- shows

	private static JSONObject createShow(Ctx c) throws Exception {
		c.me();
		JSONObject r = obj("usr_id", c.uid, "shw_content", c.s("shw_content").trim(), "shw_create_time", Store.now(), "shw_share_num", "0");
		setPhotos(c, r);
		if (r.optString("shw_content").isEmpty() && photos(r).isEmpty())
			throw new Fail("内容不能为空");
		store.insert("shows", "shw_id", r);
		c.msg = "发布成功";
		return obj("shw_id", r.optString("shw_id"));
	}

	private static JSONObject removeShow(Ctx c) {
		JSONObject r = get("shows", "shw_id", c.s("shw_id"), "微展不存在或已删除");
		if (!r.optString("usr_id").equals(c.me().optString("usr_id")))
			throw new Fail("只能删除自己的微展");
		store.t("shows").remove(r);
		store.t("show_replies").removeIf(x -> x.optString("shw_id").equals(r.optString("shw_id")));
		c.msg = "删除成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- orders

	private static JSONObject createOrder(Ctx c) throws Exception {
		c.me();
		JSONObject course = get("courses", "coe_id", c.s("orr_course_id"), "课程不存在");
		if (!enrollOpen(course))
			throw new Fail("报名已截止");
		long count = Store.num(c.s("orr_enroll_num"));
		if (count <= 0)
			throw new Fail("请填写正确的报名人数");
		String linkman = c.need("orr_linkman", "联系人");
		String phone = c.need("orr_telephone", "联系电话");
		BigDecimal unit = new BigDecimal(course.optString("coe_amount", "0"));
		JSONObject r = obj("usr_id", c.uid, "orr_order_no", "", "orr_course_id", course.optString("coe_id"), "orr_amount", unit.toPlainString(),
				"orr_enroll_num", String.valueOf(count), "amount", unit.multiply(BigDecimal.valueOf(count)).toPlainString(),
				"orr_subject", course.optString("coe_title"), "orr_body", course.optString("coe_title") + " 课程报名 " + count + " 人",
				"orr_linkman", linkman, "orr_telephone", phone, "orr_content", c.s("orr_content"), "orr_server_deal", "-1",
				"orr_create_time", Store.now(), "client_ip", "", "channel", "");
		store.insert("orders", "orr_id", r);
		r.put("orr_order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Store.num(r.optString("orr_id"))));
		c.msg = "下单成功";
		return obj("orr_id", r.optString("orr_id"));
	}

	/** An order of the caller. */
	private static JSONObject ownOrder(Ctx c) {
		JSONObject r = get("orders", "orr_id", c.s("orr_id"), "订单不存在");
		if (!r.optString("usr_id").equals(c.me().optString("usr_id")))
			throw new Fail("订单不存在");
		return r;
	}

	private static JSONObject pay(Ctx c) throws Exception {
		JSONObject r = ownOrder(c);
		if (!r.optString("orr_server_deal").equals("-1"))
			throw new Fail("订单已支付");
		if (!c.s("amount").isEmpty() && new BigDecimal(c.s("amount")).compareTo(new BigDecimal(r.optString("amount"))) != 0)
			throw new Fail("支付金额与订单不符");
		String channel = c.s("channel").isEmpty() ? "alipay" : c.s("channel");
		r.put("client_ip", c.s("client_ip"));
		r.put("channel", channel);
		JSONObject charge = obj("id", "ch_" + r.optString("orr_order_no"), "object", "charge", "order_no", r.optString("orr_order_no"),
				"amount", r.optString("amount"), "currency", "cny", "channel", channel, "client_ip", c.s("client_ip"),
				"subject", r.optString("orr_subject"), "body", r.optString("orr_body"), "paid", false, "livemode", false);
		c.msg = "请完成支付";
		return obj("charge", charge.toString());
	}

	private static JSONObject paid(Ctx c) throws Exception {
		JSONObject me = c.me();
		JSONObject r = ownOrder(c);
		if (r.optString("orr_server_deal").equals("-1")) {
			r.put("orr_server_deal", "1");
			long count = Store.num(r.optString("orr_enroll_num"));
			JSONObject course = store.find("courses", "coe_id", r.optString("orr_course_id"));
			if (course != null)
				Store.inc(course, "coe_enroll_num", count);
			JSONObject b = store.find("businesses", "bus_id", me.optString("usr_business_id"));
			if (b != null)
				Store.inc(b, "bus_study_num", count);
			notify(c.uid, "1", "订单 " + r.optString("orr_order_no") + " 支付成功：" + r.optString("orr_subject"));
		}
		c.msg = "支付成功";
		return new JSONObject();
	}

	// ---------------------------------------------------------------- jobs and shares

	/** A job posting of the caller. */
	private static JSONObject ownJob(Ctx c) {
		JSONObject r = get("recruits", "ret_id", c.s("ret_id"), "信息不存在或已删除");
		if (!r.optString("ret_user_id").equals(c.me().optString("usr_id")))
			throw new Fail("只能操作自己发布的信息");
		return r;
	}

	private static JSONObject saveJob(Ctx c, boolean create) throws Exception {
		c.me();
		JSONObject r = create ? obj("ret_user_id", c.uid, "ret_create_time", Store.now(), "ret_read_num", "0") : ownJob(c);
		r.put("ret_type", c.s("ret_type").equals("1") ? "1" : "2");
		r.put("ret_title", c.need("ret_title", "标题"));
		r.put("ret_content", c.need("ret_content", "内容"));
		r.put("ret_modify_time", Store.now());
		if (create)
			store.insert("recruits", "ret_id", r);
		c.msg = create ? "发布成功" : "修改成功";
		return obj("ret_id", r.optString("ret_id"));
	}

	private static JSONObject share(Ctx c) throws Exception {
		for (String[] s : SHARES) {
			if (s[0].equals(c.s("key"))) {
				Store.inc(get(s[1], s[2], c.s("value"), "分享的内容不存在"), s[3], 1);
				c.msg = "分享成功";
				return new JSONObject();
			}
		}
		throw new Fail("不支持的分享类型");
	}
}
