/*
 * Picks a billing channel from the SIM's IMSI, initializes that channel's SDK, and caches its code
 * array and special code. It then sends each pay(index) call to the matching SDK. The constructor
 * fixes the order: store the activity and IDHPayment, detect the carrier, and only then run
 * initPurchase to fill the fields that getPayCode reads on every purchase. Results never return
 * through this class: each SDK calls its listener, which maps the code back to an index and calls
 * IDHPayment.onFinishPay.
 */
package com.solrolix.payment;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.solrolix.payment.listener.DXListener;
import com.solrolix.payment.listener.LTListener;
import com.solrolix.payment.listener.YDJDListener;
import com.solrolix.payment.listener.YDMMListener;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

import mm.sms.purchasesdk.SMSPurchase;

public class PaymentManager {
	public final static int CARRIER_YDMM = 0;//移动MM
	public final static int CARRIER_YDJD = 1;//移动基地
	public final static int CARRIER_LT = 2;//联通
	public final static int CARRIER_DX = 3;//电信		
	
	private final static String TAG = "dhp";
	/**
	 * Set once in the constructor; both the init switch and the pay switch branch on it.
	 */
	private int _carrier = CARRIER_YDMM;
	private String[] _payCodes;
	private String _specialCode;
	/**
	 * This index bypasses _payCodes: getPayCode returns _specialCode for it.
	 */
	private int _specialCodeIndex;

	
	private SMSPurchase _purchase;
	private YDMMListener _ydmmListener;
	private YDJDListener _ydjdListener;
	private LTListener _ltListener;	
	private DXListener _dxListener;	
	
	Activity _activity;
	IDHPayment _IDHPayment;

	public PaymentManager(Activity activity, IDHPayment idhPayment) {
		_activity = activity;
		_IDHPayment = idhPayment;
		
		_carrier = initCarrierType();
		Log.e(TAG, "_carrier=" + _carrier);
		
		initPurchase();		
	}
	
	/**
	 * 初始化运营商类型
	 * 
	 * @return
	 */
	public int initCarrierType() {
		// Kept when the IMSI is null or matches none of the prefixes below, so an unknown SIM goes
		// to the YDMM channel.
		int type = PaymentManager.CARRIER_YDMM;

		// 1，获取TelephonyManager服务
		TelephonyManager telManager = (TelephonyManager) _activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 2，获取设备的IMSI信息
		String imsi = telManager.getSubscriberId();

		if (imsi != null) {

			// Matching is by prefix of the IMSI, e.g. an IMSI beginning 46001 yields CARRIER_LT.
			// The method can only return CARRIER_YDMM, CARRIER_LT or CARRIER_DX.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) { // 移动
				type = PaymentManager.CARRIER_YDMM;
			} else if (imsi.startsWith("46001")) { // 联通
				type = PaymentManager.CARRIER_LT;
			} else if (imsi.startsWith("46003")) { // 电信
				type = PaymentManager.CARRIER_DX;
			}
		}

