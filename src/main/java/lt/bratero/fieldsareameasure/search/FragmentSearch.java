package lt.bratero.fieldsareameasure.search;

import android.support.v4.app.Fragment;

public class FragmentSearch extends Fragment {

    public FragmentSearch() {
        // Required empty public constructor
    }

}
