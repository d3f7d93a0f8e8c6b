/*
 * Builds and shows a popup list of message filters: all, system and conversation, plus an entry
 * named after the enterprise when MyApp is in enterprise mode. Every showAt calls buildItems
 * again, recreating the items, the PopupWindow, the list and the adapter, so the enterprise entry
 * follows the current mode. The index is reported to the IndexChangeListener only when the popup
 * is dismissed, with PopupDismissListener reading currentIndex.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;

/**
 * 显示消息过滤分类的弹出菜单
 */
public final class MessagePopupMenu {
	//当前选中索引
	int currentIndex = -1;
	//菜单展开项列表
	public ArrayList items;
	
	Context context;
	PopupMenuAdapter adapter;
	public PopupWindow popupWindow;
	ListView listView;
	
	//列表项高度
	int itemHeight;
	//固定宽度
	int popupWidth;
	//固定高度
	int fixedHeight;
	//当条目索引变化时事件监听
	IndexChangeListener listener;

	public MessagePopupMenu(Context ctxt) {
		super();
		this.context = ctxt;
		buildItems();
		// The constructor's buildItems runs before these sizes are set, so that first window is
		// sized with zeros; the build in showAt uses these values.
		popupWidth = ToastUtil.dpToPx(context, 200);
		fixedHeight = ToastUtil.dpToPx(context, 42);
		itemHeight = ToastUtil.dpToPx(context, 32);
	}

	private void buildItems() {
		ArrayList tmp = new ArrayList();
		tmp.add("全部消息");
		tmp.add("系统消息");
		tmp.add("会话消息");
		if (MyApp.instance.enterpriseMode) {
			tmp.add(MyApp.instance.enterpriseInfo.getShortname() + "消息");
		}
		items = tmp;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.msg_popup, null);
		// 弹出式菜单窗口
		popupWindow = new PopupWindow(context);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(menuView);
		popupWindow.setWidth(popupWidth);
		// Allows one row more than the items plus 20 px: with itemHeight at 64 px and four items,
		// 5 × 64 + 20 = 340 px.
		popupWindow.setHeight((items.size() + 1) * itemHeight + 20);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(-1);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		listView = (ListView) menuView.findViewById(R.id.menu_list);
		adapter = new PopupMenuAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
	}

	public final void showAt(View parent, int selectIndex) {
		//先构造一次菜单列表项，以保证当已初始化后，企业存在属性发生变化时都能保证该属性正常更新
		buildItems();
		adapter.selectedIndex = selectIndex;

		int xPos = ToastUtil.dpToPx(context, 72);
		// Passed as the y offset, which puts the popup 72 dp down from the top and centred
		// horizontally.
		popupWindow.showAtLocation(parent, Gravity.TOP
				| Gravity.CENTER_HORIZONTAL, 0, xPos);
	}

	public final void setListener(IndexChangeListener itemChangeListener) {
		listener = itemChangeListener;
	}
}
