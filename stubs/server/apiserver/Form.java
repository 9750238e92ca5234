/*
 * Stand-in for the backend's request reader: the text fields of a POST body sent as
 * application/x-www-form-urlencoded or multipart/form-data, plus the first file part (the 1007 image upload).
 */
package apiserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields of one POST body.
 */
public class Form {
	/** Text fields by name (the first value wins). */
	public final Map<String, String> fields = new HashMap<>();
	/** Bytes of the first file part, or null. */
	public byte[] file;

	/** Returns the field value, or "" when it is missing. */
	public String get(String name) {
		String v = fields.get(name);
		return v == null ? "" : v;
	}

	/** Reads a body of the given Content-Type (may be null). */
	public static Form parse(String contentType, byte[] body) {
		Form f = new Form();
		String ct = contentType == null ? "" : contentType;
		if (ct.toLowerCase().startsWith("multipart/")) {
			f.readMultipart(ct, body);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				f.fields.putIfAbsent(k, v);
			}
		}
		return f;
	}

	private void readMultipart(String ct, byte[] body) {
		String boundary = param(ct, "boundary");
		if (boundary == null)
			return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			else if (end >= 1 && body[end - 1] == '\n')
				end -= 1;
			readPart(body, start, end);
			pos = next;
		}
	}

	/** One part: header lines, an empty line, then the content in body[from, to). */
	private void readPart(byte[] body, int from, int to) {
		String name = null;
		boolean isFile = false;
		int p = from;
		while (p < to) {
			int eol = indexOf(body, new byte[]{'\n'}, p);
			if (eol < 0 || eol > to)
				eol = to;
			String line = new String(body, p, eol - p, StandardCharsets.UTF_8).trim();
			p = Math.min(eol + 1, to);
			if (line.isEmpty())
				break;
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = param(line, "name");
				isFile |= param(line, "filename") != null;
			} else if (lower.startsWith("content-type:") && (lower.contains("image/") || lower.contains("octet-stream"))) {
				isFile = true;
			}
		}
		byte[] content = new byte[Math.max(0, to - p)];
		System.arraycopy(body, p, content, 0, content.length);
		if (isFile) {
			if (file == null)
				file = content;
		} else if (name != null) {
			fields.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	/** Value of `key=value` or `key="value"` in a header line, or null. */
	private static String param(String header, String key) {
		for (String piece : header.split(";")) {
			String s = piece.trim();
			int eq = s.indexOf('=');
			if (eq > 0 && s.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = s.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
					v = v.substring(1, v.length() - 1);
				return v;
			}
		}
		return null;
	}

	private static int skipLine(byte[] b, int p) {
		while (p < b.length && b[p] != '\n')
			p++;
		return p + 1;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
