/*
 * Binds a list of strings to RecyclerView rows that each carry both a CheckBox and a RadioButton
 * with the same text; fieldType decides which one is shown and checked. The public selected list
 * is the shared state: callers fill it, and each bind checks a row when its string appears there.
 * The constructor stores the context, fonts and AppSettings in static fields that the static
 * viewholder reads. An adapter must therefore be built before any holder is created, and each new
 * instance overwrites those statics.
 */
package com.valreria.register.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a dropdown list whose rows show either a checkbox or a radio button, depending on
 * fieldType.
 */
public class Adp_dropdown extends RecyclerView.Adapter<Adp_dropdown.viewholder>
{

    /**
     * Changing this list does not refresh the rows until the caller notifies the adapter.
     */
    public List<String> selected=new ArrayList<String>();


    private List<String> lst;
    static FragmentActivity context;
    int res;
    static Typeface TF,FontIcon;
    static AppSettings setting;
    public String fieldType;


    public Adp_dropdown(Context context, int res, List<String> Lst, String fieldType)
    {
        this.lst = Lst;
        // The cast requires a FragmentActivity; any other Context throws ClassCastException here.
        Adp_dropdown.context = (FragmentActivity) context;
        setting=new AppSettings(context);
        TF = setting.getFontTypeface();
        // The icon font is loaded from the app's assets on every construction.
        FontIcon=Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        this.res =res;
        this.fieldType=fieldType;

    }



    /**
     * Linear scan by equals; duplicates in selected are harmless, and an empty list always gives
     * false.
     */
    public Boolean isSelected(String item)
    {
        for(String chosen : selected)
        {

            if(chosen.equals(item))
            {
                return true;
            }

        }

        return false;

    }
    @Override
    public int getItemCount()
    {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position)
    {


        // Storing the row string as the cell's tag lets code that holds the view recover its
        // value.
        holder.Rl_Cell.setTag(lst.get(position));
        // Both controls receive the text whatever the fieldType is.
        holder.ch.setText(lst.get(position));


        holder.rd.setText(lst.get(position));
        // Any type other than these two literal strings leaves both controls in their layout
        // default visibility. A null fieldType throws in the switch.
        switch (fieldType) {

            case "chack_box":
                // Only this control is made visible; the other keeps its layout visibility. The
                // check state is set both ways because recycled holders keep the previous row's
                // state.
                holder.ch.setVisibility(View.VISIBLE);
                if(isSelected(lst.get(position)))
                {
                    holder.ch.setChecked(true);
                }else
                    {
                    holder.ch.setChecked(false);
                }


                break;
            case "radio_button":
                holder.rd.setVisibility(View.VISIBLE);

                // Checked when any entry of selected matches the row
                holder.rd.setChecked(false);
                // Example: with selected ["A","B"] and row "B", i=0 unchecks, then i=1 checks and
                // breaks. An empty selected list leaves the earlier setChecked(false) in place.
                for (int i = 0;i<selected.size();i++)
                {
                    if( selected.get(i).equals(lst.get(position)))
                    {
                        holder.rd.setChecked(true);
                        break;
                    }
                    else
                        {
                        holder.rd.setChecked(false);
                    }
                }



                break;

        }



    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflation uses the static context from the most recent constructor.
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        viewholder holder = new viewholder(view);
        return holder;
    }

    public static class viewholder extends RecyclerView.ViewHolder
    {
        RadioButton rd;
        CheckBox ch;
        RelativeLayout Rl_Cell;
        viewholder(View itemView) {
            super(itemView);
            ch= itemView.findViewById(R.id.cell_dropdown_ch);
            // TF is static, so holders get whichever font the latest adapter loaded.
            ch.setTypeface(TF);
            rd= itemView.findViewById(R.id.cell_dropdown_rd);
            rd.setTypeface(TF);
            Rl_Cell = itemView.findViewById(R.id.cell_dropdown_rl);

        }

    }


}
