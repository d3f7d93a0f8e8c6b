/*
 * Opens CallOnePeopleAllLogActivity for the record whose detail button was tapped. It passes the
 * row position, the name, the number, and an isumer flag derived from the call type.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.ui.CallOnePeopleAllLogActivity;

final class CallLogClickListener implements View.OnClickListener
{
    final CallLogAdapter adapter;
    private final CallRecord log;
    private final int position;
    /**
     * Captures the position and record at bind time, so the click uses the row as it was when
     * bound.
     */
    CallLogClickListener(CallLogAdapter adapter, int position, CallRecord log)
    {
        this.adapter = adapter;
        this.position = position;
        this.log = log;
    }
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, CallOnePeopleAllLogActivity.class);
        intent.putExtra("linkmanIndex", this.position);
        intent.putExtra("name", this.log.getName());
        intent.putExtra("number", this.log.getNumber());
        
        // Types 5 and 7 are always isumer; type 6 is only when the duration is above 0, so a type
        // 6 call of 0 seconds gives false; all other types give false.
        boolean isUmer = false;
        switch(log.getType()){
            case 5:
            case 7:
                isUmer = true;
                break;
            case 6:
                if(log.getDuration() > 0){
                    isUmer = true;
                }else{
                    isUmer = false;
                }
                break;
            default:
                isUmer = false;
        }
        
        intent.putExtra("isumer", isUmer);
        this.adapter.context.startActivity(intent);
        
    }
}
