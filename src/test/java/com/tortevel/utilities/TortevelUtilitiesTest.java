/*
 * Checks the text helpers the screens rely on: word wrapping measured with a real font, substring
 * replacement, case-insensitive matching, and the date string derived from the day chosen in the
 * shared singleton. Fonts exist only on the emulated phone, so the phone is started before any
 * test runs.
 */
package com.tortevel.utilities;

import static org.junit.Assert.*;

import com.tortevel.model.SharedData;

import java.time.LocalDate;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import hello.Phone;

/**
 * The text and date rules the screens rest on. Fonts need the phone.
 */
public class TortevelUtilitiesTest {

	/**
	 * Phone.start returns at once if another test class already started the phone, so one emulator
	 * serves the whole JVM.
	 */
	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void wrappedLinesFitAndBreakAtSpacesNewlinesAndInsideLongWords() {
		Font font = TortevelUtilities.FONT_LARGE;
		String text = "The information contained on the mobile application\nis for general information Supercalifragilisticexpialidocious";
		// The wrap width is that of a 21-character phrase, and every line is measured against it
		// below.
		int width = font.stringWidth("information contained");
		Vector lines = TortevelUtilities.wrap(text, font, width);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// Each wrapped line must fit the width and must neither start nor end with a space.
			// The '|' separator records where the breaks fell.
			assertTrue(line, font.stringWidth(line) <= width);
			assertFalse(line, line.startsWith(" ") || line.endsWith(" "));
			joined.append(line).append('|');
		}
		// The newline in the text forces a break right after "application", so the next line
		// starts with "is ".
		assertTrue(joined.toString(), joined.toString().contains("application|is "));
		// Removing the break markers rejoins the pieces, so the long word survives intact even
		// when it is split across lines.
		assertTrue(joined.toString().replace("|", "").contains("Supercalifragilisticexpialidocious"));
		// Text narrower than the width stays on one line.
		assertEquals(1, TortevelUtilities.wrap("short", font, width).size());
	}

	@Test
	public void replaceNewReplacesEveryOccurrence() {
		assertEquals("artsandcraftsandmore", TortevelUtilities.replaceNew(
				TortevelUtilities.replaceNew("arts & crafts & more", " ", ""), "&", "and"));
		// Both occurrences of "24" in "fire&rescue2424" are removed, and only then is '&'
		// expanded.
		assertEquals("fireandrescue", TortevelUtilities.replaceNew("fire&rescue2424", "24", "").replace("&", "and"));
		// A pattern that does not occur leaves the string unchanged.
		assertEquals("none", TortevelUtilities.replaceNew("none", "/", ""));
	}

	@Test
	public void searchMatchingIgnoresCase() {
		assertTrue(TortevelUtilities.checkStringContains("concert 12: classical", "CONCERT 1"));
		// "concert 2" is not a substring of "concert 12" because the space comes before the "1",
		// so this must not match.
		assertFalse(TortevelUtilities.checkStringContains("concert 12", "concert 2"));
	}

	@Test
	public void theSelectedDateFollowsTheChosenDay() {
		SharedData shared = SharedData.getInstance();
		LocalDate today = LocalDate.now();
		assertEquals(today.toString(), TortevelUtilities.getTodayDate());
		// The stored date is five days ahead: 5 * 24 * 3600000 ms = 432,000,000 ms.
		shared.setSelectedDate(new Date(System.currentTimeMillis() + 5 * 24 * 3600000L));
		shared.setSelectedDay(null);
		// When no day is chosen, today is expected, not the stored date.
		assertEquals(today.toString(), TortevelUtilities.getselectedDate());
		shared.setSelectedDay("Today");
		assertEquals(today.toString(), TortevelUtilities.getselectedDate());
		shared.setSelectedDay("Tomorrow");
		assertEquals(today.plusDays(1).toString(), TortevelUtilities.getselectedDate());
		shared.setSelectedDay("Specific Day");
		// Only "Specific Day" reads the stored date, giving today plus five.
		assertEquals(today.plusDays(5).toString(), TortevelUtilities.getselectedDate());
	}
}
