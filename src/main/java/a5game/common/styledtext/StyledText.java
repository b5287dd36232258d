/*
 * Parses marked-up text into drawable lines, optionally wrapped at a pixel width, and draws them
 * with an XFont1. formatText builds content, one Vector per line, holding String runs and Style
 * objects in reading order. Style tags push or pop a stack, so runs inherit the style of the
 * enclosing tag. The draw and measure methods read that list back, starting each line from a fresh
 * Style and switching on each Style met.
 */
package a5game.common.styledtext;

import a5game.common.XFont1;

import android.graphics.Canvas;

import java.util.Stack;
import java.util.Vector;

public class StyledText {
	/**
	 * Each line starts with the Style active when the line began, then mixes Strings with the
	 * Style entries that come after them.
	 */
	protected Vector<Vector<Object>> content;
	protected XFont1 xFont;
	protected Style defaultStyle;
	protected boolean bCheckLineWidth;
	protected int lineWidth;
	
	/**
	 * formatText also empties content, so clearing first only matters if formatText throws part
	 * way.
	 */
	public void setContent(String str){
		clearContent();
		formatText(str);
	}
	
	public StyledText(
			String text,
			int lineW,
			XFont1 font,
			Style style)
	{
		// A zero or negative width turns wrapping off and leaves lineWidth at 0, which getWidth
		// then returns.
		if(lineW <= 0){
			bCheckLineWidth = false;
		}else{
			lineWidth = lineW;
			bCheckLineWidth = true;
		}
		xFont = font;
		defaultStyle = style;
		content = new Vector<Vector<Object>>();
		formatText(text);
	}
	
	public void formatText(String text){
		Stack<Style> styleStack = new Stack<Style>();
		if(defaultStyle == null){
			defaultStyle = new Style();
		}
		styleStack.push(defaultStyle);
		content.removeAllElements();
		boolean bNewLine = true;
		int curLineW = 0;
		Vector<Object> curLine = null;
		Object itemToAdded = null;
		StringBuffer curSB = null;
		char ch;
		// The loop runs to text.length() inclusive so the final pass can flush the pending run.
		// Empty text yields one line holding an empty String.
		for(int i = 0; i <= text.length(); ){
			if(bNewLine){
				curLine = new Vector<Object>();
				// Storing the current style at the head of every line lets a single line be drawn
				// alone with the right style.
				curLine.addElement(styleStack.peek());
				curLineW = 0;
				curSB = new StringBuffer();
				// a character that did not fit on the previous line starts this one
				if(itemToAdded != null){
					if(itemToAdded instanceof Character){
						curSB.append((Character)itemToAdded);
					}else
					if(itemToAdded instanceof Style){
					}
					itemToAdded = null;
				}
				content.addElement(curLine);
				bNewLine = false;
			}
			if(i == text.length()){
				curLine.addElement(curSB.toString());
				break;
			}
			ch = text.charAt(i);
			boolean bChar = false;
			if(ch == '\n'){
				if(curSB.length()>0){
					curLine.addElement(curSB.toString());
				}
				bNewLine = true;
				i++;
			}else
			if(ch == '<' && i + 1 < text.length()){
				char ch1 = text.charAt(i+1);
				int flagID = Style.getFlagID(ch1);
				if(flagID >= 0){
					Style sty = null;
					int fendi;
					if((fendi = text.indexOf('>', i))>=0){
						String flagStr = text.substring(i+1, fendi);
						sty = Style.createStyle(flagStr);
					}
					if(sty == null){
						bChar = true;
					}else{
						if(sty.type == 0){
							// closing tag: return to the enclosing style
							if(curSB.length()>0){
								curLine.addElement(curSB.toString());
								curLineW += xFont.stringWidth(curSB.toString());
								curSB = new StringBuffer();
							}
							// The default style stays at the bottom, so an unmatched closing tag
							// cannot empty the stack.
							if(styleStack.size() > 1){
								styleStack.pop();
							}
							curLine.addElement(styleStack.peek());
							i = fendi+1;
						}else
						if(sty.type == 1){
							if(curSB.length()>0){
								curLine.addElement(curSB.toString());
								curLineW += xFont.stringWidth(curSB.toString());
								curSB = new StringBuffer();
							}
							curLine.addElement(styleStack.push(sty));
							i = fendi+1;
						}
					}
				}else{
					bChar = true;
				}
			}else{
				bChar = true;
			}
			if(bChar){
				// Width is measured as widths of the runs already placed on this line, plus the
				// pending run, plus the new character.
				int newLineW = (int) (curLineW + xFont.stringWidth(curSB.toString()) + xFont.charWidth(ch));
				if(bCheckLineWidth && newLineW > lineWidth){
					if(curSB.length()>0){
						curLine.addElement(curSB.toString());
					}
					bNewLine = true;
					// The character that overflows is carried over and placed first on the next
					// line. i still advances, so it is not read twice.
					itemToAdded = Character.valueOf(ch);
				}else{
					curSB.append(ch);
					// When the last character fits, its run is stored here and the method returns
					// before the final flush pass.
					if(i == text.length()-1){
						curLine.addElement(curSB.toString());
						return;
					}
				}
				i++;
			}
		}
	}
	
	public void clearContent(){
		if(content != null){
			content.removeAllElements();
		}
	}
	
	public int getLineNum(){
		return content == null ? 0 : content.size();
	}
	
	public void draw(Canvas canvas,float x,float y){ }
	
	public void cycle(){}
	
	public void drawLine(Canvas canvas,float x,float dy){
		for(int i = 0; i < content.size() ; i++){
			Vector<?> line = (Vector<?>)content.elementAt(i);
			// Line i is drawn at y = font height × i + dy, so lines are spaced by the font height
			// with no extra leading.
			drawLine(canvas,line,x,xFont.getHeight()*i+dy);
		}
	}
	
	public void drawLine(Canvas canvas,int i,float x,float y){
		if(i <0 || i >= content.size()) return;
		Vector<?> line = (Vector<?>)content.elementAt(i);
		drawLine(canvas,line,x,y);
	}

	public void drawLine(Canvas canvas,Vector<?> line,float x,float y){
		Style style = new Style();
		for(int i = 0; i<line.size(); i++){
			Object ob = line.elementAt(i);
			if(ob instanceof Style){
				Style sty = (Style)ob;
				// Only type-1 styles change the drawing style. The String runs that follow use its
				// colours and font type, and x advances by each run's width.
				if(sty.type == 1){
					style = sty;
				}
			}else
			if(ob instanceof String){
				String str = (String)ob;
				xFont.drawString(canvas,str,x,y,
						style.fontColor,style.backColor,style.fontType);
				x += xFont.stringWidth(str);
			}
		}
	}
	
	public int getWidth(){
		return lineWidth;
	}

	public int getLineWidth(Vector<?> line){
		int w = 0;
		for(int i = 0; i<line.size(); i++){
			Object ob = line.elementAt(i);
			if(ob instanceof Style){
				// styles take no width
			}else
			if(ob instanceof String){
				String str = (String)ob;
				w += xFont.stringWidth(str);
			}
		}
		return w;
	}

	public int getLineWidth(int n){
		if(n<0 || n >= content.size()){
			return 0;
		}else{
			return getLineWidth(content.elementAt(n));
		}
	}
}
