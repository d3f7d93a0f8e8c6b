/*
 * Shows a location on the map and, when opened to send a location, lets the user send it as a
 * message. onCreate reads coordinates, the address and contact details from the intent and then
 * branches on fromAdapterItem. When viewing a received location, it places the marker and posts
 * message 1 to the handler two seconds later. When sending, it either runs pollRunnable on a
 * background thread behind a spinner dialog (locationMode 0) or falls back to a fixed coordinate.
 * Background runnables and fetchAddress share package fields such as addressInfo with the activity
 * and report back through handler. saveAndSendLocation stores the records and sends the
 * coordinates with the app's sequence counter.
 */
package cn.beldano.um2.ui.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MessageDao;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.TitleBar;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LocationFromGaodeMap extends MapActivity {
	/**
	 * Used until onCreate reads the intent; the same pair is the default there when an extra is
	 * missing, and it is forced again when locationMode is not 0.
	 */
	double latitude = 36.067082;
	double longitude = 120.38264;

	MyApp app;
	TitleBar titleBar;
	com.amap.mapapi.a.a_2 locationManager;
	MapView mapView;
	com.amap.mapapi.map.e mapController;
	TextView centerLayerView;
	TextView addressView;
	/**
	 * Receives message 1 from fetchAddress after a successful lookup and the delayed message 1
	 * posted in onCreate.
	 */
	Handler handler = new LocationHandler(this);
	boolean active = true;
	long lastUpdateTime = 0;
	// 所在位置的地址信息，利用经纬度反向得到的结果
	String addressInfo;

	com.amap.mapapi.core.GeoPoint geoPoint;

	// 查看时来的参数
	int umid;
	String contactName;
	String contactNumber;
	// 是否是联系人列表项中的过来的
	boolean fromAdapterItem;
	Context context;
	// 气泡窗口
	public PopupWindow popupWindow;
	TextView recordStateView;
	TextView recordTextView;
	ProgressDialog progressDialog;
	ProgressBar progressBar;

	// 气泡位置
	Point screenPoint;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);

		setContentView(R.layout.gaodemap);
		context = this;

		app = MyApp.instance;

		// The longitude extra is read under the key "Lontitude", so a sender must use that exact
		// spelling or the default longitude is used.
		latitude = getIntent().getDoubleExtra("Latitude", 36.067082);
		longitude = getIntent().getDoubleExtra("Lontitude", 120.38264);
		addressInfo = getIntent().getStringExtra("addressinfor");
		fromAdapterItem = getIntent().getBooleanExtra("isfrom_adapter_item",
				false);
		contactName = getIntent().getStringExtra("name");
		contactNumber = getIntent().getStringExtra("number");
		umid = getIntent().getIntExtra("umid", 0);

		centerLayerView = (TextView) findViewById(R.id.centerlocationlayer);
		addressView = (TextView) findViewById(R.id.addressinfor);
		 progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		mapView = (MapView) findViewById(R.id.main_mapView);
		mapView.l();

		locationManager = new com.amap.mapapi.a.a_2(this);

		// 标题栏
		titleBar = new TitleBar(this);
		titleBar.setTitleText("位置");

		// 获取地图控制器
		mapController = mapView.h();

		mapView.l();

		if (fromAdapterItem) {
			mapController.a(16);
		} else {
			mapController.a(18);
		}

		progressDialog = new ProgressDialog(context);

		Logger.debug("myLatitude:" + latitude + " myLongitude: " + longitude);
		// 气泡
		initPopup();
		// The sending path gets a send button and the location fix listener, while the viewing
		// path only shows the stored point.
		if (!fromAdapterItem) {
			// 从发送界面过来的
			titleBar.setRightButtonText("发送");
			titleBar.rightButton.setOnClickListener(new LocationSaveClickListener(this));
			// With locationMode 0, the coordinates come from the polling thread while the spinner
			// dialog is shown. Any other mode discards the intent's coordinates in favour of the
			// fixed pair.
			if (app.locationMode == 0) {
				new Thread(pollRunnable).start();
				// 在这里 弹出对话框，告诉用户正在定位
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在获取位置,请稍候...");
				progressDialog.setTitle("提示");
				progressDialog.show();

			} else {
				// 使用默认坐标
				latitude = 36.067082;
				longitude = 120.38264;

				addLocationOverlay();
			}

			// 设置当GPS位置发生变化的时候
			mapView.a(new LocationFixListener(this));

		} else {
			// 从定位消息过来的
			// 隐藏下面不需要的文字
			centerLayerView.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);

			addLocationOverlay();
			this.handler.obtainMessage().what = 1;// 软件自动弹出气泡
			// Posts code 1, the same code fetchAddress posts after a lookup, after a 2000 ms delay
			// rather than straight away.
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		// 停止我的位置扫描
		if (app.locationClient.b()) {
			app.locationClient.d();
		}
		super.onDestroy();
	}

	Runnable pollRunnable = new LocationPollRunnable(this);

	/**
	 * Returns at once, and the lookup's result arrives later on a separate thread.
	 */
	static void sendLocationAsync(LocationFromGaodeMap map, double latitude, double longitude) {
		new Thread(new LocationLookupRunnable(map, latitude, longitude)).start();
	}

	// 保存位置记录与消息，并把经纬度发送出去
	static void saveAndSendLocation(LocationFromGaodeMap map, int umid, String fromNumber,
			String toNumber, String address, String msgId, double latitude, double longitude) {
		MessageDetailDao recordDao = new MessageDetailDao(map.context);
		recordDao.open();
		// The detail row is written first under msgId with code 6000, so the message row and the
		// outgoing packet share the same id.
		recordDao.saveDetailWithKeys(6000, msgId, System.currentTimeMillis(), fromNumber, 1, address, "");
		recordDao.close();
		MessageDao messageDao = new MessageDao(map.context);
		// For umid 800, the message row records the app's noticeNumber as sender instead of
		// fromNumber.
		String sender = umid == 800 ? map.app.noticeNumber : fromNumber;
		messageDao.open();
		messageDao.saveMessageByUmid(toNumber, sender, "[位置]", System.currentTimeMillis(), 0, umid, false);
		messageDao.close();
		ArrayList<String> list = new ArrayList<String>();
		list.add(String.valueOf(latitude));
		list.add(String.valueOf(longitude));
		// The coordinates travel as two strings in the order latitude, longitude. The current
		// sendSeq goes out first and is then incremented, so the next send uses the following
		// value.
		MessageProtocol.sendMessageWithExtras(umid, map.app.sendSeq, msgId, (byte) 5, list);
		map.app.sendSeq++;
	}

	final void addLocationOverlay() {

		List mapOverlays = mapView.i();
		Drawable marker = getResources().getDrawable(R.drawable.da_marker_green);
		LocationOverlay itemizedoverlay = new LocationOverlay(this, marker, this);

		com.amap.mapapi.map.e mapController = mapView.h();
		// Degrees are scaled to integer microdegrees, so 36.067082 becomes about 36067082, and the
		// int cast drops anything finer.
		int y = (int) (latitude * 1E6);
		int x = (int) (longitude * 1E6);
		GeoPoint point = new GeoPoint(y, x);
		mapController.b(point);

		OverlayItem item= new OverlayItem(point, "", "henbshua");
		itemizedoverlay.addItem(item);
		// The overlay at index 0 is removed whenever one exists. The new marker overlay is added
		// back only on the viewing path.
		if (mapOverlays.size() > 0) {
			mapOverlays.remove(0);
		}
		if (fromAdapterItem) {
			mapOverlays.add(itemizedoverlay);
		}

	}

	// 通过Google地理编码接口把经纬度解析为地址，成功后通知界面
	static void fetchAddress(LocationFromGaodeMap map, double latitude, double longitude) {
		// The setting um.geocode ("http://host:port") points the lookup at a geocoder on this machine.
		String url = System.getProperty("um.geocode", "http://maps.google.com") + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude
				+ "&language=zh-CN&sensor=false";
		Logger.debug("json url:" + url);
		HttpPost post = new HttpPost(url);
		try {
			// The HTTP request blocks the calling thread until the response body is read.
			String response = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
			JSONObject object = new JSONObject(response);
			// Only status "OK" updates addressInfo and posts message 1. Any other status, or any
			// exception, leaves the old address and posts nothing.
			if (((String) object.get("status")).equals("OK")) {
				// Takes the formatted_address of the first result, so results are assumed
				// non-empty when the status is OK.
				map.addressInfo = object.getJSONArray("results").getJSONObject(0).getString("formatted_address");
				map.handler.obtainMessage(1).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 气泡显示
	private void initPopup() {
		// 气泡布局
		popupWindow = new PopupWindow(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.popupcontent, null);
		
		recordStateView = (TextView) view
				.findViewById(R.id.tv_recordstate);
		
		recordStateView.setVisibility(View.GONE);
		
		recordTextView = (TextView) view.findViewById(R.id.recordtext);

		Logger.debug("view:" + view);

		popupWindow.setContentView(view);

		if (fromAdapterItem) {
			// 从联系人而来
			popupWindow.setOutsideTouchable(true);
		} else {
			// 从发送而来不可以点击它的
			popupWindow.setOutsideTouchable(false);
		}
	}

	/*
	 * 新开一个线程进行逆地址解析，传入纬度和经度，得到对应位置的中文描述
	 */

	public final void reverseGeocode(final double latitude, final double longitude) {

		// The thread is started and never joined, so the result can only come back through shared
		// fields or the handler.
		new Thread(new ReverseGeocodeRunnable(this,latitude,longitude)).start();
	}

	// 在指定的view上显示气泡文字

	final void showPopup(View v, String text) {
		int pos[] = new int[2];

		int windowheight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		int windowwidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		Logger.debug("windowheight:" + windowheight + "postion:" + pos[0] + " pos:"
				+ pos[1]);
		// Fixed height of 80 and a width 50 less than the display, so a 480-wide display gives a
		// 430-wide popup.
		popupWindow.setHeight(80);
		int popupwidth = windowwidth - 50;
		popupWindow.setWidth(popupwidth);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(0);
		recordTextView.setText(text);
		// Without a screenPoint, the popup is centred and shifted up by 25. Otherwise it is
		// anchored to the top at 12 above screenPoint.y.
		if (screenPoint == null) {
			popupWindow.showAtLocation(v,
					Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, -25);
		} else {
			int leftx = 15;
			// A display width of 0 keeps leftx at 15 and avoids dividing by zero.
			if (windowwidth > 0)
				leftx = (windowwidth - popupwidth) * (screenPoint.x / windowwidth);
			popupWindow.showAtLocation(v, Gravity.TOP, leftx,
					screenPoint.y - 12);
		}
	}

	@Override
	protected void onPause() {
		popupWindow.dismiss();
		// Nulled after dismissal so that onResume rebuilds a fresh popup through initPopup.
		popupWindow = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (popupWindow == null) {
			initPopup();
		}
		super.onResume();
	}
}
