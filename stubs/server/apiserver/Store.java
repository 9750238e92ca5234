/*
 * Stand-in for the backend's database: in-memory tables of JSON rows (keyed by the API's own field
 * names), filled from the seed file seed.json, plus passwords, tokens, SMS codes and uploaded files.
 */
package apiserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All server state. Every row is a JSONObject whose values are strings, except the hidden "photos"
 * array (image paths) on brands, posts and shows. Paths that start with "/" are served by ApiServer.
 */
public class Store {
	/** Rows by table name (the seed file's top-level list keys). */
	public final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** Single-row tables: app_version, sync, about. */
	public final Map<String, JSONObject> singles = new HashMap<>();
	/** Password hash by usr_id. */
	public final Map<String, String> passwords = new HashMap<>();
	/** Current token by usr_id (set by login). */
	public final Map<String, String> tokens = new HashMap<>();
	/** Open SMS codes by "phone|source". */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Last code issued by phone. */
	public final Map<String, String> lastSms = new HashMap<>();
	/** Phones that passed user.findPwd. */
	public final Set<String> resetAllowed = new HashSet<>();
	/** usr_ids that passed user.bindOldMoble. */
	public final Set<String> oldPhoneVerified = new HashSet<>();
	/** ter_id praised by usr_id (one tutor per user). */
	public final Map<String, String> praised = new HashMap<>();
	/** Uploaded file bytes by file name. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** File names of the seeded images (generated on request). */
	public final Set<String> seedImages = new HashSet<>();
	private final Map<String, Long> lastIds = new HashMap<>();

	/** Loads the seed: classpath resource /seed.json, else the file stubs/server-data/seed.json. */
	public static Store load() {
		try {
			byte[] bytes;
			try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
				bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server-data/seed.json"));
			}
			JSONObject seed = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
			Store s = new Store();
			for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String key = it.next();
				Object v = seed.get(key);
				if (v instanceof JSONArray) {
					JSONArray a = (JSONArray) v;
					List<JSONObject> rows = new ArrayList<>();
					for (int i = 0; i < a.length(); i++)
						rows.add(a.getJSONObject(i));
					s.tables.put(key, rows);
				} else if (v instanceof JSONObject) {
					s.singles.put(key, (JSONObject) v);
				}
			}
			for (JSONObject u : s.t("users")) {
				s.passwords.put(u.getString("usr_id"), hash(u.optString("usr_password")));
				u.remove("usr_password");
			}
			collectImages(seed, s.seedImages);
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot load seed.json", e);
		}
	}

	private static void collectImages(Object v, Set<String> out) throws Exception {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			for (Iterator<String> it = o.keys(); it.hasNext(); )
				collectImages(o.get(it.next()), out);
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++)
				collectImages(a.get(i), out);
		} else if (v instanceof String && ((String) v).startsWith("/files/")) {
			out.add(((String) v).substring("/files/".length()));
		}
	}

	/** The rows of a table (created empty when missing). */
	public List<JSONObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** First row whose key equals value, or null. */
	public JSONObject find(String table, String key, String value) {
		for (JSONObject r : t(table)) {
			if (r.optString(key).equals(value))
				return r;
		}
		return null;
	}

	/** Rows whose key equals value. */
	public List<JSONObject> where(String table, String key, String value) {
		return t(table).stream().filter(r -> r.optString(key).equals(value)).collect(Collectors.toList());
	}

	/** Adds the row with a new id under idKey and returns it. */
	public JSONObject insert(String table, String idKey, JSONObject row) throws Exception {
		long max = lastIds.getOrDefault(table, 0L);
		for (JSONObject r : t(table))
			max = Math.max(max, num(r.optString(idKey)));
		lastIds.put(table, max + 1);
		row.put(idKey, String.valueOf(max + 1));
		t(table).add(row);
		return row;
	}

	/** Adds delta to a numeric string field. */
	public static void inc(JSONObject row, String key, long delta) throws Exception {
		row.put(key, String.valueOf(num(row.optString(key)) + delta));
	}

	/** A numeric string as a long (0 when not a number). */
	public static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The current time as yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** SHA-256 of a password, hex. */
	public static String hash(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
