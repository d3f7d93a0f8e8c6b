/*
 * Runs a contact search off the UI thread and swaps the matches into a ContactAdapter.
 * doInBackground fills the results field, unwrapping each SearchResult to its DeviceProfile;
 * onPostExecute, on the UI thread, copies results into adapter.contacts, refreshes the list and
 * clears results. Matches are not sorted here, unlike ContactAdapter.filterContacts.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SearchResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class ContactSearchTask3 extends AsyncTask
{
    final ContactAdapter adapter;
	public ContactSearchTask3(ContactAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    private ArrayList results = null;
    
    /**
     * Always returns null; the matches travel to onPostExecute through the results field, not the
     * return value.
     */
    private Boolean queryContacts(Object... searchStr2)
    {
    	String searchStr = (String)searchStr2[0];
        Logger.printStdout("CreateMessageQuery searchStr:"+searchStr);
        // A fresh list is set before the search, so if it throws the adapter is later given an
        // empty list.
        results = new ArrayList();
        try
        {
        	 ArrayList contactTemp = MyApp.instance.contactSearch.searchContacts(searchStr, 0);
        	 Logger.printStdout("CreateMessageQuery contactTemp:"+contactTemp.size());
   		 for(int i=0;i<contactTemp.size();i++)
	  	  {
        		 DeviceProfile contact = (DeviceProfile)((SearchResult)contactTemp.get(i)).value;
        		 results.add(contact);
	  	  }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected final Object doInBackground(Object... searchStrs)
    {
        return queryContacts(searchStrs);
    }
    @Override
    protected final void onPostExecute(Object param)
    {
    	Boolean success = (Boolean) param;      
         // The adapter gets its own copy, and results is cleared afterwards so the task keeps no
         // reference to it.
         if(results != null)
        	 adapter.contacts = new ArrayList(results);
    	 adapter.notifyDataSetChanged();
         results = null;
    	super.onPostExecute(param);
    }          

}
