/*
 * Android Handler that keeps its Circle_AdminMember screen and adds no message handling.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;

final class AdminMemberHandler extends Handler
{
   AdminMemberHandler(Circle_AdminMember circle_AdminMember)
   {
     board = circle_AdminMember;
   }
   final Circle_AdminMember board;
}
