/*
 * Shows a fixed text message as a long toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class Sarkozy {
	public static void mystyle(Context context){  
	    	Toast.makeText(context,"本游戏由【XYZ】小明破解\n示例站：www.site.example", Toast.LENGTH_LONG).show();  
	    }
}
