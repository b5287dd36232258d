package a5game.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Static helpers: the activity and its assets, random numbers, hit tests and bitmap drawing.
 * init must run before any asset is read.
 */
public class XTool {
	public static final DrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private static Activity activity;
	private static ViewGroup viewGroup;
	private static Handler handler;
	private static Random random = new Random();
	private static Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public static void init(Activity a, ViewGroup root) {
		activity = a;
		viewGroup = root;
		handler = new Handler(Looper.getMainLooper());
	}

	public static Activity getActivity() {
		return activity;
	}

	public static ViewGroup getViewGroup() {
		return viewGroup;
	}

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Opens an asset, or returns null when it is missing.
	 */
	public static InputStream open(String path) {
		try {
			return activity.getAssets().open(path);
		} catch (IOException e) {
			Log.e("XTool", "asset not found: " + path);
			return null;
		}
	}

	public static DataInputStream getXdFileDataInput(String path) {
		InputStream in = open(path);
		return in == null ? null : new DataInputStream(new BufferedInputStream(in));
	}

	/**
	 * The whole asset as UTF-8 text; "" when it is missing or unreadable.
	 */
	public static String getFileText(String path) {
		InputStream in = open(path);
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * ".ser" files are serialized object arrays; any other name is read as OBJ.
	 */
	public static Object3D[] LoadObjs(String path) {
		if (path.endsWith(".ser")) {
			return Loader.loadSerializedObjectArray(open(path));
		}
		return Loader.loadOBJ(open(path), null, 1);
	}

	/**
	 * Uniform in [min, max], both ends included.
	 */
	public static int getNextRnd(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static float getNextFloat(int min, int max) {
		return min + random.nextFloat() * (max - min);
	}

	public static boolean isEqual(float a, float b) {
		return Math.abs(a - b) < 0.0001f;
	}

	public static boolean isPointInRect(float px, float py, float x, float y, float w, float h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	public static void fillRect(Canvas c, int x, int y, int w, int h, int argb) {
		imagePaint.setColor(argb);
		c.drawRect(x, y, x + w, y + h, imagePaint);
	}

	public static void drawImage(Canvas c, Bitmap b, int x, int y) {
		drawImage(c, b, x, y, 1, 1, 0, false, 1);
	}

	public static void drawImage(Canvas c, Bitmap b, int x, int y, int rotate, boolean mirror) {
		drawImage(c, b, x, y, 1, 1, rotate, mirror, 1);
	}

	/**
	 * Draws b with its top-left at (x, y); scale, rotation (degrees) and mirror apply around the
	 * image centre.
	 */
	public static void drawImage(Canvas c, Bitmap b, int x, int y, float sx, float sy, float rotate,
			boolean mirror, float alpha) {
		drawTile(c, b, 0, b.getWidth(), b.getHeight(), x, y, sx, sy, rotate, mirror, alpha);
	}

	/**
	 * Draws frame tileIndex of a strip whose frames are stacked vertically, each tileW x tileH.
	 */
	public static void drawTile(Canvas c, Bitmap b, int tileIndex, int tileW, int tileH, int x, int y,
			float sx, float sy, float rotate, boolean mirror, float alpha) {
		Rect src = new Rect(0, tileIndex * tileH, tileW, (tileIndex + 1) * tileH);
		RectF dst = new RectF(-tileW / 2f, -tileH / 2f, tileW / 2f, tileH / 2f);
		c.save();
		c.translate(x + tileW / 2f, y + tileH / 2f);
		c.rotate(rotate);
		c.scale(mirror ? -sx : sx, sy);
		imagePaint.setAlpha((int) (255 * alpha));
		c.drawBitmap(b, src, dst, imagePaint);
		imagePaint.setAlpha(255);
		c.restore();
	}

	public static Paint getBasePaint() {
		return basePaint;
	}
}
