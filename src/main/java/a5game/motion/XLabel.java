/*
 * Draws multi-line text: setString splits on newlines and measures the widest line and the line
 * height with an XFont, setMaxWidth optionally breaks long lines further, and setLayout turns the
 * line count into a vertical offset offY that draw adds to each line. Every change to text,
 * spacing or width ends in setLayout, so offY matches the current lines. The label can also
 * animate its text as an integer counting upward, driven by repeated cycle calls either by step
 * count or by elapsed time.
 */
package a5game.motion;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

/**
 *  文字精灵
 */
public class XLabel extends XSprite {
	public static final byte STROKE_MODE_NO_STROKE	=	0x00;
	public static final byte STROKE_MODE_ALL_STROKE =	0x01;
	public static final byte STROKE_MODE_SHADE		=	0x02;
	/** 字符描边模式*/
	protected byte strokeMode = STROKE_MODE_NO_STROKE;  

	//字符垂直布局方式
	public static final byte LAYOUT_CENTER = 0;
	public static final byte LAYOUT_TOP = 1;
	public static final byte LAYOUT_BOTTOM = 2;
	public byte layout = LAYOUT_CENTER;
	
	protected int color = 0xffffffff;
	protected int strokeColor = 0xff000000;
	/** 字体高度*/
	protected int lineHeight;
	/** 行间距*/
	protected int lineSpace;   
	/** 文字宽度*/
	int lineWidth;

	String string;
	/** 换行字符串*/
	protected String[] lineStrings;
	//最大宽度
	int maxWidth;
	/** 纵向偏移*/
	protected int offY;
	protected XFont font;
	protected int anchor;

	/**
	 * 构造器
	 * @param string
	 * @param fontSize
	 * @param anchor
	 */
	public XLabel(String string,int fontSize, int anchor){
		font = new XFont(fontSize);
		this.anchor = anchor;
		setString(string);
		setLayout(layout);
	}

	/**
	 * 构造器
	 * @param string
	 * @param fontSize
	 */
	public XLabel(String string,int fontSize){
		this(string, fontSize, 20);
	}

	//设置字符串
	public void setString(String string){
		this.string = string;
		lineStrings = string.split("\n");
		// lineWidth becomes the width of the widest line, while lineHeight is measured from the
		// whole string, not per line.
		lineWidth = 0;
		for (int i = 0; i < lineStrings.length; i++) {
			if( font.stringWidth(lineStrings[i]) > lineWidth ){
				lineWidth = font.stringWidth(lineStrings[i]);
			}
		}
		lineHeight = font.stringHeight(string);
		// setMaxWidth clears maxWidth before calling back here, which stops the two methods
		// recursing into each other.
		if (maxWidth > 0) {
			setMaxWidth(maxWidth);
		} else {//重新设置布局
			setLayout(layout);
		}
	}

	//设置行间距
	public void setLineSpace(int space){
		lineSpace = space;
		//重新设置布局
		setLayout(layout);
	}

	//设置最大宽度，超宽的行会被拆分
	public void setMaxWidth(int width){
		//从原始字符串重新拆分行，再按新宽度换行
		maxWidth = 0;
		// Clearing maxWidth first sends this call down the setLayout branch and restores the
		// unwrapped lines and full lineWidth before wrapping by the new width.
		setString(string);
		maxWidth = width;
		if (maxWidth < lineWidth) {
			lineWidth = maxWidth;
			Vector<String> strings = new Vector<String>();
			for (int i = 0; i < lineStrings.length; i++) {
				String string = lineStrings[i];
				if (font.stringWidth(string) > maxWidth) {
					// Each pass cuts off the longest prefix strictly narrower than maxWidth: with
					// 10 px characters and maxWidth 30, prefixes of 1 and 2 characters fit (10, 20
					// < 30) but 3 does not, so the line splits every 2 characters.
					while(string.length() > 0)
					{
						int index = 0;
						while(index + 1 <= string.length() && font.stringWidth(string.substring(0, index + 1)) < maxWidth){
							index ++;
						}
						//每行至少放一个字符，避免死循环
						if (index == 0) {
							index = 1;
						}
						strings.addElement(string.substring(0, index));
						if (index >= string.length()) {
							string = "";
						} else {
							string = string.substring(index, string.length());
						}
					}
				} else {
					strings.addElement(string);
				}
			}
			lineStrings = new String[strings.size()];
			for (int i = 0; i < strings.size(); i++) {
				lineStrings[i] = strings.elementAt(i);
			}
		}
		//重新设置布局
		setLayout(layout);
	}

	/** 设置布局*/
	public void setLayout(byte layout){
		this.layout = layout;

		if (layout == LAYOUT_TOP) {
			offY = 0;
		} else if (layout == LAYOUT_CENTER) {
			// Puts the middle line at 0: with 3 lines, lineHeight 20 and lineSpace 4, offY = -(2 /
			// 2) * 24 = -24, so lines sit at -24, 0 and 24.
			offY = (int) (-(getLineNum() - 1) / 1f / 2f * (lineHeight + lineSpace));
		} else if (layout == LAYOUT_BOTTOM) {
			// Puts the last line at 0: for the same 3 lines getHeight is 3*20 + 2*4 = 68, offY =
			// -48, and the last line is drawn at -48 + 2*24 = 0.
			offY = - getHeight() + lineHeight;
		}
	}

