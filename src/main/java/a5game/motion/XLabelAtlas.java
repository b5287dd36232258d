/*
 * Renders text from a horizontal strip of equally wide glyph images: the strip is cut into one
 * bitmap per glyph, and each text, texture, scale or anchor change rebuilds a single bitmap of the
 * whole text and passes it to XSprite.setTexture. A character selects the glyph at its code minus
 * firstChar.
 */
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片文字 精灵
 */
public class XLabelAtlas extends XSprite {

	private int total_char_count;
	private float char_width;
	private float char_height;
	private Bitmap[] chars_tex = null;
	private String text = "";
	private int startChar;

	/**
	 * *构造器
	 */
	public XLabelAtlas(int firstChar,String tex_path,String text,int char_count){
		Bitmap num_tex = XTextureCache.getInstance().getBitmap(tex_path);
		this.total_char_count = char_count;
		this.text = text;
		char_width = (float)num_tex.getWidth()/total_char_count;
		char_height = num_tex.getHeight();
		this.startChar = firstChar;

		//切分图片
		createBitmapArr(num_tex, char_count);
		//刷新纹理
		freshTexture();
	}

	/**
	 * 设置整张文字背景
	 * @param tex
	 */
	public void setTexture(Bitmap tex){
		Bitmap num_tex = tex;
		char_width = (float)num_tex.getWidth()/total_char_count;
		char_height = num_tex.getHeight();
		createBitmapArr(num_tex, total_char_count);
		//刷新纹理
		freshTexture();
	}

	/**
	 * 设置文字字符串
	 * @param tex
	 */
	public void setString(String tex){
		if(tex.equals(text)==false){
			this.text = tex;
			this.freshTexture();
		}
	}

	/**
	 * 设置放大倍数
	 * @param scale
	 */
	public void setScale(float scale){
		super.setScale(scale);
		this.freshTexture();
	}

	/**
	 * 设置锚点
	 * @param x
	 * @param y
	 */
	public void setAnchorPoint(float x,float y){
		super.setAnchorPoint(x, y);
		this.freshTexture();
	}

	protected void freshTexture(){
		float w = text.length()*char_width;
		float h = char_height;
		// createBitmap needs a positive width, so empty text gets a 1 px transparent bitmap.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int)w), (int)h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		int draw_begin = 0;
		// Characters without a glyph are skipped without advancing x: with firstChar '0' and 20 px
		// glyphs, text "1a2" draws '1' at x 0 and '2' at x 20, leaving the last 20 px of the 60 px
		// bitmap transparent.
		for(int i=0;i<text.length();i++){
			char ch = text.charAt(i);
			int index = ch-startChar;
			if ((index< chars_tex.length) && (index>=0)){
				c.drawBitmap(chars_tex[index], char_width*draw_begin, 0, null);
				draw_begin++;
			}
		}
		super.setTexture(bmp);
	}


	protected void createBitmapArr(Bitmap bmp,int count){
		chars_tex = new Bitmap[count];
		for(int i=0;i<count;i++){
			// The cast applies to char_width before multiplying, so a fractional width such as
			// 20.5 cuts 20 px slices at x 0, 20, 40 and so on.
			chars_tex[i] = Bitmap.createBitmap(bmp, (int)char_width*i, 0, (int)char_width, (int)char_height);
		}
	}
}
