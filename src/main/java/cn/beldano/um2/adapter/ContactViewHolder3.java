/*
 * Holds the five views of one contact search row that ContactSearchAdapter fills in.
 */
package cn.beldano.um2.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ContactViewHolder3 {
	TextView nameText;
	TextView numberText;
	TextView statusText;
	TextView belongText;
	Button detailButton;

}
