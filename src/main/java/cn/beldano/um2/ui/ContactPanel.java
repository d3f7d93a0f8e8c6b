/*
 * Finds and holds the message composer's widgets by ID (message field, add-contact text, send and
 * expression buttons, expression grid and contacts list) so listeners reach them through
 * activity.panel.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class ContactPanel extends ViewFinder {
    final CreateMessageActivity_New1 messageActivity;
    EditText messageEdit;
    TextView addContact;
    Button sendButton;
    ImageButton expressionButton;
    GridView expressionGrid;
    ListView contactsList;

	public ContactPanel(CreateMessageActivity_New1 createMessageActivity_New1,
			Activity activity)
    {
        super(activity);
        // Each lookup is cast to the expected widget type; a layout whose ID holds another kind of
        // view throws ClassCastException here.
        messageEdit = (EditText)findView(R.id.messageET_createMessage);
        addContact = (TextView)findView(R.id.add_contact);
        sendButton = (Button)findView(R.id.send_createMessage);
        expressionButton = (ImageButton)findView(R.id.expression_createMessage);
        expressionGrid = (GridView)findView(R.id.expressionGridView_createMessage);
        contactsList = (ListView)findView(R.id.contactsList_createMessage);
        messageActivity =  createMessageActivity_New1;
    }

}
