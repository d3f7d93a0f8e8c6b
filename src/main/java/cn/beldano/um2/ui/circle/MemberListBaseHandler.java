/*
 * Handler tied to a Circle_Member_List that adds no message handling beyond the base Handler.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;

/**
 * 基础 Handler，占位
 */
final class MemberListBaseHandler extends Handler {
	final Circle_Member_List list;

	MemberListBaseHandler(Circle_Member_List list) {
		super();
		this.list = list;
	}
}
