/*
 * Part of the shop server stand-in: reads a multipart/form-data body (the app's picture uploads) into
 * its text fields and its files.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

final class Multipart {

	private Multipart() {
	}

	static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headerStart);
			if (next < 0 || headerStart >= body.length) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null) {
				files.put(name, content);
			} else if (name != null) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
