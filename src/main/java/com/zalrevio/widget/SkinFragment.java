/*
 * Shows the widget skins as a single-choice list whose rows match, by position, a parallel array
 * of skin keys. The row for the stored skin key starts checked. A tap stores that row's key and
 * broadcasts a skin-change intent limited to this app's package.
 */
package com.zalrevio.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalrevio.R;
import com.zalrevio.services.WidgetService;
import com.zalrevio.utils.PrefUtils;

import java.util.Arrays;

/**
 * The widget screen's skin page: the skins by name, the chosen one checked; choosing one keeps it
 * and tells the widget service.
 */
public class SkinFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(getContext());
        final String[] keys = getResources().getStringArray(R.array.widget_skin_keys);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.widget_skin_names)));
        // indexOf returns -1 when the stored key is absent from the keys array.
        list.setItemChecked(Arrays.asList(keys).indexOf(WidgetNameProvider.getInstance(getContext()).getSkinKey()), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position comes from the names adapter but indexes keys, so both resource arrays must
            // list the skins in the same order and length.
            PrefUtils.putString(WidgetNameProvider.SKIN_KEY, keys[position]);
            getContext().sendBroadcast(new Intent(WidgetService.STARTSERVICE_WIDGET_CHANGESKIN)
                    .setPackage(getContext().getPackageName()));
        });
        return list;
    }
}
