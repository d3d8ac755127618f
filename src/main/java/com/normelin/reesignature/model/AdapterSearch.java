/*
 * Adapts a list of ClassSearch entries for a list view and narrows it by name. It keeps two lists:
 * allItems, a private copy that filtering always reads, and shownItems, which getCount, getItem
 * and getView read. The filter builds a new match list off the UI thread, and publishResults swaps
 * it in and refreshes the view, so allItems itself is never changed.
 */
package com.normelin.reesignature.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.normelin.reesignature.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list of every picker. A row shows the name in lblproid and holds the id in lblproname,
 * which is how the pickers read them back. getFilter() keeps the entries whose name contains the
 * query, ignoring case; the list handed in is left as it is.
 */
public class AdapterSearch extends ArrayAdapter<ClassSearch> {
    private final List<ClassSearch> allItems;
    private List<ClassSearch> shownItems;
    private Filter filter;

    public AdapterSearch(List<ClassSearch> items, Context context) {
        super(context, R.layout.pop_list_label, items);
        this.allItems = new ArrayList<>(items);
        // Both fields point at the same copy until the first filter result replaces shownItems
        // with a new list.
        this.shownItems = allItems;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public ClassSearch getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.pop_list_label, parent, false);
        ClassSearch item = shownItems.get(position);
        ((TextView) row.findViewById(R.id.lblproid)).setText(item.getName());
        ((TextView) row.findViewById(R.id.lblproname)).setText(item.getId());
        return row;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every caller gets the same filter object.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint becomes an empty query, and every name contains the empty
                    // string, so clearing the search shows every entry again; "GOLD" becomes
                    // "gold" and matches "Lakshmi Gold".
                    String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                    List<ClassSearch> matches = new ArrayList<>();
                    for (ClassSearch item : allItems) {
                        // Every name must be non-null, or toLowerCase throws here.
                        if (item.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // results.values is typed as Object, so the match list is cast back; only
                    // performFiltering fills it, always with a List<ClassSearch>.
                    shownItems = (List<ClassSearch>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
