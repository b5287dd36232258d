package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A filled rectangle at (x, y, w, h) relative to the node's position. Its alpha is the colour's
 * alpha times the node's alpha.
 */
public class XColorRect extends XNode {
	private int x, y, color;

	public XColorRect(int x, int y, int w, int h, int argb) {
		init();
		this.x = x;
		this.y = y;
		this.color = argb;
		setContentSize(w, h);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAlpha((int) ((color >>> 24) * alpha));
		canvas.drawRect(x, y, x + getWidth(), y + getHeight(), paint);
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
	}
}
