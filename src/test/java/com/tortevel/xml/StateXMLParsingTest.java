/*
 * Feeds hand-written XML strings to each parse method of StateXMLParsing, then checks what lands
 * in the SharedData and TortevelProperties singletons and which callbacks the listener received.
 * The listener records "finished" or "error" into heard in call order, so each test asserts its
 * exact sequence of outcomes. parseXml behaves differently from the rest: its failures are thrown
 * to the caller instead of being reported to the listener. Because results live in singletons, the
 * tests compare object identities to show that a failed parse left the earlier data in place.
 */
package com.tortevel.xml;

import static org.junit.Assert.*;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.model.Category;
import com.tortevel.model.Details;
import com.tortevel.model.EmergencyOption;
import com.tortevel.model.GlobalTwoLiner;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.model.SubCategory;
import com.tortevel.utilities.TortevelProperties;

import hello.GlobalTwoLinerForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parser's branches and error paths, on answers shaped as the portal sends them.
 */
public class StateXMLParsingTest {
	/**
	 * JUnit builds a new instance for each test method, so every test starts with an empty record
	 * of outcomes.
	 */
	final List<String> heard = new ArrayList<>();
	/**
	 * Each test gets its own parser, wired to the recording listener.
	 */
	final StateXMLParsing parsing = new StateXMLParsing(new ParsingListener() {
		public void onParsingFinished() {
			heard.add("finished");
		}

		public void onParsingError(String message) {
			heard.add("error");
		}
	});

	@Before
	public void clear() {
		// The vector is static and shared, and the event-page test shows that parsing appends to
		// it. Emptying it before each test keeps earlier pages out of the counts.
		GlobalTwoLinerForm.getTwoLinerVector().removeAllElements();
	}

	@Test
	public void statesKeepTheUpdateNoticeAndStatesWithoutChildren() throws Exception {
		// The answer carries an update block with available set to 1 and a version, followed by
		// two states: one with a special event and a city, and one with neither.
		parsing.parseXml("<?xml version=\"1.0\"?>\n<states><update><android><v>9</v></android><j2me><available>1</available>"
				+ "<version>2.1.0</version><url>http://x/u.jad</url></j2me></update><count>2</count>"
				+ "<state><st_id>1</st_id><name>Delhi</name><SpecialEvent><soption><EventName>Fair</EventName><EventID>5</EventID>"
				+ "<HasSubOptions>2</HasSubOptions></soption></SpecialEvent><cities><city><cid>11</cid><name>South</name></city>"
				+ "</cities></state><state><st_id>2</st_id><name>Goa</name></state></states>");
		assertEquals(1, TortevelProperties.getInstance().getUpdateAvailable());
		assertEquals("2.1.0", TortevelProperties.getInstance().getUpdatedVersionNo());
		Vector states = SharedData.getInstance().getStates();
		assertEquals(2, states.size());
		State delhi = (State) states.elementAt(0);
		// HasSubOptions is read as a number, so the value 2 comes back as 2.
		assertEquals(2, ((com.tortevel.model.SpecialEvent) delhi.getSpecialEvents().elementAt(0)).getHasSubOptions());
		assertEquals("South", ((com.tortevel.model.City) delhi.getCities().elementAt(0)).getCityName());
		State goa = (State) states.elementAt(1);
		assertEquals("Goa", goa.getStateName());
		// A state without cities or special events still gets empty vectors, so the screens can
		// call size() without a null check.
		assertEquals(0, goa.getCities().size());
		assertEquals(0, goa.getSpecialEvents().size());
		// A successful parse is reported exactly once.
		assertEquals(List.of("finished"), heard);
	}

	@Test
	public void statesWithAnotherRootOrABadNumberThrowToTheCaller() throws Exception {
		try {
			// A root other than states, such as an HTML error page, throws XmlPullParserException.
			parsing.parseXml("<html><body>Server error</body></html>");
			fail();
		} catch (XmlPullParserException expected) {
		}
		try {
			// The leading space in " 1" makes the integer parse fail, which shows the text is not
			// trimmed first.
			parsing.parseXml("<states><update><j2me><available> 1</available></j2me></update></states>");
			fail();
		} catch (NumberFormatException expected) {
		}
		// Neither failure reaches the listener.
		assertEquals(List.of(), heard);
	}

	@Test
	public void specialDetailsKeepLatitudeAndLongitudeApartAndNeedTheirDetails() {
		// Longitude comes before Latitude in the Map element, and the asserts show each value
		// still lands in its own field. The empty mp3 element reads as an empty string.
		parsing.parseSpecialDetailXml("<SpecialEvent><Details><DetailPart><Title>A</Title><Data>1</Data></DetailPart>"
				+ "<DetailPart><Title>B</Title><Data>2</Data></DetailPart><Contact>555</Contact>"
				+ "<Map><Longitude>77.2</Longitude><Latitude>28.6</Latitude></Map><mp3/></Details></SpecialEvent>");
		Details details = SharedData.getInstance().getDetails();
		assertEquals("28.6", details.getMap().getLatitude());
		assertEquals("77.2", details.getMap().getLongitude());
		assertEquals("B", ((com.tortevel.model.DetailPart) details.getDetailParts().elementAt(1)).getTitle());
		assertEquals("", details.getMp3());

		// A SpecialEvent that holds Detail instead of Details is reported as an error, and the
		// previous Details object stays in SharedData.
		parsing.parseSpecialDetailXml("<SpecialEvent><Detail/></SpecialEvent>");
		assertSame(details, SharedData.getInstance().getDetails());
		assertEquals(List.of("finished", "error"), heard);
	}

