/*
 * A touchable node that runs a small state machine: a press inside the touch rectangle moves it
 * from normal to pressed, and a release inside moves it to released. A release outside the
 * rectangle, or any event there, drops it back to normal. Entering released calls cycle at once
 * through setStatus. That call returns the button to normal and notifies the listener with its
 * command id. Drawing and sizing look up an image index through statusImgIDs. The background comes
 * from bitmaps, a vertical tile strip or sprites, and the label from a string, bitmaps or sprites.
 * setUpTouchRage recomputes the touch rectangle whenever position, size or an override changes.
 */
package a5game.common;

import a5game.common.media.XSound;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;

public class XButton extends XNode {
	// 状态声明
	public static final byte S_NORAML = 0, S_PRESSED = 1, S_RELEASED = 2, S_DISABLE = 3;
	public static final int DEFAULT_TOUCH_WIDTH = 100;
	public static final int DEFAULT_TOUCH_HEIGHT = 100;
	public static final byte NUM_STATUS = 4;
	public static XSound releaseSnd;
	
	public static void loadStaticRes()
	{
	}
	// static
	public static XButton createNoImgButton(int x, int y, int w, int h) {
		return new XButton(x, y, w, h);
	}

	/**
	 * Puts the same sprite in all three image slots, so every status draws and measures
	 * identically.
	 */
	public static XButton createSpriteButton(XSprite bgSprite) {
		XSprite[] bgSprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i = 0; i < bgSprites.length; i++) {
			bgSprites[i] = bgSprite;
		}
		return new XButton(bgSprites);
	}

	/**
	 * Only the first element is used; the rest of the array is ignored.
	 */
	public static XButton createSpriteButton(XSprite[] bgSprites) {
		return createSpriteButton(bgSprites[0]);
	}

	public static XButton createImgsButton(String bgImgPath) {
		XSprite sp = new XSprite(bgImgPath);
		sp.setAnchorPoint(0, 0);
		return createSpriteButton(sp);
	}

	public static XButton createImgsButton(Bitmap bgImg) {
		XSprite sp = new XSprite(bgImg);
		sp.setAnchorPoint(0, 0);
		return createSpriteButton(sp);
	}

	public static XButton createImgsButton(Bitmap[] bgImgs) {
		return createImgsButton(bgImgs[0]);
	}

	/**
	 * The tile image holds two frames stacked vertically, normal on top and pressed below.
	 */
	public static XButton createTileButton(String tileImgPath) {
		Bitmap tileImg = XTextureCache.getInstance().getBitmap(tileImgPath);
		return new XButton(tileImg, 2);
	}
	
	public static XButton createTileButton(Bitmap tileImg) {
		return new XButton(tileImg, 2);
	}
	
	/**
	 * Multiplies by white, which leaves colours unchanged, and adds 0x70 to each RGB channel, so
	 * pressed sprites are drawn lighter.
	 */
	private LightingColorFilter cf_down=new LightingColorFilter(0xffffffff, 0x707070);
	// 图像索引
	public static final int IMAGE_INDEX_NORMAL = 0, IMAGE_INDEX_PRESSED = 1, IMAGE_INDEX_DISABLE = 2;
	public static final int NUM_IMAGE_INDEX = 3;
	private Bitmap[] bgImgs, letterImgs;
	private XSprite[] bgSprites, letterSprites;

	private Bitmap customDisableBgImg;
	
	
	private byte status;

	// 按键状态对应的图像索引
	public int[] statusImgIDs = { IMAGE_INDEX_NORMAL, IMAGE_INDEX_PRESSED, IMAGE_INDEX_NORMAL, IMAGE_INDEX_DISABLE };
	public int command = -1;
	
	private int[] btnOffXs = new int[NUM_IMAGE_INDEX];
	private int[] btnOffYs = new int[NUM_IMAGE_INDEX];
	private int[] bgWidth = new int[NUM_IMAGE_INDEX];
	private int[] bgHeight = new int[NUM_IMAGE_INDEX];

	public Bitmap tileImg;
	private int tileNum = 0;

	private int[] letterWidth = new int[NUM_IMAGE_INDEX];
	private int[] letterHeight = new int[NUM_IMAGE_INDEX];
	public int fontColor;
	public int letterOffX, letterOffY;
	String letterString = null;
	private XFont font;
	public int fontSize;

	int touchX, touchY;
	private int posX = 0, posY = 0;
	int touchOffX, touchOffY;
	int touchWidth, touchHeight;
	/**
	 * Integer.MIN_VALUE marks "no custom position"; both coordinates must be set for the override
	 * to take effect.
	 */
	private int customTouchX = Integer.MIN_VALUE, customTouchY = Integer.MIN_VALUE;
	private int customTouchWidth, customTouchHeight;

	public boolean bBgMirror = false; // 背景图片是否镜像
	public boolean bLetterMirror = false; // 文本图片是否镜像
	private XActionListener actionListener;

	static {
		loadStaticRes();
	}

	/**
	 * Image-less button. The touch range set here covers the given size at offset 0,0.
	 */
	public XButton(int x, int y, int w, int h) {
		init();
		posX = x;
		posY = y;
		for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
			bgWidth[i] = w;
			bgHeight[i] = h;
		}
		setTouchRange(0, 0, w, h);
		this.visible = true;
		this.status = S_NORAML;
	}

	/**
	 * Frame height is the image height divided by tileNum. A 120x80 strip with 2 frames gives
	 * 120x40 for every index, and disabled reuses the pressed frame. Sizes are filled before init
	 * so the touch range sees them.
	 */
	public XButton(Bitmap tileImg, int tileNum) {
		this.tileImg = tileImg;
		this.tileNum = tileNum;
		statusImgIDs[S_PRESSED] = (tileNum >= 2) ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL;
		statusImgIDs[S_DISABLE] = (tileNum >= 3) ? IMAGE_INDEX_DISABLE
				: ((tileNum >= 2) ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL);
		for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
			bgWidth[i] = (tileImg != null) ? tileImg.getWidth() : 0;
			bgHeight[i] = (tileImg != null) ? (tileImg.getHeight() / tileNum) : 0;
		}
		init();
	}

	/**
	 * Sizes are only read when at least three sprites are given; otherwise they stay 0 and the
	 * touch range falls back to the label size or the 100x100 default.
	 */
	public XButton(XSprite[] bgSprites) {
		this.bgSprites = bgSprites;
		if (bgSprites != null && bgSprites.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				XSprite sp = bgSprites[i];
				bgWidth[i] = (sp != null) ? sp.getWidth() : 0;
				bgHeight[i] = (sp != null) ? sp.getHeight() : 0;
			}
		}
		init();
	}

	public XButton(Bitmap[] bgImgs) {
		this.bgImgs = bgImgs;
		if (bgImgs != null && bgImgs.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				Bitmap img = bgImgs[i];
				bgWidth[i] = (img != null) ? img.getWidth() : 0;
				bgHeight[i] = (img != null) ? img.getHeight() : 0;
			}
		}
		init();
	}
	
	

	public void setCustomDisableBg(Bitmap img) {
		customDisableBgImg = img;
	}

	public void setLetterSprite(XSprite letterSprite) {
		XSprite[] sprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = letterSprite;
		}
		setLetterSprites(sprites);
	}

	public void setLetterSprites(XSprite[] letterSprites) {
		this.letterSprites = letterSprites;
		if (this.letterSprites != null && this.letterSprites.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				XSprite sp = this.letterSprites[i];
				letterWidth[i] = (sp != null) ? sp.getWidth() : 0;
				letterHeight[i] = (sp != null) ? sp.getHeight() : 0;
			}
		}
		setUpTouchRage();
	}

	/**
	 * Measures the string once with a new font of the given size and uses that size for all three
	 * indices.
	 */
	public void setLetterString(String letterString, int fontSize, int fontColor) {
		this.letterString = letterString;
		this.fontSize = fontSize;
		this.font = new XFont(fontSize);
		this.fontColor = fontColor;
		if (this.letterString != null) {
			int w = font.stringWidth(this.letterString);
			int h = font.stringHeight(this.letterString);
			for (int i = 0; i < this.bgWidth.length; i++) {
				letterWidth[i] = w;
				letterHeight[i] = h;
			}
		}
		setUpTouchRage();
	}

	public void setLetterImg(String letterImgPath) {
		setLetterImg(XTextureCache.getInstance().getBitmap(letterImgPath));
	}

	public void setLetterImg(Bitmap letterImg) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = letterImg;
		}
		setLetterImgs(imgs);
	}

	public void setLetterImgs(Bitmap[] letterImgs) {
		this.letterImgs = letterImgs;
		if (this.letterImgs != null && this.letterImgs.length >= NUM_IMAGE_INDEX) {
			for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
				Bitmap img = this.letterImgs[i];
				letterWidth[i] = (img != null) ? img.getWidth() : 0;
				letterHeight[i] = (img != null) ? img.getHeight() : 0;
			}
		}
		setUpTouchRage();
	}

	@Override
	public void init() {
		super.init();
		this.visible=true;
		this.status=S_NORAML;
		setUpTouchRage();
	}

	@Override
	public void cleanup() {
		int i;
		if (bgSprites != null && bgSprites.length > 0) {
			for (i = 0; i < bgSprites.length; i++) {
				if (bgSprites[i] != null) {
					bgSprites[i].cleanup();
				}
			}
		}
		if (letterSprites != null && letterSprites.length > 0) {
			for (i = 0; i < letterSprites.length; i++) {
				if (letterSprites[i] != null) {
					letterSprites[i].cleanup();
				}
			}
		}
		
	}
	public void setPos(int x, int y) {
		posX = x;
		posY = y;
		setUpTouchRage();
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	@Override
	public int getWidth() {
		return bgWidth[statusImgIDs[status]];
	}

	@Override
	public int getHeight() {
		return bgHeight[statusImgIDs[status]];
	}

	public int getLetterWidth() {
		return letterWidth[statusImgIDs[status]];
	}

	public int getLetterHeigth() {
		return letterHeight[statusImgIDs[status]];
	}

	public XSprite[] getBgSprites() {
		return bgSprites;
	}

	public void setBtnOffXs(int[] offXs) {
		this.btnOffXs = offXs;
	}

	public void setBtnOffYs(int[] offYs) {
		this.btnOffYs = offYs;
	}

	/**
	 * Shifts every image so that the position is its centre: a 120x40 background gets offsets -60
	 * and -20.
	 */
	public void setCenter() {
		for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
			btnOffXs[i] = -(bgWidth[i] / 2);
			btnOffYs[i] = -(bgHeight[i] / 2);
		}
	}

	/**
	 * The offsets are relative to the world position and are only used while no custom position is
	 * set. The size overrides the image size only when both values are positive.
	 */
	public void setTouchRange(int offX, int offY, int tw, int th) {
		touchOffX = offX;
		touchOffY = offY;
		customTouchWidth = tw;
		customTouchHeight = th;
		setUpTouchRage();
	}
	
	/**
	 * Scales the hit rectangle's size and the btnOff offsets, but not touchX and touchY
	 * themselves.
	 */
	private float touchRangeScale=1;
	public void setTouchRangeScale(float scale)
	{
		this.touchRangeScale=scale;
	}

	public void setCustomTouchRage(int touchX, int touchY, int width, int height) {
		setCustomTouchPos(touchX, touchY);
		setCustomTouchSize(width, height);
	}

	public void setCustomTouchPos(int touchX, int touchY) {
		customTouchX = touchX;
		customTouchY = touchY;
		setUpTouchRage();
	}

	public void setCustomTouchSize(int width, int height) {
		customTouchWidth = width;
		customTouchHeight = height;
		setUpTouchRage();
	}

	/**
	 * Position comes from the custom point if set, otherwise from the world position plus
	 * touchOffX/touchOffY. Size is taken from the first source with both sides positive: the
	 * custom size, the background for the current status, the label, and finally 100x100.
	 */
	public void setUpTouchRage() {
		if (customTouchX > Integer.MIN_VALUE && customTouchY > Integer.MIN_VALUE) {
			touchX = customTouchX;
			touchY = customTouchY;
		} else {
			XPoint pos = getWorldPosition();
			touchX = pos.getIntX() + touchOffX;
			touchY = pos.getIntY() + touchOffY;
		}
		if (customTouchWidth > 0 && customTouchHeight > 0) {
			touchWidth = customTouchWidth;
			touchHeight = customTouchHeight;
		} else if (getWidth() > 0 && getHeight() > 0) {
			touchWidth = getWidth();
			touchHeight = getHeight();
		} else if (getLetterWidth() > 0 && getLetterHeigth() > 0) {
			touchWidth = getLetterWidth();
			touchHeight = getLetterHeigth();
		} else {
			touchWidth = DEFAULT_TOUCH_WIDTH;
			touchHeight = DEFAULT_TOUCH_HEIGHT;
		}
	}

	public byte getStatus() {
		return status;
	}

	/**
	 * Runs cycle right away, so setting S_RELEASED fires the listener within this call.
	 */
	public void setStatus(byte status) {
		this.status = status;
		cycle();
	}

	public void setActionListener(XActionListener listener) {
		actionListener = listener;
	}
	private String defaultSound="sound/button.ogg";
	/**
	 * Ignores events while invisible, disabled or released. Returns true only when the event
	 * caused a press or a release.
	 */
	public boolean handleEvent(XMotionEvent event) {
		boolean bHandled = false;
		if (!visible || status == S_DISABLE || status == S_RELEASED ) {
			return bHandled;
		}
		int px = (int) event.getX(), py = (int) event.getY();
		// With touchX 50, btnOffX -20 and scale 1.5 the rectangle starts at 50 - 30 = 20 and is
		// touchWidth*1.5 wide.
		if (XTool.isPointInRect(px, py, touchX + btnOffXs[statusImgIDs[status]]*touchRangeScale, touchY + btnOffYs[statusImgIDs[status]]*touchRangeScale, touchWidth*touchRangeScale,
				touchHeight*touchRangeScale)) {
			// action 0 is a press, action 1 a release
			if (status == S_NORAML) {
				if (event.getAction() == 0) {
					bHandled = true;
					setStatus(S_PRESSED);
				}
			} else if (status == S_PRESSED) {
				if (event.getAction() == 1) {
					bHandled = true;
					SoundManager.instance().playSound(defaultSound);
					setStatus(S_RELEASED);
				}
			}
		} else {
			// Any event outside the rectangle cancels a pending press, so dragging off and
			// releasing does not click.
			setStatus(S_NORAML);
		}
		return bHandled;
	}
	
	public void setDefaultClickSound(String sound)
	{
		defaultSound=sound;
	}

	/**
	 * Only the first background sprite is advanced. When released, the status is reset before the
	 * listener runs. releaseSnd plays only when a listener is set, but the reset happens either
	 * way.
	 */
	public void cycle() {
		if(visible){
			if(bgSprites!=null && bgSprites.length>0)
			{
				bgSprites[0].cycle();
			}
			if (status == S_RELEASED) {
				setStatus(S_NORAML);
				if (actionListener != null) {
					if (releaseSnd != null) {
						releaseSnd.play();
					}
					actionListener.actionPerformed(new XActionEvent(this, command));
				}
			}
		}
	}
	@Override
	public void visit(Canvas c,Paint p)
	{
		super.visit(c, p);
	}

	@Override
	public void draw( Canvas c,Paint p) {
		if (!visible) {
			return;
		}
		// Each image is centred on the normal background's size: if normal is 100 wide and pressed
		// 90, the pressed image is drawn at x = 5.
		int btnIndex = statusImgIDs[status];
		int bgX = (bgWidth[IMAGE_INDEX_NORMAL] - bgWidth[btnIndex]) >> 1;
		int bgY = (bgHeight[IMAGE_INDEX_NORMAL] - bgHeight[btnIndex]) >> 1;
			
		int letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[btnIndex]) >> 1;
		int letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[btnIndex]) >> 1;
		c.translate(posX + btnOffXs[btnIndex], posY + btnOffYs[btnIndex]);
		// Background sources are checked in this order and only one is drawn; the custom disabled
		// image wins only while disabled.
		if (status == S_DISABLE && customDisableBgImg != null) {
			bgX = (bgWidth[IMAGE_INDEX_NORMAL] - customDisableBgImg.getWidth()) >> 1;
			bgY = (bgHeight[IMAGE_INDEX_NORMAL] - customDisableBgImg.getHeight()) >> 1;
			XTool.drawImage(c, customDisableBgImg, bgX, bgY);
			letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[btnIndex]) >> 1;
			letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[btnIndex]) >> 1;
		} 
		else if (bgImgs != null) {
			XTool.drawImage(c, bgImgs[btnIndex], bgX, bgY, scaleX, scaleY, rotation,bBgMirror,alpha);
		} 
		else if (tileImg != null) {
			XTool.drawTile(c, tileImg, btnIndex, tileImg.getWidth(), tileImg.getHeight() / tileNum, bgX, bgY, 1, 1, 0,
					bBgMirror, 1);
		} 
		else if (bgSprites != null && bgSprites[btnIndex] != null) {
			// Index 1 is the pressed image.
			if(btnIndex==1)
			{
				p.setColorFilter(cf_down);
			}
			bgSprites[btnIndex].visit(c,p);
			// Clears the filter so the shared Paint does not lighten anything drawn later.
			p.setColorFilter(null);
		}

		// Label sources are checked in the same way: string first, then bitmaps, then sprites.
		if (letterString != null) {
			font.drawString(c, letterString, letterX + letterOffX, letterY + letterOffY, fontColor,
					3);
		} else if (letterImgs != null) {
			XTool.drawImage(c, letterImgs[btnIndex], letterOffX + letterX, letterOffY + letterY, 0, bLetterMirror);
		} else if (letterSprites != null && letterSprites[btnIndex] != null) {
			letterSprites[btnIndex].visit(c,p);
		}
	}

	@Override
	public float getPosX() {
		return getX();
	}

	@Override
	public void setPosX(float posX) {
		// Fractions are truncated toward zero by the int cast.
		this.posX = (int) posX;
		setUpTouchRage();
	}

	@Override
	public float getPosY() {
		return getY();
	}

	@Override
	public void setPosY(float posY) {
		this.posY = (int) posY;
		setUpTouchRage();
	}

	public void setCommand(int id) {
		this.command = id;
	}
	/**
	 * Only sprite backgrounds are scaled. Buttons built by createSpriteButton share one sprite, so
	 * it receives the value three times.
	 */
	@Override 
	 public void setScaleX(float scaleX) {
		if (bgSprites == null) {
			return;
		}
		for(XSprite sp:bgSprites)
		{
			sp.setScaleX(scaleX);
		}
	}
	@Override 
    public void setScaleY(float scaleY) {
		if (bgSprites == null) {
			return;
		}
		for(XSprite sp:bgSprites)
		{
			sp.setScaleY(scaleY);
		}
	}
	@Override
	public void onEnter() {
		super.onEnter();
		// Recomputes the touch rectangle from the world position current at entry.
		setUpTouchRage();
		Debug.logd("RACE_XBUTTON","onEnter touch range is"+touchX+":"+touchY+":"+touchWidth+":"+touchHeight);
	}
	
	public void setTexture(Bitmap tex) {
		for(XSprite sp:bgSprites)
		{
			if(sp!=null)
			sp.setTexture(tex);
		}
	}
}
