/*
 * Keeps one process-wide registry, created on the first getInstance call, that maps a contact
 * label (the phone number, as ContactStore uses it) to its ChoiceSetting, together with a current
 * contact. ContactStore.loadContacts reads and fills this map so that equal numbers share one
 * ChoiceSetting object.
 */
package cn.beldano.um2.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContactRegistry
{
	private static ContactRegistry instance = null;
	
	private Object _lock = new Object();
	private HashMap contacts = null;
	
	private ChoiceSetting currentContact = new ChoiceSetting();
	
	private ContactRegistry()
	{
		contacts = new HashMap();
	}
	
	public static ContactRegistry getInstance()
	{
		if(instance == null)
		{
			instance = new ContactRegistry();
		}
		return instance;
	}
	
	public void setCurrentContact(ChoiceSetting contact)
	{
		this.currentContact = contact;
	}
	
	public ChoiceSetting getCurrentContact()
	{
		return this.currentContact;
	}
	
	public void addContact(ChoiceSetting contact)
	{
		synchronized(_lock)
		{
			// A second contact with the same label replaces the first, so at most one setting
			// exists per label.
			contacts.put(contact.getLabel(),contact);
		}
	}
	
	/**
	 * Returns the backing map itself, not a copy, so the lock covers only the hand-over of the
	 * reference and not later reads or puts through it.
	 */
	public Map getContacts()
	{
		synchronized (_lock) 
		{
			return contacts;
		}
	}
	
	/**
	 * Scans every entry in the map's iteration order and returns the first setting whose index
	 * equals umid, or null if none matches or the map is empty.
	 */
	public ChoiceSetting findByUmid(int umid){
		ChoiceSetting cs = null;
		for (Iterator i = contacts.keySet().iterator(); i.hasNext();) {
			ChoiceSetting item = (ChoiceSetting) contacts.get(i.next());
			if(item.getIndex() == umid){
				cs = item;
				break;
			}
		}
		return cs;
	}

}
