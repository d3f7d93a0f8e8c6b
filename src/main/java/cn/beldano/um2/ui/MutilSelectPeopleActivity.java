/*
 * Lists contacts for selection beside a letter side bar. Each side-bar letter arrives in onResult,
 * which shows the letter, re-arms a 500 ms hide task and scrolls to the first contact whose pinyin
 * starts with it. onCreate presets every item's checked state from the "type" extra, with keys
 * taken from DeviceProfile.getVersion. The back, done and item clicks go to listener classes that
 * receive this activity.
 */
package cn.beldano.um2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactSelectAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.MessageCallback;
import cn.beldano.um2.toolKits.MySideBar;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;

public class MutilSelectPeopleActivity extends BaseActivity implements MessageCallback {
	/**
	 * A public static request code, 9001.
	 */
	public static int SELECT_REQUEST_CODE = 9001;
	TextView letterView;
	private MySideBar sideBar;
	ListView listView;
	ArrayList contacts;
	public ContactSelectAdapter adapter;
	TitleBar titleBar;
	
	/*隐藏字母的那个lettertext*/
	private HideViewRunnable5 hideLetterTask;
	
	String title;
	
	public MutilSelectPeopleActivity() {
		super();
		// The hide task and handler are made in the constructor so onResult can post to them
		// before or after onCreate.
		this.hideLetterTask = new HideViewRunnable5(this, (byte) 0);
		this.handler = new SelectPeopleHandler(this);
	}

	/**
	 * Returns the index of the first item whose converted name starts with the letter. It returns
	 * -1 when nothing matches.
	 */
	private int findPositionByPrefix(String ss)
	{
		int msize = this.adapter.items.size();
		PinyinHelper ph = new PinyinHelper();
		int position = -1;
		for (int i = 0; i < msize; ++i)
		{
			String aa = ((DeviceProfile) this.adapter.items.get(i)).getName();
			String pinys = ph.toPinyin(aa);
			// Names whose conversion returns null are skipped.
			if (pinys != null)
			{
				if (pinys.startsWith(ss))
				{
					position = i;
					break;
				}
			}
		}
		return (position);
	}
	@Override
    public final void onResult(String Letter)
    {
		this.letterView.setText(Letter);
		this.letterView.setVisibility(View.VISIBLE);
		// Removing the pending task first keeps the letter visible until 500 ms after the last
		// change, even during quick swipes.
		this.handler.removeCallbacks(this.hideLetterTask);
		this.handler.postDelayed(this.hideLetterTask, 500L);
		
		// A result of -1 means no match and no jump; the search runs twice.
		if(findPositionByPrefix(Letter)>=0)
		{
			int position =  findPositionByPrefix(Letter);
			Log.i("coder", "position:" + position);
			this.listView.setSelection(position);
		
		}
		
    }
	
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The title is optional; a null or empty value falls back to the default title.
		title = getIntent().getStringExtra("title");
		MutilSelectPeopleActivity.this.setContentView(R.layout.mutil_select_people);
		listView = (ListView) findViewById(R.id.list);
		letterView = (TextView)findViewById(R.id.tvLetter);
		letterView.setVisibility(View.GONE);
		sideBar = (MySideBar) findViewById(R.id.mySideBarView);
		this.sideBar.setOnLetterChangedListener(this);
		
		adapter = new ContactSelectAdapter(context,0);
		adapter.hideCheckBox = true;
		listView.setAdapter(adapter);
		// Defaults to false. Each item's checked state is stored under its version, so items with
		// the same version share one entry.
		boolean check = getIntent().getBooleanExtra("type", false);
		for(int i=0;i<adapter.getCount();i++){
			int version = ((DeviceProfile) adapter.items.get(i)).getVersion();
			int key = version;
			adapter.checkedMap.put(key, check);
		}
		
		titleBar = new TitleBar(this);
		if(StringUtils.isNotEmpty(title)){
			titleBar.setTitleText(title);
		}else{
			titleBar.setTitleText("选择人员");
		}
		
		// The back, done and item listeners each get this activity and act on its adapter and
		// state.
		titleBar.leftButton.setOnClickListener(new SelectPeopleBackListener(this));
		
		titleBar.setRightButtonBackground(R.drawable.x_bg_btn_ok);
		titleBar.setRightButtonText("完成");
		titleBar.rightButton.setOnClickListener(new SelectPeopleConfirmListener(this));
		
		listView.setOnItemClickListener(new SelectPeopleItemClickListener(this));
	}


}
