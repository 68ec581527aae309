/*
 * Keeps an ordered list of key code and Event pairs, with public key code constants for Enter, Esc
 * and F2 to F10. Callers add pairs in order and read them back by position through getKey and
 * getEvent, using getSize as the bound.
 */
package br.com.dravilio.html;

import java.util.ArrayList;

public class KeyEvent {
	public static int KEY_ENTER = 13;
	public static int KEY_ESC = 27;
	public static int KEY_F2 = 113;
	public static int KEY_F3 = 114;
	public static int KEY_F4 = 115;
	public static int KEY_F5 = 116;
	public static int KEY_F6 = 117;
	public static int KEY_F7 = 118;
	public static int KEY_F8 = 119;
	public static int KEY_F9 = 120;
	public static int KEY_F10 = 121;

	private ArrayList<KeyEvents> keyEvent = new ArrayList<KeyEvents>();

	public KeyEvent() {
		super();
	}

	public void addKeyEvent(int key, Event event) {
		KeyEvents e = new KeyEvents(key, event);
		this.keyEvent.add(e);
	}

	/**
	 * The event is stored with key code 0.
	 */
	public void addKeyEvent(Event event) {
		KeyEvents e = new KeyEvents(0, event);
		this.keyEvent.add(e);
	}

	public int getSize() {
		return this.keyEvent.size();
	}

	/**
	 * The index must lie in 0..getSize()-1, otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public Event getEvent(int indice) {
		return this.keyEvent.get(indice).getEvent();
	}

	public int getKey(int indice) {
		return this.keyEvent.get(indice).getKey();
	}

	private class KeyEvents {
		private int key = 0;
		private Event event = null;

		public KeyEvents(int key, Event event2) {
			this.key = key;
			this.event = event2;
		}

		public Event getEvent() {
			return event;
		}

		public int getKey() {
			return key;
		}

	}
}
