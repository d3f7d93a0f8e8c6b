/*
 * Displays one image: it loads a bitmap from the path extra, or takes a parcelable bitmap from the
 * data extra when no path is given, and shows it in a DragImageView. Title bar buttons, image
 * clicks and touches are routed to small listener classes, and a layout listener is registered on
 * the view tree. onTouchEvent separates taps from drags, and for a tap it posts message 0 to
 * IconViewHandler after 250 ms.
 */
package cn.beldano.um2.ui.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.DragImageView;
import cn.beldano.um2.ui.view.TitleBar;

public class IconViewActivity extends BaseActivity {
	
	DragImageView imageView;
	Bitmap bitmap;
	String path;
	
	TitleBar titleBar;
	
	boolean initialized = false;
	private boolean moved = false;
	
	int screenWidth;
	int screenHeight;
	int reservedInt;
	
	Handler handler=new IconViewHandler(this);
	
	private ViewTreeObserver layoutObserver;
	
	//上次触摸坐标，用于区分拖动和点击
	private float lastX,lastY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_iconview);
		
		titleBar = new TitleBar(IconViewActivity.this);
		titleBar.titlePanel.setVisibility(View.GONE);
		titleBar.setTitleText("查看图片");
		
		@SuppressWarnings("deprecation")
		WindowManager winManager = this.getWindowManager();
		screenWidth = winManager.getDefaultDisplay().getWidth();
		screenHeight = winManager.getDefaultDisplay().getHeight();
		
		this.path = getIntent().getStringExtra("path");
		
		imageView = (DragImageView) this.findViewById(R.id.pic);
		imageView.setActivity(IconViewActivity.this);
		layoutObserver=imageView.getViewTreeObserver();
		layoutObserver.addOnGlobalLayoutListener(new IconViewLayoutListener(this));
		if (StringUtils.isEmpty(path)) {
			this.bitmap = getIntent().getParcelableExtra("data");
		} else {
			
			Logger.warn("image path:" + path);

			// Large images are decoded with inSampleSize 2, which halves width and height. A
			// 4000x3000 image becomes 2000x1500, a quarter of the pixels.
			if (FileUtils.isLargeImage(path)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2;
				opts.inDither = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888; 
				bitmap = BitmapFactory.decodeFile(path, opts);
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
			// If decoding fails, the file_normal drawable is drawn into a bitmap of its intrinsic
			// size, using RGB_565 only when the drawable is opaque. A non-empty path therefore
			// always ends with a non-null bitmap.
			if(bitmap==null) {
				
				Drawable d=this.getResources().getDrawable(R.drawable.file_normal);
				int w = d.getIntrinsicWidth();
				int h = d.getIntrinsicHeight();
				android.graphics.Bitmap.Config config = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
				bitmap = Bitmap.createBitmap(w, h, config);
				Canvas canvas = new Canvas(bitmap);
				d.setBounds(0, 0, w, h);
				d.draw(canvas);
				
			}
		}

		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			this.titleBar.rightButton
					.setOnClickListener(new IconViewNoOpClickListener(this));
			this.titleBar.leftButton
					.setOnClickListener(new IconViewBackClickListener(this));
			this.imageView
					.setOnClickListener(new IconViewIgnoreClickListener(this));
			
			imageView.setOnTouchListener(new IconViewTouchListener(this));
		} else {
			this.finish();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the activity's references to the view, observer, path and bitmap once it is
		// destroyed.
		imageView = null;
		
		layoutObserver=null;
		
		path = null;
		bitmap = null;
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x,y;
		
        switch (event.getAction()) {
        
	        case MotionEvent.ACTION_DOWN:
	        	Logger.info(">>>down");
	            moved=false;
	            break;
	        // A release without a drag schedules message 0. Any pending message is removed first,
	        // so several quick taps within 250 ms yield only one message.
	        case  MotionEvent.ACTION_UP:
	        	Logger.info(">>>up");
	        	if(!moved){
	        		handler.removeMessages(0);
	        		handler.sendEmptyMessageDelayed(0, 250);
	        	}
	        	moved=false;
	            break;
            
	        case MotionEvent.ACTION_MOVE:
	        	x=event.getX();
	        	y=event.getY();
	        	Logger.info(">>>move:"+x+","+y);
	        	// Each sample is compared with the previous MOVE sample, not with the down point.
	        	// A jump of more than 100 px on either axis between two events, for example x
	        	// going from 50 to 160, marks the gesture as a drag.
	        	if(Math.abs(x-lastX)>100||Math.abs(y-lastY)>100){
	        		Logger.info(">>>move:" + "true");
	        		this.moved=true;
	        	}
	        	this.lastX=x;
	        	this.lastY=y;
	            break;
        }
		
        return super.onTouchEvent(event);
        
    }
}
