/*
 * Holds the widgets of the message-composing screen, looked up once in the constructor, so the
 * listeners of CreateMessageActivity_New can reach them as activity.viewHolder fields.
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

final class CreateMessageViews extends cn.beldano.um2.ui.view.ViewFinder {
    final CreateMessageActivity_New createMessageActivity;
    EditText contactInput;
    EditText messageInput;
    TextView addContactText;
    Button sendButton;
    ImageButton expressionButton;
    GridView expressionGrid;
    ListView contactsList;

    /**
     * paramActivity goes to the ViewFinder base. The findView calls run after super(), so the base
     * is already set up when they run.
     */
    public CreateMessageViews(CreateMessageActivity_New createMessageActivity, Activity paramActivity) {
        super(paramActivity);
        this.createMessageActivity = createMessageActivity;

        // Each lookup is cast to its widget type. If the view at one of these ids has a different
        // type, the constructor fails with ClassCastException.
        contactInput =  ((EditText)findView(R.id.contact_input));
        messageInput = ((EditText) findView(R.id.messageET_createMessage));
        addContactText = ((TextView)findView(R.id.add_contact));
        sendButton = ((Button) findView(R.id.send_createMessage));
        expressionButton = ((ImageButton) findView(R.id.expression_createMessage));
        expressionGrid = ((GridView) findView(R.id.expressionGridView_createMessage));
        contactsList = ((ListView) findView(R.id.contactsList_createMessage));
    }
}
