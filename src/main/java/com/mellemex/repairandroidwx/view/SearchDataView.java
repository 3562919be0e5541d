/*
 * Inflates view_search_data into itself and wires both the button and the keyboard action to
 * search. The activity and the listener are set later; until setOnSearchDataViewClickListener is
 * called, a search does nothing.
 */
package com.mellemex.repairandroidwx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;

/**
 * 搜索框：输入框加“搜索”按钮。点按钮或键盘的搜索键时收起键盘，把去掉首尾空格的文字交给 OnSearchDataViewClickListener。
 */
public class SearchDataView extends LinearLayout {
    private final EditText edtSearch;
    /**
     * Used only to reach the InputMethodManager. When it is null, the keyboard is simply not
     * hidden.
     */
    private Activity activity;
    private OnSearchDataViewClickListener listener;

    public SearchDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_data, this, true);
        edtSearch = findViewById(R.id.edtSearch);
        TextView tvSearch = findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(v -> search());
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search action, so the editor does no default
                // handling for it.
                return true;
            }
            // Other actions, such as done or next, get the editor's default handling.
            return false;
        });
    }

    public void setEditTextHint(String hint) {
        edtSearch.setHint(hint);
    }

    public void setOnSearchDataViewClickListener(Activity activity, OnSearchDataViewClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void search() {
        // The keyboard is hidden before the text is read. The text is trimmed, so "  pump "
        // reaches the listener as "pump", and blank input still reaches it.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onSendMessage(edtSearch.getText().toString().trim());
        }
    }

    /** Gets the trimmed search text. */
    public interface OnSearchDataViewClickListener {
        void onSendMessage(String message);
    }
}
