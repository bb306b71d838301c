/*
 * Shows a titled, full-width list of strings where the user can tick any number of entries, then
 * reports the ticked ones through MultiSelectListener. onCreateView splits the comma-separated
 * initialValue into a starting selection and gives that list to the dropdown adapter. Each row tap
 * then toggles its entry in that list. The select button passes the adapter's selection list
 * itself to onSelected, and the cancel button calls onCancelled; both cancel the dialog first.
 * onStart then stretches the dialog window to the screen width.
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
public class MultiSelectDialog extends DialogFragment {


    /**
     * Holds the selection drawn as ticks; after onCreateView its selected list is the same object
     * as selectedItems, so every toggle is what the listener later receives.
     */
    public Adp_dropdown adapter;
    /**
     * The constructor replaces this with the caller's list, and the same list is handed to the
     * adapter, so a tapped position maps to the label that was drawn there.
     */
    List<String> items = new ArrayList<>();
    List<String> selectedItems = new ArrayList<>();
    /**
     * Comma-separated starting selection; it must not be null, since onCreateView calls trim on
     * it.
     */
    String initialValue;
    Context context;

    RecyclerView recyclerView;
    TextView titleText, selectText, cancelText;
    Typeface textTypeface, iconTypeface;
    AppSettings appConfig;
    String title, selectLabel, cancelLabel;
    public MultiSelectListener listener;

    /** The system's re-made copy after the activity was re-created: it has no listener and closes. */
    public MultiSelectDialog() {
    }

    public MultiSelectDialog(Context context, String title, String selectLabel, String cancelLabel, List<String> items, MultiSelectListener listener, String initialValue) {
        this.context = context;
        this.title = title;
        this.selectLabel = selectLabel;
        this.cancelLabel = cancelLabel;
        this.listener = listener;
        this.items = items;
        this.initialValue = initialValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without a listener the buttons would have nowhere to report, so the view is never built
        // and the fragment dismisses itself.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.frg_dropdown, container,
                false);
        // Has to run before the dialog's content is set, which the fragment does with the view
        // this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        appConfig = new AppSettings(context);
        // The placeholder text or the field's title means nothing is selected yet
        if (!initialValue.trim().equals("انتخاب") && !initialValue.equals(title)) {
            // Starts from an empty list before splitting: "a,b" yields a and b, while "a, b"
            // yields a and " b" with its leading space, which ticks nothing unless a label has
            // that space.
            selectedItems = new ArrayList<>();
            String[] initialItems = initialValue.split(",");
            for (int i = 0; i < initialItems.length; i++)
                selectedItems.add(initialItems[i]);
        }
        textTypeface = appConfig.getFontTypeface();
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "font/fontawesome-webfont.ttf");
        recyclerView = view.findViewById(R.id.frg_dropdown_recy);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adp_dropdown(context, R.layout.cell_dropdown, items,"chack_box");
        // Shares the list rather than copying it, so the adapter, the tap handler and the select
        // button all work on one selection.
        adapter.selected = selectedItems;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Toggle: a ticked label is removed and an unticked one is added, then the full
                // redraw refreshes every row's tick.
                if (adapter.isSelected(items.get(position))) {
                    adapter.selected.remove(items.get(position));
                } else {
                    adapter.selected.add(items.get(position));
                }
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

                // The adapter's live list is passed, not a copy, and it may be empty if nothing
                // was ticked.
                listener.onSelected(adapter.selected);


            }
        });


        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Returns early when the fragment has no dialog, so getWindow is never called on null.
        if (getDialog() == null)
            return;
        // Width fills the screen and height follows the list's content; this is set in onStart,
        // once the dialog window exists.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }


    /**
     * Callbacks for the two buttons: onSelected gets every ticked label, possibly none, and
     * onCancelled carries no data.
     */
    public interface MultiSelectListener {
        public void onSelected(List<String> select);

        public void onCancelled();
    }

}
