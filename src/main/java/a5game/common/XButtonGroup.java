/*
 * Keeps an ordered set of buttons and forwards cycle, draw and touch events to them in insertion
 * order. Event dispatch stops at the first button that consumes the event, so later buttons never
 * see it.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XButtonGroup
{
	private Vector<XButton> buttonSet=new Vector<XButton>();
	
    /**
     * Duplicates are ignored, so a button is cycled and drawn once.
     */
    public void addButton(XButton btn)
    {
        if(buttonSet.indexOf(btn)<0)
            buttonSet.addElement(btn);
    }

    /**
     * The button is cleaned up even if it was not in the group.
     */
    public void removeButton(XButton btn)
    {
        btn.cleanup();
        buttonSet.removeElement(btn);
    }

    public void removeAllButton()
    {
    	for (XButton button:buttonSet){
    		button.cleanup();
    	}
        buttonSet.removeAllElements();
    }

    public void cleanup() {
		removeAllButton();
	}

    /**
     * A button still in S_RELEASED also ends dispatch with true, so no other button can react
     * during the same event.
     */
    public boolean handleEvent(XMotionEvent event)
    {
        XButton btn;
        boolean handled = false;
        // only the first pointer is handled
        if(event.getID()!=0)
        {
            return handled;
        }
        for(int i = 0;i < buttonSet.size();i++)
        {
            btn = (XButton)buttonSet.elementAt(i);
            if(btn.getStatus() == XButton.S_RELEASED)
            {
                return true;
            }
            if(btn.handleEvent(event))
            {
                return true;
            }
        }

        return handled;
    }

    public void cycle()
    {
        for(int i = 0;i < buttonSet.size();i++)
        {
        	XButton btn = (XButton)buttonSet.elementAt(i);
            btn.cycle();
        }

    }

    public void draw(Canvas c,Paint p)
    {
        for(int i = 0;i < buttonSet.size();i++)
        {
        	XButton btn = (XButton)buttonSet.elementAt(i);
            btn.draw(c,p);
        }

    }
    

    public boolean contain(XButton btn) {
    	return buttonSet.contains(btn);
	}

    public XButton getButtonAtIdx(int idx) {
    	return (XButton)buttonSet.elementAt(idx);
	}
    
    /**
     * Each setStatus also runs the button's cycle.
     */
    public void setEnableOnAllButtons(boolean enable){
    	for(int i = 0;i < buttonSet.size();i++)
        {
        	XButton btn = (XButton)buttonSet.elementAt(i);
        	btn.setStatus(enable?XButton.S_NORAML:XButton.S_DISABLE);
        }
    }
    
    public int getButtonCount(){
    	return buttonSet.size();
    }

	

}
