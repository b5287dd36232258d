package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The font of styled text. y is the top of the line. fontType follows XLabel's stroke modes:
 * 0 plain, 1 outlined in backColor, 2 with a backColor shadow 1 px right and down.
 */
public class XFont1 {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont1(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public void drawString(Canvas c, String s, float x, float y, int fontColor, int backColor, int fontType) {
		float baseline = y - paint.getFontMetrics().ascent;
		if (fontType == 1) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(backColor);
			c.drawText(s, x, baseline, paint);
		} else if (fontType == 2) {
			paint.setColor(backColor);
			c.drawText(s, x + 1, baseline + 1, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fontColor);
		c.drawText(s, x, baseline, paint);
	}
}
