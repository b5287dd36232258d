package a5game.common;

/**
 * An action from a UI element: the source that fired it and a command id (-1 when none is given).
 */
public class XActionEvent {
	private Object source;
	private int id;

	public XActionEvent(Object source) {
		this(source, -1);
	}

	public XActionEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public XActionEvent(int id) {
		this(null, id);
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
