/*
 * Sends the contact card passed in the launch intent to one or more recipients. Each typed or
 * picked recipient becomes a chip in contactArea, and a valid mobile number also becomes a
 * ViewItem in selectedContacts. Number lookups through PartUserStatusProtocol come back in
 * onPartUserStatus, which fills in each item's umid and state. updateSendButton keeps allUm in
 * step with the list. sendCards then either sends the card in-app to umid holders or composes one
 * SMS carrying the card text. The activity registers as a status listener while resumed and
 * removes itself on destroy.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.toolKits.PersonalInfoUtil;
import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactAdapter;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.protocol.PartUserStatusListener;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.MutilSelectPeopleActivity;
import cn.beldano.um2.ui.view.FlowLayout;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SendPersonalCard extends BaseActivity implements PartUserStatusListener {
   TitleBar titleBar;

   /**
    * Holds the card preview (avatar, name, phone) and the send button whose background colour
    * updateSendButton sets.
    */
   ContactViewHolder cardView;

   ListView contactsList;

   RelativeLayout rootLayout;

   RelativeLayout editPanel;

   TextView addContactText;

   /**
    * Chip container; new chips go in before its last child (index childCount - 1), so whatever the
    * layout puts last stays last and the newest chip sits at childCount - 2.
    */
   FlowLayout contactArea;

   EditText contactInput;

   TextView tipsText;

   LinearLayout editTipsPanel;

   ContactInfo personInfo; // 名片对象

   /**
    * 已有联系人弹出选择列表的 Adapter
    */
   ContactAdapter adapter;

   /**
    * 联系人数据列表
    */
   private ArrayList contactList = new ArrayList(MyApp.instance.contacts);

   /**
    * 已选中的发送对象列表
    */
   List selectedContacts;

   /**
    * 对象总数
    */
   int contactCount = 0;

   /**
    * Set by the first backspace on an empty input, which marks the last chip; the next backspace
    * removes that chip and clears the flag.
    */
   boolean deletePending = false;

   String lastNumberPrefix = "";

   String lastNameText = "";

   /**
    * Launch extra "contactid"; when it is non-empty it is tried first as the key for the card's
    * photo.
    */
   String contactId = null;

   /**
    * Launch extra "umid", default 0; a positive value is the fallback key for the photo and never
    * overrides a photo already found by contactId.
    */
   int umid = 0;

   /**
    * Records the number sent in the last status query: the single number from addContact, or the
    * final one of a batch from the picker.
    */
   String lastNumber = "";

   /**
    * Tracks focus on the number input so that the back key first commits the typed text instead of
    * leaving the screen.
    */
   boolean inputFocused = false;

   /**
    * True when every selected item has a positive umid; updateSendButton recomputes it, and
    * sendCard uses it to choose between in-app sending and SMS.
    */
   boolean allUm = true;// 是否全部是um

   int unusedCount = 0;

   /**
    * While set, addContact sends no per-number query, and the next onPartUserStatus call runs
    * sendCards and then clears it.
    */
   boolean waitingUmerResult = false;

   /**
    * The send paths post what-0 messages carrying a status text; onPartUserStatus drops any
    * pending what-2 messages when a reply arrives.
    */
   Handler handler = new SendCardHandler(this);


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_send_personal_card);

      // 获取启动参数
      this.personInfo = (ContactInfo)this.getIntent().getSerializableExtra(
            "data");
      this.contactId = this.getIntent().getStringExtra("contactid");
      this.umid = this.getIntent().getIntExtra("umid", 0);
      if (this.personInfo != null) {
         Logger.info("info is not null");
      } else {
         Logger.info("info is null");
      }

      // 设置标题栏
      this.titleBar = new TitleBar(this);
      this.titleBar.setTitleText("发送名片");
      this.titleBar.leftButton.setOnClickListener(new CancelClickListener(this));

      this.contactsList = (ListView)this.findViewById(R.id.contactsList_createMessage);
      this.addContactText = (TextView)this.findViewById(R.id.add_contact);

      this.rootLayout = (RelativeLayout)this.findViewById(R.id.main);

      this.cardView = new ContactViewHolder(this, this);
      this.editPanel = (RelativeLayout)this.findViewById(R.id.editPanel);
      this.editTipsPanel = (LinearLayout)this.findViewById(R.id.editTipsPanel);
      this.tipsText = (TextView)this.findViewById(R.id.editTips);
      this.contactInput = (EditText)this.findViewById(R.id.contact);
      this.contactArea = (FlowLayout)this.findViewById(R.id.area);

      this.selectedContacts = new ArrayList();

      this.adapter = new ContactAdapter(this, this.contactList);

      // 初始化手机联系人选择列表
      this.adapter.reloadContacts();
      this.contactsList.setAdapter(this.adapter);
      this.contactsList.setOnItemClickListener(new ContactItemClickListener(this)); // listview的监听
      this.addContactText.setOnClickListener(new SelectContactClickListener(this));

      // 消息编辑框效果
      this.tipsText.setText("请输入号码或选择联系人");
      // The input takes the full screen width and is 24 dp tall, e.g. at density 2.0 it is 48
      // pixels high.
      int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
      contactInput.setWidth(widthPixels);
      float density = context.getResources().getDisplayMetrics().density;
      int height = (int)(24.0F * density);
      contactInput.setHeight(height);
      // Only the tips panel shows until it is tapped.
      this.editPanel.setVisibility(View.GONE);
      this.editTipsPanel.setVisibility(View.VISIBLE);
      this.editTipsPanel.setOnClickListener(new ShowInputClickListener(this));

      this.contactsList.setOnTouchListener(new ListTouchListener(this));
      this.contactInput.setOnFocusChangeListener(new InputFocusListener(this));
      this.contactInput.addTextChangedListener(new InputTextWatcher(this));

      // Run once on the empty selection so the tips panel shows its prompt text.
      refreshContactsText();

      // Without a card object, the preview fields stay empty and neither the avatar nor the send
      // button gets a click listener.
      if (personInfo != null) {
         this.cardView.avatarView.setNameText(personInfo.getName(), 22.0F);
         this.cardView.nameView.setText(personInfo.getName());
         this.cardView.phoneView.setText("手机：" + personInfo.getMobile());

         Bitmap photo = null;
         // Photo lookup order is the phone contact id first, then the umid; the first non-null
         // bitmap is used, and if both are null setPhoto is never called.
         if (contactId != null && contactId.length() > 0) {
            photo = app.iconLoader.getBitmap(context, contactId);
            if (photo != null) {
               this.cardView.setPhoto(photo);
            }
         }
         // 加载UM头像
         if (photo == null && umid > 0) {
            photo = MyApp.instance.iconLoader.getBitmap(umid);
            if (photo != null) {
               this.cardView.setPhoto(photo);
            }
         }

         this.cardView.avatarView.iconView.setOnClickListener(new PersonalCardClickListener(this));

         this.cardView.sendButton.setOnClickListener(new SendClickListener(this));

      }

      // The candidate contact list starts hidden.
      this.hide(this.contactsList);
   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Removes the entry that onResume put under the same class-name key, so status replies stop
      // reaching this screen once it is gone.
      app.partUserStatus.listeners.remove(this.getSimpleClassName());
   }


   @Override
   public boolean onKeyDown(int key, KeyEvent event) {
      switch (key) {
      // Backspace on an empty input takes two presses: the first marks the last chip with the
      // delete background, the second deletes it. count > 1 requires at least one chip besides the
      // last child.
      case KeyEvent.KEYCODE_DEL:
         System.out.println("Now Press Key is Delete.");

         String content = this.contactInput.getText().toString();
         System.out.println("Now content is:" + content);
         System.out.println("Now content lenght is:" + content.length());

         int count = this.contactArea.getChildCount();
         if (count > 1 && "".equals(content)) {
            if (this.deletePending) {
               this.deletePending = false;
               System.out.println("Now delete the last item.");
               // The last chip goes with its own list entry, if it has one: a chip for an invalid
               // number has none.
               this.delete(this.contactArea.getChildAt(count - 2));
            } else {

               View view = this.contactArea.getChildAt(count - 2);
               view.setBackgroundResource(R.drawable.del_msg_contact_bg);
               this.deletePending = true;
            }
         }
         // Called on every backspace, even when nothing was removed, so allUm and the button
         // colour stay current.
         updateSendButton();
         break;
      }
      // The event always falls through to the default handling; nothing here consumes it.
      return super.onKeyDown(key, event);
   }


   @Override
   protected void onResume() {
      super.onResume();
      app.partUserStatus.listeners.put(this.getSimpleClassName(), this);
   }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Handles only the multi-select picker returning with its own request code as the result
      // code; any other result, and a null or empty selection, is ignored.
      if (requestCode != MutilSelectPeopleActivity.SELECT_REQUEST_CODE
            || resultCode != MutilSelectPeopleActivity.SELECT_REQUEST_CODE) {
         return;
      }
      ArrayList tmp = (ArrayList)data.getSerializableExtra("data");
      if (tmp == null || tmp.size() <= 0) {
         return;
      }
      DeviceProfile dp;
      // refreshContactsText runs as the loop's update step after each added contact; multi = true
      // stops addContact from querying each number, because one batch query follows.
      for (Iterator it = tmp.iterator(); it.hasNext(); this.refreshContactsText()) {
         dp = (DeviceProfile)it.next();
         this.addContact(dp.getName(), dp.getSlotD().getLabel(), dp.getSlotD().getIndex(), true);

      }

      // Joins the picked numbers with colons for a single query, e.g. picks a, b and c give
      // "a:b:c".
      String numbers = ((DeviceProfile)tmp.get(0)).getSlotD().getLabel();
      for (int i = 1; i < tmp.size(); i++) {
         numbers = numbers + ":" + ((DeviceProfile)tmp.get(i)).getSlotD().getLabel();
      }
      PartUserStatusProtocol.queryPartUserStatus(numbers);
      lastNumber = ((DeviceProfile)tmp.get(tmp.size() - 1)).getSlotD().getLabel();
   }


   /**
    * Picks the send path. If any selected item has a nonzero state, the SMS branch of sendCard
    * runs. Otherwise each item with a positive umid gets the card in-app, a progress text is
    * posted for each, and the screen closes.
    */
   final void sendCards() {
      Iterator iterator = this.selectedContacts.iterator();

      int iseffect = 0;
      // 存在非UM状态的号码时走短信发送
      while (iterator.hasNext()) {
         ViewItem info = (ViewItem)iterator.next();
         Logger.debug("name:" + info.getTitle() + " number:" + info.getSubtitle() + " umid:"
               + info.getIndex() + " userstate:" + info.getState());
         // Only state 0 counts toward the in-app path; any other value sends the whole selection
         // by SMS.
         if (info.getState() != 0) {
            iseffect = 1;
         }
      }
      switch (iseffect) {
      case 0: // 全部是UM
         this.allUm = true;
         Iterator l = this.selectedContacts.iterator();
         while (l.hasNext()) {
            ViewItem view = (ViewItem)l.next();
            String name = view.getTitle();
            if (name == null || name.length() == 0) {
               name = view.getSubtitle();
            } else {

               name = view.getIndex() + "";
            }
            if (view.getIndex() > 0) {
               app.sendPersonalCard(view.getIndex(), this.personInfo,
                     view.getSubtitle(), name);
               this.handler.obtainMessage(0, "正在给“" + name + "”发送名片...").sendToTarget();
            }
         }

         this.finish();
         break;
      case 1:

         this.allUm = false;
         // allUm is cleared first so that sendCard takes its SMS branch.
         this.sendCard();
      default:
         break;
      }
   }


   /**
    * Sends according to allUm: either in-app to every item, or one SMS to all numbers joined with
    * ';' (e.g. "a;b;", including the trailing separator) carrying the card formatted as text. It
    * finishes the activity in every case, including when formatting yields nothing and only an
    * error text is posted.
    */
   public final void sendCard() {
      if (this.allUm) {
         Iterator iterator = this.selectedContacts.iterator();
         while (iterator.hasNext()) {
            ViewItem view = (ViewItem)iterator.next();
            app.sendPersonalCard(view.getIndex(), this.personInfo, view.getSubtitle(),
                  view.getTitle());
            this.handler.obtainMessage(0, "正在给“" + view.getTitle() + "”发送名片...").sendToTarget();
         }
      } else {
         Iterator iterator = this.selectedContacts.iterator();
         String numbers = "";
         while (iterator.hasNext()) {
            ViewItem view = (ViewItem)iterator.next();
            numbers = numbers + view.getSubtitle() + ";";
         }
         String msgCardString = PersonalInfoUtil.formatPersonalInfo(this.personInfo, this.context);
         if (StringUtils.isNotEmpty(msgCardString)) {
            this.handler.obtainMessage(0, "正在生成名片到系统短信...").sendToTarget();
            SmsUtils.sendSms(this.context, numbers, msgCardString);
         } else {
            this.handler.obtainMessage(0, "获取个人信息失败").sendToTarget();
         }
      }
      this.finish();
   }


   /**
    * Adds one recipient chip. A duplicate is rejected when its number equals an existing one (the
    * same reference or equal text) or its positive umid matches an existing one. Only numbers that
    * pass isMobileNumber enter selectedContacts and may be queried; other input still becomes a
    * chip and still raises contactCount. The query goes out only for a single add while no batch
    * reply is pending.
    */
   public final void addContact(String name, String number, int umid, boolean multi) {
      ViewItem view;
      int count = this.contactArea.getChildCount();
      System.out.println("now have element:" + count);
      // The duplicate scan over selectedContacts runs only when the area already has children.
      if (count > 0) {
         Iterator iterator = this.selectedContacts.iterator();
         while (iterator.hasNext()) {
            view = (ViewItem)iterator.next();
            if (view.getSubtitle() == number
                  || (view.getSubtitle() != null && view.getSubtitle().equals(number))) {
               Logger.debug("号码" + number + "已存在");
               return;
            }
            if (view.getIndex() > 0 && view.getIndex() == umid) {
               Logger.debug("umid" + umid + "已存在");
               return;
            }
         }

      }
      Logger.verbose("name:" + name + ",number:" + number + ",umid:" + umid);
      EditableItemHolder holder = new EditableItemHolder(this, this.context);
      holder.titleView.setText(name);
      // Highlighted chips mark recipients already known to have a umid.
      if (umid > 0) {
         holder.setHighlight(true);
      } else {
         holder.setHighlight(false);
      }
      // Tapping a chip hands it to DeleteClickListener.
      holder.itemView.setOnClickListener(new DeleteClickListener(this));
      if (StringUtils.isMobileNumber(number)) {
         this.selectedContacts.add(new ViewItem(umid, name, number, holder.itemView));

         // 查询该号码的UM用户状态
         Logger.debug("querypartUser number:" + number);
         if (!this.waitingUmerResult && !multi) {
            PartUserStatusProtocol.queryPartUserStatus(number);
            this.lastNumber = number;
         }
      }
      // Inserted before the last child, which keeps the layout's final child in place; see
      // contactArea.
      this.contactArea.addView(holder.itemView, count - 1);
      contactCount++;
      updateSendButton();
   }


   /**
    * If the filtered candidates hold exactly one contact, that contact is added with its name and
    * umid. Otherwise the raw input is added as both name and number with umid 0, and empty input
    * is skipped. The input is cleared in every case.
    */
   public final void addContactFromInput() {
      if (this.adapter.contacts.size() == 1) {
         DeviceProfile dp = (DeviceProfile)adapter.contacts.get(0);
         addContact(dp.getName(), dp.getSlotD().getLabel(), dp.getSlotD().getIndex(), false);
      } else {
         String number = this.contactInput.getText().toString();
         if (StringUtils.isNotEmpty(number)) {
            this.addContact(number, number, 0, false);
         }
      }
      this.contactInput.setText("");

   }


   /**
    * Losing focus commits any typed text through addContactFromInput. The keyboard is toggled to
    * match the new focus both before and after the state change.
    */
   public final void onContactFocusChanged(View view, boolean hasFocus) {
      this.toggleKeyboard(view, hasFocus);
      if (!hasFocus) {
         this.inputFocused = false;
         this.addContactFromInput();
         this.toggleKeyboard(view, false);
      } else {
         this.inputFocused = true;
         this.toggleKeyboard(view, true);
      }
   }


   /**
    * Counts the leading items that have a positive umid and stops at the first one without, so i
    * reaches the list size only if all have one. For example, umids 5, 0, 7 stop at i = 1 < 3,
    * which sets allUm false and the button blue. An empty list gives 0 = 0, so allUm is true and
    * the button green.
    */
   private void updateSendButton() {
      int i = 0;
      Iterator iterator = this.selectedContacts.iterator();
      while (iterator.hasNext()) {
         ViewItem item = (ViewItem)iterator.next();
         if (item.getIndex() > 0) {
            i++;
         } else {
            Logger.info("有非UM用户，主动中断");
            break;
         }
      }
      // 用户中含非UM
      if (i < this.selectedContacts.size()) {
         Logger.info("有非UM用户");
         this.allUm = false;
         this.cardView.sendButton.setBackgroundResource(R.drawable.x_bg_btn_blue);
      } else {
         Logger.info("全部为UM");
         this.allUm = true;
         this.cardView.sendButton.setBackgroundResource(R.drawable.x_bg_btn_green);
      }
   }


   /**
    * Joins the titles with commas and drops the trailing comma, e.g. A and B give "A,B" followed
    * by the total in parentheses. The total is contactCount, which counts chips rather than list
    * entries. A result of length 1 or less falls back to the prompt.
    */
   public final void refreshContactsText() {
      String names = "";
      for (Iterator iterator = this.selectedContacts.iterator(); iterator.hasNext();) {
         ViewItem viewItem = (ViewItem)iterator.next();
         names = names + viewItem.getTitle() + ",";
      }
      if (names.length() > 1) {
         names = names.substring(0, names.length() - 1);
         this.tipsText.setText(names + "（共" + this.contactCount + "人）");

      } else {
         this.tipsText.setText("请输入号码或选择联系人");
      }
   }


   /**
    * Finds the list entry whose view equals the given chip and removes it. The chip itself is
    * always removed from the area and contactCount is decremented, whether or not an entry
    * matched.
    */
   public void delete(View view) {
      // 先从已选列表中删除
      ViewItem item = null;
      for (Iterator iterator = this.selectedContacts.iterator(); iterator.hasNext();) {
         ViewItem viewItem = (ViewItem)iterator.next();
         if (view.equals(viewItem.getView())) {
            item = viewItem;
         }
      }
      if (item != null) {
         this.selectedContacts.remove(item);
      }
      System.out.println("del element:" + view.toString());
      contactCount--;
      this.contactArea.removeView(view);
      updateSendButton();
   }


   /**
    * On result 0 with a map, strips a country prefix from each key and copies the reply's index
    * and mode into every selected item whose number equals the stripped key, e.g. key "+86X"
    * updates an item whose number is "X".
    */
   @Override
   public void onPartUserStatus(int result, HashMap umerMap) {
      this.handler.removeMessages(2);
      Logger.debug("result:" + result + " umerMap isnull:" + (umerMap == null));
      if (result == 0 && umerMap != null) {
         Logger.info("-->umerMap not null");
         Logger.info("-->umerMap size :" + umerMap.size());
         if (umerMap.size() > 0) {
            for (Iterator iterator = umerMap.keySet().iterator(); iterator.hasNext();) {
               String key = (String)iterator.next();
               ChoiceSetting um = (ChoiceSetting)umerMap.get(key);
               Logger.debug("0um.key():" + um.getLabel() + " um.status()" + um.getMode());

               // The checks run in this order; a "0086" key does not match the "86" test because
               // it starts with "00", so it reaches the last branch.
               if (key.indexOf("+86") == 0) {
                  key = key.substring(3);
               } else if (key.indexOf("86") == 0) {
                  key = key.substring(2);
               } else if (key.indexOf("0086") == 0) {
                  key = key.substring(4);
               }
               Logger.debug("1um.key():" + um.getLabel() + " um.status()" + um.getMode());
               for (int i = 0; i < this.selectedContacts.size(); i++) {
                  ViewItem item = (ViewItem)this.selectedContacts.get(i);
                  if (item.getSubtitle().equals(key)) {
                     item.setIndex(um.getIndex());
                     item.setState(um.getMode());
                     this.selectedContacts.set(i, item);
                  }
               }

            }
         }
      }
      // 有操作在等待批量查询的结果，则继续执行
      if (this.waitingUmerResult) {
         // Runs for any reply, failed or empty included, using whatever states the items already
         // hold.
         this.sendCards();
         this.waitingUmerResult = false;

      }
   }


   /**
    * 候选列表为空时点击屏幕，结束输入
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (this.adapter.getCount() <= 0) {
         this.onContactFocusChanged(getCurrentFocus(), false);
      }
      return super.onTouchEvent(event);
   }


   @Override
   public void onBackPressed() {
      // While the input has focus, back only commits the typed text and ends input; a second press
      // leaves the screen.
      if (inputFocused)
         this.onContactFocusChanged(this.getCurrentFocus(), false);
      else
         super.onBackPressed();
   }
}
