/*
 * Binds a list of Category objects to raw_cats cards, showing each name in the app font with the
 * icon hidden. Every card stores its Category as its view tag and gets the single click listener
 * passed in. That listener can therefore tell which category was tapped by reading the tag. The
 * list is kept by reference, so each card shows the entry as it is at bind time.
 */
package com.mivanix.wp.category;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import data.Category;

import java.util.List;

public class AdpCats extends RecyclerView.Adapter<AdpCats.ViewHolder> {
    private List<Category> mValues;
    private AppSettings getSetting;
    private Typeface font, Iconfont;
    private Context context;

    View.OnClickListener onClickListener;

    /**
     * The font is read once here; each ViewHolder applies it when created.
     */
    public AdpCats(List<Category> items, Context context, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mValues = items;
        this.context = context;
        getSetting = new AppSettings(context);
        font = getSetting.getFontTypeface();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.title.setText(mValues.get(position).getName());
        holder.img.setVisibility(View.GONE);
        // ActCategory's listener casts this tag back to Category, so it must stay a Category.
        holder.card.setTag(mValues.get(position));
        holder.card.setOnClickListener(onClickListener);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives it the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_cats, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static inner class so its constructor can read the adapter's font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView title;
        public ImageView img;
        public Object mItem;
        public CardView card;

        public ViewHolder(@NonNull View v) {
            super(v);
            mView = v;
            title = (TextView) mView.findViewById(R.id.title);
            title.setTypeface(font);
            img = (ImageView) mView.findViewById(R.id.icon);
            card = (CardView) mView.findViewById(R.id.crd);
        }

    }
}
