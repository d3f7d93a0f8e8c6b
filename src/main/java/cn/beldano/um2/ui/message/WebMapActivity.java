/*
 * Shows a map in a WebView and starts a location lookup, with a progress dialog shown while it
 * runs. Title-bar, zoom-button, touch and chrome listeners are separate classes that act on this
 * activity's shared fields. Zoom changes go through changeZoom, which adjusts zoomLevel and posts
 * to the handler instead of touching the view directly.
 */
package cn.beldano.um2.ui.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import com.baidu.location.e;

public class WebMapActivity extends BaseActivity {
   Context activityContext = this;

   TitleBar titleBar;

   WebView webView;

   ImageView markerView;

   String address;

   Button addButton;

   Button plusButton;

   e locationClient;

   ProgressDialog progressDialog;

   double longitude;

   double latitude;

   double altitude;

   int cityCode;

   /**
    * Current map zoom, starting at 17; changeZoom keeps it between 13 and 19.
    */
   int zoomLevel = 17;

   int loadState = 0;

   boolean firstLoad = true;

   public static int MODE_NONE = 0;

   public static int MODE_PAN = 1;

   public static int MODE_ZOOM = 2;

   int pointerCount;

   float touchDistance;

   float startDistance;

   long lastClickTime = 0L;

   int downX;

   int touchMode;

   Runnable locateRunnable = new LocationPollTask(this);

   Handler handler = new WebMapHandler(this);


   /**
    * 前两个触点之间的距离
    */
   static float getPointerDistance(MotionEvent event) {
      // Requires at least two pointers; e.g. points (0,0) and (3,4) give dx -3, dy -4 and a
      // distance of 5.
      float dx = event.getX(0) - event.getX(1);
      float dy = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(dx * dx + dy * dy);
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_webmap);

      this.titleBar = new TitleBar(this);
      this.titleBar.setTitleText("位置");
      cityCode = ToastUtil.getDensityInt(activityContext);
      this.webView = (WebView)this.findViewById(R.id.webView);
      this.markerView = (ImageView)this.findViewById(R.id.marks);
      // The marker image starts hidden.
      this.hide(this.markerView);
      this.addButton = (Button)this.findViewById(R.id.btn_add);
      this.plusButton = (Button)this.findViewById(R.id.btn_plus);
      this.progressDialog = new ProgressDialog(activityContext);

      this.titleBar.setRightButtonText("发送");
      this.titleBar.rightButton.setOnClickListener(new MapInfoClickListener(this));
      this.addButton.setOnClickListener(new ZoomInClickListener(this));
      this.plusButton.setOnClickListener(new ZoomOutClickListener(this));
      this.webView.setWebChromeClient(new MapProgressChromeClient(this));
      this.webView.setOnTouchListener(new PinchZoomTouchListener(this));
      this.locationClient = app.locationClient;
      app.setCallingFlag(false);
      if (!this.locationClient.b()) {
         this.locationClient.c();
         (new Thread(locateRunnable)).start();
      }
      this.progressDialog.setMessage("正在定位...");
      (new Thread(locateRunnable)).start();
      this.progressDialog.show();
   }


   /**
    * Zooming in is allowed while the level is at most 18, so the level peaks at 19; zooming out is
    * allowed while it is at least 14, so it bottoms at 13. A change posts what 0 to the handler.
    * At a limit, what 1 is posted with a message text and the level stays as it is, e.g. at 19
    * zooming in only posts the maximum-level text.
    */
   public final void changeZoom(boolean zoomIn) {
      if (zoomIn) {
         if (zoomLevel <= 18) {
            this.zoomLevel++;
            this.handler.obtainMessage(0).sendToTarget();
         } else {
            this.handler.obtainMessage(1, "地图已到最大级别").sendToTarget();
         }
      } else {
         if (zoomLevel >= 14) {
            this.zoomLevel--;
            this.handler.obtainMessage(0).sendToTarget();
         } else {
            this.handler.obtainMessage(1, "地图已到最小级别").sendToTarget();
         }
      }
   }

}
