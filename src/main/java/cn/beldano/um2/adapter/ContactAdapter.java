/*
 * Shows DeviceProfile contacts in contactitem rows with a status icon, the name, the slot label
 * and an avatar. The contacts field can be replaced in three ways: reloadContacts copies the
 * app-wide list and sorts it; filterContacts searches synchronously and sorts; searchContacts runs
 * a ContactSearchTask3 that later writes the field and refreshes, without sorting. The list given
 * to the ArrayAdapter superclass is only the initial one, while getCount, getItem and getView read
 * the field.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SearchResult;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public final class ContactAdapter extends ArrayAdapter
{
    /**
     * Public because ContactSearchTask3 assigns it directly from onPostExecute.
     */
    public ArrayList contacts;
    /**
     * Replaced by a new task on each searchContacts call.
     */
    public ContactSearchTask3 searchTask = new ContactSearchTask3(this);
    
    public ContactAdapter(Context context, ArrayList contacts)
    {
        super(context, R.layout.contactitem, contacts);
        this.contacts = contacts;
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	DeviceProfile contact = getContact(position);
        // The holder is created with a new row and read back from the tag when a row is recycled.
        ContactViewHolder4 viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.contactitem, null);
            viewHolder = new ContactViewHolder4();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.contactName_contact);
            viewHolder.numberView = (TextView)convertView.findViewById(R.id.contactNum_contact);
            viewHolder.statusView = (ImageView)convertView.findViewById(R.id.status_contact);
            viewHolder.avatarView = new AvatarViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ContactViewHolder4)convertView.getTag();
        }
        // Modes 0 and 1 show the UM user icon and mode 2 the common one; case 2 falls into
        // default, which only breaks, and other modes leave the icon as it was.
        switch(contact.getSlotD().getMode())
        {
            case 0:
                viewHolder.statusView.setImageResource(R.drawable.x_user_um);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.statusView.setImageResource(R.drawable.x_user_um);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.statusView.setImageResource(R.drawable.x_user_comman);
                viewHolder.statusView.setVisibility(View.VISIBLE);
            default:
                break;
        }
        viewHolder.nameView.setText(contact.getName());
        // The second line shows the slot's label rather than a raw number.
        viewHolder.numberView.setText(contact.getSlotD().getLabel());
        
        // the built-in service account gets a fixed photo instead of a name avatar
		if("UM小秘书".equals(contact.getName()))
            viewHolder.avatarView.setPhotoResource(R.drawable.umservice_photo);
        else
            viewHolder.avatarView.setNameText(contact.getName(),22f);
        return convertView;
    }
    
    /**
     * The list must hold only DeviceProfile objects, or this cast fails.
     */
    private DeviceProfile getContact(int position)
    {
        return (DeviceProfile)contacts.get(position);
    }

    private void sortContacts()
    {
        // Sorting is skipped for null or one-element lists, but the notify below runs in every
        // case.
        if(contacts != null && contacts.size() > 1)
        {
            Collections.sort(contacts,new ContactComparator(0));
        }
        
        this.notifyDataSetChanged();
    }
    public final void reloadContacts()
    {
        // A copy of the app-wide list, so sorting it does not reorder MyApp's own list.
        contacts = new ArrayList(MyApp.instance.contacts);
        sortContacts();
    }
    public final void filterContacts(String filterCharacter)
    {
   	 // The list is cleared first; if the search throws, it stays empty and sortContacts, with its
   	 // notify, is not reached.
   	 contacts = new ArrayList();
   	 
   	 
   	 try
        {
   		 // Each result wraps a DeviceProfile in its value field, which the loop unwraps.
   		 ArrayList contactTemp = MyApp.instance.contactSearch.searchContacts(filterCharacter, 0); 
   		Logger.printStdout("contactTemp:"+contactTemp.size());
   		 for(int i=0;i<contactTemp.size();i++)
   		 {
   			DeviceProfile contact = (DeviceProfile)((SearchResult)contactTemp.get(i)).value;
   			contacts.add(contact);
   		 }
   		sortContacts();  	 
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void searchContacts(String filterCharacter)
    {
    	// An AsyncTask instance can only be executed once, so each search needs a new task.
    	searchTask = new ContactSearchTask3(this);
    	searchTask.execute(filterCharacter);
    }
    
}