		return type;
	}	
	
	public int getCarrierType() {
		return _carrier;
	}	
	/**
	 * 调用支付
	 * 
	 * @param index
	 */
	public void pay(int index) {
		// A carrier value outside the four constants reaches default and the purchase does
		// nothing.
		switch (_carrier) {
		case CARRIER_YDMM:
			//移动MM:
			payYDMM(index);				
			break;
		case CARRIER_YDJD:
			//移动基地:
			payYDJD(index);
			break;
		case CARRIER_LT:
			//联通 
			payLT(index);
			break;
		case CARRIER_DX:
			//电信:
			payDX(index);
			break;
		default:
			break;
		}
	}
	
	private void initPurchase() {
		// Read before the switch so it is set whichever carrier branch runs.
		_specialCodeIndex = _IDHPayment.getSpecialCodeIndex();		
		// Each branch starts its SDK and listener before caching that carrier's codes. If no
		// branch matches, _payCodes stays null.
		switch (_carrier) {
		case PaymentManager.CARRIER_YDMM:
			//移动MM:	
			initYDMM();
			_payCodes = _IDHPayment.getYDMMPayCode();
			_specialCode = _IDHPayment.getYDMMSpecialCode();
			break;
		case PaymentManager.CARRIER_YDJD:
			//移动基地:	
			initYDJD();
			_payCodes = _IDHPayment.getYDJDPayCode();
			_specialCode = _IDHPayment.getYDJDSpecialCode();
			break;
		case PaymentManager.CARRIER_LT:
			//联通:
			initLT();
			_payCodes = _IDHPayment.getLTPayCode();
			_specialCode = _IDHPayment.getLTSpecialCode();			
			break;
		case PaymentManager.CARRIER_DX:
			//电信:
			initDX();
			_payCodes = _IDHPayment.getDXPayCode();
			_specialCode = _IDHPayment.getDXSpecialCode();			
			break;
		default:
		
			break;
		}	
	}

	/**
	 * 移动基地
	 */
	private void initYDJD() {
		
		_ydjdListener = new YDJDListener(_IDHPayment, _activity);
		
		// The login callback below only prints its result and has no effect on billing.
		GameInterface.initializeApp(_activity);
	    
		// 2. 登陆计费、获取用户手机号码
		 GameInterface.setLoginListener(_activity, new GameInterface.ILoginCallback() {    
		    			// ===============
		    			// onResult() 方法的 resultCode 说明：
		    			// 0：用户取消登陆，或无网络状态，未触发登陆
		    			// 2：登陆成功
		    			// 22：登陆失败
		    			// ===============
		    			public void onResult(int resultCode, String message, Object obj){
		    				

					 		System.out.println("Login.Result="+message);

		    				if(2 == resultCode){
		    					System.out.println("用户显式登录成功");
		    				}
		    				if(22 == resultCode){			    			    				
		    					System.out.println("用户显式登录失败");
		    				}
		    				if(0 == resultCode){
		    					System.out.println("用户取消登录，或无网络状态，未触发登录");
		    				}	    				 			    				
		    			}});
	}
	
	/**
	 * 移动MM
	 */
	private void initYDMM() {
		_purchase = SMSPurchase.getInstance();
		_ydmmListener = new YDMMListener(_IDHPayment, _activity);
		
		   // The two calls are wrapped separately so that smsInit is still attempted if setAppInfo
		   // throws. Both failures are only printed.
		   try {
				_purchase.setAppInfo(_IDHPayment.getYDMMAppID(), _IDHPayment.getYDMMAppKey());
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			try {
				// 初始化
				_purchase.smsInit(_activity, _ydmmListener);

			} catch (Exception e) {
				e.printStackTrace();
			}			
	}
	
	/**
	 * 联通初始化
	 */
	private void initLT() {
		_ltListener = new LTListener(_IDHPayment, _activity);
		Utils.getInstances().initSDK(_activity, 1);
	}		

	/**
	 * 电信初始化
	 */
	private void initDX() {
		_dxListener = new DXListener(_IDHPayment, _activity);
		EgamePay.init(_activity);
	}		
	
	/**
	 * 根据索引获取计费代码，特殊索引使用特殊计费代码
	 * @param index
	 */
	String getPayCode(int index) {
		String paycode;
		// The special index is tested first, so this method never reads _payCodes at that
		// position. E.g. with special index 0, getPayCode(0) returns _specialCode while
		// getPayCode(1) returns _payCodes[1].
		if(index == _specialCodeIndex) {
			paycode = _specialCode;
		}else {
			// An index outside 0 to _payCodes.length-1 throws ArrayIndexOutOfBoundsException here.
			paycode = _payCodes[index];
		}
		
		Log.d(TAG, "paycode=" + paycode);
		return paycode;
	}
	
	/**
	 * 移动MM==> smsOrder。参数paycode请传入在移动MM申请的计费代码
	 * @param index
	 */
	private void payYDMM(int index) {	
		String paycode = getPayCode(index);		
		//paycode 商户的计费代码，在MobileMart后台申请
		//_ydmmListener 计费事件监听
		_purchase.smsOrder(_activity, paycode, _ydmmListener);
	}

	/**
	 * 移动基地==> GameInterface.doBilling。参数billingIndex请传入在移动基地申请的计费代码
	 * @param index
	 */
	private void payYDJD(int index) {
		// YDJDListener receives this code back as billingIndex and searches getYDJDPayCode for its
		// position.
		String paycode = getPayCode(index);
		
    	//billingIndex 商户的计费代码
    	//cpparam 商户自定义参数，此处不传
    	//_ydjdListener 计费事件监听
		
		GameInterface.doBilling(_activity, true, true, paycode, null, _ydjdListener);
	}

	
	/**
	 * 联通支付 
	 * @param index
	 */
	private void payLT(int index) {
		//商品支付编号，必须为游戏中的付费点对应联通沃商店中的支付编号
		String paycode = getPayCode(index);
		//计费回调
		_ltListener.setIndex(index);
		// setIndex has to run before this call because LTListener reports its stored index, not a
		// code. The single shared listener therefore holds the index of the most recent payLT
		// call.
		Utils.getInstances().pay(_activity, paycode, _ltListener);
	}

	/**
	 * 电信支付
	 */
	private void payDX(int index) {
		String paycode = getPayCode(index);
		HashMap<String, String> payParams = new HashMap<String, String>();
		//toolsAlias: 计费点
		payParams.put("toolsAlias", paycode);
		// DXListener.paySuccess reads the same "toolsAlias" key back to recover the purchase
		// index.
		EgamePay.pay(_activity, payParams, _dxListener);
	}
}
