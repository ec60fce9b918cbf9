/*
 * Drives the running MIDlet end to end through the headless phone in Phone. Each test presses
 * items and commands, waits for the screens the MIDlet shows, and checks item texts, alerts, and
 * the platform requests and destroy calls that the phone records instead of carrying out. The
 * static helpers chain the usual navigation (state, day, part of day, zone, categories, events,
 * details) so tests start from a known screen. Network failures come from pointing the HTTP proxy
 * at an unusable port or at a local server returning HTML. Each such test restores the portal port
 * in a finally block so later tests still reach the portal data.
 */
package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.AudioStreaming;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.CustomImageItem;
import com.tortevel.widget.MyButton;
import com.tortevel.widget.NewsListItem;
import com.tortevel.widget.SpecialTwoLinerItem;
import com.tortevel.widget.SubCatItem;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of the MIDlet (the jobs of shared/jobs.md), each run as the user runs it.
 */
public class JobsTest {

	/**
	 * This starts the phone and the portal once per JVM. Calls from other test classes return at
	 * once.
	 */
	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Before
	public void clear() {
		// requests is static and survives between tests. Clearing it means each test's expected
		// list contains only its own calls. destroyed is never reset, so tests compare it against
		// the value read before the action.
		requests.clear();
	}

	// Tomorrow, Night, South Delhi: the zone's categories
	static CategoryForm categories() throws Exception {
		// Choosing Tomorrow lists its parts of the day, and Night opens the zone list. The zone
		// list arrives from the portal, so the helper waits for an item's text rather than just
		// the screen type.
		DayListForm days = dayList("Delhi");
		click(days, "Tomorrow");
		click(days, "Night");
		click(awaitText(SubCityForm.class, "South Delhi"), "South Delhi");
		return (CategoryForm) awaitText(CategoryForm.class, "Movies");
	}

	static GlobalTwoLinerForm concerts() throws Exception {
		CategoryForm categories = categories();
		click(categories, "Music");
		click(categories, "Concerts");
		// The events screen counts as ready once an item starting with "Concert 1:" appears.
		return (GlobalTwoLinerForm) awaitText(GlobalTwoLinerForm.class, "Concert 1:");
	}

	static GlobalDetailsForm concertDetails(String concert) throws Exception {
		// find returns the first item whose text contains the given text. The trailing colon makes
		// "Concert 1:" pick Concert 1 and not Concert 10 through 18.
		click(concerts(), concert + ":");
		return (GlobalDetailsForm) awaitText(GlobalDetailsForm.class, "Extra Information");
	}

	// Diwali Festival, Melas, then a mela's entries
	static SubOptionsForm melaEntries(String mela, String entry) throws Exception {
		// The special event opens its levels, the chosen mela opens its entries, and the helper
		// returns once the given entry is listed.
		click(dayList("Delhi"), "Diwali Festival");
		click(awaitText(SubOptionsForm.class, "Melas"), "Melas");
		click(awaitText(SubOptionsForm.class, mela), mela);
		return (SubOptionsForm) awaitText(SubOptionsForm.class, entry);
	}

	static SpecialDetailForm melaDetails(String mela, String entry) throws Exception {
		click(melaEntries(mela, entry), entry);
		return (SpecialDetailForm) awaitText(SpecialDetailForm.class, "About");
	}

	static SpecialDetailForm melaDetails() throws Exception {
		// This is the mela entry most tests use by default.
		return melaDetails("Dilli Haat Mela", "Diwali Mela at Dilli Haat");
	}

	static List<String> items(Form form, Class<?> type) {
		List<String> texts = texts(form);
		// The loop walks from the end so that removing index i does not shift the indexes still to
		// be checked. texts and the form share the same indexes.
		for (int i = form.size() - 1; i >= 0; i--) {
			if (!type.isInstance(form.get(i))) {
				texts.remove(i);
			}
		}
		return texts;
	}

	// the screen shows the ad the portal served for it
	static void awaitAd(Class<? extends Form> screen) throws InterruptedException {
		// The ad counts as shown once it is the first item, a CustomImageItem, on that screen
		// type.
		await("the ad on " + screen.getSimpleName(), () -> screen.isInstance(current()) && ((Form) current()).size() > 0
				&& ((Form) current()).get(0) instanceof CustomImageItem);
	}

