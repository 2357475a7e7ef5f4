/*
 * Shows the check-in journal read from SQLite and lets a long press delete an entry after
 * confirmation. loadJournals rebuilds the journals list from the table rows and installs a new
 * adapter. It runs once in onCreate and again after every deletion, which keeps the list in step
 * with the table.
 */
package com.prineria.solodestinationnew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Journal;
import unnamed.JournalAdapter;
import unnamed.TableHelper;

/**
 * The check-in journal (the SQLite journal table, newest first) in JournalAdapter rows; a long
 * press offers to delete the check-in.
 */
public class JournalActivity extends AppCompatActivity {

    private final List<Journal> journals = new ArrayList<>();
    /**
     * One helper is kept for the activity's whole life and is used both for reading and for
     * deleting.
     */
    private TableHelper table;
    private ListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.places_journal);
        table = new TableHelper(this);
        listView = (ListView) findViewById(R.id.list_journal);
        emptyView = findViewById(R.id.empty_list_journal);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog shows the entry's title. "Hapus" deletes the entry and "Batal" only
                // closes the dialog.
                new AlertDialog.Builder(JournalActivity.this)
                        .setMessage(journals.get(position).getTitle())
                        .setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position was captured when the dialog opened. It still points at
                                // the right entry, because the list is rebuilt only after this
                                // delete.
                                table.deleteJournal(journals.get(position).getCheckInId());
                                loadJournals();
                            }
                        })
                        .setNegativeButton("Batal", null)
                        .show();
                // Returning true consumes the long press, so no ordinary click follows.
                return true;
            }
        });
        loadJournals();
    }

    private void loadJournals() {
        journals.clear();
        for (ArrayList<Object> row : table.getAllJournals()) {
            // Columns 0 to 5 go through String.valueOf, so a null there becomes the text "null".
            // Only column 6 keeps a null as null.
            journals.add(new Journal(String.valueOf(row.get(0)), String.valueOf(row.get(1)), String.valueOf(row.get(2)),
                    String.valueOf(row.get(3)), String.valueOf(row.get(4)), String.valueOf(row.get(5)),
                    row.get(6) == null ? null : String.valueOf(row.get(6))));
        }
        listView.setAdapter(new JournalAdapter(this, journals));
        emptyView.setVisibility(journals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
