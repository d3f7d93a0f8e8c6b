/*
 * Binds the views of ConfigEnterpriseActivity's form and sets their starting state. The
 * constructor looks up each widget through the activity and resets the custom-host option to
 * unchecked with the host panel hidden. It then attaches mask touch listeners and text watchers,
 * which reach back into this holder and the activity when events fire. Unlike
 * ConfigEnterprise1FormHolder, it applies no mode-dependent setup.
 */
package cn.beldano.um2.ui.enterprise;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.beldano.um2.R;

public final class ConfigEnterpriseFormHolder {

    final ConfigEnterpriseActivity activity;

    public ConfigEnterpriseFormHolder(ConfigEnterpriseActivity activity) {
        this.activity = activity;
        shortPanel = (RelativeLayout) activity.getView(R.id.short_panel);
        idPanel = (RelativeLayout) activity.getView(R.id.id_panel);
        pwdPanel = (FrameLayout) activity.getView(R.id.pwd_panel);
        repwdPanel = (FrameLayout) activity.getView(R.id.repwd_panel);
        fullNameEdit = (EditText) activity.getView(R.id.et_fullname);
        shortNameEdit = (EditText) activity.getView(R.id.et_shortname);
        hostIpEdit = (EditText) activity.getView(R.id.et_host_ip);
        hostPortEdit = (EditText) activity.getView(R.id.et_host_port);
        adminPwdEdit = (EditText) activity.getView(R.id.et_admin_pwd);
        commonPwdEdit = (EditText) activity.getView(R.id.et_common_pwd);
        adminPwdMask = (ImageView) activity.getView(R.id.admin_pwd_mask);
        commonPwdMask = (ImageView) activity.getView(R.id.common_pwd_mask);
        diyHostCheckBox = (CheckBox) activity.getView(R.id.diy_host);
        diyHostPanel = (RelativeLayout) activity.getView(R.id.diy_host_panel);
        hostPanel = (LinearLayout) activity.getView(R.id.host_panel);
        // The box starts unchecked with the host panel hidden; CustomServerCheckListener also
        // unchecks the box on every change.
        diyHostCheckBox.setChecked(false);
        activity.hide(hostPanel);
        ConfigEnterpriseActivity.setBackground(diyHostPanel, R.drawable.goble_list_bg);
        // The masks keep the visibility the layout gives them until the first text change, when
        // the watchers start showing or hiding them.
        adminPwdMask.setOnTouchListener(new AdminPwdMaskTouchListener(this));
        commonPwdMask.setOnTouchListener(new CommonPwdMaskTouchListener(this));
        adminPwdEdit.addTextChangedListener(new AdminPwdTextWatcher(this));
        commonPwdEdit.addTextChangedListener(new CommonPwdTextWatcher(this));
    }

    /**
     * Public fields are assigned once in the constructor and read later by the listeners.
     */
    public RelativeLayout shortPanel, idPanel;
    public FrameLayout pwdPanel, repwdPanel;
    public EditText fullNameEdit, shortNameEdit, hostIpEdit, hostPortEdit,
                    adminPwdEdit, commonPwdEdit;
    public ImageView adminPwdMask, commonPwdMask;
    public CheckBox diyHostCheckBox;
    public RelativeLayout diyHostPanel;
    public LinearLayout hostPanel;
}
