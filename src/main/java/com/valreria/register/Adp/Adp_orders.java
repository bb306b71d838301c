/*
 * Shows VipStatus.PaymentRecord entries as rows of three text lines (title, description and
 * payment state), each written as "label : value" with a fixed label literal. getPaidTitle turns
 * the record's payed int into status text and returns an empty string for values other than 0 and
 * 1. Holders take their font from the static TF that the latest constructor sets.
 */
package com.valreria.register.Adp;

import app.account.VipStatus;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import java.util.List;

public class Adp_orders extends RecyclerView.Adapter<Adp_orders.viewholder> {


    private List<VipStatus.PaymentRecord> lst;
    Context context;
    int res;
    /**
     * This font is shared by all instances and holders, and each constructor overwrites it.
     */
    static Typeface TF;
    AppSettings setting;



    public Adp_orders(Context context, int res, List<VipStatus.PaymentRecord> Lst)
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

        // The labels are literals rather than resource strings; String.format prints "null" when
        // the title is null.
        holder.product.setText(String.format("%s : %s", "\u0646\u0627\u0645 \u0645\u062d\u0635\u0648\u0644", lst.get(position).getTitle()));
        holder.des.setText(String.format("%s : %s", "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a", lst.get(position).getDescription()));
        // The state text comes from getPaidTitle, so only payed values 0 and 1 get a label.
        holder.state.setText(String.format("%s : %s", "\u0648\u0636\u0639\u06cc\u062a", getPaidTitle(lst.get(position).getPayed())));


    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    public static class viewholder extends RecyclerView.ViewHolder
    {
        TextView product, des, state;
        viewholder(View itemView) {
            super(itemView);


            product = itemView.findViewById(R.id.cell_adp_orders_product);
            product.setTypeface(TF);

            des = itemView.findViewById(R.id.cell_adp_orders_des);
            des.setTypeface(TF);

            state = itemView.findViewById(R.id.cell_adp_orders_state);
            state.setTypeface(TF);



        }

    }


    /**
     * Maps 0 and 1 to fixed status strings; any other value, such as 2 or -1, returns "", so the
     * row shows only the label followed by " : ".
     */
    String getPaidTitle(int value)
    {

        switch (value) {
            case 0:
                return "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647";
            case 1:
                return "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u062f\u0647";

            default:
                return "";


        }
    }


}
