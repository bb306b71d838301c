/*
 * Binds a list of categories to rows of a list layout, showing each name in the typeface from app
 * settings and an indicator chosen by whether the category has child categories in the post
 * database. The constructor resolves the inflater and both typefaces once. getView reuses rows
 * through a view holder kept in each row's tag. For each bind it opens, queries and closes the
 * database.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import data.Category;
import data.PostDatabase;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {

    LayoutInflater inflater;
    Context context;

    List<Category> categories;

    Typeface appTypeface;
    Typeface fontAwesomeTypeface;

    /**
     * Reassigned on every getView call, so it only points at the row being bound during that call.
     */
    CategoryViewHolder holder;

    public CategoryAdapter(Context context, int resource, List<Category> categories) {
        super(context, resource, categories);
        this.context = context;
        this.categories = categories;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AppSettings appSettings = new AppSettings(context);
        appTypeface = appSettings.getFontTypeface();

        // Loaded once here so that binding a row never reads the font asset again.
        fontAwesomeTypeface = Typeface.createFromAsset(context.getAssets(),
                "font/fontawesome-webfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its two text views in a holder attached with
        // setTag. A recycled row reads that holder back instead of searching for the views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_cat, null);
            holder = new CategoryViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_cat_title);
            holder.indicatorView = (TextView) convertView.findViewById(R.id.textView_indicator);
            holder.titleView.setTypeface(appTypeface);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // Categories with children show an arrow, leaf categories a "select" label
        PostDatabase database = new PostDatabase(context);
        database.open();
        boolean isFolder = database.hasChildCategories(categories.get(position).getId());
        database.close();
        if (isFolder) {
            holder.indicatorView.setTypeface(fontAwesomeTypeface);
            holder.indicatorView.setText(context.getString(R.string.fa_angle_double_left));
        } else {
            holder.indicatorView.setTypeface(appTypeface);
            holder.indicatorView.setText(R.string.select);
            holder.indicatorView.setTextColor(context.getResources()
                    .getColor(R.color.fab_material_red_900));
        }
        // Set on every bind, new or recycled, so a reused row never keeps the previous category's
        // name.
        holder.titleView.setText(categories.get(position).getName());
        return convertView;
    }

    static class CategoryViewHolder {
        TextView titleView;
        TextView indicatorView;
    }
}
