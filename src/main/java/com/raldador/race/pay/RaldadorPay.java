/*
 * Serves as the single front for all payment channels. setActivity builds a Handler and the
 * PayInterface chosen by PAY_TYPE. pay queues a PAY message, so the channel runs on the Handler's
 * thread with this object as its callback. onSuccess grants the goods, and onSuccess and onFaild
 * queue SUCCESS or FAILD, which handleMessage forwards to the caller's callback. under_pay allows
 * one payment at a time, and exitFlag and moreGame_flag drop repeated requests until their message
 * runs. The class also reads app string resources for URLs and texts and scans the installed
 * packages.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.HashSet;
import java.util.List;

/**
 * 计费抽象接口
 * 单例模式
 * 
 */
public class RaldadorPay  implements Handler.Callback,RaldaDorPayCallback{
	public static final int MM_PAY=0x01;
	public static final int FREE_PAY=0x00;
	public static final int CU_PAY=0x02;
	public static final int BAIDU_PAY=0x10;
	public static final int CT_PAY=0x04;
	public static final int CM_PAY=0x08;
	/**
	 * a@5移动渠道计费
	 */
	public static final int A5LIB_PAY=0x20;
	
	//现在采用的计费点，在A5游戏中，可以根据这个值进行判断实现不同的计费实现 
	public static int PAY_TYPE=A5LIB_PAY;

	//当前计费点 
	public static final int FEE_GOLD_2=0;//40000
	public static final int FEE_GOLD_6=1;//120000
	public static final int FEE_GOLD_10=2;//200000
	public static final int FEE_GOLD_14=3;//345000
	public static final int FEE_GOLD_29=4;//720000
	public static final int FEE_GOLD_MODE_TICKET=5;
	public static final int FEE_MAX_CAR=6;
	public static final int FEE_MULTI_GOLD=7;
	public static final int FEE_GIFT_14=8;//全明星礼包14元
	public static final int FEE_GIFT_0P1=9;
	/**
	 * 计费点，可能和计费点不对应，在多点分类计费下可能有多个点扣一笔费
	 */
	public static final int[] FEE_MONEY={
		2,6,10,14,20,2,20,4,14,1
	};
	/**
	 * 购买金币数
	 */
	public static final int[] BUY_GOLD_COUNT={
		40000,120000,200000,345000,720000
	};
	/**
	 * 首次购买得到的礼包
	 */
	public static final int[] FIRST_GIFT_GOLD={
		0,0,10000,30000,80000,0,0,0,0,0
	};
	
	//单例 
	private static RaldadorPay instance=null;
	static public RaldadorPay getInstance() {
		if (instance==null) {
			instance=new RaldadorPay();
		}
		return instance;
	}
	
	/**
	 * Set from the moment pay queues a request until its SUCCESS or FAILD message is handled; pay
	 * refuses new requests in the meantime.
	 */
	private boolean under_pay=false; 
	//玩家回调 
	private RaldaDorPayCallback callback=null;
	//玩家目前要计费点 
	private int feeIndex=-1;
	//具体计费对象 
	private PayInterface pay=null;
	//消息转移的Handle对象，简化所有操作成消息事件执行 
	private Handler handler=null;
	private Activity activity=null;
	//提供一套特有的Context，防止Activity真被销毁导致内存泄漏 
	private Context context=null;
	/**
	 * 是否已经进入推出流程
	 */
	private boolean exitFlag=false;
	/**
	 * 是否已经进入更多游戏流程
	 */
	private boolean moreGame_flag=false;
	/**
	 * 发送这个消息，表示玩家要进行付费了 
	 */
	private static final int PAY=0x01;
	/**
	 * 表示这个要计费操作成功 
	 */
	private static final int SUCCESS=0x02;
	/**
	 * 表示这个要计费操作失败 
	 */
	private static final int FAILD=0x03;
	/**
	 * 退出事件
	 */
	private static final int EXIT=0x04;
	/**
	 * 更多游戏事件
	 */
	private static final int MORE_GAME=0x05;
	private static final int SHARE=0x06;
	
