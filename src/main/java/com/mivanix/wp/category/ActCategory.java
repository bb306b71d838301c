/*
 * Shows the locally stored categories one level at a time and lets the user drill down and climb
 * back up. onCreate applies the saved locale, reads colours and fonts from AppSettings, then fills
 * the list with the top level (parent 0). Tapping a card does one of three things: it replaces the
 * list with that category's children, opens ActFilter for a category without children when a
 * network is up, or shows an offline Snackbar. The field cats holds the level on screen, and both
 * back paths read the parent id of its first entry to decide whether to climb a level or leave the
 * activity.
 */
package com.mivanix.wp.category;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActFilter;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.NetworkUtils;
import com.mivanix.wp.custome.LocaleHelper;

import data.Category;
import data.Post;
import data.PostDatabase;

import java.util.ArrayList;
import java.util.List;

public class ActCategory extends AppCompatActivity {
    RecyclerView RV_cat;
    /**
     * Static, so every instance shares it; each onCreate replaces it with settings built from the
     * locale context.
     */
    static AppSettings getSetting;
    private Typeface FontApp, Iconfont;
    /**
     * The level currently on screen; its entries share one parent, so cats.get(0).getParentId()
     * identifies the level.
     */
    List<Category> cats;
    AdpCats adp;
    LinearLayout main_layout;
    LinearLayout header;
    /**
     * After onCreate this holds the locale-configured context returned by LocaleHelper rather than
     * the activity itself.
     */
    private Context context;
    private List<Post> lstappPost;
    TextView back, title;
    /**
     * The card's tag is the Category that AdpCats stored on it; the database is opened and closed
     * around each query.
     */
    View.OnClickListener onCategoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Category cat = (Category) view.getTag();
            PostDatabase mDb = new PostDatabase(context);
            mDb.open();
            boolean hasChildren = mDb.hasChildCategories(cat.getId());
            mDb.close();
            if (hasChildren) {
                mDb.open();
                cats = mDb.getChildCategories(cat.getId());
                mDb.close();
                // The new adapter gets this same listener, so taps on the child level come back
                // here. The title becomes the tapped category's name and the back arrow is shown.
                AdpCats adp = new AdpCats(cats, context, onCategoryClick);
                RV_cat.setAdapter(adp);
                back.setVisibility(View.VISIBLE);
                title.setText(cat.getName());
            } else if (cats.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                // The filter screen receives the id as a string and a fixed newest-first sort.
                Intent intent = new Intent(context, ActFilter.class);
                intent.putExtra("cat_id", String.valueOf(cat.getId()));
                intent.putExtra("sort", "newest");
                startActivity(intent);
            } else {
                OfflineError();
            }


        }
    };
    /**
     * Must run before Setsetting and setCat, which style and fill these views.
     */
    private void FindView() {
        title = (TextView) findViewById(R.id.Title);
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        header = (LinearLayout) findViewById(R.id.header);
        RV_cat = (RecyclerView) findViewById(R.id.rv_cat);
        main_layout = (LinearLayout) findViewById(R.id.Ln_main);
    }

    private void Listener() {
        // The header arrow routes through onBackPressed, so it climbs one level exactly like the
        // system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void OfflineError() {
        // The Snackbar's own text view is restyled so the message uses the app font.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.noAccessNet), Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(FontApp);
        // The message reads right to left.
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snackbar.show();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an invalid colour string, so every
     * colour setting read here must be well formed.
     */
    private void Setsetting() {
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        header.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        // A grid with a span count of 1 lays out one card per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        RV_cat.setLayoutManager(mLayoutManager);
        title.setText(getResources().getString(R.string.category));
        title.setTypeface(FontApp);
        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));
        // The back arrow is a glyph drawn with the icon font; its character comes from the string
        // resource.
        Typeface icon = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        back.setTypeface(icon);
        back.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        back.setTextSize(25);
        back.setText(getResources().getString(R.string.material_right));
    }

    /**
     * Climbs one level with two queries. Example: cats holds the children of category 7, whose
     * parent is 3. The first query loads category 7 itself, and the second loads every category
     * with parent 3, that is 7 and its siblings. The title then becomes category 3's name, or the
     * generic category label when the new level's parent id is 0. Each get(0) needs a non-empty
     * result, else IndexOutOfBoundsException.
     */
    private void showParentLevel() {
        PostDatabase mDb = new PostDatabase(context);
        mDb.open();
        // go one level up: load the parent category, then all categories sharing its parent
        cats = mDb.getCategories("term_id=" + cats.get(0).getParentId());
        cats = mDb.getCategories("parent=" + cats.get(0).getParentId());
        String levelTitle = "";
        if (cats.get(0).getParentId() != 0) {
            List<Category> parent = mDb.getCategories("term_id=" + cats.get(0).getParentId());
            levelTitle = parent.get(0).getName();
        } else {
            levelTitle = getResources().getString(R.string.category);
        }
        mDb.close();
        title.setText(levelTitle);
        AdpCats adp = new AdpCats(cats, context, onCategoryClick);
        RV_cat.setAdapter(adp);
        // The back arrow stays only while there is a level above this one.
        if (cats.get(0).getParentId() != 0) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the top-level categories (parent=0) into a new list and attaches them with the shared
     * click listener, keeping the adapter in the field adp.
     */
    private void setCat() {
        cats = new ArrayList<Category>();
        if (cats.size() > 0) {
            return;
        }
        PostDatabase mDb = new PostDatabase(context);
        mDb.open();
        cats.addAll(mDb.getCategories("parent=0"));
        mDb.close();
        adp = new AdpCats(cats, context, onCategoryClick);
        RV_cat.setAdapter(adp);
    }

    @Override
    public void onBackPressed() {
        // Example: at the top level every entry has parent 0, so the default behaviour finishes
        // the activity. While showing the children of category 7 the parent id is 7, and
        // showParentLevel runs instead.
        if (cats.isEmpty() || cats.get(0).getParentId() == 0) {
            super.onBackPressed();
        } else {
            showParentLevel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Replaced by the locale-configured context, which then feeds AppSettings, the database
        // and the adapters.
        context = ActCategory.this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        context = localeHelper.applyLocale();
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();

        // setStatusBarColor needs API 21, and the stored layout direction is applied to the window
        // only inside this check as well.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            View decor = getWindow().getDecorView();
            decor.setLayoutDirection(localeHelper.getLayoutDirection());
        }

        // Views are found, then styled, then filled, then wired; each step uses what the one
        // before set up.
        FindView();
        Setsetting();
        setCat();
        Listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
