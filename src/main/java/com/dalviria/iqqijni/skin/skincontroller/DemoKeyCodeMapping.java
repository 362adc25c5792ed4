/*
 * Turns key codes into one-character strings whose code point is parsed from a hex string, so the
 * keyboard view can draw a glyph from its custom font in place of a key label. Space and the digit
 * codes 48 to 57 use fixed tables. Other codes go through a chain of comparisons that picks a hex
 * string. A null result tells the caller to fall back to the key's own label.
 */
package com.dalviria.iqqijni.skin.skincontroller;

public class DemoKeyCodeMapping {
	/**
	 * Returns the same hex string for any input method name.
	 */
	private static String getLanguageSpace(String currentIME) {
		return "1311";// Default space
	}

	/**
	 * The index is the character code of a digit, from 48 for '0' to 57 for '9'; for example, 51
	 * gives "1213". Codes outside that range keep the "121A" default, which is the same value as
	 * '0'.
	 */
	private static String getKeyboardNumber(int index, String currentIME) {
		String ret = "121A";
		switch (index) {
		case 48:
			ret = "121A";
			break;
		case 49:
			ret = "1211";
			break;
		case 50:
			ret = "1212";
			break;
		case 51:
			ret = "1213";
			break;
		case 52:
			ret = "1214";
			break;
		case 53:
			ret = "1215";
			break;
		case 54:
			ret = "1216";
			break;
		case 55:
			ret = "1217";
			break;
		case 56:
			ret = "1218";
			break;
		case 57:
			ret = "1219";
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Parses the hex string as a code point and wraps it in a String, so "121A" becomes code point
	 * 0x121A. Non-hex text throws NumberFormatException, and a value beyond the Unicode range
	 * makes Character.toChars throw IllegalArgumentException.
	 */
	public static String getFront(String unicode) {
		return new String(Character.toChars(Integer.parseInt(unicode, 16)));
	}
	
	/**
	 * The imeFlag value set here, not currentIME, decides the input-method branches below,
	 * including the Phone, right-to-left and ZhuYin variants.
	 */
	public static String getCustomFont(int index, String currentIME) {
		String ret = null;
		String imeFlag = "En";
		// Code 32 is the space key, and codes 48 to 57 are the digit keys.
		if (index == 32) {
			ret = new String(Character.toChars(Integer.parseInt(
					getLanguageSpace(imeFlag), 16)));
			return ret;
		} else if (index >= 48 && index <= 57) {
			String unicode = getKeyboardNumber(index, imeFlag);
			if (unicode != null) {
				ret = new String(Character.toChars(Integer.parseInt(unicode, 16)));
				return ret;
			} else {
				return ret;
			}
		} else {
			String icon = null;
			// -220 is checked before any input method test, so it gets the same glyph under every
			// imeFlag.
			if (index == -220) {
				return new String(Character.toChars(Integer.parseInt("1265", 16)));
			}
			if (imeFlag.equals("Phone")) {
				// Phone side keyboard
				switch (index) {
				case -2: // Phone Number
					icon = "181B";
					break;
				case -5: // Delete
					icon = "121F";
					break;
				case 10: // Action
					icon = "1221";
					break;
				case 42: // ?
					icon = "181D";
					break;
				case 35: // X
					icon = "181C";
					break;
				default:
					return ret;

				}
				ret = new String(Character.toChars(Integer.parseInt(icon, 16)));
				return ret;
			} else {
				if (index == -1003 // 1
						|| index == -555 // 2
						|| index == -130 // *
						|| index == -11 // Language Switch always Chinese + English
						|| index == -2 // Phone Number
						|| index == -5 // Delete
						|| index == 10 // Action
						|| index == -1 // Shift Case
						|| index == 19 // Up
						|| index == 20 // Down
						|| index == 21 // Left
						|| index == 22 // Right
						|| index == 61 // Tab
						|| index == -200 // @
						|| index == -201 // Symbol =
						|| index == -202 // Symbol /
						|| index == -203 // Symbol -
						|| index == -204 // Symbol '
						|| index == -205 // Full Angle
						|| index == -206 // Half Angle
						|| index == -208 // Symbol +
						|| index == -554 // 3
						|| index == -556 // # Symbol
						|| index == -994 // 4
						|| index == -995 // 5
						|| index == -996 // 6
						|| index == -121 // Contrary Double Quote
						|| index == -122 // Hiragana Case
						|| index == -123 // Cursor Movement
						|| index == -111 // Close IME
						|| index == 65292 // Comma
						|| index == 12290 // Full Stop
						|| index == 12289 || index == -557 // Pause Mark and Symbol .
				) {
					// Several codes share a glyph: -996 and 20 both give "1226", -995 and 19 give
					// "1225", and -1, -111 and -123 all give "1222".
					if (index == -996 || index == 20) {
						icon = "1226"; // Down
					} else if (index == -995 || index == 19) {
						icon = "1225"; // Up
					} else if (index == -994) {
						icon = "122F"; // 4
					} else if (index == -556) {
						icon = "1234"; // # Symbol
					} else if (index == -555) {
						icon = "121C"; // 2
					} else if (index == -554) {
						icon = "122D"; // 3
					} else if (index == -1003) {
						icon = "121B"; // 1
					} else if (index == -208) {
						icon = "1245"; // Symbol +
					} else if (index == -206) {
						// The bracket pair swaps for the listed right-to-left input methods, so
						// -206 gives "1253" there and "1251" elsewhere.
						if (imeFlag.equals("Arabic") || imeFlag.equals("Persian")
								|| imeFlag.equals("Hebrew") || imeFlag.equals("Urdu")) {
							icon = "1253"; // Symbol )
						} else {
							icon = "1251"; // Symbol (
						}
					} else if (index == -205) {
						if (imeFlag.equals("Arabic") || imeFlag.equals("Persian")
								|| imeFlag.equals("Hebrew") || imeFlag.equals("Urdu")) {
							icon = "1252"; // Symbol (
						} else {
							icon = "1249"; // Symbol )
						}
					} else if (index == -204) {
						icon = "122B"; // '
					} else if (index == -203) {
						icon = "122C"; // Symbol -
					} else if (index == -202) {
						icon = "122A"; // Symbol /
					} else if (index == -201) {
						icon = "1248"; // Symbol {
					} else if (index == -200) {
						icon = "1246"; // Symbol @
					} else if (index == -121) {
						icon = "121E";
					} else if (index == -130) {
						icon = "1233"; // *
					} else if (index == -5) { // Delete
						icon = "121F";
					} else if (index == -11) {
						icon = "1123"; // Ｚh
					} else if (index == -2) { // Phone Number
						icon = "121E";
					} else if (index == 10) {
						icon = "1221"; // Done
					} else if (index == -1 || index == -111) {
						icon = "1222"; // Shift Case
					} else if (index == -122) {
						if (imeFlag.equals("ZhuYin")) {
							icon = "1518"; // 注音
						} else {
							icon = "121C"; // 2
						}
					} else if (index == -123) {
						icon = "1222"; // Cursor Movement
					} else if (index == 21) {
						icon = "1227"; // Left
					} else if (index == 22) {
						icon = "1228"; // Right
					} else if (index == -557) {
						icon = "1231"; // .
					} else if (index == 65292) {
						icon = "1255"; // ，
					} else if (index == 12290) {
						icon = "1256"; // 。
					} else if (index == 12289) {
						icon = "1257"; // 、
					}
				} else if (imeFlag.equals("En")
						|| imeFlag.equals("SearchTyping")) {
					// Outside the listed codes, only -2200 under En or SearchTyping gets a glyph;
					// any other code leaves icon null.
					if (index == -2200) {
						icon = "1231"; // .
					}
				}
			}
			// A null icon yields a null return, and the view then draws the key label instead.
			if (icon != null) {
				ret = new String(Character.toChars(Integer.parseInt(icon, 16)));
			}
			return ret;
		}
	}
}