	/**
	 * 设置当前的Activity，这个函数决定了pay的状态
	 * 1，如果不为Null，表示创建了，执行c.setActivity(a)，表示当前正在被使用
	 * 2，如果为null，表示C应该无效，执行c.setActivity(null);
	 */
	public void setActivity(Activity a) {
		// The Handler is created on the first call and bound to the calling thread's Looper, so
		// all queued work runs on that thread. The pay type resource is read only at that point,
		// and a parse failure keeps the default. This branch reads a's resources before the null
		// check, so the first call needs a non-null Activity.
		if (handler==null) {
			handler=new Handler(this);
			int sharedTextId=a.getResources().getIdentifier("raldador_pay_type", "string", a.getPackageName());
			if (sharedTextId>0) {
				try {
					PAY_TYPE=Integer.parseInt(a.getString(sharedTextId));
				} catch (Exception e) { 
				}
			}
		} 
		if (a!=null) {//需要创建
			// The channel object is created once and then pointed at each new Activity. Passing
			// null detaches it but keeps the object.
			if (pay==null) {//之前没有创建过，需要创建
				pay=createPay();
			}
			if (pay!=null) {
				pay.setActivity(a);//重新将C设置到新的Activity之下
			}
		} else {//需要清理
			if (pay!=null) {
				pay.setActivity(null);
			}
		}
		activity=a;
		// Only the first Activity's application context is kept. It outlives the Activity and is
		// used for the resource lookups further down.
		if (context==null && a!=null) {//需要创建
			context=a.getApplicationContext();
			Debug.logd("TAR_URL", getDownloadURL());
		}
	}
	
	/**
	 * 创建对应的计费对象
	 */
	private PayInterface createPay() {
		PayInterface pi=null;
		// BAIDU_PAY and any value not listed here fall back to FreePay.
		switch (PAY_TYPE) {
		case MM_PAY:
			pi=new MMPay();
			break;
		case FREE_PAY:
			pi=new FreePay();
			break;
		case CU_PAY:
			pi=new CUPay();
			break;
		case CT_PAY:
			pi=new CTPay();
			break;
		case CM_PAY:
			pi=new CMPay();
			break;
		case BAIDU_PAY:
			pi=new FreePay();
			break;
		case A5LIB_PAY:
			pi=new A5Pay();
			break;
		default:
			Debug.logd("TAR_PAY", "not match any pay type");
			pi=new FreePay();
			break;
		}
		return pi;
	}
	
	/**
	 * 开始计费操作
	 */
	public boolean pay(int feeIndex, RaldaDorPayCallback payCallback) {
		// Returns false while an earlier payment is still in flight or before setActivity has
		// created a channel, and the request is then dropped.
		if (under_pay || pay==null) {//玩家点击计费时，证明会出现之前计费没有来得及完成的情况
			return false;
		}
		under_pay=true;
		callback=payCallback;
		this.feeIndex=feeIndex;
		// The channel's pay runs later in handleMessage on the Handler's thread, with this object
		// as its callback.
		handler.sendEmptyMessage(PAY);//发消息，让UI线程弹出计费界面
		return true;
	}
	
