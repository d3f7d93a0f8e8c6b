/*
 * Drives the address-book list. Rows come from the static contacts list, which SearchTask replaces
 * with search results. A section index built in the constructor maps A to Z and # to row
 * positions. In search mode the constructor also loads every contact except those with slot index
 * 0 into its own ContactSearch. updateSearch, narrowSearch and refreshContacts each start a fresh
 * background task, and those tasks share the static lock with this adapter.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.ContactSearch;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.PinyinHelper;
import cn.beldano.um2.toolKits.SearchResult;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class ContactListAdapter extends ArrayAdapter implements SectionIndexer {
    /**
     * When true, SearchTask uses this adapter's own ContactSearch over allContacts instead of the
     * app-wide index.
     */
    boolean circleSearch;
    Context context;
    public int sectionCount;

    /**
     * Guards searchResults and contacts between SearchTask's worker thread and its onPostExecute
     * on the UI thread; being static, it is shared by all adapters.
     */
    static Object lock = new Object();

    private HashMap sectionPositions;

    /**
     * Distinct first letters of the rows' pinyin, in the order the reverse scan meets them;
     * isEnabled also checks names against it.
     */
    public List sections;
    public String[] sectionTitles;

    /**
     * Static, so every instance and SearchTask read and replace the same list; getCount, getItem
     * and getView read this field, not the list handed to the ArrayAdapter superclass.
     */
    public static ArrayList contacts;
    public ContactListAdapter(Context context, ArrayList contacts, boolean searchMode) {
        super(context, R.layout.contactitem, contacts);
        this.sections = new ArrayList();
        this.sectionTitles = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z", "#"};
        this.searchText = "";
        this.addCharTask = new ContactSearchTask(this);
        this.tempResults=new ArrayList();
        this.removeCharTask = new SearchTask(this);
        this.initTask = new TabChangeTask(this);
        this.sortPending = false;
        this.searchMode = false;
        this.contactSearch = null;
        this.circleSearch = false;
        this.handler = new ContactListHandler(this);
        ContactListAdapter.contacts = contacts;
        this.context = context;
        this.searchMode = searchMode;
        this.allContacts = new ArrayList(MyApp.instance.contacts);
        // Drops contacts whose slot index is 0; j is stepped back after each removal so the next
        // entry is not skipped.
        for (int j = 0; j < this.allContacts.size(); j++) {
            DeviceProfile contact = (DeviceProfile) this.allContacts.get(j);
            if (contact.getSlotD().getIndex() == 0) {
                this.allContacts.remove(contact);
                j--;
            }
        }
        // Each remaining contact becomes a SearchResult keyed by its version, searchable by both
        // name and slot label, with the profile itself as the value returned on a hit.
        if (searchMode) {
            this.contactSearch = new ContactSearch(1);
            for (int i = 0; i < this.allContacts.size(); i++) {
                DeviceProfile contact = (DeviceProfile) this.allContacts.get(i);
                SearchResult sr = new SearchResult(Objects.requireNonNull(this.contactSearch));
                sr.id = contact.getVersion();
                sr.names.add(contact.getName());
                sr.names.add(contact.getSlotD().getLabel());
                sr.value = contact;
                try {
                    this.contactSearch.addContact(sr);
                } catch (UnsupportedEncodingException e) {
                    // A contact that fails to be added is left out of the index and the loop goes
                    // on.
                    e.printStackTrace();
                }
            }
        }
        // The section index is computed only here, from the list given to the constructor.
        buildSectionIndex();
    }

    private static DeviceProfile getContact(int position) {
        return (DeviceProfile) contacts.get(position);
    }

    /**
     * Wraps each character whose index appears in primaryCodes in a blue font tag for
     * Html.fromHtml; indexes at or past the text's end are ignored. For "Tom" with {0, 2}, T and m
     * are each wrapped and o stays plain.
     */
    private static String highlightText(String text, short[] primaryCodes) {
        int length = text.length();
        String[] str = new String[length];
        for (int j = 0; j < length; j++) {
            str[j] = text.substring(j, j + 1);
        }
        for (int i = 0; i < primaryCodes.length; i++) {
            if (primaryCodes[i] < length) {
                str[primaryCodes[i]] = "<font color='#269cf8'>" + str[primaryCodes[i]] + "</font>";
            }
        }
        StringBuffer sbf = new StringBuffer();
        for (int k = 0; k < length; k++) {
            sbf.append(str[k]);
        }
        return sbf.toString();
    }

    /**
     * Scans rows from last to first, so the last put for a letter, the one kept, is its lowest
     * row. For rows Anna, Bob, Dan this gives A=0, B=1, D=2.
     */
    private void buildSectionIndex() {
        sectionPositions = new HashMap();
        PinyinHelper pyHelper = new PinyinHelper();
        for (int i = contacts.size() - 1; i >= 0; i--) {
            DeviceProfile item = (DeviceProfile) contacts.get(i);
            // Skips a name whose pinyin is empty, because substring(0,1) needs one character.
            String pinyin = pyHelper.toPinyin(item.getName());
            if (pinyin.isEmpty()) {
                continue;
            }
            String firstchar = pinyin.substring(0, 1).toUpperCase();
            int firstchar2 = firstchar.charAt(0);
            // Only A to Z get a position from a row; other first characters are still added to
            // sections.
            if ('A' <= firstchar2 && 'Z' >= firstchar2) {
                sectionPositions.put(firstchar, i);
            }
            if (!sections.contains(firstchar)) {
                sections.add(firstchar);
            }
        }
        // letters without contacts point at the nearest preceding letter that has some
        for (int i = (int) 'Z'; i > 64; i--) {
            if (!sectionPositions.containsKey((char) i + "")) {
                int previous = i;
                // Walks down from the missing letter to the nearest lower letter that has a
                // position; reaching 64, the code just below 'A', ends the walk.
                while (!sectionPositions.containsKey((char) previous + "") && previous > 64) {
                    previous--;
                }
                // Continuing the example, C takes B's 1 and E to Z take D's 2; a missing letter
                // with no positioned letter below it gets 0.
                if (previous > 64 && sectionPositions.containsKey((char) previous + "")) {
                    int pos = (int) sectionPositions.get((char) previous + "");
                    sectionPositions.put((char) i + "", pos);
                } else
                    sectionPositions.put((char) i + "", 0);
            }
        }
        // '#' shares Z's position, which the loop above always sets.
        sectionPositions.put("#", sectionPositions.get("Z"));
    }

    /**
     * Starts a new ContactSearchTask with the flag and query; a fresh task is made on each call
     * since an AsyncTask instance can execute only once.
     */
    public final void updateSearch(String str, boolean greater) {
        Logger.info("str:" + str + " isadd:" + greater);
        this.addCharTask = new ContactSearchTask(this);
        this.addCharTask.execute(greater, str);
    }

    public final void refreshContacts(boolean refresh) {
        this.initTask = new TabChangeTask(this);
        this.initTask.execute(new Boolean[]{refresh});
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The latest query, written by SearchTask on its worker thread; getView highlights matches
     * only while it is non-empty.
     */
    public String searchText;
    public ContactSearchTask addCharTask;
    ArrayList tempResults;

    public SearchTask removeCharTask;
    public TabChangeTask initTask;

    /**
     * Starts a new SearchTask; with greater false it re-searches, or restores the full list when
     * the query is empty.
     */
    public void narrowSearch(String str, boolean greater) {
        this.removeCharTask = new SearchTask(this);
        this.removeCharTask.execute(greater, str);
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

    /**
     * Takes a 1-based section number: 1 is A and 27 is #, read from sectionTitles at section - 1.
     */
    @Override
    public final int getPositionForSection(int section) {
        String letter = this.sectionTitles[section - 1];
        Log.v("mylog", section + "     " + letter + "      " + sectionPositions.get(letter));
        return ((int) sectionPositions.get(letter));
    }

    @Override
    public final int getSectionForPosition(int position) {
        // getPositionForSection is 1-based, so section i is looked up as i + 1.
        int prevSection = 0;
        // Walks the titles from A to #, returning i once section i + 1 starts after position while
        // prevSection, the last index passed, is at most position; otherwise the last index
        // reached is returned.
        for (int i = 0; i < this.sectionTitles.length; i++) {
            if ((getPositionForSection(i + 1) > position) && (prevSection <= position))
                return i;
            else
                prevSection = i;
        }
        return prevSection;
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles;
    }

    /**
     * A row is disabled only when its name is exactly one of the strings in sections.
     */
    public boolean isEnabled(int position) {
        DeviceProfile item = (DeviceProfile) getItem(position);
        return !(sections.contains(item.getName()));

    }

    boolean sortPending;
    boolean searchMode;
    ContactSearch contactSearch;
    /**
     * Filled by SearchTask on its worker thread under lock, copied into contacts in onPostExecute,
     * then replaced with an empty list.
     */
    ArrayList searchResults;
    /**
     * The app's contacts minus slot index 0 entries; the list a circle search restores on an empty
     * query.
     */
    ArrayList allContacts;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceProfile item = getContact(position);
        // A new row is inflated and a new holder built on every call; convertView is not reused.
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.contactitem, null);
        // 子项中的view
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameText = (TextView) rowView.findViewById(R.id.contactName_contact);
        viewHolder.detailText = (TextView) rowView.findViewById(R.id.contactNum_contact);
        viewHolder.statusIcon = (ImageView) rowView.findViewById(R.id.status_contact);
        viewHolder.rowView = rowView.findViewById(R.id.diy_line);
        viewHolder.avatar = new AvatarViewHolder(rowView);
        rowView.setTag(viewHolder);

        // Only the top row, and only when its version is negative, is drawn in blue; every other
        // row gets a black name and gray detail text.
        if (position <= 0 && item.getVersion() < 0) {
            viewHolder.nameText.setTextColor(Color.rgb(0, 129, 183));
            viewHolder.detailText.setTextColor(Color.rgb(0, 129, 183));
        } else {
            viewHolder.nameText.setTextColor(Color.BLACK);
            viewHolder.detailText.setTextColor(Color.GRAY);
        }
        
        viewHolder.avatar.iconView.setOnClickListener(new ContactItemClickListener(this, item));

        // While a query is active, the name is highlighted at the profile's primary codes and the
        // label at its secondary codes; SearchTask writes primary codes onto the shared profile
        // objects, so they outlast a search but are read only here.
        if(!searchText.equals("")){
            String error1 = item.getName();
            CharSequence nametitle=error1;
            String celltitle=item.getSlotD().getLabel();
            short[] primaryCodes=item.getPrimaryCodes();
            short[] secondaryCodes=item.getSecondaryCodes();
            if(primaryCodes!=null&&primaryCodes.length>0){
                String error=highlightText(error1,primaryCodes);
                Spanned sp=Html.fromHtml(error);
                if(sp!=null)
                    viewHolder.nameText.setText(sp);
            }else{
                viewHolder.nameText.setText(nametitle);
            }
            if(secondaryCodes!=null&&secondaryCodes.length>0){
                String error=highlightText(celltitle,secondaryCodes);
                Spanned sp=Html.fromHtml(error);
                if(sp!=null)
                    viewHolder.detailText.setText(sp);
            }else{
                viewHolder.detailText.setText(celltitle);
            }
        } else {
            viewHolder.nameText.setText(item.getName());
            viewHolder.detailText.setText(item.getSlotD().getLabel());
        }
        // The avatar shows the name's initial first; the bitmap and circle branches below may
        // replace it.
        viewHolder.avatar.setNameText(item.getName(), 22);
        // Search mode decorates by kind: flags 0 are people, with a photo looked up by version and
        // then by positive slot index; flags 1 carry a CircleBean in the payload.
        if (searchMode) {
            if (item.getFlags() == 0) {
                viewHolder.rowView.setVisibility(View.GONE);
                Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(context, item.getVersion());
                if (bitmap != null) {
                    viewHolder.avatar.setBitmap(bitmap);
                } else {
                    int photoIndex = item.getSlotD().getIndex();
                    if (photoIndex > 0) {
                        bitmap = MyApp.instance.iconLoader.getBitmap(photoIndex);
                        if (bitmap != null)
                            viewHolder.avatar.setBitmap(bitmap);
                    }
                }
            } else if (item.getFlags() == 1) {
                CircleBean circleBean = (CircleBean) item.getPayload();
                
                viewHolder.avatar.iconView.setBackgroundResource(R.color.bg_circle_icon);
                String label = StringUtils.getCircleTypeName(circleBean.getCircleType());
                viewHolder.avatar.setLabel(label, 14);
                // userType 1 shows the owner marker and 0 hides it; other values skip bindOwnView.
                if (circleBean.getUserType() == 1) {
                    viewHolder.avatar.bindOwnView();
                    viewHolder.avatar.setOwnVisible(true);
                } else if (circleBean.getUserType() == 0) {
                    viewHolder.avatar.bindOwnView();
                    viewHolder.avatar.setOwnVisible(false);
                }
                if (circleBean.getBigType() == 1 || circleBean.getCircleType() == 5) {
                    viewHolder.avatar.setType(5);
                }
            }
        }
        
        // The slot mode picks the status icon: 0 and 1 the free icon, 2 none, 3 a right arrow plus
        // a fixed photo, 4 the circle arrow; other modes leave the icon as inflated.
        switch (item.getSlotD().getMode()) {
        case 0:
            viewHolder.statusIcon.setImageResource(R.drawable.icon_free);
            // In search mode, with AddressBookActivity_Ver3 open, the slot index 800 entry shows
            // the own-state icon instead.
            if(item.getSlotD().getIndex() == 800 && searchMode && AddressBookActivity_Ver3.instance != null){
                viewHolder.statusIcon.setImageResource(R.drawable.myself_state);
            }
            viewHolder.statusIcon.setVisibility(ImageView.VISIBLE);
            break;

        case 1:
            viewHolder.statusIcon.setImageResource(R.drawable.icon_free);
            viewHolder.statusIcon.setVisibility(ImageView.VISIBLE);
            break;

        case 2:
            viewHolder.statusIcon.setVisibility(ImageView.GONE);
            break;

        case 3:
            viewHolder.statusIcon.setImageResource(R.drawable.constantnum_listitem_toright);
            viewHolder.avatar.setPhotoResource(R.drawable.constantnum_listitem);
            viewHolder.statusIcon.setVisibility(ImageView.VISIBLE);
            break;

        case 4:
            viewHolder.statusIcon.setImageResource(R.drawable.addressbook_circle_arrow);
            viewHolder.statusIcon.setVisibility(ImageView.VISIBLE);
            break;
        }
        
        // For slot index 800, search mode outside enterprise mode shows the app's stored name and
        // the current contact's photo, or a not-set placeholder when the name is empty; every
        // other case uses the service photo.
        if(item.getSlotD().getIndex() == 800){
        	if(searchMode && !AddressBookActivity_Ver3.instance.enterpriseMode){
	            if(MyApp.instance.name.length()>0){
	                String myName = MyApp.instance.name;
	                int photoindex = ContactRegistry.getInstance().getCurrentContact().getIndex();
	                Bitmap bm = MyApp.instance.iconLoader.getBitmap(photoindex);
	
	                if(bm != null){
	                	viewHolder.avatar.setBitmap(bm);
	                }else{
	                	viewHolder.avatar.setNameText(myName, 22);
	                }
	                viewHolder.nameText.setText(myName);
	            }else{
	                String noName = context.getResources().getString(R.string.not_set) + "姓名";
	                viewHolder.avatar.setNameText(noName, 22);
	                viewHolder.nameText.setText(noName);
	            }
        	}else{
        		viewHolder.avatar.setPhotoResource(R.drawable.umservice_photo);
        	} 
        }
        
        // Search mode shows names only, centered vertically, with the detail line hidden.
        if(searchMode){
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.nameText.setGravity(Gravity.CENTER_VERTICAL);
        }
        return rowView;
    }

    // positions of the set bits, counted from the second-highest bit downwards
    static short[] getMatchedPositions(long flagZ) {
        List result = new ArrayList();
        // The scan starts at bit 62 and ends after bit 0, so bit 63 is never tested; for
        // 0x5000000000000000L, bits 62 and 60 give {0, 2}.
        long mask = 0x4000000000000000L;
        int j = 0;
        while (mask != 0) {
            if ((flagZ & mask) != 0) {
                result.add((short) j);
            }
            // mask stays positive, so the arithmetic shift reaches 0 after 63 steps and ends the
            // loop.
            mask >>= 1;
            j++;
        }

        short[] bb = new short[result.size()];
        for (int i = 0; i < bb.length; i++) {
            bb[i] = (short) result.get(i);
        }
        return bb;
    }

    /**
     * A ContactListHandler bound to the thread that built this adapter; a what-0 message makes it
     * call notifyDataSetChanged.
     */
    Handler handler;
}
