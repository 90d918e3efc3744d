/*
 * Case-insensitive substring filter over a private copy of an adapter's full list.
 * performFiltering collects matching items, and publishResults hands them to adapter.setListItems.
 * The copy changes only through the constructor and setOriginal, so the adapter can show a
 * shrunken list while the full data stays here for the next search.
 */
package lt.bratero.fieldsareameasure.utils;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListFilter<T> {

    private List<T> original = new ArrayList<T>();

    private ExtendedAdapter<T> adapter;

    public ListFilter(ExtendedAdapter<T> adapter, List<T> list) {
        // Copies the list so that later swaps of the adapter's shown list do not change what is
        // searched.
        this.original = new ArrayList<T>(list);
        this.adapter = adapter;
    }

    public void setOriginal(List<T> original) {
        // Copied for the same reason as in the constructor; ExtendedAdapter.updateItems calls this
        // to refresh the searchable data.
        this.original = new ArrayList<T>(original);
    }

    public Filter getFilter() {
        return this.myFilter;
    }

    Filter myFilter = new Filter() {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            ArrayList<T> tempList = new ArrayList<T>();

            // constraint is the result from text you want to filter against.
            // original is your data set you want to filter.
            if (constraint != null && original != null) {
                int length = original.size();

                Locale locale = Locale.getDefault();
                // The constraint and each item's toString are lower-cased with the same default
                // locale. For example, an item "Field" matches the constraint "IEL".
                CharSequence filterString = constraint.toString().toLowerCase(locale);

                for (int i = 0; i < length; i++) {
                    T item = original.get(i);

                    if (item.toString().toLowerCase(locale).contains(filterString.toString())) {
                        tempList.add(item);
                    }
                }

                // publishResults only receives FilterResults,
                // so the matches are passed through it.

                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }

            // For a null constraint or a null copy, values is left unset and count stays 0.
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence contraint, FilterResults results) {

            // Android's Filter calls this on the UI thread after performFiltering has run in the
            // background.
            adapter.setListItems((ArrayList<T>) results.values);

        }
    };
}
