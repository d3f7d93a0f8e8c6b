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
        // Example: o1 at 1000 ms and o2 at 5000 ms give 4000/100 = 40. So 1 is returned and o2
        // sorts first.
        long value = cl2.getDate() - cl1.getDate();
        value = value/100;        
        return (int)value>0?1:-1;
    }
    CallLogTimeComparator(CallLogAdapter ad)
    {
        adapter = ad;
    }
    
}
