/*
 * Hides the expression grid whenever the edit panel is tapped; nothing else on the panel changes.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 编辑面板点击监听器
 */
final class EditPanelClickListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;

    EditPanelClickListener(CreateMessageActivity_New1 cman)
    {
        activity = cman;
    }

	@Override
	public void onClick(View v) {
		//点击时要隐藏表情面板
		activity.panel.expressionGrid.setVisibility(View.GONE);
	}
    
}
