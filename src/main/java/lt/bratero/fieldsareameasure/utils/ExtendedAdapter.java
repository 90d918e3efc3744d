/*
 * ArrayAdapter whose count and items come from its own list field instead of the superclass's, so
 * the shown list can be swapped for filter results. The attached ListFilter keeps a full copy to
 * search. Results arrive through setListItems, while updateItems replaces both the shown list and
 * that copy.
 */
package lt.bratero.fieldsareameasure.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

public class ExtendedAdapter<T> extends ArrayAdapter<T> implements Filterable {

    protected Context context;
    private List<T> objects;
    protected ListFilter<T> filter;

    public ExtendedAdapter(Context context, List<T> objects) {

        super(context, 0, objects);
        this.context = context;
        this.objects = objects;
        this.filter = new ListFilter<T>(this, objects);

    }

    public List<T> getItems() {
        return objects;
    }

    /**
     * Replaces only the shown list; the filter's copy is left as it was, so the next search still
     * runs over the earlier full data.
     */
    public void setListItems(List<T> objects) {
        this.objects = objects;
        this.notifyDataSetChanged();
    }

    public void updateItems(List<T> objects) {
        this.objects = objects;
        filter.setOriginal(objects);
        this.notifyDataSetChanged();
    }

    public void filter(String text) {
        this.filter.getFilter().filter(text);
    }

    @Override
    public Filter getFilter() {
        return this.filter.getFilter();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

}
