/*
 * Shows an editable list of cards from ContactCardListAdapter. The "tag" extra picks the adapter
 * mode, and mode 1 also changes the title. Touching a side-bar letter calls onResult, which shows
 * the letter in an overlay for 500 ms and moves the list to the first card whose pinyin name
 * starts with that letter.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactCardListAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;

/**
 * 可编辑的名片选择列表界面
 */
public class PersonalCardSelectActivity extends Activity implements MessageCallback {

	private PinyinHelper pinyinHelper;
	private MySideBar sideBar;
	TextView letterView;
	private TextView selectButton;
	private ImageButton backButton;
	private ListView listView;
	private Handler handler = new PersonalCardHandler(this);
	/**
	 * Static selection index where -1 means none; onPause resets it.
	 */
	public static int lastSelectedPosition = -1;
	Context context = this;
	public ContactCardListAdapter adapter;
	/**
	 * Posted through handler to hide the letter overlay.
	 */
	private HideProgressTask hideLetterTask = new HideProgressTask(this, (byte) 0);
	private TextView titleView;
	/**
	 * Read from the "tag" extra, 0 when absent.
	 */
	int mode = 0;
	DeviceProfile currentItem;
	
	/**
	 * Returns the first card whose pinyin starts with the letter, or -1 when none match or the list
	 * is empty.
	 */
	private int findPositionByLetter(String letter) {
		int index = -1;
		DeviceProfile item = null;
		String name = null;
		String py = null;
		// Scans in list order, turning each name into pinyin, and stops at the first
		// case-sensitive prefix match.
		for(int i=0; i < adapter.cards.size(); i++) {
			item = (DeviceProfile) adapter.cards.get(i);
			name = item.getName();
			py = pinyinHelper.toPinyin(name);
			if((py != null) && py.startsWith(letter)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personcardselected);
		backButton = (ImageButton)this.findViewById(R.id.personcardselect_backbutton);
		selectButton = (TextView)this.findViewById(R.id.personcardselect_selected_btn);
		listView = (ListView)this.findViewById(R.id.personalcardselcted_listview);
		titleView = (TextView)this.findViewById(R.id.personcardselect_title);
		mode = this.getIntent().getIntExtra("tag", 0);
		adapter = new ContactCardListAdapter(this, mode);
		adapter.editable = true;
		listView.setAdapter(adapter);
		if(mode == 1) {
			titleView.setText(R.string.choose_personalcard);
		}
		letterView = (TextView)this.findViewById(R.id.tvLetter);
		sideBar = (MySideBar)this.findViewById(R.id.mySideBarView);
		listView.setTextFilterEnabled(true);
		letterView.setVisibility(View.INVISIBLE);
		sideBar.setOnLetterChangedListener(this);
		pinyinHelper = new PinyinHelper();
		backButton.setOnClickListener(new CardSelectBackListener(this));
		selectButton.setOnClickListener(new CardSelectConfirmListener(this));
		listView.setOnItemClickListener(new CardItemClickListener(this));
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPause() {
		lastSelectedPosition = -1;
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResult(String result) {
		letterView.setText(result);
		letterView.setVisibility(View.VISIBLE);
		// Removing the pending task restarts the 500 ms window, so the letter stays until 500 ms
		// after the last touch.
		handler.removeCallbacks(hideLetterTask);
		handler.postDelayed(hideLetterTask, 500);
		// The list does not move when no card matches; the search runs twice.
		if(findPositionByLetter(result) >= 0) {
			int position = findPositionByLetter(result);
			Log.i("coder", "position:"+position);
			listView.setSelection(position);
		}
	}
}
