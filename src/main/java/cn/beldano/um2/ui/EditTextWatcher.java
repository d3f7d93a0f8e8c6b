/*
 * Turns typing in the recipient field into contact chips and lookups. beforeTextChanged snapshots
 * the old text into pendingHint; afterTextChanged takes what was added past it, and if that is one
 * separator (space, CR, LF, ASCII or full-width comma) commits the text before it with addContact
 * and clears the field. It then sets how the contacts list shows, starts a search, and drops the
 * preset contact unless hasPreset flags this change.
 */
package cn.beldano.um2.ui;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldano.um2.toolKits.Logger;

final class EditTextWatcher implements TextWatcher {
    final CreateMessageActivity_New1 activity;

    EditTextWatcher(CreateMessageActivity_New1 cman)
    {
        activity = cman;
    }

    @Override
    public void afterTextChanged(Editable s) {
            //输入空格、回车或逗号时，把之前输入的内容作为联系人加入
            String temp = s.toString();
            if(activity.pendingHint.length() < temp.length()){
                // Example: old "ab", new "ab " gives suffix " "; a paste of several characters
                // matches no separator.
                String lastCommit = temp.substring(activity.pendingHint.length());
                if(" ".equals(lastCommit)){
                    System.out.println("space");
                    // A lone separator in an empty field adds nothing but is still cleared.
                    if(temp.length() > 1){
                        String name = temp.substring(0, temp.length()-1);
                        activity.addContact(name,name,0);
                    }
                    // setText re-enters this watcher; the empty text is then shorter than
                    // pendingHint, so nothing is committed twice.
                    activity.contactInput.setText("");
                }else if("\r".equals(lastCommit) || "\n".equals(lastCommit)){
                    System.out.println("enter");
                    if(temp.length()>1){
                        String name = temp.substring(0, temp.length()-1);
                        activity.addContact(name,name,0);
                    }
                    activity.contactInput.setText("");
                }else if(",".equals(lastCommit) || "，".equals(lastCommit)){
                    System.out.println(",");
                    if(temp.length()>1){
                        String name = temp.substring(0, temp.length()-1);
                        activity.addContact(name,name,0);
                    }
                    activity.contactInput.setText("");
                }
            }

            //对逗号后面的内容进行比较
            temp = s.toString(); //更新输入框的值
            int len = temp.length();
            if(len > 0){
                activity.panel.contactsList.setVisibility(View.VISIBLE);
                // With a comma, the text after the last comma is searched at once; without one,
                // the whole text goes through a delayed handler message.
                int index = temp.lastIndexOf(",");
                if(index != -1){ //有逗号
                    // Text ending in '>' skips the search; the list then stays visible only while
                    // no number is selected.
                    if(len > 0 && !temp.endsWith(">")){
                        activity.panel.contactsList.setVisibility(View.VISIBLE); //显示出联系人列表
                        //查找最后一个逗号后的内容
                        if(index+1 < temp.length()){
                            // Example: "a,b,13" gives index 3 and searches "13".
                            String number = temp.substring(index+1, temp.length());
                            if(number.length() > 0){
                                //请求联系人信息
                                Logger.verbose("new number:->"+number);
                                activity.contactAdapter.searchContacts(number);
                            }
                        }
                    } else{
                        if("".equals(activity.number)){
                            activity.panel.contactsList.setVisibility(View.VISIBLE);
                        }else{
                            activity.panel.contactsList.setVisibility(View.INVISIBLE);
                        }
                    }
                }else{ //无逗号 名字初始化
                    if(len > 0 && !temp.endsWith(">")){
                        activity.panel.contactsList.setVisibility(View.VISIBLE); //显示名字初始选择列表
                        //请求
                        if(activity.contactAdapter != null)  activity.contactAdapter.searchTask.cancel(true);
                        activity.stateHandler.removeMessages(6); //取消前一条,只后只发最后一条
                        Message m = activity.stateHandler.obtainMessage();
                        m.what = 6;
                        m.obj = temp;
                        activity.stateHandler.sendMessageDelayed(m, 200); //延时
                    } else{
                        if("".equals(activity.number)){
                            activity.panel.contactsList.setVisibility(View.VISIBLE);
                        }else{
                            activity.panel.contactsList.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }else{
                // INVISIBLE keeps the list's space when a number is selected; GONE collapses it
                // otherwise.
                if("".equals(activity.number)){
                    activity.panel.contactsList.setVisibility(View.GONE);
                }else{
                    activity.panel.contactsList.setVisibility(View.INVISIBLE);
                }
            }

            // The flag covers a single change: it is cleared after every call, so the next edit
            // drops umid, name and number.
            if(!activity.hasPreset){
                activity.umid = 0;
                activity.contactName = "";
                activity.number = "";
            }
            activity.hasPreset = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.deletePending = false;
        // With two or more children in contactArea, the second-to-last loses its highlight before
        // each edit.
        int count1 = activity.contactArea.getChildCount();
        if(count1 > 1){
            //有多个联系人时，先移除倒数第二个子视图的背景色
            activity.contactArea.getChildAt(count1-2).setBackgroundColor(Color.TRANSPARENT);
        }
        // Snapshot read by afterTextChanged to find the newly added suffix.
        activity.pendingHint = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
