/*
 * Draws a string as a row of glyphs cut from a font texture, looking up each glyph's source
 * rectangle and offsets in a map keyed by char. Positions are scaled by the screen's ratio to the
 * default design size. Glyph sizes, offsets and advances are scaled by that ratio and also by
 * fontSize, which is the scale percent divided by 100. The start x is shifted by a cached offset
 * so the text is left-, centre- or right-aligned at its position. The constructor and setAlignment
 * always recompute that offset; setText recomputes it only when auto alignment is on and the
 * alignment is not left.
 */
package com.raldador.race.componements;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.G;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class SAnimLabel extends SAnimComponent {
	private String	 	text;
	
	private Texture 	texFont;

	private SparseArray<BlitData> fontData;

	private float 		fontSize;

	private boolean 	enableAutoAlign 	= true;
	
	private int			deltaY				= 0;
	
	private int			offsetXToAlignment;
	
	public static final int ALIGN_LEFT					= 201;
	
	public static final int ALIGN_MIDDLE				= 202;
	
	public static final int ALIGN_RIGHT					= 203;
	
	private int 		alignment;
	
	/**
	 * A ratio of -1 or any value not above zero turns scaling off on that axis.
	 */
	private float 		screenFitRatioInWidth			= -1f;
	
	private float 		screenFitRatioInHeight			= -1f;
	
	 

	public SAnimLabel( String text, int x, int y, int alignment, Texture texFont, SparseArray<BlitData> fontData,int scale) {
		super(x, y);
		
		this.text		= text;
		this.texFont	= texFont;
		this.fontData	= fontData;
		// A scale of 100 gives a fontSize of 1.0.
		this.fontSize	= scale * 0.01f;
		
		// This runs before the fit ratios are set, so the offset is measured again once they
		// are.
		setAlignment(alignment);

		// If the screen is twice the default width, the ratio is 2.
		float scrWidthFitRatio	= (float)Utils.getScreenWidth() / G.DEFAULT_SCREEN_WIDTH;
		float scrHeightFitRatio	= (float)Utils.getScreenHeight() / G.DEFAULT_SCREEN_HEIGHT;
		enableAutoFitToScreen(true, scrWidthFitRatio, scrHeightFitRatio);  
		updateAlignmentOffset();
	}
	
	public void setText(String text)
	{
		this.text = text;
		
		// Left alignment always has a zero offset, so it needs no recalculation.
		if (enableAutoAlign && alignment != ALIGN_LEFT)
		{
			updateAlignmentOffset();
		}
	}

	public void setAlignment(int val)
	{
		this.alignment = val;
		updateAlignmentOffset();
	}
	
	public void enableAutoAlignment(boolean val)
	{
		this.enableAutoAlign = val;
	}
	
	public void setDeltaY(int dy)
	{
		this.deltaY = dy;
	}
		
	public void enableAutoFitToScreen(boolean enable, float screenRatioInWidth, float screenRatioInHeight)
	{
		if (enable)
		{
			screenFitRatioInWidth	= screenRatioInWidth;
			screenFitRatioInHeight	= screenRatioInHeight;
		}
		else
		{
			screenFitRatioInWidth	= -1f;
			screenFitRatioInHeight	= -1f;
		}
	}
	
	
	
	@Override
	public void draw(FrameBuffer fb)
	{
		if (visible) {
			
			int destX = super.getWorldPosX(); 
			int destY = super.getWorldPosY();
			
			if (screenFitRatioInWidth > 0f) {
				// The anchor position is scaled by the screen ratio only, not by fontSize.
				destX = Math.round(destX * screenFitRatioInWidth);
			}
			if (screenFitRatioInHeight > 0f) {
				destY = Math.round(destY * screenFitRatioInHeight);
			}
			
			// measureTextWidth already applies the scaling, so the offset is added after the
			// position is scaled.
			destX	+= offsetXToAlignment;
			
			for (int i = 0; i < text.length(); ++i) {			 
				Character id	= this.text.charAt(i);
				BlitData data	= this.fontData.get(id.charValue());
				if (data != null) {
					
					int width 	= 0;
					if (screenFitRatioInWidth > 0f) {
						// For example, a sourceWidth of 20 with a ratio of 1.5 and a fontSize of
						// 0.8 gives a width of 24.
						width	= Math.round(data.sourceWidth * screenFitRatioInWidth * fontSize);
					} else {
						width	= data.sourceWidth;
					}
					int height	= 0;
					if (screenFitRatioInHeight > 0f) {
						height	= Math.round(data.sourceHeight * screenFitRatioInHeight * fontSize );
					} else {
						height	= data.sourceHeight;
					}
					
					int _x = 0; 
					if (screenFitRatioInWidth > 0f) {
						_x		= Math.round(data.xoffset * screenFitRatioInWidth * fontSize);
					} else {
						_x		= (data.xoffset);
					}
					int _y = 0;
					if (screenFitRatioInHeight > 0f) {
						_y		=  Math.round(data.yoffset * screenFitRatioInHeight * fontSize );
					} else {
						_y		= (data.yoffset);
					}
					
					int dx = ( screenFitRatioInWidth > 0f ? 
								Math.round(data.xadvance * screenFitRatioInWidth * fontSize) : data.xadvance);
					
					// The source rectangle is given at its texture size and the destination at the
					// scaled size, so blit stretches the glyph to fit.
					fb.blit(
						this.texFont,
						data.srcX, data.srcY, destX + _x , destY + _y,
						data.sourceWidth, data.sourceHeight,
						width, height,
						this.alpha, this.transparency_add_mode, this.color);
					
					destX += dx;
					// deltaY is added after each drawn glyph, so a deltaY of 2 puts the third
					// glyph 4 pixels lower than the first.
					destY += deltaY;
				}
				else
				{
					// A missing glyph is logged and neither drawn nor advanced past.
					Log.e("SAnimLabel", "Character missing: " + id, new IllegalArgumentException());
				}
			}
			
		}
	}


	
	private void updateAlignmentOffset()
	{
		if (alignment == ALIGN_MIDDLE) {
			
			// A measured width of 51 rounds half to 26, so the text starts 26 pixels left of x.
			int halfTextWidth	= Math.round(measureTextWidth() * 0.5f);
			offsetXToAlignment	= -1 * halfTextWidth;
		} 
		else if (alignment == ALIGN_RIGHT) {
			// The whole width is moved left, so the text ends at x.
			int textWidth		= -1 * measureTextWidth();
			offsetXToAlignment	= textWidth;
		} else {
			offsetXToAlignment	= 0;
		}
	}
	
	/**
	 * Sums each glyph's advance, but the last glyph counts its source width; advances 10 and 12
	 * with a last width of 8 give 18. Empty text gives 0. The width ratio is applied with
	 * fontSize, as in draw. Characters with no font data are skipped, as in draw.
	 */
	private int measureTextWidth()
	{
		int textWidth	= 0;
		for (int i = 0; i < text.length(); i ++) {
			Character id 	= this.text.charAt(i);
			BlitData data	= this.fontData.get(id.charValue());
			
			if (data == null) {
				continue;
			}
			textWidth		+= data.xadvance ;
			if (i == text.length() - 1) {
				textWidth	-= data.xadvance;
				textWidth	+= data.sourceWidth;
			}
		}
		
		if (screenFitRatioInWidth > 0f) {
			textWidth	= Math.round((float)textWidth * screenFitRatioInWidth * fontSize);
		}
		
		return textWidth;
	}
	
	/**
	 * Sets fontSize directly rather than as a percent, leaves scalex and scaley unchanged, and
	 * does not recompute the alignment offset.
	 */
	@Override
	public void setScale(float s) {
		fontSize = s;
	}
}
