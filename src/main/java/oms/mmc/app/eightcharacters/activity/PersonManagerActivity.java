/*
 * Lists the saved person records, lets the user open, long-press, delete or add one, and keeps the
 * list in sync with the database. One ContentObserver is registered on both the person URI and the
 * order URI, so a change to either table can prompt a reload. The list itself is filled by
 * LoadPersonListTask, and onDestroy unregisters the observer and closes PersonStore.
 */
package oms.mmc.app.eightcharacters.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.PersonListAdapter;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonStore;

public class PersonManagerActivity extends BaseMMCActivity {

    private ListView personListView;
    private Button addButton;

    PersonListAdapter personAdapter;

    /**
     * Created with a Handler on the thread that builds the activity, so onChange callbacks are
     * posted to that thread's looper.
     */
    private ContentObserver personObserver = new PersonChangeObserver(this, new Handler());

    private void initViews() {
        personListView = (ListView) findViewById(R.id.personListView);
        addButton = (Button) findViewById(R.id.addPersonButton);
    }

    /**
     * The observer is registered before the first load so that changes made while the list loads
     * are still reported.
     */
    private void setupList() {
        getContentResolver().registerContentObserver(PersonStore.CONTENT_URI, true,
                personObserver);
        getContentResolver().registerContentObserver(oms.mmc.order.OrderStore.CONTENT_URI, true, personObserver);
        personAdapter = new PersonListAdapter(this);
        loadPersonList();
        personListView.setAdapter(personAdapter);
        personListView.setOnItemClickListener(new PersonItemClickListener(this));
        personListView.setOnItemLongClickListener(new PersonItemLongClickListener(this));
        addButton.setOnClickListener(new AddPersonClickListener(this));
    }

    /**
     * Deletion happens only from the positive button's listener; the negative button goes to
     * DeletePersonCancelListener.
     */
    protected void showDeleteDialog(PersonMap personMap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.eightcharacters_danger_action);
        builder.setMessage(R.string.eightcharacters_delete_message);
        builder.setPositiveButton(R.string.eightcharacters_confirm_delete, new DeletePersonConfirmListener(this, personMap));
        builder.setNegativeButton(R.string.eightcharacters_confirm_cancel, new DeletePersonCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void setupRightButton(Button rightButton) {
        super.setupRightButton(rightButton);
        rightButton.setBackgroundResource(R.color.transparent);
        rightButton.setText(2131165378);

        rightButton.setTextColor(getResources().getColor(R.color.eightcharacters_site_color));
        rightButton.setTextSize(18);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new AddPersonButtonListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code matters: 2 closes this screen and every other code, along with the
        // request code, is ignored.
        switch (resultCode) {
            case 2:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_person_manager_activity_layout);
        initViews();
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A single unregister call removes the observer from both URIs it was registered on, and
        // the store is closed after that.
        getContentResolver().unregisterContentObserver(personObserver);
        PersonStore.close();
    }

    /**
     * Loads the list in the background through LoadPersonListTask rather than on the calling
     * thread.
     */
    protected void loadPersonList() {
        new LoadPersonListTask(this, this).execute();
    }
}
