package prideLix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the game once a test JVM, as the README does but headless, and reaches into it.
 */
final class Game {

	static synchronized UltimateDhoomcar start() throws Exception {
		// Only the first call starts the emulator. Being synchronized, two tests cannot start it
		// twice.
		if (UltimateDhoomcar.instance == null) {
			// The screen is 240×400, which is why tests tap at 239, 399. The "midlet.properties"
			// system property must name the properties file.
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad",
					System.getProperty("midlet.properties"), "--resizableDevice", "240", "400",
					"prideLix.UltimateDhoomcar" });
		}
		return UltimateDhoomcar.instance;
	}

	/**
	 * The menu, made current as the splash and the screens' back keys do.
	 */
	static MenuCanvas menu() throws Exception {
		start().showMenu();
		await(() -> current() instanceof MenuCanvas);
		return (MenuCanvas) current();
	}

	/**
	 * A new race, as the car screen starts it, past its ready banner.
	 */
	static RaceCanvas race() throws Exception {
		start().startRace();
		RaceCanvas race = (RaceCanvas) get(start(), "raceCanvas");
		// Waits until the ready banner is over.
		await(() -> !((Boolean) get(race, "readyPhase")).booleanValue());
		return race;
	}

	static Displayable current() {
		return Display.getDisplay(UltimateDhoomcar.instance).getCurrent();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Waits up to thirty seconds for the condition; the assertion after it tells.
	 */
	static void await(Condition condition) throws Exception {
		// 600 waits of 50 ms is 30 s. On timeout this returns without failing.
		for (int i = 0; i < 600 && !condition.holds(); i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * A private field of an object, or of a class when the target is one.
	 */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	static int getInt(Object target, String name) throws Exception {
		return ((Integer) get(target, name)).intValue();
	}

	static void call(Object target, String name) throws Exception {
		// Finds only no-argument methods declared on the object's own class.
		Method method = target.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(target);
	}

	private static Field field(Object target, String name) throws Exception {
		// A Class target reads a static field. getDeclaredField sees only the class's own fields,
		// not inherited ones.
		Class type = target instanceof Class ? (Class) target : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