	/** 设置颜色*/
	public void setColor(int color){
		this.color = color;
	}

	/** 设置描边颜色*/
	public void setStrokeColor(int color){
		this.strokeColor = color;
	}

	/** 设置描边模式*/
	public void setStrokeMode(byte mode){
		this.strokeMode = mode;
	}

	/** 设置宽*/
	public void setWidth(int width){
		this.width = width;
	}

	/** 获得行数*/
	public int getLineNum(){
		return lineStrings != null ? lineStrings.length : 0;
	}

	/** 获得宽*/
	public int getWidth(){
		return lineWidth;
	}

	/** 获得高*/
	public int getHeight(){
		return getLineNum() * lineHeight + (getLineNum() > 0 ? (getLineNum() - 1) * lineSpace : 0);
	}

	/** 绘制*/
	public void draw(Canvas c,Paint p){

		for (int i = 0; i < lineStrings.length; i++) {
			//带阴影时 
			if(strokeMode == STROKE_MODE_SHADE){
				font.drawString(c, lineStrings[i], 1, offY + (lineHeight + lineSpace) * i+1, Integer.MAX_VALUE, strokeColor, (int)(255*alpha), anchor);
			}
			//不带描边直接绘制
			if (strokeMode == STROKE_MODE_NO_STROKE || strokeMode == STROKE_MODE_SHADE) {
				// alpha is scaled to 0..255. In shade mode a strokeColor copy offset by 1 pixel
				// right and down is drawn first, then the text on top of it.
				font.drawString(c, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, color, (int)(255*alpha), anchor);
			}
			//带描边绘制
			if (strokeMode == STROKE_MODE_ALL_STROKE) {
				// Stroke mode draws each line once through drawStrokeString; a mode value other
				// than the three constants draws nothing.
				font.drawStrokeString(c, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, 2, (int)(255*alpha), color, strokeColor, anchor);
			} 
		}
	} 

	public String getString(){
		return string;
	}

	private int scrollTo = 0;
	private int scrollMaxCount = 0;
	private int scrollCurCount = 0;
	private boolean scrollState = false;
	private int scrollFrom = 0;
	private long scrollDur = 0;
	private long scrollStartTime= 0;
	private final int scrollModeTime = 1;
	private final int scrollModeCount = 2;
	private int scrollMode = scrollModeTime;

	/**
	 * 按数量滚动
	 * @param to
	 * @param count
	 */
	public void startScrollByCount(int to,int count){
		scrollTo = to;
		scrollFrom = getNum();
		scrollState = true;
		scrollMode = scrollModeCount;
		scrollMaxCount = count;
		scrollCurCount = 0;

		//如果想卷到的数小于maxcount
		if( scrollTo - scrollFrom < scrollMaxCount ){
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	/**
	 * 按时间滚动
	 * @param to
	 * @param dur
	 */
	public void startScrollByTime(int to,long dur){
		scrollTo = to;
		scrollFrom = getNum();
		scrollState = true;
		scrollMode = scrollModeTime;
		scrollDur = dur;
		scrollStartTime = System.currentTimeMillis();
	}

	/**
	 * 获得数字 
	 * @return
	 */
	protected int getNum(){
		// Text that Integer.parseInt rejects, including empty or multi-line text, reads as 0.
		int temp = 0;
		try{
			temp = Integer.parseInt(string);
		}catch(Exception e){
		}
		return temp;
	}


	public void cycle(){
		if(scrollState){

			if(scrollMode == scrollModeCount){
				// Counting only goes upward and ends on the first cycle that finds the shown value
				// at or past scrollTo: from 0 to 100 in 4 steps shows 25, 50, 75, 100, then the
				// next cycle stops.
				if(scrollTo > getNum()){
					scrollCurCount++;
					Log.v("scrollCurCount",""+scrollCurCount);
					if(scrollCurCount > scrollMaxCount){
						scrollCurCount = scrollMaxCount;
					}
					int _num = (int) (scrollCurCount / (float)scrollMaxCount * (scrollTo - scrollFrom) + scrollFrom);
					setString(""+_num);
				}else{
					scrollState = false;
				}
			}
			else if(scrollMode == scrollModeTime){
				if(scrollTo > getNum()){
					// Elapsed time is clamped to scrollDur so the value ends exactly at scrollTo:
					// from 0 to 100 over 1000 ms, a cycle 250 ms in shows 25.
					long _pass = System.currentTimeMillis() - scrollStartTime;
					if( _pass > scrollDur ){
						_pass = scrollDur;
					}
					int _num = (int) (_pass / (float)scrollDur * (scrollTo - scrollFrom) + scrollFrom);
					setString(""+_num);
				}else{
					scrollState = false;
				}
			}
		}
	}




}
