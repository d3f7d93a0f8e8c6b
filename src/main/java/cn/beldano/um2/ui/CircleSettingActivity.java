/*
 * Shows four checkboxes preloaded from MyApp's display flags, with each checkbox and the back
 * button handled by its own listener class.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;

public class CircleSettingActivity extends Activity {  

	CheckBox recDisplayBox;
	
	CheckBox friendsDisplayBox;
	
	CheckBox addressBookDisplayBox;
	
	CheckBox constantNumberDisplayBox;
	
	MyApp app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The application must be fetched before its flags are read below.
		app = (MyApp) getApplication();
		
		this.setContentView(R.layout.circlesetting);
		
		 ImageButton showListButton = (ImageButton)this.findViewById(R.id.circle_imgbtn_back);
		 
		 
		 recDisplayBox = (CheckBox)this.findViewById(R.id.circle_set_recdisplay);
		 friendsDisplayBox = (CheckBox)this.findViewById(R.id.circle_set_friendsdisplay);
		 addressBookDisplayBox = (CheckBox)this.findViewById(R.id.circle_set_addressbookdisplay);
		 constantNumberDisplayBox = (CheckBox)this.findViewById(R.id.circle_set_constantnumberdisplay);
		 
		 // The checked states are set before any listener is attached, so this initial setup fires
		 // no change callbacks.
		 recDisplayBox.setChecked(app.displayRecommend);
		 friendsDisplayBox.setChecked(app.displayFamiliar);
		 addressBookDisplayBox.setChecked(app.displayAddressBook);
		 constantNumberDisplayBox.setChecked(app.displayConstantNum);
		 
		 
		 showListButton.setOnClickListener(new CircleSettingBackListener(this));
		 recDisplayBox.setOnCheckedChangeListener(new CircleSettingRecommendListener(this));
		 friendsDisplayBox.setOnCheckedChangeListener(new CircleSettingFamiliarListener(this));
		 addressBookDisplayBox.setOnCheckedChangeListener(new CircleSettingAddressBookListener(this));
		 constantNumberDisplayBox.setOnCheckedChangeListener(new CircleSettingConstantNumListener(this));
		 
		 super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Nothing is refreshed on resume, so changes made to the flags elsewhere show only after
		// the activity is recreated.
		super.onResume();
	}
	

}
