// Stand-in for lapism's SearchView (com.lapism:searchview, not served for the support library):
// a small working replacement. A search field that opens and closes; the keyboard's search action
// submits the typed query to the OnQueryTextListener, typing reports each change.
package com.lapism.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library's view, open and close here ignore animate and only move focus and set the
 * flag, with no reveal animation and no keyboard shown, and setVersionMargins does nothing; any
 * editor action on the field, not only search, submits the text, and setQuery also reports a
 * change through the text watcher before any submit.
 */
public class SearchView extends FrameLayout {
    private final EditText field;
    private OnQueryTextListener queryListener;
    private OnOpenCloseListener openCloseListener;
    private boolean open;

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public interface OnOpenCloseListener {
        boolean onClose();

        boolean onOpen();
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return queryListener != null && queryListener.onQueryTextSubmit(field.getText().toString());
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setNavigationIcon(int resource) {
        field.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    public void setHint(int resource) {
        field.setHint(resource);
    }

    /** The margins of a layout version; this replacement has one layout. */
    public void setVersionMargins(int version) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        openCloseListener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        field.setText(query);
        if (submit && queryListener != null) {
            queryListener.onQueryTextSubmit(query.toString());
        }
    }

    public CharSequence getQuery() {
        return field.getText();
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void open(boolean animate) {
        open = true;
        field.requestFocus();
        if (openCloseListener != null) {
            openCloseListener.onOpen();
        }
    }

    public void close(boolean animate) {
        open = false;
        field.clearFocus();
        if (openCloseListener != null) {
            openCloseListener.onClose();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }
}