	/**
	 * 计费成功，给玩家发放道具
	 */
	@Override
	public void onSuccess(int index) {
		// Example: a first purchase at index 2 adds 200000 gold and then 10000 more, and sets
		// FIRST_CHARGE_AWARD to 1024, so later purchases add only BUY_GOLD_COUNT. A first purchase
		// at index 0 adds no bonus but still uses up the first-charge flag.
		switch (index) {
		case FEE_GOLD_2:
		case FEE_GOLD_6:
		case FEE_GOLD_10:
		case FEE_GOLD_14:
		case FEE_GOLD_29:
			UserData.instance().addGold(BUY_GOLD_COUNT[index]);
			if (UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)==0) {
				UserData.instance().setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD,1024);
				UserData.instance().addGold(FIRST_GIFT_GOLD[index]);
			}
			UserData.instance().save();
			break;
		case FEE_GIFT_14:
			break;
		case FEE_GOLD_MODE_TICKET:
			// The ticket count is set to 4, not added to the existing count.
			UserData.instance().setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 4);
			UserData.instance().save();
			break;
		case FEE_MAX_CAR:
			UserData.instance().unlockCar(GameConfig.instance().getRMBCarID());
			UserData.instance().save();
			break;
		case FEE_MULTI_GOLD:
			break;
		}
		// FEE_MONEY is read with the same index, so the index must be 0 to 9 for this line to run.
		Debug.logd("RACE_PAY", "购买了计费点"+index+"消费"+FEE_MONEY[index]);
		// Posting SUCCESS, instead of calling the caller directly, moves the caller's callback and
		// the toast onto the Handler's thread.
		Message msg=new Message();
		msg.what=SUCCESS;
		msg.arg1=index;
		handler.sendMessage(msg);
	}

	/**
	 * 计费失败，通知UI线程
	 */
	@Override
	public void onFaild(int index) {
		Message msg=new Message();
		msg.what=FAILD;
		msg.arg1=index;
		handler.sendMessage(msg);
	}
	
	/**
	 * 消息返回的回调，执行真正的界面操作
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// SUCCESS and FAILD both clear callback and under_pay, and this is what lets pay accept
		// the next request.
		if (msg.what==SUCCESS) {//计费成功，回调并显示购买成功
			callback.onSuccess(msg.arg1);
			callback=null;
			under_pay=false;
			Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
		} else if (msg.what==FAILD) {//计费失败，显示计费失败
			callback.onFaild(msg.arg1);
			callback=null;
			under_pay=false;
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}else if (msg.what==PAY) {
			if (pay!=null) {
				Debug.logd("TAR_PAY", "调用计费SDK"); 
				pay.pay(feeIndex, this);//执行真正的计费动作
			}
		}else if (msg.what==MORE_GAME) {
			if (pay!=null) { 
				pay.moreGame();
			}
			moreGame_flag=false;
		}else if (msg.what==EXIT) { 
			if (pay!=null) { 
				pay.exit();
			}
			exitFlag=false;
		} else if (msg.what==SHARE) {
			// msg.obj must hold a ShareMessage, and under this pay type pay must be an A5Pay.
			if (PAY_TYPE==A5LIB_PAY) {
				ShareMessage smsg=(ShareMessage) msg.obj;
				((A5Pay) pay).shareToWeibo(msg.arg1, smsg.text, smsg.image);
			} else {
				Toast.makeText(activity,"本功能尚未开启，敬请期待...", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	
	/**
	 * 退出
	 */
	public void exit() {
		// exitFlag drops repeated exit requests until the queued EXIT message has run; moreGame
		// uses moreGame_flag in the same way.
		if (!exitFlag) {
			exitFlag=true;
			handler.sendEmptyMessage(EXIT);
		}
	}
	
	/**
	 * 是否有退出，在某些电信的规定中，需要再游戏界面实现退出按钮
	 */
	public boolean hasExit() {
		boolean hasExit=false;
		if (pay!=null) {
			hasExit=pay.hasExit();
		}else {
			Debug.logd("zneil", "exit");
		}
		return hasExit;
	}
	
	/**
	 * 是否有更多游戏，有些计费没有，像联通计费
	 */
	public boolean hasMoreGame() {
		boolean hasMoreGameFlag=false;
		if (pay!=null) {
			hasMoreGameFlag=pay.hasMoreGame();
		}
		return hasMoreGameFlag;
	}
	/**
	 * 更多游戏，本接口可以不调用
	 */
	public void moreGame() {
		if (!moreGame_flag) {
			moreGame_flag=true;
			handler.sendEmptyMessage(MORE_GAME);
		}
	}
	
	/**
	 * 如果是移动计费，背景音乐由SDK决定打开或开启
	 */
	public boolean isMusicEnable() {
		// Under CM_PAY the music setting comes from CMPay.hasMusic(); otherwise it comes from the
		// player's saved setting.
		boolean close= (PAY_TYPE==CM_PAY)?CMPay.hasMusic():UserData.instance().isMusicEnable();
		return close;
	}
	
	/**
	 * 分享，目前只记录调用日志
	 */
	public void share(int category, String text, String image) {
		Debug.logd("TAR_SHARE", "分享调用，类型 "+category);
	}
	
	/**
	 * Carries the text and image through Message.obj for the SHARE case.
	 */
	class ShareMessage {
		public String text;
		public String image; 
		public ShareMessage(String tex, String image) {
			text=tex;
			this.image=image; 
		}
	}
	
	public String getAbout() {
		// Until a channel exists, this built-in about text is returned instead.
		return pay!=null?pay.getAbout():"公司名称：示例游戏公司\n客服电话：000-00000000,0000000000\n客服邮箱：support@company.example";
	}
	/**
	 * 销毁
	 */
	public void onDestroy(Activity a) {
		if (pay!=null) {
			pay.onDestroy();
		}
	}
	/**
	 * 暂停
	 */
	public void onPause() {
		if (pay!=null) {
			pay.onPause();
		}
	}
	/**
	 * 继续
	 */
	public void onResume() {
		if (pay!=null) {
			pay.onResume();
		}
	}
	
	public String getGameID() {
		String ret="";
		// Returns an empty string when setActivity has not yet set context or the resource is
		// absent.
		if (context!=null) {
			int id=context.getResources().getIdentifier("a5_user_record_info_game_id", "string", context.getPackageName());
			if (id!=0) {
				ret=context.getResources().getString(id);
			}
		}
		return ret;
	}
	public String getDownloadURL() {
		String ret="";
		if (context!=null) {
			int id=context.getResources().getIdentifier("client_download_url", "string", context.getPackageName());
			if (id!=0) {
				ret=context.getResources().getString(id);
			}
		} 
		// The game id is appended only when a download URL was found.
		if (ret.length()>0) {
			ret+=getGameID();
		}
		return ret;
	}
	
	public String getSharedText() {
		String ret="";
		if (context!=null) {
			int id=context.getResources().getIdentifier("shared_text", "string", context.getPackageName());
			if (id!=0) {
				ret=context.getResources().getString(id);
			}
		} 
		// Example: shared_text "S", client_download_url "U" and game id "7" give "S7U7", because
		// getDownloadURL appends the game id again.
		if (ret.length()>0) {
			ret+=getGameID();
		}
		ret+=getDownloadURL();
		return ret;
	}
	
	private int version=-1;
	public String getVersionUrl() {
		String ret="";
		if (context!=null) {
			int id=context.getResources().getIdentifier("app_info_url", "string", context.getPackageName());
			if (id!=0) {
				ret=context.getResources().getString(id);
			}
		} 
		return ret;
	}
	
	public int getVersionCode() {
		// The cached value is reused only when it is positive. After a failed lookup the value
		// stays -1, including when context is unset, so the next call tries again.
		if (version>0) {
			return version;
		}
		try {
			PackageInfo pkg=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version=pkg.versionCode;
		} catch (Exception e) {
		}
		return version;
	}
	/**
	 * checkCrackApp compares installed package names against this set. The entries are lower case
	 * to match the lowercased names compared there.
	 */
	public static final HashSet<String> app_filter=new HashSet<String>();;
	static {
		app_filter.add("com.muzhiwan.gamehelper.memorymanager");
		app_filter.add("com.huluxia.gametools");
		app_filter.add("com.xiongmaoxia.gameassistant");
		app_filter.add("com.saitesoft.gamecheater");
		app_filter.add("cn.mc.sq");
		app_filter.add("com.paojiao.youxia");
		app_filter.add("org.sbtools.gamehack");
		app_filter.add("org.sbtools.gamespeed");
		app_filter.add("mobi.rimppi.ighjkq.ku");
		app_filter.add("com.kgfhjfdkfjfjj.model");
		app_filter.add("com.xxassistant"); 
	}
	public String checkCrackApp() {
		String appName=null;
		// context must have been set by setActivity first. Returns the label of the first
		// installed package found in app_filter, or null when none matches.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		//遍历用户安装列表
		for (PackageInfo info : packages) {
			Debug.loge("TAR_CHECK", info.packageName);
			if (app_filter.contains(info.packageName.toLowerCase())) {
				appName=info.applicationInfo.loadLabel(context.getPackageManager()).toString();
				Debug.loge("TAR_CHECK", "找到"+appName);
				break;
			}
		}
		return appName;
	}
	
}
