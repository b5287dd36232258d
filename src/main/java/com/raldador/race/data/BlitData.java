package com.raldador.race.data;

/**
 * 标准bolit数据结构
 *
 */
public class BlitData {
	//源数据
	public int srcX, srcY;//源图片位置
	public boolean hasAlt;//是否有替代图片
	public int srcXAlt, srcYAlt;//替代图片源位置
	public int sourceWidth, sourceHeight;//源图片宽高
	//标准的视图信息，如果有则不用
	public int xoffset, yoffset;//文字中心点偏移量,数字时宽高写图片宽高
	public int xadvance;//文字步长
	//变化的绘制信息控制
	public int destX, destY;//目标绘制位置
	public int size;//文字大小控制
	//控制
	public int transValue;//透明值,默认不改变为255
	public boolean additive=false;//是否为混合
	
	/**
	 * Every public constructor goes through here with transValue 255 and additive false.
	 */
	private BlitData(int srcX,int srcY,
					boolean hasAlt,int srcXAlt,int srcYAlt,
					int sourceWidth,int sourceHeight,
					int xoffset,int yoffset,int xadvance,
					int destX,int destY,
					int size,
					int transValue,
					boolean additive){
		this.srcX=srcX;this.srcY=srcY;
		this.hasAlt=hasAlt;
		this.srcXAlt=srcXAlt;this.srcYAlt=srcYAlt;
		this.sourceWidth=sourceWidth;this.sourceHeight=sourceHeight;
		this.xoffset=xoffset;
		this.yoffset=yoffset;
		this.xadvance=xadvance;
		this.destX=destX;this.destY=destY;
		this.size=size;
		this.transValue=transValue;
		this.additive=additive;
	}
	
	/**
	 * 数字专用
	 * @param destX 目标绘制位置
	 * @param destY 目标绘制位置
	 * @param size 文字大小控制（位数）
	 */
	public BlitData(int destX,int destY,int size){
		// Digit form: all source fields are zero and size holds the digit count. Every other
		// constructor passes size -1.
		this(0,0,false,0,0,0,0,0,0,0,destX,destY,size,255,false);
	}
	
	/**
	 * 不定宽度的
	 * @param srcX 源图片位置
	 * @param srcY 源图片位置
	 * @param sourceWidth 不定宽度
	 * @param sourceHeight 源图片宽高
	 * @param destX 目标绘制位置
	 * @param destY 目标绘制位置
	 */
	public BlitData(int srcX,int srcY,int sourceWidth,int sourceHeight,int destX,int destY){
		this(srcX,srcY,false,0,0,sourceWidth,sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * 普通图片BlitData
	 * @param srcX 源图片位置
	 * @param srcY 源图片位置
	 * @param sourceWidth 源图片宽高
	 * @param sourceHeight 源图片宽高
	 * @param xoffset 文字中心点偏移量
	 * @param yoffset 文字中心点偏移量
	 * @param xadvance
	 */
	public BlitData(int srcX,int srcY,int sourceWidth,int sourceHeight,int xoffset,int yoffset,int xadvance){
		this(srcX,srcY,false,0,0,sourceWidth,sourceHeight,xoffset,yoffset,xadvance,0,0,-1,255,false);
	}
	
	/**
	 * 一般的时间显示
	 * @param destX 目标绘制位置
	 * @param destY 目标绘制位置
	 */
	public BlitData(int destX,int destY){
		this(0,0,false,0,0,0,0,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * 按钮构造器(图片大小和位置一致即可)
	 * @param srcX 源图片位置
	 * @param srcY 源图片位置
	 * @param sourceWidth 源图片宽高
	 * @param sourceHeight 源图片宽高
	 * @param destX 目标图片的位置
	 * @param destY 目标图片的位置
	 */
	public BlitData(int srcX,int srcY,boolean hasAlt, int srcXAlt,int srcYAlt,int sourceWidth,int sourceHeight,int destX,int destY){
		this(srcX,srcY,hasAlt,srcXAlt,srcYAlt,sourceWidth,sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * 按钮构造器(图片大小和位置一致即可)
	 * @param dataNormal 正常的button bolitdata
	 * @param dataPressed 按下的button bolitdata
	 * @param destX 目标图片的位置
	 * @param destY 目标图片的位置
	 */
	public BlitData(BlitData dataNormal,BlitData dataPressed,int destX,int destY){
		// Size and main source come from the normal data; only srcX and srcY come from the pressed
		// data, so both images must share one size. hasAlt is always true here.
		this(dataNormal.srcX,dataNormal.srcY,true,dataPressed.srcX,dataPressed.srcY,dataNormal.sourceWidth,dataNormal.sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * 设置新的位置
	 * @return 此对象
	 */
	public BlitData setPos(int desX,int desY){
		// Changes this instance in place. An object from BlitDataCache is shared, so the new
		// position applies to every holder of that key.
		this.destX=desX;
		this.destY=desY;
		return this;
	}

}
