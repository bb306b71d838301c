/*
 * Shows each MetaField's label as one styled text row in a RecyclerView. The settings object is
 * read once in the constructor. Each view holder takes its font, text colour and rounded
 * background from that object when it is created, so binding only has to set the label text.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.DrawableUtils;
import com.valreria.download.MetaField;

import java.util.List;

public class AdpCF extends RecyclerView.Adapter<AdpCF.CfViewHolder> {


    Context myContext;
    List<MetaField> items;
    AppSettings setting;

    public AdpCF(Context ctx, List<MetaField> items) {
        this.myContext = ctx;
        this.items = items;
        // Every holder made later reads this one settings object, so it must be set before the
        // RecyclerView asks for views.
        setting = new AppSettings(myContext);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CfViewHolder holder, int position) {
        // Only the text changes per position; the styling set in the holder constructor stays with
        // recycled rows.
        holder.label.setText(items.get(position).label);


    }

    @Override
    public CfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(myContext).inflate(R.layout.list_cf, parent, false);
        CfViewHolder vh = new CfViewHolder(v); // pass the view to View Holder
        return vh;
    }

    /**
     * This is a non-static inner class so it can reach the adapter's setting field.
     */
    class CfViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        LinearLayout labelLayout;

        public CfViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.list_cf_txt_label);
            label.setTypeface(setting.getFontTypeface());
            label.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

            labelLayout = (LinearLayout) itemView.findViewById(R.id.list_cf_ln_lable);
            // Both colour arguments get the same action bar background colour.
            labelLayout.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(15, 5,
                    Color.parseColor(setting.getActionBarBackgroundColor()),
                    Color.parseColor(setting.getActionBarBackgroundColor())));
        }
    }

}