	// a server on this machine that answers every request with a page, none of the portal's XML or images
	static int malformedPortal() throws Exception {
		// Port 0 lets the system pick a free port, and the server binds only to loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><body>Server error</body></html>".getBytes();
			// Every path answers 200 with an HTML page, so the connection succeeds and any failure
			// that follows comes from the content.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	static int pixel(Image image) {
		int[] rgb = new int[1];
		// Reads the ARGB value of the single top-left pixel into a one-element array, with a scan
		// length of 1.
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0];
	}

	@Test
	public void startShowsTheDisclaimerAndRejectEndsTheMidlet() throws Exception {
		Form disclaimer = disclaimer();
		assertTrue(disclaimer.get(0) instanceof ImageItem);
		assertTrue(disclaimer.get(1) instanceof ImageItem);
		assertTrue(text(disclaimer.get(2)).startsWith("The information contained on the mobile application"));
		// Reject must call notifyDestroyed exactly once, and the phone counts that call instead of
		// ending the MIDlet.
		int before = destroyed;
		command(disclaimer, "Reject");
		assertEquals(before + 1, destroyed);
	}

	@Test
	public void acceptShowsTheSplashAdThenTheStatesOrAnHttpError() throws Exception {
		command(disclaimer(), "Accept");
		awaitAd(LoadTortevel.class);
		Form states = awaitText(StatesForm.class, "Mumbai");
		assertEquals(Arrays.asList("Choose City", "Delhi", "Mumbai"), texts(states));

		// With the proxy on port 1 the request fails. The Http Error alert is shown, and
		// afterAlert shows it returns to the disclaimer.
		useProxyPort(1);
		try {
			Form disclaimer = disclaimer();
			command(disclaimer, "Accept");
			awaitAlert("Http Error");
			assertSame(disclaimer, afterAlert());
		} finally {
			useProxyPort(portalPort);
		}
	}

	@Test
	public void aNewVersionIsOfferedInsteadOfTheStates() throws Exception {
		useProxyPort(startPortal("src/test/resources/update-data.xml"));
		try {
			int before = destroyed;
			command(disclaimer(), "Accept");
			Alert prompt = awaitAlert("Update");
			assertTrue(prompt.getString().contains("2.1.0"));
			command(prompt, "Update");
			// Update hands the download address to the phone and then ends the MIDlet.
			assertEquals(Arrays.asList("http://portal.example/download/tortevel-2.1.0.jad"), requests);
			assertEquals(before + 1, destroyed);

			// Exit ends the MIDlet without another platform request: requests stays at one entry
			// while destroyed grows by one more.
			command(disclaimer(), "Accept");
			command(awaitAlert("Update"), "Exit");
			assertEquals(1, requests.size());
			assertEquals(before + 2, destroyed);
		} finally {
			useProxyPort(portalPort);
		}
	}

	@Test
	public void pressingTheAdAsksThenConnectsTheCall() throws Exception {
		command(disclaimer(), "Accept");
		awaitAd(LoadTortevel.class);
		LoadTortevel splash = (LoadTortevel) current();
		// The first item of the splash screen is the ad, and pressing it asks before dialling.
		click(splash.get(0));
		Alert prompt = awaitAlert("Confirm");
		assertEquals("Connect a call to - 01155501234", prompt.getString());
		command(prompt, "Yes");
		assertEquals(Arrays.asList("tel:01155501234"), requests);
		// After the call request the MIDlet goes on to the states.
		awaitScreen(StatesForm.class);
	}

	@Test
	public void aStateOpensItsDayList() throws Exception {
		DayListForm days = dayList("Delhi");
		// The item at index 4 has empty text and opens the news, as later tests show. The
		// emergency button comes last, at index 7.
		assertEquals(Arrays.asList("Delhi", "Today", "Tomorrow", "Specific Day", "", "Diwali Festival", "Winter Carnival", ""),
				texts(days));
		assertSame(days.button, days.get(7));
	}

	@Test
	public void dayPartsFollowTheChosenDay() throws Exception {
		DayListForm days = dayList("Delhi");
		click(days, "Today");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		List<String> parts = Arrays.asList("Morning", "Afternoon", "Evening", "Night");
		// Parts of the day already passed are left out. For example, at 16:00 passed is 2, so only
		// Evening and Night follow Today, at indexes 2 and 3.
		int passed = hour >= 20 ? 3 : hour >= 15 ? 2 : hour >= 12 ? 1 : 0;
		assertEquals(parts.subList(passed, 4), texts(days).subList(2, 2 + 4 - passed));

		// Tomorrow twice: the parts stay under it once
		for (int twice = 0; twice < 2; twice++) {
			// A second press of Tomorrow must not duplicate the parts. They sit under Tomorrow at
			// indexes 3 to 6, with Specific Day after them.
			click(days, "Tomorrow");
			assertEquals(Arrays.asList("Today", "Tomorrow", "Morning", "Afternoon", "Evening", "Night", "Specific Day"),
					texts(days).subList(1, 8));
		}

		// Specific Day twice: one date field under it
		click(days, "Specific Day");
		click(days, "Specific Day");
		// Pressing Specific Day twice still leaves exactly one DateField.
		assertEquals(1, items(days, DateField.class).size());
		DateField date = (DateField) days.get(4);
		// The field starts 48 * 3600000 ms ahead of now, with a one-minute tolerance.
		assertEquals(new Date().getTime() + 48 * 3600000L, date.getDate().getTime(), 60000);
		Calendar picked = Calendar.getInstance();
		picked.add(Calendar.DATE, 5);
		date.setDate(picked.getTime());
		// notifyStateChanged delivers the new date to the form's listener, as a user edit would.
		date.notifyStateChanged();
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		// The picked day is shown as day number, short month name and year. All four parts follow
		// it because that day has not started yet.
		assertEquals(Arrays.asList(picked.get(Calendar.DATE) + " " + months[picked.get(Calendar.MONTH)] + " "
				+ picked.get(Calendar.YEAR), "Morning", "Afternoon", "Evening", "Night"), texts(days).subList(3, 8));

		// Today while the parts are under the picked day: they move under Today
		click(days, "Today");
		assertEquals(parts.subList(passed, 4), texts(days).subList(2, 2 + 4 - passed));
		// The count of SubCatItems equals the parts shown under Today, so none remain under the
		// picked day.
		assertEquals(4 - passed, items(days, SubCatItem.class).size());
	}

	@Test
	public void aPartOfTheDayOpensTheZonesAndAZoneItsCategories() throws Exception {
		DayListForm days = dayList("Delhi");
		click(days, "Today");
		click(days, "Night");
		Form zones = awaitText(SubCityForm.class, "North Delhi");
		assertEquals(Arrays.asList("Delhi", "South Delhi", "North Delhi"), texts(zones));
		// The category request now gets HTML, which shows Parsing Error and returns to the zone
		// list.
		useProxyPort(malformedPortal());
		try {
			click(zones, "South Delhi");
			awaitAlert("Parsing Error");
			assertSame(zones, afterAlert());
		} finally {
			useProxyPort(portalPort());
		}
		// With the portal port restored, the same zone goes through its ad to the categories.
		click(zones, "South Delhi");
		awaitAd(LoadTortevel.class);
		Form categories = awaitText(CategoryForm.class, "Movies");
		assertEquals(Arrays.asList("South Delhi", "Music", "Food & Drink", "Movies"), texts(categories));
	}

	@Test
	public void aCategoryOpensItsSubcategoriesInTheServersOrder() throws Exception {
		CategoryForm categories = categories();
		// Expanding a category inserts its subcategories right after it, in the order the server
		// sent (Restaurants before Cafés, not alphabetical).
		click(categories, "Food & Drink");
		assertEquals(Arrays.asList("South Delhi", "Music", "Food & Drink", "Restaurants", "Cafés", "Movies"),
				texts(categories));
		// Opening Music collapses the Food & Drink subcategories.
		click(categories, "Music");
		assertEquals(Arrays.asList("South Delhi", "Music", "Concerts", "Live Bands", "Food & Drink", "Movies"),
				texts(categories));
	}

	@Test
	public void aSubcategoryListsItsEventsFifteenAtATime() throws Exception {
		GlobalTwoLinerForm events = concerts();
		assertEquals("Concerts", text(events.get(0)));
		assertSame(events.searchField, events.get(1));
		// The first page holds 15 events, between the heading and search field at the top and a
		// button at the end.
		assertEquals(15, items(events, SpecialTwoLinerItem.class).size());
		assertTrue(events.get(events.size() - 1) instanceof MyButton);
		click(events.get(events.size() - 1));
		// The button loads the remaining 3 events, for 18 in total, and then disappears. The
		// heading and field take indexes 0 and 1, so Concert 18 lands at index 19.
		await("the next events", () -> items(events, SpecialTwoLinerItem.class).size() == 18);
		assertTrue(text(events.get(19)).startsWith("Concert 18:"));
		assertFalse(events.get(events.size() - 1) instanceof MyButton);
	}

	@Test
	public void typingFiltersTheEventsIgnoringCase() throws Exception {
		GlobalTwoLinerForm events = concerts();
		events.searchField.setString("CONCERT 1");
		events.searchField.notifyStateChanged();
		List<String> found = items(events, SpecialTwoLinerItem.class);
		// Of the 15 loaded events, Concert 1 and Concerts 10 to 15 match "CONCERT 1" when case is
		// ignored, which makes 7.
		assertEquals(7, found.size());
		for (String event : found) {
			assertTrue(event, event.startsWith("Concert 1"));
		}
		events.searchField.setString("");
		events.searchField.notifyStateChanged();
		// An empty filter shows all 15 loaded events again.
		assertEquals(15, items(events, SpecialTwoLinerItem.class).size());
	}

	@Test
	public void anEventShowsItsDetailsCallAndSms() throws Exception {
		GlobalDetailsForm details = concertDetails("Concert 2");
		List<String> texts = texts(details);
		assertEquals("Details", texts.get(0));
		assertEquals("Venue Kamani Auditorium", texts.get(1));
		assertEquals("Address 2 Main Road, Kamani Auditorium", texts.get(2));
		// The map button sits at index 3 after the address, and the call button at index 5 after
		// the contacts.
		assertSame(details.btnMap, details.get(3));
		assertTrue(texts.get(4).startsWith("Contact(s) 01155"));
		assertSame(details.btnCall, details.get(5));
		assertEquals(Arrays.asList("Start Time 11:00", "End Time 13:00", "Description Concert 2 at Kamani Auditorium.",
				"Extra Information Tickets at the gate."), texts.subList(6, 10));
		assertSame(details.button, details.get(10));
		assertSame(details.btnFb, details.get(11));
		click(details.btnCall);
		command(details, "SMS");
		// The call uses the contact number from the parsed details, and SMS issues a bare "sms:"
		// request.
		assertEquals(Arrays.asList("tel:" + SharedData.getInstance().getGlobalDetails().getContactNo(), "sms:"), requests);
	}

	@Test
	public void addingAFavouriteTwiceSaysItIsAlreadyThere() throws Exception {
		// No other test here uses Concert 3, so the first press must find it absent.
		GlobalDetailsForm details = concertDetails("Concert 3");
		click(details.button);
		Alert added = awaitAlert("Success");
		assertEquals("'Concert 3' has been added to your favourites list.", added.getString());
		assertSame(details, afterAlert());
		click(details.button);
		assertEquals("'Concert 3' is already present in your favourites list.", awaitAlert("Info").getString());

		SpecialDetailForm special = melaDetails();
		click(special.button);
		awaitAlert("Success");
		click(special.button);
		// The special event's message omits the title that the concert's message carries.
		assertEquals("This event is already present in your favourites list.", awaitAlert("Info").getString());
	}

	@Test
	public void favouritesListThePhonesEventsAndOpenThem() throws Exception {
		GlobalDetailsForm details = concertDetails("Concert 4");
		click(details.button);
		awaitAlert("Success");
		SpecialDetailForm special = melaDetails("Pragati Maidan Fair", "Trade fair");
		click(special.button);
		awaitAlert("Success");

		command(special, "Favourites");
		MyFavourites favourites = (MyFavourites) awaitText(MyFavourites.class, "Trade fair");
		assertTrue(texts(favourites).contains("Concert 4: classical evening with the city orchestra"));
		click(favourites, "Concert 4:");
		// A favourite's detail screen puts the venue at index 2, one place later than
		// GlobalDetailsForm does.
		Form global = awaitText(FavGlobalDetailForm.class, "Extra Information");
		assertEquals("Venue Select City Walk", text(global.get(2)));
		command(global, "BACK");
		awaitCurrent(favourites);
		click(favourites, "Trade fair");
		FavSpecialDetailForm fav = (FavSpecialDetailForm) awaitText(FavSpecialDetailForm.class, "About");
		assertTrue(TortevelUtilities.getItemIndex(fav.btnVideo, fav) > 0);
		click(fav.btnVideo);
		// The favourite's video is handed to the phone as a link rather than played.
		assertEquals(Arrays.asList("http://www.portal.example/videos/5121"), requests);
		click(fav.btnAudio);
		AudioStreaming audio = fav.audioStreaming;
		command(fav, "BACK");
		awaitCurrent(favourites);
		// BACK after starting the audio must set the streaming object's private stopped field.
		assertEquals(Boolean.TRUE, field(audio, "stopped"));
	}

	@Test
	public void aSpecialEventShowsItsBannerThenItsLevels() throws Exception {
		click(dayList("Delhi"), "Diwali Festival");
		// The special event's banner ad comes before its levels.
		awaitAd(SubOptionsForm.class);
		Form options = awaitText(SubOptionsForm.class, "Light Shows");
		assertEquals(Arrays.asList("Diwali Festival", "Melas", "Light Shows"), texts(options));
		click(options, "Melas");
		Form melas = awaitText(SubOptionsForm.class, "Pragati Maidan Fair");
		assertEquals(Arrays.asList("Melas", "Dilli Haat Mela", "Pragati Maidan Fair"), texts(melas));
		click(melas, "Dilli Haat Mela");
		Form entries = awaitText(SubOptionsForm.class, "Folk dances");
		assertEquals(Arrays.asList("Dilli Haat Mela", "Diwali Mela at Dilli Haat: crafts and lamps",
				"Folk dances at Dilli Haat: every evening"), texts(entries));
		// Entries are two-liner items, with their text following the name after a colon.
		assertTrue(entries.get(1) instanceof SpecialTwoLinerItem);
	}

	@Test
	public void specialDetailsPlayTheirAudioWithPauseAndResume() throws Exception {
		SpecialDetailForm details = melaDetails();
		// Items are appended one by one, so the test waits until Timings is present.
		awaitText(SpecialDetailForm.class, "Timings");
		assertEquals(Arrays.asList("Details", "", "About Crafts, lamps and sweets from every state.",
				"Timings 11:00 to 22:00 every day of the festival.", "Contact(s) 01155502001"), texts(details).subList(0, 5));
		// The test waits until the icon's top-left pixel is no longer the initial value
		// 0xFFB0B0B0.
		await("the icon", () -> pixel(details.imageItem.getImage()) != 0xFFB0B0B0);
		assertSame(details.btnCall, details.get(5));
		assertSame(details.btnMap, details.get(6));
		assertSame(details.button, details.get(7));
		assertSame(details.btnAudio, details.get(8));
		assertSame(details.gauge, details.get(9));
		assertSame(details.btnVideo, details.get(10));
		assertSame(details.btnFb, details.get(11));

		click(details.btnCall);
		command(details, "SMS");
		assertEquals(Arrays.asList("tel:01155502001", "sms:"), requests);

		click(details.btnAudio);
		// Audio swaps in the pause button at the same index, 8.
		assertSame(details.btnPause, details.get(8));
		// The gauge reaches 100 once the download completes.
		await("the audio download", () -> details.gauge.getValue() == 100);
		click(details.btnPause);
		assertSame(details.btnAudio, details.get(8));
		click(details.btnAudio);
		assertSame(details.btnPause, details.get(8));
		command(details, "BACK");
	}

	@Test
	public void showOnMapDisplaysTheScreenSizedMap() throws Exception {
		SpecialDetailForm details = melaDetails();
		com.tortevel.model.Map place = SharedData.getInstance().getDetails().getMap();
		assertEquals(Arrays.asList("28.5733", "77.2075"), Arrays.asList(place.getLatitude(), place.getLongitude()));
		click(details.btnMap);
		MapForm map = awaitScreen(MapForm.class);
		// The map shows once it is the only item on the screen.
		await("the map", () -> map.size() == 1 && map.get(0) instanceof CustomImageItem);
		Image image = (Image) field(map.get(0), "image");
		// The map image matches the screen width and height held in SharedData.
		assertEquals(SharedData.getInstance().getScreenWidth(), image.getWidth());
		assertEquals(SharedData.getInstance().getScreenHeight(), image.getHeight());
		command(map, "BACK");
		awaitCurrent(details);

		// HTML in place of the map image shows Http Error and returns to the details.
		useProxyPort(malformedPortal());
		try {
			click(details.btnMap);
			awaitAlert("Http Error");
			assertSame(details, afterAlert());
		} finally {
			useProxyPort(portalPort());
		}
	}

	@Test
	public void newsListsAPapersHeadlinesAndOpensOne() throws Exception {
		DayListForm days = dayList("Delhi");
		// The empty-text item at index 4 opens the news.
		click(days.get(4));
		Form papers = awaitScreen(NewsListForm.class);
		assertEquals(Arrays.asList("News", "Hindustan Times", "Times of India", "NDTV", "Sports"), texts(papers));
		click(papers, "Times of India");
		Form news = awaitText(NewsTwoLinerForm.class, "New flyover");
		// Each headline ends with "Updated:" and its date, here today and yesterday.
		assertEquals(Arrays.asList("Times of India", "Delhi air clears after the rains Updated:" + LocalDate.now(),
				"New flyover opens in South Delhi Updated:" + LocalDate.now().minusDays(1)), texts(news));
		click(news.get(1));
		assertEquals(Arrays.asList("http://news.example/toi/delhi-air-clears-after-the-rai"), requests);

		// a paper with no logo of its own still paints its row
		Method paint = NewsListItem.class.getDeclaredMethod("paint", Graphics.class, int.class, int.class);
		paint.setAccessible(true);
		paint.invoke(new NewsListItem("World News"), Image.createImage(240, 50).getGraphics(), 240, 50);
	}

	@Test
	public void emergencyLeadsFromZoneAndCategoryToACall() throws Exception {
		DayListForm days = dayList("Delhi");
		// The emergency button leads to its own zone list.
		click(days.button);
		click(awaitText(EmergencySubCityForm.class, "South Delhi"), "South Delhi");
		Form categories = awaitText(EmergencyListForm.class, "Fire");
		assertEquals(Arrays.asList("South Delhi", "Hospitals", "Police", "Fire"), texts(categories));
		click(categories, "Hospitals");
		Form entries = awaitText(EmergencyOnerLinerForm.class, "Safdarjung");
		assertEquals(Arrays.asList("Hospitals", "AIIMS Hospital", "Safdarjung Hospital"), texts(entries));
		click(entries, "AIIMS");
		EmergengyDetails details = awaitScreen(EmergengyDetails.class);
		assertEquals(Arrays.asList("Details", "Name AIIMS Hospital", "Address Sri Aurobindo Marg, Ansari Nagar",
				"Description Trauma centre open all hours.", "Contact(s) 01155506001", ""), texts(details));
		click(details.btnCall);
		assertEquals(Arrays.asList("tel:01155506001"), requests);
	}

	@Test
	public void helpOnEachScreenReturnsToItAndCloseEnds() throws Exception {
		DayListForm days = dayList("Delhi");
		click(days.get(4));
		NewsListForm news = awaitScreen(NewsListForm.class);
		// days.form is a separate form held by the day list. Help opened from each of the three
		// screens must return to the one it was opened from.
		for (Form screen : new Form[] { days.form, days, news }) {
			// Each screen is made current in turn before its HELP command is pressed.
			display().setCurrent(screen);
			awaitCurrent(screen);
			command(screen, "HELP");
			Form help = awaitScreen(HelpForm.class);
			assertEquals("Help", text(help.get(0)));
			command(help, "OK");
			awaitCurrent(screen);
		}
		int before = destroyed;
		// CLOSE ends the MIDlet, which the phone counts.
		command(news, "CLOSE");
		assertEquals(before + 1, destroyed);
	}

	@Test
	public void playVideoOpensThePlayerOrHandsOnTheLink() throws Exception {
		SpecialDetailForm details = melaDetails();
		click(details.btnVideo);
		// This entry's video opens the in-app player, and STOP returns to the details.
		Form player = awaitScreen(VideoPlayBackForm.class);
		command(player, "STOP");
		awaitCurrent(details);

		SpecialDetailForm dances = melaDetails("Dilli Haat Mela", "Folk dances");
		// The video button for this entry appears only after loading. Its video is handed to the
		// phone as a link.
		await("the video button", () -> dances.btnVideo != null);
		click(dances.btnVideo);
		assertEquals(Arrays.asList("http://www.portal.example/videos/5112"), requests);
	}
}
