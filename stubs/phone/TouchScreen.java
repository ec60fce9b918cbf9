/*
 * Stand-in for the phone's touch screen in MicroEmulator 2.0.4's window. That lcdui hands neither
 * focus nor pointer events to the CustomItems of a Form, so every row and button the MIDlet draws
 * would stay dead in the window. This starts org.microemu.app.Main with the given arguments and
 * hands a touch on a Form to the CustomItem under it, as pointerPressed and pointerReleased in the
 * item's own coordinates, as a MIDP 2.0 touch phone does; everything else goes to MicroEmulator.
 *
 * Run: java -cp <MIDlet and MicroEmulator> stubs/phone/TouchScreen.java --appclassloader system hello.Tortevel
 */
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class TouchScreen {
	static CustomItem touched;
	static int touchedTop;

	public static void main(String[] args) throws Exception {
		Thread watcher = new Thread(TouchScreen::watch);
		watcher.setDaemon(true);
		watcher.start();
		org.microemu.app.Main.main(args);
	}

	// puts the touch hand-over in front of each display MicroEmulator gives the MIDlet
	static void watch() {
		while (true) {
			MIDletAccess access = MIDletBridge.getMIDletAccess();
			if (access != null && access.getDisplayAccess() != null && !Proxy.isProxyClass(access.getDisplayAccess().getClass())) {
				DisplayAccess display = access.getDisplayAccess();
				access.setDisplayAccess((DisplayAccess) Proxy.newProxyInstance(TouchScreen.class.getClassLoader(),
						new Class[] { DisplayAccess.class }, (proxy, method, a) -> {
							if (method.getName().startsWith("pointer") && touch(display.getCurrent(), method.getName(), (Integer) a[0], (Integer) a[1])) {
								return null;
							}
							return method.invoke(display, a);
						}));
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static boolean touch(Displayable screen, String event, int x, int y) throws Exception {
		if (event.equals("pointerPressed") && screen instanceof Form) {
			Form form = (Form) screen;
			// the items start below the title and its line, and scroll by viewPortY
			int top = height(Class.forName("javax.microedition.lcdui.StringComponent"), newTitle(form)) + 1
					- (Integer) field(Displayable.class, form, "viewPortY");
			for (int i = 0; i < form.size(); i++) {
				Item item = form.get(i);
				int height = height(Item.class, item);
				if (y >= top && y < top + height && item instanceof CustomItem) {
					touched = (CustomItem) item;
					touchedTop = top;
					call("pointerPressed", touched, x, y - top);
					return true;
				}
				top += height;
			}
		} else if (event.equals("pointerReleased") && touched != null) {
			CustomItem item = touched;
			touched = null;
			call("pointerReleased", item, x, y - touchedTop);
			return true;
		}
		return false;
	}

	static Object newTitle(Form form) throws Exception {
		Constructor<?> c = Class.forName("javax.microedition.lcdui.StringComponent").getDeclaredConstructor(String.class);
		c.setAccessible(true);
		return c.newInstance(form.getTitle());
	}

	static int height(Class<?> type, Object component) throws Exception {
		Method m = type.getDeclaredMethod("getHeight");
		m.setAccessible(true);
		return (Integer) m.invoke(component);
	}

	static Object field(Class<?> type, Object object, String name) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	static void call(String name, CustomItem item, int x, int y) throws Exception {
		Method m = CustomItem.class.getDeclaredMethod(name, int.class, int.class);
		m.setAccessible(true);
		m.invoke(item, x, y);
	}
}
