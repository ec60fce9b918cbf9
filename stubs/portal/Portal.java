/*
 * Stand-in for the Tortevel portal: the servers under .example (portal, api, eventguide, maps)
 * that the MIDlet talks XML over HTTP to, and that serve its ad, icon and map images and its audio.
 * The real portal can't be had; this one is written from the parser (StateXMLParsing) and the
 * screens that build the URLs. The MIDlet reaches it as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so it answers absolute request URIs by script name, whatever the host or folder.
 * Every answer is computed from the request's parameters and the data file; favourites are kept
 * per user while it runs.
 *
 * Run: java stubs/portal/Portal.java [data file] [port]   (port 0 takes a free one)
 * It prints "Portal listening on PORT" once it accepts requests.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves HTTP requests by the last segment of the path: names ending in png, jpg or gif, and
 * staticmap, get a one-colour PNG of the asked size, mp3 and wav names get a fixed one-second
 * tone, the PHP script names go through answer to builders that render XML from elements of the
 * data file, and any other name gets 404. Each request is answered inside a lock on the portal, so
 * the favourites map, the only state that changes between requests, is read and written by one
 * request at a time. Event and special-entry lists report the full match count but return at most
 * PAGE (15) items from the asked start, so start 30 with 40 matches gives items 30 to 39. Dates in
 * requests become days from today, which happens compares against an event's "from-to" days
 * attribute, along with its comma-separated city and time lists.
 */
public class Portal {
	static final int PAGE = 15;
	final Element data;
	// user id -> favourites (event_type, event_id -> state id), kept while the portal runs
	final Map<String, Map<List<String>, String>> favourites = new HashMap<>();

	Portal(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
	}

