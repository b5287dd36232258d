package a5game.common.styledtext;

/**
 * A text style opened by a tag in styled text: "<cRRGGBB>" or "<cAARRGGBB>" sets the font
 * colour, "</>" (or "</c>") returns to the enclosing style.
 */
public class Style {
	public int type = 1;
	public int fontColor = 0xffffffff;
	public int backColor = 0xff000000;
	public int fontType = 0;

	/**
	 * 0 for a closing tag, 1 for a colour tag, -1 if c starts no tag.
	 */
	public static int getFlagID(char c) {
		if (c == '/') {
			return 0;
		}
		if (c == 'c') {
			return 1;
		}
		return -1;
	}

	public static Style createStyle(String tag) {
		if (tag.length() == 0) {
			return null;
		}
		Style s = new Style();
		if (tag.charAt(0) == '/') {
			s.type = 0;
			return s;
		}
		String hex = tag.substring(1);
		if (getFlagID(tag.charAt(0)) != 1 || (hex.length() != 6 && hex.length() != 8)) {
			return null;
		}
		try {
			s.fontColor = (int) Long.parseLong(hex, 16) | (hex.length() == 6 ? 0xff000000 : 0);
		} catch (NumberFormatException e) {
			return null;
		}
		return s;
	}
}
