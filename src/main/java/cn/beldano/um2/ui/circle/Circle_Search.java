/*
 * Builds the circle search screen: a keyword field, a search button, a mode radio group and a
 * filter list backed by FilterTypeAdapter. collectConditions turns the adapter's three filter
 * values into numbered entries in the conditions map. The "不限" choice adds no entry, and a type
 * name is stored as its numeric code from typeCodes. The click, mode and dialog listener classes
 * built in onCreate handle the user actions.
 */
package cn.beldano.um2.ui.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.view.CircleListView;
import cn.beldano.um2.ui.view.SelectCallback;
import cn.beldano.um2.ui.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class Circle_Search extends Activity {

	TitleBar titleBar;
	EditText keyInput;
	Button searchButton;
	RadioGroup tabGroup;
	FilterTypeAdapter typeAdapter;
	CircleListView typeList;
	Context context = this;
	/**
	 * Maps a condition key (1, 2 or 5 as set here) to its string value.
	 */
	HashMap conditions = new HashMap();
	Map typeCodes = new HashMap();
	int pageIndex = 1;
	
	SelectCallback listener = new CircleSearchValueListener(this);
	
	/**
	 * Skips "不限" so that unrestricted filters add no key. Putting the same key again replaces its
	 * value.
	 */
	final void putCondition(int key, String value) {
		Logger.info("K:V|" + key + ":" + value);
		if (!"不限".equals(value)) {
			conditions.put(key, value);
		}
	}

	static void collectConditions(Circle_Search search) {
		// values[0] goes to key 1, values[1] to key 5 as a type code, and values[2] to key 2. The
		// check on values[1] also keeps "不限" out of the typeCodes lookup.
		if (!"不限".equals(search.typeAdapter.values[0])) {
			search.putCondition(1, search.typeAdapter.values[0]);
		}
		if (!"不限".equals(search.typeAdapter.values[1])) {
			String typeName = search.typeAdapter.values[1];
			// values[1] must be a typeCodes key. For example, "教师" becomes 2 and is stored as "2".
			search.putCondition(5, String.valueOf(((Integer) search.typeCodes.get(typeName)).intValue()));
		}
		if (!"不限".equals(search.typeAdapter.values[2])) {
			search.putCondition(2, search.typeAdapter.values[2]);
		}
	}

	public final void showGenderDialog(){
		 new AlertDialog.Builder(this)
			.setTitle("选择性别")
			.setSingleChoiceItems(new String[]{"不限", "男", "女"},0, new GenderDialogListener(this))
			.show();
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_search);
		titleBar = new TitleBar(this);
		titleBar.setTitleText("搜索");
		titleBar.rightButton.setVisibility(View.GONE);
		
		titleBar.leftButton.setOnClickListener(new BackClickListener2(this));
		
		keyInput = (EditText)findViewById(R.id.circle_key);
		
		keyInput.setHint("姓名/UM号码");
		keyInput.setHintTextColor(R.color.gray);
		
		searchButton = (Button)findViewById(R.id.circle_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		tabGroup = (RadioGroup)findViewById(R.id.fragment_panel);
		tabGroup.setOnCheckedChangeListener(new SearchModeListener(this));
		
		typeAdapter = new FilterTypeAdapter(this,context);
		typeList = (CircleListView)findViewById(R.id.circle_type);
		typeList.setCacheColorHint(0);
		typeList.setFooterDividersEnabled(false);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new FilterItemClickListener(this));
		
		// Type names map to codes 0 to 12, and collectConditions sends these codes under key 5.
		typeCodes.put("其他", 0);
		typeCodes.put("IT/互联网", 1);
		typeCodes.put("教师", 2);
		typeCodes.put("学生", 3);
		typeCodes.put("服务", 4);
		typeCodes.put("传媒", 5);
		typeCodes.put("营销与广告", 6);
		typeCodes.put("建筑工程", 7);
		typeCodes.put("律师", 8);
		typeCodes.put("公务员", 9);
		typeCodes.put("投资", 10);
		typeCodes.put("银行", 11);
		typeCodes.put("咨询", 12);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// After destroy, typeCodes is null, so no condition collection can run.
		typeCodes = null;
		super.onDestroy();
	}
	
}
