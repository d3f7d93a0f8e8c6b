/*
 * Two callbacks for a contact's info reply: one with a decoded bitmap, one with parsed profile
 * fields.
 */
package cn.beldano.um2.protocol;

import android.graphics.Bitmap;

import cn.beldano.um2.data.ContactInfo;

public interface PersonalInfoListener {
	public abstract void onPersonalInfoBitmap(int uid, int pinfoResult, Bitmap bmp);
	public abstract void onPersonalInfo(int uid, int pinfoResult, ContactInfo newcontactInfo);
}
