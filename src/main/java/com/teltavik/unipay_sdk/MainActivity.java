/*
 * A test screen for a payment SDK. It sets up the shared UniPay singleton once with fixed game
 * details, then wires buttons from the layout to payment, exit and server-selection calls. Each
 * pay button sets a callback URL on MultimodeConfig, sets the two flags through setPaySelected,
 * and calls pay with a PayValueBean and a new UnipayReuslt that toasts the outcome. The buttons
 * differ only in their flag pair and in which bean they pass. Results that come back to the
 * activity are handed to UniPay through upompResultOnActivity.
 */
package com.teltavik.unipay_sdk;

import air.com.mfp.caketest.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.tools.MultimodeConfig;

public class MainActivity extends Activity
{
	private Button payButton;
	private Button hfPayButton;
	private Button pay30Button, pay40Button, pay50Button, pay60Button, pay70Button, pay80Button, pay90Button, pay100Button, pay110Button, pay120Button, pay130Button, pay140Button;
	private Button exitButton, selectServerButton;

	private boolean pending = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v("test", "进入回调。。。。");

		Log.v("test", "re:" + resultCode + " rs:" + requestCode);
		UniPay.getInstance().upompResultOnActivity(data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egamewebfee);
		// The screen is locked to landscape, whatever the device is rotated to.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 初始化
		final GameBaseBean game = new GameBaseBean(
		    "90234616120120921431100",
		    // 游戏代码
		    "902346161", // 开发者代码
		    "86000504", // mm的 SPID
		    "科技科技",// 开发者名称
		    "400 600 999",// 开发者电话
		    "游戏游戏");// 游戏名称

		// Any pay listener below that builds no bean of its own captures this one. Those are the
		// unipay, 30, 40, 50, 70, 80 and 90 buttons, so they all send the same product code at
		// price 1000.
		final PayValueBean valueBean = new PayValueBean(
		    "130201102727",// 商品代码
		    "90234616120120921431100001",// 游戏代码+用户唯一ID
		    "金币40",// 游戏商品名称
		    1000,// 游戏商品价格
		    "1234567890");// 渠道ID

		// init runs here, before any listener is attached, so a click always reaches a UniPay that
		// has already had init called with this activity and game bean.
		UniPay.getInstance().init(this, game);

