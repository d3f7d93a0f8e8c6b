/*
 * Runs a contact search off the UI thread for ContactListAdapter and publishes the result.
 * doInBackground fills adapter.searchResults under the shared static lock, then sorts it. It
 * searches with the adapter's own ContactSearch when circleSearch is set, or the app-wide one
 * otherwise. onPostExecute, on the UI thread, copies the results into the static contacts list,
 * refreshes the view and empties searchResults for the next run. The first parameter says whether
 * a character was added, and the second is the query.
 */
package cn.beldano.um2.adapter;

import android.os.AsyncTask;
import android.util.Log;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SearchResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public final class SearchTask extends AsyncTask {
    final ContactListAdapter adapter;
    public SearchTask(ContactListAdapter adapter) {
        super();
    	this.adapter=adapter;
    }
    /**
     * The system calls this to perform work in a worker thread and delivers
     * it the parameters given to AsyncTask.execute()
     */
    @Override
    protected Void doInBackground(Object... params) {
        boolean isAdd = (Boolean) params[0];
        String str = (String) params[1];
        // searchText is written here on the worker thread and read by getView and by the branch
        // and sort below.
        adapter.searchText = str;
        if (adapter.searchResults == null)
        	adapter.searchResults = new ArrayList();

        synchronized (ContactListAdapter.lock) {
            // An added character always searches; the query is lowercased and mode 0 is passed.
            if (isAdd) {
                System.out.println("增加字符搜索=======" + str);
                try {
                    if(adapter.circleSearch)
                    	adapter.tempResults = adapter.contactSearch.searchContacts(str.toLowerCase(), 0);
                    else
                    	adapter.tempResults = MyApp.instance.contactSearch.searchContacts(str.toLowerCase(), 0);
                    Logger.info("contactTemp:" + adapter.tempResults.size());
                    for (int i = 0; i < adapter.tempResults.size(); i++) {
                        SearchResult SearchResult = (SearchResult) adapter.tempResults.get(i);
                        
                        DeviceProfile profile = (DeviceProfile) SearchResult.value;
                        // frequencies.get(0) is read as a Long bit mask and turned into match
                        // positions; a hit with no set bit yields no codes and is not listed.
                        short[] primaryCodeslong = ContactListAdapter.getMatchedPositions((Long) SearchResult.frequencies.get(0));
                        if (primaryCodeslong.length > 0) {
                            // The codes are set on the shared profile object, which getView reads
                            // to highlight the name.
                            profile.setPrimaryCodes(primaryCodeslong);
                        }
                        if (primaryCodeslong.length > 0) {
                        	adapter.searchResults.add(profile);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                System.out.println("减少字符搜索=======" + str);
                // An empty query, or no contact index yet, restores the full list without
                // searching: allContacts for circle search, else the app's contacts.
                if(!adapter.searchText.equals("") && (adapter.circleSearch || MyApp.instance.contactSearch != null)){

                    // With a non-empty query this path matches the added-character path, decoding
                    // and keeping only results with match positions.
                    try {
                        if(adapter.circleSearch)
                        	adapter.tempResults = adapter.contactSearch.searchContacts(str.toLowerCase(), 0);
                        else
                        	adapter.tempResults = MyApp.instance.contactSearch.searchContacts(str.toLowerCase(), 0);
                        for (int i = 0; i < adapter.tempResults.size(); i++) {
                            SearchResult SearchResult = (SearchResult) adapter.tempResults.get(i);
                            
                            DeviceProfile profile = (DeviceProfile) SearchResult.value;
                            short[] primaryCodeslong = ContactListAdapter.getMatchedPositions((Long) SearchResult.frequencies.get(0));
                            if (primaryCodeslong.length > 0) {
                                profile.setPrimaryCodes(primaryCodeslong);
                            }
                            if (primaryCodeslong.length > 0) {
                            	adapter.searchResults.add(profile);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    // The full list is a new copy, so publishing it does not share the source
                    // list.
                    if(adapter.circleSearch)
                    	adapter.searchResults = new ArrayList(adapter.allContacts);
                    else
                    	adapter.searchResults = new ArrayList(MyApp.instance.contacts);
                }
            }

        }

        // Results are sorted with ContactComparator key 3 only for a non-empty query; the restored
        // full list keeps its order.
        if (!adapter.searchText.equals("")) {
            // Sort the search result list
            synchronized (ContactListAdapter.lock) {
                if (adapter.searchResults != null && adapter.searchResults.size() > 1) {
                    Collections.sort(adapter.searchResults, new ContactComparator(
                            3));
                }
            }
        }

        return null;
    }

    /**
     * Runs on the UI thread, so contacts is swapped and notifyDataSetChanged called where the list
     * view can be touched.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        synchronized (ContactListAdapter.lock) {
            if (adapter.searchResults != null) {
            	System.out.println("templistSize===" + adapter.searchResults.size());
            	adapter.sortPending = true;

            	// Publishing a copy keeps the displayed list separate from searchResults.
            	ContactListAdapter.contacts= new ArrayList(adapter.searchResults);
            	adapter.notifyDataSetChanged();
            }
            // Starts the next run with an empty list; the added-character path appends to it
            // without clearing.
            adapter.searchResults = new ArrayList();
            Log.v("mylog", adapter.searchResults.size()+"query onPost "+ContactListAdapter.contacts.size());
        }
    }
}
