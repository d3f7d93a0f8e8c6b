package cn.beldano.um2.adapter;

import java.util.Comparator;

import cn.beldano.um2.data.CallRecord;

/**
 * Orders CallRecords by date, newest first.
 */
final class CallLogTimeComparator implements Comparator{
    final CallLogAdapter adapter;
    public final int compare(Object o1, Object o2){
        CallRecord cl1 = (CallRecord)o1;
        CallRecord cl2 = (CallRecord)o2;
        // Example: o1 at 1000 ms and o2 at 5000 ms give 5000/100 - 1000/100 = 40. So 1 is returned and o2
        // sorts first.
        long value = cl2.getDate()/100 - cl1.getDate()/100;
        return value>0?1:(value<0?-1:0);
    }
    CallLogTimeComparator(CallLogAdapter ad)
    {
        adapter = ad;
    }
    
}
