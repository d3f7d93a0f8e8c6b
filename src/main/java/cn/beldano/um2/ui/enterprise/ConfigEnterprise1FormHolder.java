/*
 * Binds the views of ConfigEnterpriseActivity1's enterprise form and sets them up for the
 * activity's mode. The constructor looks up each widget through the activity and attaches the mask
 * touch listeners and password text watchers, which read back through this holder. It then applies
 * mode-specific visibility and backgrounds. activity.createMode must already be set when the
 * holder is built, because it is read here and again by the listeners on each event. In both modes
 * the company id, phone and common password fields are made non-editable.
 */
package cn.beldano.um2.ui.enterprise;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;

public final class ConfigEnterprise1FormHolder {

    final ConfigEnterpriseActivity1 activity;

    public ConfigEnterprise1FormHolder(ConfigEnterpriseActivity1 activity) {
        this.activity = activity;
        shortPanel = (RelativeLayout) activity.getView(R.id.short_panel);
        idPanel = (RelativeLayout) activity.getView(R.id.id_panel);
        pwdPanel = (FrameLayout) activity.getView(R.id.pwd_panel);
        repwdPanel = (FrameLayout) activity.getView(R.id.repwd_panel);
        fullNameEdit = (EditText) activity.getView(R.id.et_fullname);
        shortNameEdit = (EditText) activity.getView(R.id.et_shortname);
        companyIdEdit = (EditText) activity.getView(R.id.et_company_id);
        adminEdit = (EditText) activity.getView(R.id.et_admin);
        phoneEdit = (EditText) activity.getView(R.id.et_phone);
        telEdit = (EditText) activity.getView(R.id.et_tel);
        adminPwdEdit = (EditText) activity.getView(R.id.et_admin_pwd);
        commonPwdEdit = (EditText) activity.getView(R.id.et_common_pwd);
        adminPwdMask = (ImageView) activity.getView(R.id.admin_pwd_mask);
        commonPwdMask = (ImageView) activity.getView(R.id.common_pwd_mask);
        // The listeners keep a reference to this holder and read its fields only when events
        // arrive, so they can be attached before the mode setup below.
        adminPwdMask.setOnTouchListener(new ConfigAdminPwdMaskTouchListener(this));
        commonPwdMask.setOnTouchListener(new ConfigCommonPwdMaskTouchListener(this));
        adminPwdEdit.addTextChangedListener(new ConfigAdminPwdTextWatcher(this));
        commonPwdEdit.addTextChangedListener(new ConfigCommonPwdTextWatcher(this));
        commonPwdEdit.setEnabled(false);
        commonPwdEdit.setFocusable(false);
        // Create mode hides idPanel and switches shortPanel's background to the x_bg_bottom_others
        // drawable.
        if (activity.createMode){
            activity.hide(idPanel);
            ConfigEnterpriseActivity1.setBackground(shortPanel, R.drawable.x_bg_bottom_others);
        } else {
            // in edit mode the password row opens the password change screen
            activity.show(adminPwdMask);
            // The admin mask is reused as a right arrow and the admin field is hidden.
            // ConfigAdminPwdMaskTouchListener and ConfigAdminPwdTextWatcher both skip their work
            // outside create mode, which leaves this arrangement in place.
            ConfigEnterpriseActivity1.setBackground(adminPwdMask, R.drawable.arrow_right_others);
            ConfigEnterpriseActivity1.setPasswordVisible(commonPwdEdit, true);
            ConfigEnterpriseActivity1.setText2(adminPwdEdit, "");
            activity.hide(adminPwdEdit);
            activity.hide(commonPwdMask);
            pwdPanel.setOnClickListener(new ModifyStaffPasswordClickListener(this));
        }
        // These two fields are made non-editable whatever the mode.
        companyIdEdit.setEnabled(false);
        companyIdEdit.setFocusable(false);
        phoneEdit.setEnabled(false);
        phoneEdit.setFocusable(false);
    }

    /**
     * Public fields are assigned once by the constructor; listeners in this package read them
     * later, at event time.
     */
    public RelativeLayout shortPanel, idPanel;
    public FrameLayout pwdPanel, repwdPanel;
    public EditText fullNameEdit, shortNameEdit, companyIdEdit, adminEdit,
                    phoneEdit, telEdit, adminPwdEdit, commonPwdEdit;
    public ImageView adminPwdMask, commonPwdMask;
}
