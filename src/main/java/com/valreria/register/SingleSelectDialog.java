/*
 * Shows the same full-width dropdown list with radio buttons, lets the user pick one string, and
 * reports it through SingleSelectListener. The constructor seeds the selection with initialSelect.
 * onCreateView shares that list with the adapter, and each row tap replaces the list's single
 * entry with the tapped label. The select button sends the first entry, or an empty string when
 * there is none, and the cancel button calls onCancelled; both cancel the dialog first. onStart
 * widens the window to the screen width.
 */
package com.valreria.register;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.valreria.register.Adp.Adp_dropdown;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SingleSelectDialog extends DialogFragment {


    List<String> items = new ArrayList<>();
    /**
     * Holds at most one label once a row is tapped; it becomes the adapter's selected list in
     * onCreateView.
     */
    List<String> selectedItems = new ArrayList<>();
    public Adp_dropdown adapter;


    Context context;

    RecyclerView recyclerView;
    TextView titleText, selectText, cancelText;
    Typeface textTypeface, iconTypeface;
    AppSettings appConfig;
    String title, selectLabel, cancelLabel;
    public SingleSelectListener listener;

    /** The system's re-made copy after the activity was re-created: it has no listener and closes. */
    public SingleSelectDialog() {
    }

    public SingleSelectDialog(Context context, String title, String selectLabel, String cancelLabel, List<String> items, SingleSelectListener listener, String initialSelect) {
        this.context = context;
        this.title = title;
        this.selectLabel = selectLabel;
        this.cancelLabel = cancelLabel;
        this.items = items;
        this.listener = listener;
        // initialSelect is added exactly as given, so a placeholder or null also becomes the
        // starting entry until a row is tapped.
        this.selectedItems = new ArrayList<>();
        selectedItems.add(initialSelect);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no listener the view is never built and the fragment dismisses itself.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.frg_dropdown, container,
                false);
        // Has to run before the dialog's content is set, which happens with the view returned from
        // this method.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        appConfig = new AppSettings(context);
        textTypeface = appConfig.getFontTypeface();
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "font/fontawesome-webfont.ttf");
        recyclerView = view.findViewById(R.id.frg_dropdown_recy);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adp_dropdown(context, R.layout.cell_dropdown, items,"radio_button");
        // Shared, not copied: the tap handler and the select button read the very list the adapter
        // draws from.
        adapter.selected = selectedItems;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Calling removeAll on the list with itself empties it, so after the add exactly
                // one label is selected: with [b] selected, tapping row 0 of [a, b] leaves [a].
                adapter.selected.removeAll(adapter.selected);
                adapter.selected.add(items.get(position));
                adapter.notifyDataSetChanged();

            }
        }));
        titleText = view.findViewById(R.id.frg_dropdown_title);
        titleText.setTypeface(textTypeface);
        titleText.setText(title);
        selectText = view.findViewById(R.id.frg_dropdown_txt_select);
        selectText.setTypeface(textTypeface);
        selectText.setText(selectLabel);
        cancelText = view.findViewById(R.id.frg_dropdown_txt_cancle);
        cancelText.setTypeface(textTypeface);
        cancelText.setText(cancelLabel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                listener.onCancelled();
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                // The size check keeps get(0) from throwing; an empty selection is reported as an
                // empty string.
                if (adapter.selected.size() > 0)
                    listener.onSelected(adapter.selected.get(0));
                else listener.onSelected("");
            }
        });


        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog, so getWindow is not called on null.
        if (getDialog() == null)
            return;
        // Full screen width, with the height following the list's content, applied once the dialog
        // window exists.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }


    /**
     * onSelected receives one label or an empty string, and onCancelled carries nothing.
     */
    public interface SingleSelectListener {
        public void onSelected(String select);

        public void onCancelled();
    }

}
