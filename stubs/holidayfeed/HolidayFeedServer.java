/*
 * Stand-in for the public holiday calendar feed that the app's holiday lookup used to call
 * (FuncApp.getHolidayGoogle, http://www.google.com/calendar/feeds/<calendar id>/public/full-noattendees).
 * That service no longer exists; this small server answers the same requests on the loopback
 * interface with holidays computed from its own rule table.
 *
 * How it is reached: the app's plain-HTTP requests are sent here through the JVM's
 * http.proxyHost / http.proxyPort settings (e.g. -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089),
 * so the request line holds the absolute URL ("GET http://www.google.com/calendar/feeds/..."). A
 * path-only target ("GET /calendar/feeds/...") sent directly to the server works the same way.
 *
 * GET /calendar/feeds/<calendar id>/public/full-noattendees?start-min=yyyy-MM-dd&start-max=yyyy-MM-dd
 *     [&max-results=n][&alt=json-in-script][&callback=name]
 * answers, as text/javascript; charset=UTF-8,
 *     callbackHoliday({"feed":{"entry":[{"title":{"$t":"<name>"},"gd$when":[{"startTime":"<yyyy-MM-dd>"}]},...]}});
 * listing the holidays with start-min <= date < start-max (start-max is exclusive), sorted by
 * date, at most max-results of them (default 25). start-min and start-max are required; a missing
 * or malformed parameter, start-max before start-min, an alt other than json-in-script or a
 * callback that is not a plain identifier gives 400. An unknown calendar id, an absolute URL for a
 * host other than (www.)google.com, or any other path gives 404; methods other than GET give 405.
 *
 * The rules are fixed dates and n-th / last weekday of a month only: no Easter-based holidays,
 * equinoxes, lunar-calendar holidays or substitute days. Names are plain ASCII.
 */
package holidayfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HolidayFeedServer {

	/** One holiday rule: a fixed day (nth == 0), the nth weekday (nth 1..5) or the last weekday (nth == -1) of a month. */
	private static final class Rule {
		final int month, day, nth;
		final DayOfWeek dow;
		final String name;

		Rule(int month, int day, int nth, DayOfWeek dow, String name) {
			this.month = month;
			this.day = day;
			this.nth = nth;
			this.dow = dow;
			this.name = name;
		}

		LocalDate dateIn(int year) {
			LocalDate first = LocalDate.of(year, month, 1);
			if (nth == 0) {
				return first.withDayOfMonth(day);
			} else if (nth < 0) {
				return first.with(TemporalAdjusters.lastInMonth(dow));
			}
			return first.with(TemporalAdjusters.dayOfWeekInMonth(nth, dow));
		}
	}

	private static Rule fixed(int month, int day, String name) {
		return new Rule(month, day, 0, null, name);
	}

	private static Rule nth(int n, DayOfWeek dow, int month, String name) {
		return new Rule(month, 0, n, dow, name);
	}

	private static Rule last(DayOfWeek dow, int month, String name) {
		return new Rule(month, 0, -1, dow, name);
	}

	private static final DayOfWeek MON = DayOfWeek.MONDAY;
	private static final DayOfWeek THU = DayOfWeek.THURSDAY;

	/** Calendar ids as listed in FuncApp.getHolidayGoogleUrl. */
	private static final Map<String, Rule[]> CALENDARS = new HashMap<>();
	static {
		CALENDARS.put("japanese@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), nth(2, MON, 1, "Coming of Age Day"),
				fixed(2, 11, "National Foundation Day"), fixed(2, 23, "Emperor's Birthday"),
				fixed(4, 29, "Showa Day"), fixed(5, 3, "Constitution Memorial Day"),
				fixed(5, 4, "Greenery Day"), fixed(5, 5, "Children's Day"),
				nth(3, MON, 7, "Marine Day"), fixed(8, 11, "Mountain Day"),
				nth(3, MON, 9, "Respect for the Aged Day"), nth(2, MON, 10, "Sports Day"),
				fixed(11, 3, "Culture Day"), fixed(11, 23, "Labor Thanksgiving Day") });
		CALENDARS.put("usa@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), nth(3, MON, 1, "Martin Luther King Jr. Day"),
				nth(3, MON, 2, "Washington's Birthday"), last(MON, 5, "Memorial Day"),
				fixed(6, 19, "Juneteenth"), fixed(7, 4, "Independence Day"),
				nth(1, MON, 9, "Labor Day"), nth(2, MON, 10, "Columbus Day"),
				fixed(11, 11, "Veterans Day"), nth(4, THU, 11, "Thanksgiving Day"),
				fixed(12, 25, "Christmas Day") });
		CALENDARS.put("german@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), fixed(5, 1, "Labour Day"),
				fixed(10, 3, "Day of German Unity"), fixed(12, 25, "Christmas Day"),
				fixed(12, 26, "Second Day of Christmas") });
		CALENDARS.put("french@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), fixed(5, 1, "Labour Day"),
				fixed(5, 8, "Victory in Europe Day"), fixed(7, 14, "Bastille Day"),
				fixed(8, 15, "Assumption Day"), fixed(11, 1, "All Saints' Day"),
				fixed(11, 11, "Armistice Day"), fixed(12, 25, "Christmas Day") });
		CALENDARS.put("south_korea__ko@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), fixed(3, 1, "Independence Movement Day"),
				fixed(5, 5, "Children's Day"), fixed(6, 6, "Memorial Day"),
				fixed(8, 15, "Liberation Day"), fixed(10, 3, "National Foundation Day"),
				fixed(10, 9, "Hangul Day"), fixed(12, 25, "Christmas Day") });
		CALENDARS.put("uk__en@holiday.calendar.google.com", new Rule[] {
				fixed(1, 1, "New Year's Day"), nth(1, MON, 5, "Early May Bank Holiday"),
				last(MON, 5, "Spring Bank Holiday"), last(MON, 8, "Summer Bank Holiday"),
				fixed(12, 25, "Christmas Day"), fixed(12, 26, "Boxing Day") });
	}

	private static final Pattern FEED_PATH = Pattern.compile("/calendar/feeds/([^/]+)/public/full-noattendees/?");
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
	private static final Pattern IDENT = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$.]*");
	private static final int DEFAULT_MAX_RESULTS = 25;

	private final HttpServer server;
	private final ExecutorService executor;

	private HolidayFeedServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
	}

	/** Starts the server on 127.0.0.1:port; port 0 picks any free port. */
	public static HolidayFeedServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
			Thread t = new Thread(r, "holiday-feed");
			t.setDaemon(true);
			return t;
		});
		server.createContext("/", HolidayFeedServer::handle);
		server.setExecutor(executor);
		server.start();
		return new HolidayFeedServer(server, executor);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HolidayFeedServer s = start(port);
		System.out.println("HolidayFeedServer listening on 127.0.0.1:" + s.getPort());
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			if (!"GET".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "GET");
				send(ex, 405, "text/plain", "method not allowed\n");
				return;
			}
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			Matcher m = FEED_PATH.matcher(uri.getPath() == null ? "" : uri.getPath());
			if ((host != null && !host.equalsIgnoreCase("www.google.com") && !host.equalsIgnoreCase("google.com"))
					|| !m.matches()) {
				send(ex, 404, "text/plain", "not found\n");
				return;
			}
			Rule[] rules = CALENDARS.get(m.group(1));
			if (rules == null) {
				send(ex, 404, "text/plain", "unknown calendar id\n");
				return;
			}
			Map<String, String> q = parseQuery(uri.getRawQuery());
			LocalDate min = parseDate(q.get("start-min"));
			LocalDate max = parseDate(q.get("start-max"));
			int maxResults = DEFAULT_MAX_RESULTS;
			if (q.containsKey("max-results")) {
				String v = q.get("max-results");
				maxResults = v.matches("\\d{1,6}") ? Integer.parseInt(v) : -1;
			}
			String callback = q.getOrDefault("callback", "callbackHoliday");
			if (min == null || max == null || max.isBefore(min) || maxResults < 1
					|| !"json-in-script".equals(q.getOrDefault("alt", "json-in-script"))
					|| !IDENT.matcher(callback).matches()) {
				send(ex, 400, "text/plain", "missing or bad parameter\n");
				return;
			}
			send(ex, 200, "text/javascript", callback + "(" + feedJson(rules, min, max, maxResults) + ");");
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", "bad request\n");
		} finally {
			ex.close();
		}
	}

	/** Holidays with min <= date < max, sorted by date, at most maxResults, as the feed's JSON object. */
	static String feedJson(Rule[] rules, LocalDate min, LocalDate max, int maxResults) {
		StringBuilder sb = new StringBuilder("{\"feed\":{\"entry\":[");
		int count = 0;
		for (int year = min.getYear(); year <= max.getYear() && count < maxResults; year++) {
			List<Object[]> found = new ArrayList<>();
			for (Rule r : rules) {
				LocalDate d = r.dateIn(year);
				if (!d.isBefore(min) && d.isBefore(max)) {
					found.add(new Object[] { d, r.name });
				}
			}
			found.sort(Comparator.comparing(o -> (LocalDate) o[0]));
			for (Object[] o : found) {
				if (count == maxResults) {
					break;
				}
				sb.append(count++ == 0 ? "" : ",")
						.append("{\"title\":{\"$t\":\"").append(jsonEscape((String) o[1]))
						.append("\"},\"gd$when\":[{\"startTime\":\"").append(o[0]).append("\"}]}");
			}
		}
		return sb.append("]}}").toString();
	}

	/**
	 * Escapes for a JSON string. Parentheses are written as \\u escapes too: the app strips every
	 * "callbackHoliday(" and every ");" in the body, so neither may appear inside the JSON.
	 */
	static String jsonEscape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e || c == '(' || c == ')') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static LocalDate parseDate(String s) {
		if (s == null || !DATE.matcher(s).matches()) {
			return null;
		}
		try {
			return LocalDate.parse(s);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				q.putIfAbsent(k, v);
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
