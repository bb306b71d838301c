/*
 * Lists VipPlan entries as single-choice radio rows whose text joins fixed literals with the
 * plan's days and price. The public selected index marks the chosen plan. It starts at -1, so no
 * row is checked until the caller sets it and refreshes. The adapter inflates the same cell ids
 * used for payment methods but hides the image in each holder.
 */
package com.valreria.register.Adp;

import app.account.VipPlan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import java.util.List;

public class Adp_vipplans extends RecyclerView.Adapter<Adp_vipplans.viewholder> {

    public int selected = -1;
    private List<VipPlan> lst;
    Context context;
    int res;
    static Typeface TF;
    AppSettings setting;



    public Adp_vipplans(Context context, int res, List<VipPlan> Lst)
    {
        this.lst = Lst;
        this.context = context;
        setting=new AppSettings(context);
        TF = setting.getFontTypeface();
        this.res =res;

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



        // For days 30 and price 5000, the pattern yields prefix, "30", a word, then "(5000"
        // followed directly by the last literal and ")", with no space before that literal.
        holder.radio.setText(String.format("%s %s %s (%s%s)", "\u0627\u0634\u062a\u0631\u0627\u06a9", lst.get(position).getDays(), "\u0631\u0648\u0632\u0647", lst.get(position).getPrice(), "\u062a\u0648\u0645\u0627\u0646"));


        // The check state is set both ways because recycled holders keep the previous row's state.
        if(position==selected){
            holder.radio.setChecked(true);



        }
        else
        {

            holder.radio.setChecked(false);
        }



    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        viewholder holder = new viewholder(view);
        return holder;
    }

    public static class viewholder extends RecyclerView.ViewHolder
    {
        RadioButton radio;
        AppCompatImageView img;

        viewholder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cell_adp_pay_img);
            // The image is hidden once, when the holder is created; binding never shows it, so it
            // stays hidden through recycling.
            img.setVisibility(View.GONE);
            radio= itemView.findViewById(R.id.cell_adp_pay_ch);
            radio.setTypeface(TF);
        }

    }


}
