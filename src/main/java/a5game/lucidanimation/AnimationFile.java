package a5game.lucidanimation;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a ".am" animation file (big-endian): int animationCount; per animation int frameCount;
 * per frame int frameTime, boolean modifyVX, float vX, boolean modifyVY, float vY, float aX,
 * float aY, int moduleCount; per module int imageIndex, float offsetX, float offsetY, boolean
 * mirror. A module offset is the top-left of its whole image relative to the frame origin.
 */
public class AnimationFile {
	private float scale;
	private AnimationData[] animations = new AnimationData[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Matrix matrix = new Matrix();

	public AnimationFile() {
		this(1);
	}

	/**
	 * Offsets, velocities, accelerations and images are all scaled by scale.
	 */
	public AnimationFile(float scale) {
		this.scale = scale;
	}

	public void load(String path) {
		DataInputStream in = XTool.getXdFileDataInput(path);
		if (in == null) {
			return;
		}
		try {
			AnimationData[] anims = new AnimationData[in.readInt()];
			for (int a = 0; a < anims.length; a++) {
				anims[a] = new AnimationData();
				anims[a].frames = new AnimationFrame[in.readInt()];
				for (int f = 0; f < anims[a].frames.length; f++) {
					AnimationFrame fr = new AnimationFrame();
					fr.frameTime = in.readInt();
					fr.bModifyVX = in.readBoolean();
					fr.vX = in.readFloat() * scale;
					fr.bModifyVY = in.readBoolean();
					fr.vY = in.readFloat() * scale;
					fr.aX = in.readFloat() * scale;
					fr.aY = in.readFloat() * scale;
					fr.modules = new float[in.readInt() * 4];
					for (int m = 0; m < fr.modules.length; m += 4) {
						fr.modules[m] = in.readInt();
						fr.modules[m + 1] = in.readFloat() * scale;
						fr.modules[m + 2] = in.readFloat() * scale;
						fr.modules[m + 3] = in.readBoolean() ? 1 : 0;
					}
					anims[a].frames[f] = fr;
				}
			}
			animations = anims;
			in.close();
		} catch (IOException e) {
			Log.e("AnimationFile", "bad animation file " + path);
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	public AnimationData getAnimation(int id) {
		return animations[id];
	}

	/**
	 * Blits each module's whole image at origin + offset * zoom. Rotation (degrees) and mirror
	 * turn the whole frame about the origin; alpha is 0..1.
	 */
	public void drawFrame(Canvas c, Bitmap[] images, float[] modules, float originX, float originY,
			float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha) {
		c.save();
		c.translate(originX, originY);
		c.rotate(rotateDegree);
		c.scale(bMirror ? -zoomX : zoomX, zoomY);
		paint.setAlpha((int) (255 * alpha));
		for (int m = 0; m < modules.length; m += 4) {
			Bitmap img = images[(int) modules[m]];
			if (img == null) {
				continue;
			}
			if (modules[m + 3] != 0) {
				matrix.setScale(-scale, scale);
				matrix.postTranslate(modules[m + 1] + img.getWidth() * scale, modules[m + 2]);
			} else {
				matrix.setScale(scale, scale);
				matrix.postTranslate(modules[m + 1], modules[m + 2]);
			}
			c.drawBitmap(img, matrix, paint);
		}
		c.restore();
	}
}
