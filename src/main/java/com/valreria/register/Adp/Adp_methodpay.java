/*
 * Lists PaymentMethod entries as radio rows with an icon and marks one row as chosen by its index.
 * The public selected field holds that index. Its starting value, -1, leaves every row unchecked,
 * and callers change it and then refresh the adapter. Each bind sets the label, sets the check
 * state, and loads the icon with Picasso from the URL built by Post2.toImageUrl.
 */
package com.valreria.register.Adp;

import app.account.PaymentMethod;
import data.Post2;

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
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adp_methodpay extends RecyclerView.Adapter<Adp_methodpay.viewholder>
{

    /**
     * Any value outside 0..size-1 leaves every row unchecked.
     */
    public int selected = -1;
    private List<PaymentMethod> lst;
    Context context;
    int res;
    static Typeface TF;
    AppSettings setting;



    public Adp_methodpay(Context context, int res, List<PaymentMethod> Lst)
    {
        this.lst = Lst;
        this.context = context;
        setting=new AppSettings(context);
        // TF is static, so each new adapter replaces the font used by all holders.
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



        holder.radio.setText(lst.get(position).getLabel());

        // The check state is set both ways because recycled holders keep the previous row's state.
        if(position==selected){
            holder.radio.setChecked(true);

        }
        else
        {

            holder.radio.setChecked(false);
        }

        // The image is reset to VISIBLE on every bind because a recycled holder may have hidden it
        // for an earlier row.
        holder.img.setVisibility(View.VISIBLE);
        // The catch covers only exceptions thrown while the request is built, from toImageUrl or
        // Picasso; it hides the image for that row.
        try
        {
            Picasso picasso = Picasso.with(context);
            picasso.load(Post2.toImageUrl(lst.get(position).getIcon())).into(holder.img);
        } catch (Exception ex)
        {
            holder.img.setVisibility(View.GONE);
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
            radio= itemView.findViewById(R.id.cell_adp_pay_ch);
            radio.setTypeface(TF);
        }

    }


}
