package a5game.common;

public interface XActionListener {
	/**
	 * Some callers pass null.
	 */
	void actionPerformed(XActionEvent e);
}
