package com.tortevel.utilities;

import com.tortevel.model.SharedData;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

/**
 * Fonts, image scaling, text and date helpers shared by the screens and widgets.
 */
public class TortevelUtilities {

	public static final Font FONT_SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font FONT_LARGE = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
			"Dec" };

	// the image scaled to width x height, opaque
	public static Image resizeImage(Image image, int width, int height) {
		return scale(image, width, height, false);
	}

	// the image scaled to width x height, keeping its transparency
	public static Image transparentResizeImage(Image image, int width, int height) {
		return scale(image, width, height, true);
	}

	private static Image scale(Image image, int width, int height, boolean alpha) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++) {
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				scaled[y * width + x] = source[sourceRow + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, alpha);
	}

	/**
	 * Splits text into lines that fit width in the font, breaking at spaces and at '\n'; a word
	 * wider than a line is broken where it no longer fits.
	 */
	public static Vector wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String paragraph = text.substring(start, end);
			String line = "";
			int from = 0;
			while (from < paragraph.length()) {
				int space = paragraph.indexOf(' ', from);
				String word = paragraph.substring(from, space == -1 ? paragraph.length() : space);
				from = space == -1 ? paragraph.length() : space + 1;
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (font.stringWidth(candidate) <= width) {
					line = candidate;
					continue;
				}
				if (line.length() > 0) {
					lines.addElement(line);
				}
				line = word;
				while (line.length() > 1 && font.stringWidth(line) > width) {
					int fit = line.length() - 1;
					while (fit > 1 && font.stringWidth(line.substring(0, fit)) > width) {
						fit--;
					}
					lines.addElement(line.substring(0, fit));
					line = line.substring(fit);
				}
			}
			lines.addElement(line);
			start = end + 1;
		}
		return lines;
	}

	// every occurrence of from in text replaced by to
	public static String replaceNew(String text, String from, String to) {
		StringBuffer buffer = new StringBuffer();
		int start = 0;
		int found;
		while ((found = text.indexOf(from, start)) != -1) {
			buffer.append(text.substring(start, found)).append(to);
			start = found + from.length();
		}
		buffer.append(text.substring(start));
		return buffer.toString();
	}

	// the banner size sent to the server: 1 for screens up to 240 px tall, 2 for taller ones
	public static int getBannerType() {
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 1;
		}
		return 2;
	}

	// the item's position in the form, or -1 when the form does not hold it
	public static int getItemIndex(Item item, Form form) {
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	// tells of a failed request or answer for five seconds, as the start does, then shows next
	public static void showError(String title, String message, Display display, Displayable next) {
		Alert alert = new Alert(title, message, null, AlertType.INFO);
		alert.setTimeout(5000);
		display.setCurrent(alert, next);
	}

	// whether text holds part, whatever the case of either
	public static boolean checkStringContains(String text, String part) {
		return text.toLowerCase().indexOf(part.toLowerCase()) != -1;
	}

	// today as yyyy-mm-dd
	public static String getTodayDate() {
		return formatDate(new Date());
	}

	/**
	 * The chosen day as yyyy-mm-dd: tomorrow for Tomorrow, the picked date for a specific day,
	 * today otherwise.
	 */
	public static String getselectedDate() {
		String day = SharedData.getInstance().getSelectedDay();
		Date date = SharedData.getInstance().getSelectedDate();
		if ("Tomorrow".equals(day)) {
			return formatDate(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
		} else if ("Specific Day".equals(day) && date != null) {
			return formatDate(date);
		}
		return getTodayDate();
	}

	// a short readable date, such as "19 Dec 2026"
	public static String getFormattedDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DATE) + " " + MONTHS[calendar.get(Calendar.MONTH)] + " "
				+ calendar.get(Calendar.YEAR);
	}

	private static String formatDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "")
				+ day;
	}
}
