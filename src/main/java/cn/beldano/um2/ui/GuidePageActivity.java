/*
 * Runs a full-screen guide whose pages are the children of a MyScrollLayout, with one ImageView
 * dot per page in a LinearLayout. onCreate counts the pages, tags each dot with its index,
 * disables dot 0 to mark the current page, and registers itself as the layout's page listener.
 * From then on, every page change arrives through onPositionSelected. The static instance and
 * isLoaded are set only after the screen is fully built.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;

public class GuidePageActivity extends Activity implements
		OnPositionListener {

	public static GuidePageActivity instance = null;
	public static boolean isLoaded = false;

	private MyScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;
	private RelativeLayout mainLayout;
	private ImageView[] pageIndicators;
	private Button startButton;
	private int pageCount;
	private int currentPage;

	/**
	 * The start button's listener receives this activity.
	 */
	private View.OnClickListener startClickListener = new GuidePageClickListener(this);

	/*
	 * 页面切换时所作的相应操作，主要是更新小圆点的状态
	 */
	@Override
	public final void onPositionSelected(int position) {
		// Out-of-range positions and the page already current are ignored. This keeps the dot
		// array indexed within 0 to pageCount - 1.
		if (position < 0 || position > pageCount - 1
				|| currentPage == position) {
			return;
		}
		// A disabled dot marks the current page. For example, moving from page 0 to page 2 enables
		// dot 0 and disables dot 2.
		pageIndicators[currentPage].setEnabled(true);
		pageIndicators[position].setEnabled(false);
		currentPage = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page);
		
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
		startButton = (Button) findViewById(R.id.startBtn);
		startButton.setOnClickListener(startClickListener);
		// The indicator layout needs at least as many ImageView children as there are pages. There
		// must also be at least one page, or marking dot 0 below fails.
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setTag(i);
		}

		currentPage = 0;
		pageIndicators[currentPage].setEnabled(false);
		scrollLayout.setPageListener(this);

		// These are set last, so other code that sees them can rely on the dots and listener
		// already being in place.
		isLoaded = true;
		instance = this;

	}

}
