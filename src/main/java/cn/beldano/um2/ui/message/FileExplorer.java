/*
 * Shows the top-level storage choices as a list and rebuilds that list on every resume. onCreate
 * reads the contact extras, sets up the title bar and attaches the back and item-click listeners.
 * onResume then builds up to three TransferItem rows (download folder, device root, external
 * storage), each with a status code and an entry count, and hands them to a new
 * FileExplorerAdapter.
 */
package cn.beldano.um2.ui.message;

import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.FileExplorerAdapter;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

public class FileExplorer extends BaseActivity{
	public String contactNumber;
	String contactName;
	int umid;
	FileExplorerAdapter fileAdapter;
	ArrayList fileItems=new ArrayList();
	TitleBar titleBar;
	private ListView listView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileexplorer);
		//显示一级目录列表【收件夹、手机内存、SD卡】，点击条目进入对应目录浏览文件
		contactNumber=this.getIntent().getStringExtra("number");
		contactName=this.getIntent().getStringExtra("name");
		umid = this.getIntent().getIntExtra("umid", 0);
		Logger.debug("FileExplorer number:"+contactNumber+" name:"+contactName+" umid:"+umid);
		listView=(ListView)this.findViewById(R.id.listview);
		
		titleBar=new TitleBar(this);
		titleBar.setTitleText("文件");
		titleBar.leftButton.setOnClickListener(new FileExplorerBackListener(this));
		listView.setOnItemClickListener(new FileItemClickListener(this));
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A list from an earlier resume is replaced rather than appended to, so coming back to
		// this screen does not duplicate rows.
		if(fileItems.size()>0) {
			fileItems=new ArrayList();
		}
		
		File file=null;
		
		String downPath=FileUtils.getDownloadPath();
		Logger.debug("downpath:"+downPath);
		
		// The download row appears only when a download path is known. status records which root
		// the row stands for (0, 1 or 2), and type is reused to hold the number of entries inside,
		// falling back to 0 when listFiles returns null.
		if(downPath!=null) {
			file=new File(downPath);
			TransferItem item0=new TransferItem();
			item0.setStatus(0);
			item0.setFileName("收件夹");
			File[] downFiles=file.listFiles();
			item0.setType(downFiles==null?0:downFiles.length);
			fileItems.add(item0);
		}
		
		file=new File("/");
		TransferItem item1=new TransferItem();
		item1.setStatus(1);
		item1.setFileName("手机内存");
		File[] rootFiles=file.listFiles();
		item1.setType(rootFiles==null?0:rootFiles.length);
		fileItems.add(item1);
		
		// The root row is always added, so the list holds one to three rows depending on the
		// download path and card availability.
		if(SmsUtils.isSdCardAvailable()) {
			file=Environment.getExternalStorageDirectory();
			TransferItem item2=new TransferItem();
			item2.setStatus(2);
			item2.setFileName("SD卡");
			File[] sdFiles=file.listFiles();
			item2.setType(sdFiles==null?0:sdFiles.length);
			fileItems.add(item2);
		}
		fileAdapter=new FileExplorerAdapter(fileItems,context);
		listView.setAdapter(fileAdapter);
		super.onResume();
	}
}
