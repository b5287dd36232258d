package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A system font of one size. Anchors are the J2ME Graphics bits: HCENTER 1, VCENTER 2, LEFT 4,
 * RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; no vertical bit means TOP.
 */
public class XFont {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	/**
	 * The height of one line, whatever s holds.
	 */
	public int stringHeight(String s) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public void drawString(Canvas c, String s, int x, int y, int argb, int anchor) {
		drawString(c, s, x, y, Integer.MAX_VALUE, argb, 255, anchor);
	}

	/**
	 * alpha (0..255) multiplies the colour's own alpha.
	 */
	public void drawString(Canvas c, String s, int x, int y, int maxWidth, int argb, int alpha, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, argb, alpha, anchor);
	}

	/**
	 * An outline of strokeWidth in strokeArgb, then the fill in fillArgb on top.
	 */
	public void drawStrokeString(Canvas c, String s, int x, int y, int maxWidth, int strokeWidth, int alpha,
			int fillArgb, int strokeArgb, int anchor) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth * 2);
		draw(c, s, x, y, strokeArgb, alpha, anchor);
		paint.setStyle(Paint.Style.FILL);
		draw(c, s, x, y, fillArgb, alpha, anchor);
	}

	private void draw(Canvas c, String s, int x, int y, int argb, int alpha, int anchor) {
		paint.setColor(argb);
		paint.setAlpha((argb >>> 24) * alpha / 255);
		float w = paint.measureText(s);
		float dx = x;
		if ((anchor & 1) != 0) {
			dx -= w / 2;
		} else if ((anchor & 8) != 0) {
			dx -= w;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline;
		if ((anchor & 2) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		} else if ((anchor & 32) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & 64) != 0) {
			baseline = y;
		} else {
			baseline = y - fm.ascent;
		}
		c.drawText(s, dx, baseline, paint);
	}
}