	public static void main(String[] args) throws Exception {
		File dataFile = new File(args.length > 0 ? args[0] : "stubs/portal/portal-data.xml");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
		Portal portal = new Portal(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", portal::handle);
		server.start();
		System.out.println("Portal listening on " + server.getAddress().getPort());
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "text/xml; charset=utf-8";
		synchronized (this) {
			if (script.matches(".*\\.(png|jpg|gif)") || script.equals("staticmap")) {
				body = image(path, query.getOrDefault("size", "240x320"));
				type = "image/png";
			} else if (script.matches(".*\\.(mp3|wav)")) {
				body = tone();
				type = "audio/x-wav";
			} else {
				String xml = answer(script, query);
				body = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
			}
		}
		System.out.println(exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	String answer(String script, Map<String, String> q) {
		switch (script) {
		case "getState.php":
			return states();
		case "getBannerfscreen.php":
		case "getBanner.php":
		case "getSpecialbanner.php":
			return ad(script, q);
		case "getCategories.php":
			return categories(q);
		case "getglobalEvent.php":
			return events(q);
		case "getglobalEventdetails.php":
			return eventDetails(q.get("eid"));
		case "adduserfavorites.php":
			return addFavourite(q);
		case "getUserfevoritesdetails.php":
			return favourites(q.get("uid"));
		case "getSubOptions.php":
			return subOptions(q.get("catid"));
		case "getSpecialtwoliner.php":
			return specialEntries(q.get("catid"), q.getOrDefault("start", "0"));
		case "getSpecialdetails.php":
			return specialDetails(q.get("catid"));
		case "getEmergencyCats.php":
			return emergencyCategories();
		case "getEmergencydetails.php":
			return emergencyEntries(q);
		case "news.php":
			return news(q);
		default:
			return null;
		}
	}

	String states() {
		StringBuilder x = new StringBuilder("<states>");
		Element update = first(data, "update");
		if (update != null) {
			x.append("<update><j2me>").append(tag("available", update.getAttribute("available")))
					.append(tag("version", update.getAttribute("version"))).append(tag("url", update.getAttribute("url")))
					.append("</j2me></update>");
		}
		List<Element> states = children(data, "state");
		x.append(tag("count", "" + states.size()));
		for (Element state : states) {
			x.append("<state>").append(tag("st_id", state.getAttribute("id"))).append(tag("name", state.getAttribute("name")));
			x.append("<SpecialEvent>");
			for (Element special : children(data, "special")) {
				if (special.getAttribute("st").equals(state.getAttribute("id"))) {
					x.append(option(special));
				}
			}
			x.append("</SpecialEvent><cities>");
			for (Element city : children(state, "city")) {
				x.append("<city>").append(tag("cid", city.getAttribute("id"))).append(tag("name", city.getAttribute("name")))
						.append("</city>");
			}
			x.append("</cities></state>");
		}
		return x.append("</states>").toString();
	}

	// the first ad of the script whose every other attribute equals the request's parameter
	String ad(String script, Map<String, String> q) {
		List<Element> ads = children(data, "ad");
		for (Element ad : ads) {
			if (!ad.getAttribute("script").equals(script)) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < ad.getAttributes().getLength(); i++) {
				Node a = ad.getAttributes().item(i);
				if (!Arrays.asList("script", "action", "perform").contains(a.getNodeName())
						&& !a.getNodeValue().equals(q.get(a.getNodeName()))) {
					fits = false;
				}
			}
			if (fits) {
				String image = "http://portal.example/images/ad-" + ads.indexOf(ad) + ".png?size=240x320";
				return "<image>" + tag("count", "1") + tag("imagelink", image) + tag("action", ad.getAttribute("action"))
						+ tag("fb", "") + tag("perform", ad.getAttribute("perform")) + "</image>";
			}
		}
		return null;
	}

	// the categories, with their subcategories, that hold events in the zone at that part of that day
	String categories(Map<String, String> q) {
		long day = daysFromToday(q.get("date"));
		StringBuilder list = new StringBuilder();
		int count = 0;
		for (Element category : children(data, "category")) {
			StringBuilder subcats = new StringBuilder();
			for (Element subcat : children(category, "subcat")) {
				boolean held = false;
				for (Element event : children(data, "event")) {
					held |= event.getAttribute("subcategory").equals(subcat.getAttribute("id"))
							&& happens(event, q.get("cid"), q.get("tid"), day);
				}
				if (held) {
					subcats.append("<subcat>").append(tag("id", subcat.getAttribute("id")))
							.append(tag("cat_id", category.getAttribute("id"))).append(tag("name", subcat.getAttribute("name")))
							.append("</subcat>");
				}
			}
			if (subcats.length() > 0) {
				count++;
				list.append("<category>").append(tag("cat_id", category.getAttribute("id")))
						.append(tag("name", category.getAttribute("name"))).append("<subcats>").append(subcats)
						.append("</subcats></category>");
			}
		}
		return "<categories>" + tag("count", "" + count) + list + "</categories>";
	}

	String events(Map<String, String> q) {
		long day = q.containsKey("cdate") ? daysFromToday(q.get("cdate")) : Long.parseLong(q.get("day")) - 1;
		List<Element> matches = new ArrayList<>();
		for (Element event : children(data, "event")) {
			Element subcat = byId("subcat", event.getAttribute("subcategory"));
			if (event.getAttribute("subcategory").equals(q.get("subcategory"))
					&& ((Element) subcat.getParentNode()).getAttribute("id").equals(q.get("category"))
					&& event.getAttribute("st").equals(q.get("st")) && happens(event, q.get("city"), q.get("time"), day)) {
				matches.add(event);
			}
		}
		int start = Integer.parseInt(q.get("start"));
		StringBuilder x = new StringBuilder("<globalevents>").append(tag("count", "" + matches.size()));
		for (Element event : matches.subList(Math.min(start, matches.size()), Math.min(start + PAGE, matches.size()))) {
			x.append("<details>").append(tag("id", event.getAttribute("id"))).append(tag("Twoliner", event.getAttribute("twoliner")))
					.append("</details>");
		}
		return x.append("</globalevents>").toString();
	}

	String eventDetails(String id) {
		Element event = byId("event", id);
		if (event == null) {
			return "<Globaleventsdetails>" + tag("count", "0") + "</Globaleventsdetails>";
		}
		StringBuilder x = new StringBuilder("<Globaleventsdetails>").append(tag("count", "1")).append("<details>");
		for (String field : new String[] { "id", "name", "twoliner", "evcomname", "address", "contactno", "starttime",
				"endtime", "description", "extrainfo" }) {
			x.append(tag(field, event.getAttribute(field)));
		}
		return x.append(map(event)).append("</details></Globaleventsdetails>").toString();
	}

	String addFavourite(Map<String, String> q) {
		Map<List<String>, String> held = favourites.computeIfAbsent(q.get("user_id"), u -> new LinkedHashMap<>());
		List<String> key = Arrays.asList(q.get("event_type"), q.get("event_id"));
		int count = held.containsKey(key) ? 1 : 0;
		held.putIfAbsent(key, q.get("st"));
		return "<Result>" + tag("count", "" + count) + "</Result>";
	}

	String favourites(String user) {
		Map<List<String>, String> held = favourites.getOrDefault(user, new LinkedHashMap<>());
		StringBuilder x = new StringBuilder("<Userfavourite>").append(tag("count", "" + held.size()));
		for (Map.Entry<List<String>, String> favourite : held.entrySet()) {
			String type = favourite.getKey().get(0);
			String id = favourite.getKey().get(1);
			Element event = byId(type.equals("global") ? "event" : "entry", id);
			x.append("<details>").append(tag("Eventtype", type)).append(tag("state_id", favourite.getValue()))
					.append(tag("id", id)).append(tag("twoliner", event == null ? "" : event.getAttribute("twoliner")))
					.append("</details>");
		}
		return x.append("</Userfavourite>").toString();
	}

	String subOptions(String parent) {
		StringBuilder x = new StringBuilder("<SpecialEvent>");
		Element special = byId("special", parent);
		if (special != null) {
			for (Element child : children(special, "special")) {
				x.append(option(child));
			}
		}
		return x.append("</SpecialEvent>").toString();
	}

	String specialEntries(String parent, String start) {
		Element special = byId("special", parent);
		List<Element> entries = special == null ? new ArrayList<>() : children(special, "entry");
		StringBuilder x = new StringBuilder("<SpecialEvent>").append(tag("count", "" + entries.size()));
		int from = Math.min(Integer.parseInt(start), entries.size());
		for (Element entry : entries.subList(from, Math.min(from + PAGE, entries.size()))) {
			x.append("<soption>").append(tag("EventName", entry.getAttribute("twoliner")))
					.append(tag("EventID", entry.getAttribute("id"))).append(tag("HasSubOptions", "0")).append(icons(entry))
					.append("</soption>");
		}
		return x.append("</SpecialEvent>").toString();
	}

	String specialDetails(String id) {
		Element entry = byId("entry", id);
		if (entry == null) {
			return "<SpecialEvent><Details></Details></SpecialEvent>";
		}
		StringBuilder x = new StringBuilder("<SpecialEvent><Details>");
		for (Element part : children(entry, "part")) {
			x.append("<DetailPart>").append(tag("twoliner", entry.getAttribute("twoliner")))
					.append(tag("Title", part.getAttribute("title"))).append(tag("Data", part.getAttribute("data")))
					.append("</DetailPart>");
		}
		x.append(tag("Contact", entry.getAttribute("contact"))).append(icons(entry)).append(map(entry))
				.append(tag("mp3", entry.getAttribute("mp3")))
				.append(entry.hasAttribute("avi") ? tag("avi", entry.getAttribute("avi")) : "")
				.append(tag("aviurl", entry.getAttribute("aviurl")));
		return x.append("</Details></SpecialEvent>").toString();
	}

	String emergencyCategories() {
		List<Element> cats = children(data, "emergencycat");
		StringBuilder x = new StringBuilder("<emergency>").append(tag("count", "" + cats.size())).append("<cats>");
		for (Element cat : cats) {
			x.append("<cat>").append(tag("id", cat.getAttribute("id"))).append(tag("name", cat.getAttribute("name")))
					.append("</cat>");
		}
		return x.append("</cats></emergency>").toString();
	}

	String emergencyEntries(Map<String, String> q) {
		StringBuilder list = new StringBuilder();
		int count = 0;
		for (Element entry : children(data, "emergencyentry")) {
			if (entry.getAttribute("cat").equals(q.get("cat_id")) && entry.getAttribute("cid").equals(q.get("cid"))) {
				count++;
				list.append("<details>");
				for (String field : new String[] { "id", "twoliner", "name", "address", "contactno", "description" }) {
					list.append(tag(field, entry.getAttribute(field)));
				}
				list.append("</details>");
			}
		}
		return "<emergency>" + tag("count", "" + count) + list + "</emergency>";
	}

	String news(Map<String, String> q) {
		StringBuilder x = new StringBuilder("<Channel>");
		for (Element news : children(data, "news")) {
			if (news.getAttribute("newspaper").equals(q.get("newspaper")) && news.getAttribute("type").equals(q.get("type"))
					&& news.getAttribute("city").equals(q.get("city"))) {
				LocalDate date = LocalDate.now().minusDays(Long.parseLong(news.getAttribute("days")));
				x.append("<news>").append(tag("title", news.getAttribute("title")))
						.append(tag("description", news.getAttribute("link"))).append(tag("pubdate", date.toString()))
						.append("</news>");
			}
		}
		return x.append("</Channel>").toString();
	}

	// an event happens in a zone at a part of a day when its lists hold them; days is "from-to" days from today
	static boolean happens(Element event, String city, String part, long day) {
		String[] days = event.getAttribute("days").split("-");
		return Arrays.asList(event.getAttribute("city").split(",")).contains(city)
				&& Arrays.asList(event.getAttribute("time").split(",")).contains(part)
				&& day >= Long.parseLong(days[0]) && day <= Long.parseLong(days[days.length - 1]);
	}

	static long daysFromToday(String date) {
		return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
	}

	String option(Element special) {
		return "<soption>" + tag("EventName", special.getAttribute("name")) + tag("EventID", special.getAttribute("id"))
				+ tag("HasSubOptions", "" + children(special, "special").size()) + icons(special) + "</soption>";
	}

	static String icons(Element e) {
		String icon = "http://portal.example/images/icon-" + e.getAttribute("id") + ".png?size=40x40";
		return tag("Icon1", icon) + tag("Icon2", icon) + tag("Icon3", icon);
	}

	static String map(Element e) {
		return "<Map>" + tag("Longitude", e.getAttribute("lon")) + tag("Latitude", e.getAttribute("lat")) + "</Map>";
	}

	Element byId(String name, String id) {
		for (Element e : descendants(data, name)) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	static Element first(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	static List<Element> descendants(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	static String tag(String name, String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	static Map<String, String> parameters(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	// a plain PNG of the asked size, its colour taken from the path
	static byte[] image(String path, String size) throws IOException {
		String[] wh = size.split("x");
		BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(path.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// one second of a 440 Hz tone as 8 kHz 8-bit mono WAV data
	static byte[] tone() {
		int samples = 8000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		writeInt(out, 36 + samples, 4);
		out.writeBytes("WAVEfmt ".getBytes());
		writeInt(out, 16, 4);
		writeInt(out, 1, 2);
		writeInt(out, 1, 2);
		writeInt(out, 8000, 4);
		writeInt(out, 8000, 4);
		writeInt(out, 1, 2);
		writeInt(out, 8, 2);
		out.writeBytes("data".getBytes());
		writeInt(out, samples, 4);
		for (int i = 0; i < samples; i++) {
			out.write(128 + (int) (100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		}
		return out.toByteArray();
	}

	static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i));
		}
	}
}
