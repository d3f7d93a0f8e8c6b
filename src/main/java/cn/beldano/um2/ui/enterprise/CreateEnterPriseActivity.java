/*
 * Shows the entry screen with a create button, leaving the back and create actions to listener
 * objects that are each given this activity.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Bundle;
import android.widget.Button;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.BaseActivity;
import cn.beldano.um2.ui.view.TitleBar;

public class CreateEnterPriseActivity extends BaseActivity{

	TitleBar titleBar;
	Button createButton;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_create_enterprise);
		titleBar= new TitleBar(this);
		createButton = (Button)this.findViewById(R.id.btn_create);
		titleBar.setTitleText("创建企业通讯录");
		titleBar.setRightButtonVisible(false);
		titleBar.leftButton.setOnClickListener(new CreateEnterpriseBackListener(this));
		createButton.setOnClickListener(new CreateEnterpriseConfigListener(this));
	}

	

}
