package com.localytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Localytics analytics SDK, which can't be had here. It sends nothing: it only
 * records the events, screens and uploads it is given, so they can be read back.
 */
public class Localytics {

	/** One tagged event: its name and attributes (empty when none were given). */
	public static class Event {
		public final String name;
		public final Map<String, String> attributes;

		Event(String name, Map<String, String> attributes) {
			this.name = name;
			this.attributes = attributes;
		}
	}

	/**
	 * Only this stub has these records, not the Localytics SDK; nothing here clears them, so they
	 * grow for the whole process.
	 */
	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
	public static final List<String> screens = Collections.synchronizedList(new ArrayList<String>());
	public static int uploads;

	public static void tagEvent(String eventName) {
		tagEvent(eventName, new HashMap<String, String>());
	}

	public static void tagEvent(String eventName, Map<String, String> attributes) {
		events.add(new Event(eventName, new HashMap<String, String>(attributes)));
	}

	public static void tagScreen(String screen) {
		screens.add(screen);
	}

	public static synchronized void upload() {
		uploads++;
	}
}
