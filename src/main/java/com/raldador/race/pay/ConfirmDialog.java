/*
 * Shows a modal confirmation dialog for one purchase. The constructor picks the item name and
 * price for the fee index. onCreate renders them into an HTML-formatted notice and wires two image
 * buttons. Each button reports a result for that index to the given callback and then dismisses
 * the dialog.
 */
package com.raldador.race.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldador.race.service.Utils;

public class ConfirmDialog  extends Dialog{

	private int payIndex;
	
	/**
	 * feeDescribe and prices are parallel arrays read by the same fee index, so the constructor
	 * accepts 0 to 8. For example, index 1 gives the item "40000金币" at price "2".
	 */
	private String[] feeDescribe={
			"全明星礼包","40000金币","126000金币","220000金币","345000金币","720000金币","4张黄金赛门票","29元汽车","10倍金币"
	};
	private String[] prices={
			"14","2","6","10","14","29","2","29","4"
	};
	private String[] texts;
	private RaldaDorPayCallback callback;

	public ConfirmDialog( Context context,int feeIndex,RaldaDorPayCallback cb) {
		super(context, com.raldador.race.service.Utils.getResourceID("R.style.dialog")); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		payIndex=feeIndex;
		callback=cb;
		texts=new String[2];
		texts[0]=""+feeDescribe[feeIndex];
		texts[1]=""+prices[feeIndex];
	} 
	TextView txt=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.raldador.race.service.Utils.getResourceID("R.layout.second_dailog"));
		// The text alternates between white and yellow font tags. The yellow parts highlight the
		// item name and the price, and the price appears twice.
		String color_normal="<font color=\"#FFFFFF\" size=\"32\">";
		String color_focus="<font color=\"#FFFF00\" size=\"32\">";
		String color_end="</font>";
		
		StringBuilder builder=new StringBuilder();
		builder.append(color_normal).append("尊敬的用户，点击确认即同意购买").append(color_end);
		builder.append(color_focus).append(texts[0]).append(color_end);
		builder.append(color_normal).append("，信息费").append(color_end);
		builder.append(color_focus).append(texts[1]).append(color_end);
		builder.append(color_normal).append("元，需发送1条短信，").append(color_end);
		builder.append(color_focus).append(texts[1]).append(color_end);
		builder.append(color_normal).append("元/条（不含通信费）。客服电话：000-00000000，确认购买？").append(color_end);
		
		String text=builder.toString();
		
		TextView tv=(TextView) findViewById(com.raldador.race.service.Utils.getResourceID("R.id.textView1"));
		tv.setTextSize(22);
		
		tv.setText(Html.fromHtml(text));
		
		// imageButton1 reports onFaild and imageButton2 reports onSuccess for payIndex, and both
		// dismiss the dialog afterwards.
		findViewById(com.raldador.race.service.Utils.getResourceID("R.id.imageButton1")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				callback.onFaild(payIndex);
				dismiss();
				
			}
		});
		findViewById(com.raldador.race.service.Utils.getResourceID("R.id.imageButton2")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				callback.onSuccess(payIndex);
				dismiss(); 
			}
		});
	} 
	
}
