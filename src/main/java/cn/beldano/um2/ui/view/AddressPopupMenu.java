/*
 * Shows a focusable popup that lists a fixed personal entry plus enterprises loaded from the local
 * database, and refreshes that list when a fresh enterprise record arrives. show registers this
 * menu as the enterprise listener and requests data; onEnterpriseResult stores the record and
 * posts it to the handler, which updates items through the adapter. The adapter and handler read
 * the shared items list, sizes and popup fields directly. dismissMenu undoes show: it clears
 * pending messages, drops the listener entry and nulls the popup, so a new instance is needed to
 * show the menu again.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.beldano.um2.R;
import cn.beldano.um2.callback.GetEnterpriseListener;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final  class AddressPopupMenu implements GetEnterpriseListener{
	String tag="AddressPopupMenu";
	Handler handler;
	
	public PopupWindow popupWindow;
	
	Context context;
	int rowHeight;
	int itemHeight;
	int popupWidth;
	
	public List items;
	
	public ListView listView;
	Button addButton;
	EnterpriseListAdapter adapter;
	
	public static void clearPopupReference(){
		// Removes the entry that show puts under the same key.
		MyApp.instance.enterpriseBus.getEnterprise.listeners.remove("clsName");
	}

	public AddressPopupMenu(Context context){
		this.context = context;
		handler=new AddressPopupHandler(this);
		
		popupWidth=ToastUtil.dpToPx(context, 200);
		itemHeight=ToastUtil.dpToPx(context, 42);
		rowHeight=ToastUtil.dpToPx(context, 32);
		
		items = new ArrayList();

		// Position 0 always holds this personal entry with orgId 0, and database enterprises
		// follow it.
		EnterpriseSimpleBean d= new EnterpriseSimpleBean();
		d.setOrgId(0);
		d.setShortName("个人通讯录");
		items.add(d);


		List dlist = MyApp.database.findAll(EnterpriseSimpleBean.class);
		Logger.debug("dlist size:"+dlist.size());

		
		if(dlist.size()>0){
			items.addAll(dlist);
		}
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = mInflater.inflate(R.layout.address_popup, null);
		popupWindow=new PopupWindow(context);
		popupWindow.setContentView(root);
		popupWindow.setWidth(popupWidth);
		
		
		// The height covers one row per item, one extra row and 20px. For example, 3 items with
		// itemHeight 42 give 20+126+42 = 188. From 6 items on, the height is capped at 6 rows.
		if(items.size()<6)
		popupWindow.setHeight(20+items.size()*itemHeight+itemHeight);
		else
		popupWindow.setHeight(6*itemHeight);
		// A background drawable is set so that, on older Android versions, the focusable popup is
		// dismissed by touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(-1);
		popupWindow.setFocusable(true);
		
		
		listView = (ListView) root.findViewById(R.id.menu_list);
	
		addButton = (Button) root.findViewById(R.id.btn);
		adapter = new EnterpriseListAdapter(this,context);
		listView.setAdapter(adapter);
		addButton.setOnClickListener(new CreateEnterpriseClickListener(this));
		popupWindow.setOnDismissListener(new MenuDismissListener(this));
	}
	
	public void show(View v){
		
		// The listener is registered before the request is made, so the request's result can reach
		// onEnterpriseResult.
		MyApp.instance.enterpriseBus.getEnterprise.listeners.put("clsName", this);
		MyApp.instance.enterpriseBus.getEnterprise.requestMyEnterprise();
		
		// message 2 reports a timeout if no enterprise info arrives within 15 seconds
		handler.sendEmptyMessageDelayed(2,15000);
		
		int offsetY=ToastUtil.dpToPx(context, 72);
		popupWindow.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, offsetY);
		anchorView = v;
	}
	
	View anchorView;
	OnMenuDismissCallback menuListener=null;
	
	public void setMenuListener(OnMenuDismissCallback callback){
		this.menuListener=callback;
	}
	
	public void dismissMenu(){
		// All three message codes are cleared so that nothing still queued reaches the handler
		// after the menu closes.
		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(0);
		
		clearPopupReference();
	
		if(menuListener!=null)
			menuListener.dismiss();
		if(popupWindow!=null){
			// popupWindow.dismiss fires MenuDismissListener, which re-enters this method. The
			// isShowing check keeps that nested call from dismissing a second time.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		
	}
	
	
	
	@Override
	public void onEnterpriseResult(int result, EnterpriseSimpleBean bean) {
		// Only result 0 with a non-null bean is acted on. Any other result is ignored here and
		// leaves the timeout pending.
		if(result==0&&bean!=null){
			
			try {
				// Any stored row with the same orgId is deleted before saving, so the database
				// keeps one row per orgId. Storage errors are printed and do not stop the list
				// update.
				List<EnterpriseSimpleBean> tmp=MyApp.database.findAllByWhere(EnterpriseSimpleBean.class, "orgId=="+bean.getOrgId());
				if(tmp.size()==0){
					MyApp.database.save(bean);
				}else{
					MyApp.database.deleteByWhere(EnterpriseSimpleBean.class, "orgId=="+bean.getOrgId());
					MyApp.database.save(bean);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The bean goes to the handler as message 1, so the list and popup change on the
			// handler's thread even if this callback runs on another one.
			handler.obtainMessage(1,bean).sendToTarget();
		}
		
	}
}
