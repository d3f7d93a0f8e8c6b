package cn.beldano.um2.ui;

import android.view.View;

/**
 * 删除按钮监听器
 */
final class DeleteClickListener2 implements View.OnClickListener
{

	/** The activity. */
	final DialActivity activity;

	
	/**
	 * Instantiates a new delete click listener.
	 *
	 * @param activity the activity
	 */
	DeleteClickListener2(DialActivity activity)
	{
		super();
		this.activity = activity;
	}

	
	@Override
	public void onClick(View v) {
		// Deletion is delegated to the activity, which handles cursor-aware removal.
		activity.deleteNumber();//像EditText一样的删除
	}

}
