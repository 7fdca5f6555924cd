/*
 * Keeps a fixed copy of every title and, on each filter call, refills the shown list with the
 * titles that contain the text, in their original order.
 */
package com.welvirix.hp.aesopsfables.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the fable titles one to a row, narrowed by filter to the titles that hold a text.
 */
public class SearchTitle extends ArrayAdapter<String> {

    private final List<String> titles;

    public SearchTitle(Context context, List<String> titles) {
        // The adapter and the field each get their own copy, so clear() and add() in filter change
        // only the shown rows and never the full set.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<String>(titles));
        this.titles = new ArrayList<String>(titles);
    }

    public void filter(String text) {
        clear();
        for (String title : titles) {
            // The match is case-sensitive, and an empty text keeps every title.
            if (title.contains(text)) {
                add(title);
            }
        }
    }
}
