/*
 * Lists the contents of one storage root, chosen by the filetag extra, and lets the user walk into
 * its directories and back out again. onCreate scans the root for tag 0 (download folder), 1
 * (device root) or 2 (external storage), pushes that root's path onto pathStack and shows the
 * result. The top of pathStack is always the directory on screen. navigateUp pops the stack and
 * rescans the new top, or finishes the activity once the root itself is popped. scanDirectory
 * turns directory entries into TransferItems, and showFiles sorts them and installs a fresh
 * FileListAdapter.
 */
package cn.beldano.um2.ui.message;

import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.FileListAdapter;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.ActionPopup;
import cn.beldano.um2.ui.view.PopupMenuItem;
import cn.beldano.um2.ui.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class FileExplorerNext extends BaseActivity {
	public String contactNumber;
	String contactName;
	int umid;
	FileListAdapter explorerAdapter;
	ArrayList<TransferItem> fileItems=new ArrayList<TransferItem>();
	TitleBar titleBar;
	ListView listView;
	//仅选择文件：不显示发送按钮，列表为选择模式
	private boolean onlyCheck;
	
	/**
	 * Stays -1 when the extra is missing. No switch case then matches and nothing is pushed, so
	 * the first back press finishes the activity because navigateUp finds an empty stack.
	 */
	int fileTag=-1;
	
	/**
	 * Holds path strings with the root at the bottom and the current directory on top.
	 */
	public Stack pathStack=new Stack();
	
	RelativeLayout titleLayout;
	ActionPopup filterPopup;
	
	public static String sharedContactNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileexplorer_next);
		
		fileTag=this.getIntent().getIntExtra("filetag", -1);
		
		contactNumber=this.getIntent().getStringExtra("number");
		contactName=this.getIntent().getStringExtra("name");
		umid = this.getIntent().getIntExtra("umid", 0);
			
		onlyCheck = getIntent().getBooleanExtra("isonlycheck", false);
		titleBar = new TitleBar(this);
		if (onlyCheck) {
			titleBar.setTitleText("文件");
		} else {
			titleBar.setTitleText("文件");
			titleBar.setRightButtonText("发送");
			titleBar.rightButton.setOnClickListener(new FileExplorerSendClickListener(this));
		}

		titleBar.leftButton.setOnClickListener(new FileExplorerBackClickListener(this));
		
		// Only the download folder gets the type filter: a title click opens the popup, and a ▼
		// marker is appended to the title text below.
		if(fileTag==0) {
			titleBar.titleView.setOnClickListener(new FileExplorerPopupClickListener(this));
		}
		
		listView=(ListView)this.findViewById(R.id.listview);
		
		titleLayout=(RelativeLayout)this.findViewById(R.id.title);
		
		File file=null;
		
		String downPath=null;
		
		switch(fileTag) {
		case 0:
			
			titleBar.setTitleText("收件夹");
			downPath=FileUtils.getDownloadPath();
			if(downPath!=null) {
				file=new File(downPath);
				if(file.exists()) {
					fileItems=scanDirectory(file);
					pathStack.push(downPath);
				}
			}
			
			//文件类型筛选菜单
			List items=new ArrayList();
			
			PopupMenuItem item4=new PopupMenuItem("全部");
			item4.initView();
			PopupMenuItem item5=new PopupMenuItem("文档");
			item5.initView();
			PopupMenuItem item6=new PopupMenuItem("图片");
			item6.initView();
			PopupMenuItem item7=new PopupMenuItem("音乐");
			item7.initView();
			PopupMenuItem item8=new PopupMenuItem("视频");
			item8.initView();
			
			// Rows appear in the order they are added here, so 文档 comes last even though it was
			// created second.
			items.add(item4);
			items.add(item6);
			items.add(item7);
			items.add(item8);
			items.add(item5);
			
			FileExplorerFilterItemClickListener lis=new FileExplorerFilterItemClickListener(this);
			filterPopup = new ActionPopup(context,items);
			filterPopup.setOnItemClickListener(lis);
			
			Spanned span=Html.fromHtml("<font size=\"3\">&nbsp;"+"▼"+"</font>");
			titleBar.titleView.append(span);
			break;
			
		case 1:
			titleBar.setTitleText("手机内存");
			file=new File("/");
			if(file.exists()) {
				fileItems=scanDirectory(file);
				pathStack.push("/");
			}
			break;
			
		case 2:
			titleBar.setTitleText("SD卡");
			file=Environment.getExternalStorageDirectory();
			if(file.exists()) {
				fileItems=scanDirectory(file);
				pathStack.push(file.getAbsolutePath());
			}
			break;
		}
		
		// Runs even when the root does not exist, in which case an empty list is shown.
		showFiles(fileItems);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		listView.setOnScrollListener(new FileListScrollListener(this));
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
		super.onResume();

	}
	
	/**
	 * Leaves one directory level. For example, with tag 1 and a stack of [/, /sdcard], the top
	 * /sdcard differs from /, so it is popped and / is rescanned and shown. The next call finds /
	 * on top, pops it and finishes. An empty stack finishes the activity at once.
	 */
	final void navigateUp() {
		
		String parentPath=null;
		
		if(!pathStack.isEmpty()){
			parentPath=(String)pathStack.peek();
		}
		
		Logger.debug("parentpath"+parentPath);
		
		if(parentPath==null) {
			finish();
			return;
		}
		
		String downPath=null;
		String excPath=null;
		
		switch(fileTag) {
		case 0:
			downPath=FileUtils.getDownloadPath();
			Logger.debug("downpath:"+downPath);
			if(downPath!=null) {
				if(downPath.equals(parentPath)) {
					if(!pathStack.isEmpty()){
						pathStack.pop();
					}
					finish();
				} else {
					pathStack.pop();
					String refreshPath=(String)pathStack.peek();;
					Logger.debug("parentpath0:"+refreshPath);
					fileItems=scanDirectory(new File(refreshPath));
					showFiles(fileItems);
				}
			}
			break;
		case 1:
			if("/".equals(parentPath)) {
				if(!pathStack.isEmpty()){
					pathStack.pop();
				}
				finish();
			} else {
				pathStack.pop();
				String refreshPath=(String)pathStack.peek();;
				Logger.debug("parentpath1:"+refreshPath);
				fileItems=scanDirectory(new File(refreshPath));
				showFiles(fileItems);
			}
			break;
		case 2:
			// The SD root is compared by its absolute path, which is the same form of string
			// pushed in onCreate.
			excPath=Environment.getExternalStorageDirectory().getAbsolutePath();
			if(excPath!=null) {
				if(excPath.equals(parentPath)) {
					if(!pathStack.isEmpty()){
						pathStack.pop();
					}
					finish();
				} else {
					pathStack.pop();
					String refreshPath=(String)pathStack.peek();;
					Logger.debug("parentpath2:"+refreshPath);
					fileItems=scanDirectory(new File(refreshPath));
					showFiles(fileItems);
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		navigateUp();
	}
	
	//只处理文件条目，目录条目不参与选择
	static void toggleFileSelection(FileExplorerNext explorer, int position) {
		// items is read by list position, so position must index the adapter's current list. Here
		// the selected flag marks directories (set by scanDirectory), so only files are recorded
		// and get a thumbnail loaded from the absolute path held in title.
		TransferItem item=(TransferItem)explorer.explorerAdapter.items.get(position);
		if(item!=null&&!item.selected) {
			FileUtils.recordSelection(item.getFileName());
			explorer.explorerAdapter.loadThumbnail(item.title);
		}
	}
	
	static void displayFiles(FileExplorerNext explorer, ArrayList files) {
		explorer.showFiles(files);
	}
	
	/**
	 * Sorts the given list in place, so the caller's list is reordered as well. A new adapter is
	 * made on every call, and selection mode is switched on when the screen was opened only for
	 * choosing files.
	 */
	void showFiles(ArrayList files) {
		Collections.sort(files,FileUtils.fileComparator);
		explorerAdapter=new FileListAdapter(files,context);
		if(onlyCheck) {
			explorerAdapter.selectionMode=true;
		}
		listView.setAdapter(explorerAdapter);
	}
	
	/**
	 * Returns an empty list for a null, missing or non-directory file, or when listFiles returns
	 * null. Each child becomes one item: fileName is its name, totalSize its length, title its
	 * absolute path and doneSize its last-modified time. selected is false for regular files and
	 * true for everything else, which is how directories are told apart later.
	 */
	static ArrayList scanDirectory(File file) {
		ArrayList fileItems=new ArrayList();
		
		if(file!= null) {
			if(file.exists()&&file.isDirectory()) {
				
				File[] childFiles=file.listFiles();
				if(childFiles!=null){
					for(int j=0;j<childFiles.length;j++) {
						File childFile=childFiles[j];
						if(childFile!=null) {
							TransferItem item=new TransferItem();
							if(childFile.isFile()){
								item.selected=false;
								item.setFileName(childFile.getName());
								item.setTotalSize(childFile.length());
								item.title=childFile.getAbsolutePath();
								item.setDoneSize(childFile.lastModified());
							}else {
								item.selected=true;
								item.setFileName(childFile.getName());
								item.setTotalSize(childFile.length());
								item.title=childFile.getAbsolutePath();
								item.setDoneSize(childFile.lastModified());
							}
							fileItems.add(item);
						}
					}
				}
			}
		}
		return fileItems;
	}
}