	@Test
	public void subOptionsMustAllBeSoptions() {
		// A single child other than soption makes the whole answer fail.
		parsing.parseSpecialEventXml("<SpecialEvent><soption><EventName>A</EventName><EventID>1</EventID></soption>"
				+ "<other/></SpecialEvent>");
		// A count element followed only by soptions is accepted, and the sub-options are stored.
		parsing.parseSpecialTwoLinerXml("<SpecialEvent><count>1</count><soption><EventName>B</EventName></soption></SpecialEvent>");
		assertEquals("B", ((com.tortevel.model.SpecialEvent) SharedData.getInstance().getSubOptions().elementAt(0)).getEventName());
		assertEquals(List.of("error", "finished"), heard);
	}

	@Test
	public void categoriesKeepTheirSubcatsInOrder() {
		// The subcats arrive as B then A and are kept in that order, not sorted by id or name.
		parsing.parseCategoriesXml("<categories><count>1</count><category><cat_id>1</cat_id><name>Music</name><subcats>"
				+ "<subcat><id>2</id><name>B</name></subcat><subcat><id>1</id><name>A</name></subcat></subcats>"
				+ "</category></categories>");
		Category music = (Category) SharedData.getInstance().getCategories().elementAt(0);
		assertEquals(2, music.getSubCategories().size());
		assertEquals("A", ((SubCategory) music.getSubCategories().elementAt(1)).getSubCategoryName());
		// A category root instead of categories is reported as an error.
		parsing.parseCategoriesXml("<category/>");
		assertEquals(List.of("finished", "error"), heard);
	}

	@Test
	public void eventPagesAppendToTheListAndNeedANumericCount() {
		// Two pages are parsed one after the other. The second page is appended to the first, and
		// count holds the total the server gives, not the number of elements received.
		parsing.parseGlobalTwoLInerXml("<globalevents><count>18</count><details><id>1</id><Twoliner>One</Twoliner></details>"
				+ "</globalevents>");
		parsing.parseGlobalTwoLInerXml("<globalevents><count>18</count><details><id>2</id><Twoliner>Two</Twoliner></details>"
				+ "</globalevents>");
		Vector events = SharedData.getInstance().getGlobalTwoLiners();
		assertSame(GlobalTwoLinerForm.getTwoLinerVector(), events);
		assertEquals("Two", ((GlobalTwoLiner) events.elementAt(1)).getTwoLiner());
		assertEquals(18, SharedData.getInstance().getGlobalTwoLinerCount());
		// A non-numeric count is reported as an error.
		parsing.parseGlobalTwoLInerXml("<globalevents><count>many</count></globalevents>");
		assertEquals(List.of("finished", "finished", "error"), heard);
	}

	@Test
	public void theLastEventDetailsAndTheLastFavouriteCountWin() {
		// Two details elements are given. The second overwrites the first, so its id "2" and its
		// map are what remain.
		parsing.parseGlobalDetailsXml("<Globaleventsdetails><count>2</count><details><id>1</id></details><details><id>2</id>"
				+ "<Map><Longitude>77.2</Longitude><Latitude>28.6</Latitude></Map></details></Globaleventsdetails>");
		assertEquals("2", SharedData.getInstance().getGlobalDetails().getId());
		assertEquals("28.6", SharedData.getInstance().getGlobalDetails().getMap().getLatitude());
		// Each count overwrites the previous one, so the last value, 5, is kept.
		parsing.addFavXml("<Result><count>2</count><count>5</count></Result>");
		assertEquals(5, SharedData.getInstance().getAddFavCount());
		assertEquals(List.of("finished", "finished"), heard);
	}

	@Test
	public void aMalformedAnswerLeavesThePreviousListsInPlace() {
		parsing.parseEmergengyXml("<emergency><count>1</count><cats><cat><id>1</id><name>Police</name></cat></cats></emergency>");
		Vector options = SharedData.getInstance().getEmergencyOptions();
		assertEquals("Police", ((EmergencyOption) options.elementAt(0)).getName());
		// These are four malformed answers: a list element instead of cats, an unclosed emergency
		// root, an empty Favourites element and an unclosed Channel. Each one reports an error.
		parsing.parseEmergengyXml("<emergency><list/></emergency>");
		parsing.parseEmergencyTwoLinerXml("<emergency><details><id>1</id></details>");
		parsing.parseGetFavXml("<Favourites/>");
		parsing.parseNewsXml("<Channel><news><title>T</title></news>");
		// The emergency options vector is still the same object after the failed parses.
		assertSame(options, SharedData.getInstance().getEmergencyOptions());
		assertEquals(List.of("finished", "error", "error", "error", "error"), heard);
	}
}