		payButton = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay);
		// A new UnipayReuslt is made on each click, so every payment reports through its own
		// callback object.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");

				// The flag pair is (false, true). Across the buttons the pairs are: (false, true)
				// for unipay, 30 and 130; (false, false) for 80 alone; (true, false) for 90 alone;
				// (true, true) for the rest.
				UniPay.getInstance().setPaySelected(false, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		hfPayButton = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipayHf);
		hfPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
			}
		});

		pay30Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay30);
		pay30Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");

				UniPay.getInstance().setPaySelected(false, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay40Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay40);
		pay40Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{

				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay50Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay50);
		pay50Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{

				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay60Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay60);
		pay60Button.setOnClickListener(new OnClickListener() {
			// This field shadows the bean from onCreate inside this listener, so the 60 button
			// sends price 11000 instead of 1000. The bean is built once, when the listener is
			// created, not on each click.
			final PayValueBean valueBean = new PayValueBean(
			    "130201102727",// 商品代码
			    "90234616120120921431100001",// 游戏代码+用户唯一ID
			    "金币40",// 游戏商品名称
			    11000,// 游戏商品价格
			    "1234567890");// 渠道ID

			@Override
			public void onClick(View v)
			{

				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay70Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay70);
		pay70Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{

				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay80Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay80);
		pay80Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{

				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				// This is the only button that passes false for both flags. It uses the shared
				// 1000-price bean.
				UniPay.getInstance().setPaySelected(false, false);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay90Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay90);
		pay90Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				// This is the only button with the pair (true, false). It uses the shared bean.
				UniPay.getInstance().setPaySelected(true, false);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});
		pay100Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay100);
		pay100Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A new bean is built on every click. Its product code, 130201102, is shorter than
				// the 130201102727 used everywhere else. All other fields match the shared bean.
				final PayValueBean valueBean = new PayValueBean(
				    "130201102",// 商品代码
				    "90234616120120921431100001",// 游戏代码+用户唯一ID
				    "金币40",// 游戏商品名称
				    1000,// 游戏商品价格
				    "1234567890");// 渠道ID
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);

				UniPay.getInstance().pay(MainActivity.this, valueBean, new UnipayReuslt());
			}
		});
		pay110Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay110);
		pay110Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The bean is rebuilt on each click but holds the same values as the shared one,
				// so this button differs from the 40 button only in when the bean object is made.
				final PayValueBean valueBean = new PayValueBean(
				    "130201102727",// 商品代码
				    "90234616120120921431100001",// 游戏代码+用户唯一ID
				    "金币40",// 游戏商品名称
				    1000,// 游戏商品价格
				    "1234567890");// 渠道ID
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");

				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});
		pay120Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay120);
		pay120Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final PayValueBean valueBean = new PayValueBean(
				    "130201102727",// 商品代码
				    "90234616120120921431100001",// 游戏代码+用户唯一ID
				    "金币40",// 游戏商品名称
				    1000,// 游戏商品价格
				    "1234567890");// 渠道ID
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");

				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		pay130Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay130);
		pay130Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The values match the shared bean. The (false, true) flag pair is the same one
				// the first pay button uses.
				final PayValueBean valueBean = new PayValueBean(
				    "130201102727",// 商品代码
				    "90234616120120921431100001",// 游戏代码+用户唯一ID
				    "金币40",// 游戏商品名称
				    1000,// 游戏商品价格
				    "1234567890");// 渠道ID
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(false, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});
		pay140Button = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay140);
		pay140Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// This bean is built per click with price 4000. It is the only one besides the 60
				// button whose price is not 1000.
				final PayValueBean valueBean = new PayValueBean(
				    "130201102727",// 商品代码
				    "90234616120120921431100001",// 游戏代码+用户唯一ID
				    "金币40",// 游戏商品名称
				    4000,// 游戏商品价格
				    "1234567890");// 渠道ID
				MultimodeConfig
				    .setCallbackUrl("http://uniview.wostore.cn/log-app/test");
				UniPay.getInstance().setPaySelected(true, true);
				UniPay.getInstance().pay(MainActivity.this, valueBean,
				    new UnipayReuslt());
			}
		});

		exitButton = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay_exit);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Passes this activity to UniPay's exit call and does nothing itself. Whatever
				// happens afterwards is up to UniPay.
				UniPay.getInstance().exit(MainActivity.this);
			}
		});

		selectServerButton = (Button) super.findViewById(com.example.unipay_sdk.R.id.unipay_selectsrv);
		selectServerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Both string arguments are fixed literals, so every click sends the same values.
				UniPay.getInstance().selectedsrv(MainActivity.this, "1",
				    "xxx");
			}
		});

	}

	/**
	 * Receives the outcome of each pay call and shows it as a toast on this activity.
	 */
	class UnipayReuslt implements UniPay.UniPayCallBack
	{
		@Override
		public void PayResult(int ret, String message)
		{
			// A return code of 9 gets the message with a fixed prefix. Every other code shows the
			// message unchanged.
			if (ret == 9)
			{
				// The duration argument is the literal 1000, passed where Toast takes a duration
				// value.
				Toast.makeText(MainActivity.this, "单机游戏" + message, 1000).show();
			}
			else
			{
				Toast.makeText(MainActivity.this, message, 1000).show();

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// No items are inflated or added. Returning true still tells the framework the menu may be
		// shown, though it stays empty.
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This override and onPause only log after the superclass call. No UniPay cleanup is done
		// when the activity is paused or destroyed.
		Log.v("xyf", "ondestory");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.v("xyf", "onPause");
	}
}
