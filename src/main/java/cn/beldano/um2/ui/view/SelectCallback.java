package cn.beldano.um2.ui.view;

/**
 * 选择对话框回调接口
 * 
 */
public interface SelectCallback {
	//选择过程回调函数
	void onSelected(int userData, String item);
}
