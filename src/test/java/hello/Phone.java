package hello;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * MicroEmulator's headless phone running hello.Tortevel, started once per test JVM, with the
 * stand-in portal (stubs/portal) on a loopback port as its HTTP proxy. It records what the MIDlet
 * asks of the phone (platformRequest, notifyDestroyed) instead of doing it, and drives the screens
 * as a user does.
 */
@SuppressWarnings("unchecked")
public class Phone {
	public static final String IMEI = "356938035643809";
	public static final List<String> requests = new ArrayList<>();
	public static int destroyed;
	static int portalPort;
	static MIDletContext context;

	public static synchronized void start() throws Exception {
		if (portalPort != 0) {
			return;
		}
		portalPort = startPortal("stubs/portal/portal-data.xml");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + portalPort);
		System.setProperty("com.MicroEmulator-2.0.imei", IMEI);
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "hello.Tortevel" });
		await("the disclaimer", () -> Tortevel.getInstance() != null && current() instanceof Form);
		context = MIDletBridge.getMIDletContext(Tortevel.getInstance());
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						requests.add((String) args[0]);
						return false;
					} else if (method.getName().equals("notifyDestroyed")) {
						destroyed++;
						return null;
					} else if (method.getName().equals("destroyMIDletContext")) {
						return null;
					}
					return method.invoke(emulator, args);
				}));
	}

	// starts the stand-in portal on a free port with the data file, and returns the port
	public static int startPortal(String data) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "stubs/portal/Portal.java", data, "0").redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = out.readLine();
		if (line == null || !line.startsWith("Portal listening on ")) {
			throw new IllegalStateException("portal did not start: " + line);
		}
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		return Integer.parseInt(line.substring("Portal listening on ".length()));
	}

	public static int portalPort() {
		return portalPort;
	}

	public static void useProxyPort(int port) {
		System.setProperty("http.proxyPort", "" + port);
	}

	public static Display display() throws Exception {
		// a MIDlet that asked to end loses its context: the phone keeps it running for the next test
		if (MIDletBridge.getMIDletContext(Tortevel.getInstance()) == null) {
			Field contexts = MIDletBridge.class.getDeclaredField("midletContexts");
			contexts.setAccessible(true);
			((java.util.Map<Object, Object>) contexts.get(null)).put(Tortevel.getInstance(), context);
		}
		return Display.getDisplay(Tortevel.getInstance());
	}

	public static Displayable current() {
		try {
			return display().getCurrent();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.get()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; showing " + current());
			}
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Displayable> T awaitScreen(Class<T> screen) throws InterruptedException {
		await(screen.getSimpleName(), () -> screen.isInstance(current()));
		return (T) current();
	}

	public static void awaitCurrent(Displayable screen) throws InterruptedException {
		await(screen.toString(), () -> current() == screen);
	}

	// the screen that is showing once it holds an item whose text contains the given text
	public static Form awaitText(Class<? extends Form> screen, String text) throws InterruptedException {
		await(text + " on " + screen.getSimpleName(), () -> screen.isInstance(current()) && find((Form) current(), text) != null);
		Form form = (Form) current();
		// the screen appends its items one by one: let it finish
		for (int size = -1; size != form.size(); Thread.sleep(300)) {
			size = form.size();
		}
		return form;
	}

	// the alert that is showing, and the screen it returns to
	public static Alert awaitAlert(String title) throws Exception {
		await("alert " + title, () -> current() instanceof Alert && title.equals(current().getTitle()));
		return (Alert) current();
	}

	public static Displayable afterAlert() throws Exception {
		Field next = Alert.class.getDeclaredField("nextDisplayable");
		next.setAccessible(true);
		return (Displayable) next.get(null);
	}

	// presses the command with that label through the screen's CommandListener
	public static void command(Displayable screen, String label) throws Exception {
		Vector<?> commands = (Vector<?>) call(Displayable.class, screen, "getCommands");
		for (Object c : commands) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) call(Displayable.class, screen, "getCommandListener")).commandAction((Command) c, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen);
	}

	// presses and releases a custom item, as a touch does
	public static void click(Item item) throws Exception {
		Method press = CustomItem.class.getDeclaredMethod("pointerPressed", int.class, int.class);
		Method release = CustomItem.class.getDeclaredMethod("pointerReleased", int.class, int.class);
		press.setAccessible(true);
		release.setAccessible(true);
		press.invoke(item, 0, 0);
		release.invoke(item, 0, 0);
	}

	public static void click(Form form, String text) throws Exception {
		Item item = find(form, text);
		if (item == null) {
			throw new AssertionError("no item " + text + " in " + texts(form));
		}
		click(item);
	}

	public static Item find(Form form, String text) {
		for (int i = 0; i < form.size(); i++) {
			if (text(form.get(i)).contains(text)) {
				return form.get(i);
			}
		}
		return null;
	}

	// what the user reads on each item of the form
	public static List<String> texts(Form form) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < form.size(); i++) {
			texts.add(text(form.get(i)));
		}
		return texts;
	}

	public static String text(Item item) {
		StringBuilder text = new StringBuilder(item.getLabel() == null ? "" : item.getLabel());
		for (String name : new String[] { "title", "data", "twoLiner", "pubDate", "lines" }) {
			Object value = field(item, name);
			if (value != null && !(name.equals("lines") && text.length() > 0)) {
				text.append(text.length() > 0 ? " " : "").append(value instanceof Vector ? String.join(" ", (Vector<String>) value) : value);
			}
		}
		return text.toString();
	}

	// a field of an object, wherever in its classes it stands, or null
	public static Object field(Object object, String name) {
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException | IllegalAccessException e) {
			}
		}
		return null;
	}

	// the disclaimer is showing again, as at the start
	public static Form disclaimer() throws Exception {
		Field form = Tortevel.class.getDeclaredField("form");
		form.setAccessible(true);
		Form disclaimer = (Form) form.get(Tortevel.getInstance());
		display().setCurrent(disclaimer);
		await("the disclaimer", () -> current() == disclaimer);
		return disclaimer;
	}

	// Accept on the disclaimer, through the splash ad, to the states
	public static StatesForm states() throws Exception {
		command(disclaimer(), "Accept");
		return (StatesForm) awaitText(StatesForm.class, "Delhi");
	}

	// a state's day list
	public static DayListForm dayList(String state) throws Exception {
		click(states(), state);
		return awaitScreen(DayListForm.class);
	}

	private static Object call(Class<?> c, Object target, String name) throws Exception {
		Method method = c.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(target);
	}
}
