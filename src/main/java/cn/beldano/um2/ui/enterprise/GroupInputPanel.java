/*
 * Looks up the department form's name, number and remark fields in the given activity. It turns
 * their current text into a GroupInfoBean tagged with the app's enterprise org id, which
 * GroupSaveClickListener then sends to be created or updated.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Activity;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.ui.view.ViewFinder;

final class GroupInputPanel extends ViewFinder {
   final InputActivity inputActivity;
   public EditText nameInput;
   public EditText noInput;
   public EditText remarkInput;

   public GroupInputPanel(InputActivity inputActivity,Activity activity){
      super(activity);
      this.inputActivity = inputActivity;
      this.nameInput = ((EditText) this.findChild(R.id.input));
      this.noInput = ((EditText) this.findChild(R.id.input_no));
      this.remarkInput = ((EditText)this.findChild(R.id.index_no));
   }
   
   /**
    * Builds a new bean on every call. Fields take the raw text, so empty inputs become empty
    * strings. No id is set here; GroupSaveHandler copies one in for edits.
    */
   public final GroupInfoBean buildGroup(){
   GroupInfoBean info = new GroupInfoBean();
   info.setEnterpriseId(this.inputActivity.app.enterpriseInfo.getOrgId());
   info.setName(this.nameInput.getText().toString());
   info.setNo(this.noInput.getText().toString());
   info.setRemark(this.remarkInput.getText().toString());
   return info;
   }
}
