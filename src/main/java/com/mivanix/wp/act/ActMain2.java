/*
 * Runs the app's main screen: a header image slider, a paged list of newest posts fetched from the
 * server and cached in a local database, two side drawers and a floating menu, each configured by
 * numeric types read from AppSettings. onCreate wires views, adapters and listeners in a fixed
 * order, and onResume rebuilds the drawers and the floating menu from the database so that a
 * change in login state shows up. GetPost and the scroll listener share the paging state in Page
 * and the static Loading flag. listPost is one list object held by whichever post adapter
 * SetupPost chose; it is changed in place and announced through SetNotifyPost. Failed requests
 * fall back to the posts cached in the database.
 */
package com.mivanix.wp.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.github.clans.fab.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
import com.mivanix.wp.R;
import com.mivanix.wp.Tapsell.views.TapsellBannerLayout;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.adp.AdpPost_five;
import com.mivanix.wp.adp.AdpPost_four;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.adp.AdpPost_seven;
import com.mivanix.wp.adp.AdpPost_six;
import com.mivanix.wp.adp.AdpPost_three;
import com.mivanix.wp.adp.AdpPost_two;
import com.mivanix.wp.adp.AppostAdapter;
import com.mivanix.wp.adp.CategoryAdapter;
import com.mivanix.wp.adp.FragmentSlider;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.FontAwesomeDrawable;
import com.mivanix.wp.api.MaterialIconDrawable;
import com.mivanix.wp.api.NetworkUtils;
import com.mivanix.wp.category.ActCategory;
import com.mivanix.wp.custome.LocaleHelper;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.inbox.ActMsgInbox;
import com.valreria.download.Act_ListDown;
import com.valreria.player.Act_ListPlayer;
import com.valreria.register.Act.Act_ChengePass;
import com.valreria.register.Act.Act_CoustomEdit;
import com.valreria.register.Act.Act_InfoOrder;
import com.valreria.register.Act.Login;
import com.squareup.picasso.Picasso;

import app.bravania.ApkSharer;
import app.account.RegisterField;
import app.account.UserInfo;

import ads.AdConfig;

import app.http.UrlRequestTask;

import mainpage.GalleryItem;

import data.Category;
import data.Post;
import data.Post2;
import data.PostDatabase;

import im.delight.android.webview.AdvancedWebView;

import ir.talriza.client.AdListener;
import ir.talriza.client.AdView;
import ir.talriza.client.Banner;

import prefs.PrefManager;

import features.FeatureFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMain2 extends AppCompatActivity {

    /**
     * Drives the header slider's automatic page changes; pageSwitcher replaces it and onDestroy
     * cancels it, so at most one timer thread is running at a time.
     */
    Timer timer;
    /**
     * Static and reassigned in every onCreate, so it holds the settings of the most recently
     * created instance; nearly every colour, title and menu type on this screen is read from it.
     */
    static AppSettings getSetting;
    private Context context;
    private Typeface FontApp;
    private TextView rightIcon, rightTitle, leftIcon, leftTitle;
    private Typeface Iconfont;
    private Typeface materialIcon2;
    private DrawerLayout drawerLayout;
    private RelativeLayout leftLayout, rightLayout;
    private CategoryAdapter adp_cat_left, adp_cat_right;
    private AppostAdapter adp_ap_left, adp_ap_right;
    private List<Post> lst_ap_left, lst_ap_right;
    private List<Category> lst_cat_left, lst_cat_right;
    private List<Post> lst_app_fab;
    private List<Category> lst_cat_fab;
    private ListView listview_left, listview_right;
    private TextView back_btn_left, back_btn_right;
    private TextView s_all_left, s_all_right;
    private Snackbar snackBar;
    private RecyclerView recyclerViewPost;
    /**
     * Page size sent with every post request; GetPost passes it along with Page, so page 2 asks
     * for the posts after the first 60.
     */
    private static int COUNT_POST = 30;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Layout choice from getListViewType, parsed in onCreate; SetupPost uses it to pick the layout
     * manager and adapter, and SetNotifyPost must receive the same value to notify that same
     * adapter.
     */
    private int Select_lay;
    /**
     * Backing list of whichever post adapter SetupPost created. It is never reassigned, only
     * cleared and refilled, because the adapter keeps this exact reference.
     */
    private List<Post2> listPost = new ArrayList<>();
    /**
     * Holds only the latest page from the server, so GetPost can test whether that page was empty
     * and can copy just the new rows for caching.
     */
    private List<Post2> listPost_tmp = new ArrayList<>();
    private FloatingActionMenu search;
    private NestedScrollView Scroll;
    private AdpPost_one adpPost_one;
    private AdpPost_three adpPost_three;
    private AdpPost_two adpPost_two;
    private AdpPost_four adpPost_four;
    private AdpPost_five adpPost_five;
    private AdpPost_six adpPost_six;
    private AdpPost_seven adpPost_seven;
    private AdpPost_eight adpPost_eight;

    /**
     * Created on the main thread, so runnables posted here run on the UI thread; findView uses it
     * for the delayed show of the floating button.
     */
    private Handler mUiHandler = new Handler();
    /**
     * Static guard for infinite scroll: true while a request is in flight or when the last page
     * came back empty, so reaching the bottom starts no new request until a non-empty page sets it
     * back to false.
     */
    private static boolean Loading = true;
    /**
     * Zero-based index of the next page to request; it advances only after a response with code
     * 200.
     */
    private int Page = 0;
    private FontAwesomeDrawable menuIcon;

    AdvancedWebView web;
    /**
     * Passed to the left and right drawer adapters and to LeftDrawer and RightDrawer; the values
     * are fixed here and never changed.
     */
    int tokenRight = 1, tokenLeft = -1;
    /**
     * Position code from getSearchPosition, kept so that hideViews and showViews know whether the
     * floating menu sits at the top (3, 4) or the bottom (1, 2).
     */
    private int locationSearch;
    RelativeLayout Rl_Login, rl_pager;
    PopupWindow popupwindows;
    LinearLayout Ln_Main;
    ProgressBar Pbar;
    List<GalleryItem> images;
    ViewPager pager;
    ViewPagerIndicator indicator;
    /**
     * Menu type codes from the settings for the left drawer, the right drawer and the floating
     * menu, stored so onResume and the logout path can rebuild those menus with the same types.
     */
    int type_left_list, type_right_list, type_fab;
    TextView txt_Login, ico_login, img_point;
    RelativeLayout Rl_BarMenu;
    /**
     * Closes this activity and every activity below it in the same task.
     */
    private void Exit() {
        finishAffinity();
    }

    /**
     * Fills the header slider from gallery JSON kept in preferences, builds one fragment per item,
     * hides the indicator when there is a single image and starts autoplay otherwise. An empty
     * list or any exception hides the whole slider area.
     */
    private void headerGallery() throws JSONException {
        List<String> imagesList = new ArrayList<>();
        try {
            // Parses the stored settings string; with the default empty string the parse either
            // yields no items or throws, and either way the slider area ends up hidden.
            images = GalleryItem.parseList(PrefManager.getString(context, PrefManager.KEY_SETTINGS, ""));
            if (images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
                return;
            }

            // Every fragment gets the full list of image URLs, collected in this first pass,
            // besides its own item.
            for (GalleryItem item : images) {
                imagesList.add(item.getImageUrl());
            }


            final AdpGalleryPager adapter = new AdpGalleryPager(getSupportFragmentManager());

            for (GalleryItem item : images) {
                adapter.addFragment(FragmentSlider.newInstance(item.getTitle(),
                        item.getImageUrl(),
                        item.getType(),
                        item.getValue(),
                        imagesList));
            }
            pager.setAdapter(adapter);
            indicator.setupWithViewPager(pager);
            // One image gives nothing to cycle through, so the dots are hidden and no timer
            // starts; two or more start a four-second autoplay.
            if (images.size() < 2)
                indicator.setVisibility(View.INVISIBLE);
            else
                pageSwitcher(4);
            if (images.size() == 0)
                pager.setVisibility(View.GONE);
        } catch (Exception ex) {
            // Any failure while parsing or building pages removes the slider area rather than
            // leaving a blank block.
            rl_pager.setVisibility(View.GONE);
            Log.i("Place", "Error:" + ex.toString());
        }
    }

    /**
     * Keeps the autoplay in step with the visible page: after a swipe, the next automatic advance
     * continues from the selected page.
     */
    ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Syncs the task's counter with the page now shown, then restarts the timer, which
            // fires at once because pageSwitcher schedules with zero delay.
            page = position;
            pageSwitcher(4);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Requests the next page of newest posts, showing an endless loading snackbar until either
     * callback dismisses it. A 200 response appends the page to listPost, advances Page, notifies
     * the adapter and caches the new rows in the background; code 1000 switches to cached posts,
     * and any other code shows a toast with that code.
     */
    private void GetPost() {
        snackBar = Snackbar.make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        Pbar.setVisibility(View.GONE);
        final TextView tv = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        tv.setTextDirection(View.TEXT_DIRECTION_RTL);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snackBar.show();

        // Empty filter arrays and strings ask for every post; only the page index and COUNT_POST
        // change between calls, for example page 0 then page 1 with 30 each.
        UrlRequestTask request = new UrlRequestTask(this, ApiRequests.postGetUrl(), "POST");
        request.setParams(ApiRequests.postListParams(new JSONArray(), "", new JSONArray(), new JSONArray(), "",
                "newest", Page, COUNT_POST));
        request.listener = new UrlRequestTask.ResponseListener() {

            @Override
            public void onSuccess(Object tag, String response, int code) {
                // Only a 200 counts as success; any other code reported to onSuccess leaves Page
                // and listPost unchanged and shows an error toast.
                if (code == 200) {
                    listPost_tmp.clear();
                    listPost_tmp.addAll(ApiUtils.parsePostList(context, response));
                    listPost.addAll(listPost_tmp);
                    Page++;
                    // An empty page leaves Loading true, which stops further bottom-of-scroll
                    // requests for as long as this activity runs.
                    if (listPost_tmp.size() != 0)
                        Loading = false;
                    // Uses the same layout code as SetupPost, so the adapter that owns listPost is
                    // the one told to redraw.
                    SetNotifyPost(Integer.parseInt(getSetting.getListViewType()));
                    // Caching runs off the UI thread, on a copy of listPost_tmp, which the next
                    // response clears and refills.
                    final List<Post2> cached = new ArrayList<>(listPost_tmp);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PostDatabase db = new PostDatabase(ActMain2.this.context);
                            db.open();
                            db.insertPosts(cached);
                            db.close();

                        }
                    }).start();

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(code), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                }
                snackBar.dismiss();
            }

            @Override
            public void onError(Object tag, Exception error, int code) {
                snackBar.dismiss();
                // Code 1000 replaces the on-screen list with the database copy and keeps Loading
                // true, so scrolling to the bottom does not retry while offline.
                if (code == 1000) {
                    Offlinepost();
                    Loading = true;
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(code), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }

            }
        };
        request.execute();
    }

    /**
     * Creates empty lists and adapters for both drawers. The list fields must exist before
     * onResume calls LeftDrawer and RightDrawer and before the click listeners read their sizes.
     */
    private void initDrawerList(int LeftToken, int RightToken) {

        lst_cat_left = new ArrayList<>();
        adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);

        lst_ap_left = new ArrayList<>();
        adp_ap_left = new AppostAdapter(context, R.layout.list_appost_right,
                lst_ap_left, LeftToken);

        lst_cat_right = new ArrayList<>();
        adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);

        lst_ap_right = new ArrayList<>();
        adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right,
                lst_ap_right, RightToken);
    }

    /**
     * Rebuilds the floating menu's child buttons for the given type. The old buttons are removed
     * first, so the calls from onResume and from logout do not stack duplicates. Types 1 and 2
     * load app posts of menu 1 or 2, type 3 loads top-level categories, and type 4 or any other
     * value leaves the menu empty.
     */
    private void initFabList(int type) {

        lst_app_fab = new ArrayList<>();
        search.removeAllMenuButtons();
        List<Post> lst_post = new ArrayList<>();
        /*
           type=1  >>get item drawer1
           type=2  >>get item drawer2
           type=3  >>get drawer term
           type=4 >>get search
           */
        switch (type) {
            case 1:
                lst_app_fab = new ArrayList<>();
                PostDatabase db1 = new PostDatabase(context);
                db1.open();
                lst_post = db1.getAppPosts("menu=1");
                for (Post post : lst_post){
                    // Type 12 entries appear only when the F-wp-vip-account flag is on; the same
                    // filter is used in both drawers.
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    // With registration off every entry is shown; with it on, entries marked
                    // loginRequired are shown only to a logged-in user. Menu 2, in case 2 below,
                    // skips this login check.
                    if (!FeatureFlags.isEnabled("F-register")){
                        lst_app_fab.add(post);
                    } else {
                        if (post.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", Boolean.FALSE))
                            lst_app_fab.add(post);
                    }
                }

                db1.close();
                addApPostToFab(lst_app_fab);
                break;
            case 2:
                lst_app_fab = new ArrayList<>();
                PostDatabase db2 = new PostDatabase(context);
                db2.open();
                lst_post = db2.getAppPosts("menu=2");
                for (Post post : lst_post){
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    lst_app_fab.add(post);
                }
                db2.close();
                addApPostToFab(lst_app_fab);
                break;
            case 3:
                // Only categories with parent 0 are offered here; there is no drill-down in the
                // floating menu.
                lst_cat_fab = new ArrayList<>();
                PostDatabase db3 = new PostDatabase(context);
                db3.open();
                lst_cat_fab.addAll(db3.getCategories("parent=0"));
                db3.close();
                addCatToFab(lst_cat_fab);
                break;
            case 4:
                break;
        }
    }

    /**
     * Adds one mini button per category, labelled with its name; a tap opens the filter screen for
     * that category, sorted by newest, or shows the offline message when there is no network.
     */
    private void addCatToFab(final List<Category> lst) {
        for (int i = 0; i < lst.size(); i++) {

            FloatingActionButton item = new FloatingActionButton(context);
            item.setButtonSize(FloatingActionButton.SIZE_MINI);
            item.setImageResource(R.drawable.ic_buffer);
            item.setLabelText(lst.get(i).getName());
            search.addMenuButton(item);
            // The category rides on the view's tag, so the shared listener reads it back from the
            // tapped view instead of capturing the loop index.
            item.setTag(lst.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = (Category) v.getTag();

                    if (NetworkUtils.isNetworkAvailable(context)) {

                        Intent intent = new Intent(context, ActFilter.class);
                        intent.putExtra("cat_id", String.valueOf(category.getId()));
                        intent.putExtra("sort", "newest");
                        startActivity(intent);
                    } else {
                        OfflineError();
                    }
                }
            });
        }
    }

    /**
     * Adds one mini button per app post. A post with an image gets a transparent button showing
     * that image; one without gets a built-in icon picked by its type and tinted for the menu's
     * colours. Each tap goes to SetOptionApPost with the list and index.
     */
    private void addApPostToFab(final List<Post> lst) {
        // Computed once for the menu's pressed colour: a light colour such as white selects the
        // _dark icon variants below and a dark one the plain variants, so the icon contrasts with
        // the button.
        final boolean isDark = isColorDark(search.getMenuButtonColorPressed());
        for (int i = 0; i < lst.size(); i++) {
            FloatingActionButton item = new FloatingActionButton(context);
            int type = lst.get(i).getType();
            String img_url = lst.get(i).getImage();
            // An empty string means no image; any other value is handed to Post2.toImageUrl and
            // loaded into the button.
            if (!img_url.equals("")) {
                item.setBackgroundColor(getResources().getColor(R.color.transparent));
                item.setColorPressed(getResources().getColor(R.color.transparent));
                item.setColorNormal(getResources().getColor(R.color.transparent));
                item.setShowShadow(true);
                search.setButtonSpacing(10);
                Picasso.with(context).load(Post2.toImageUrl(img_url)).into(item);
                // The image is fetched again synchronously with Picasso get(), off the UI thread,
                // to pick the shadow. Any failure is swallowed, leaving the button with its shadow.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (Picasso.with(context).load(Post2.toImageUrl(img_url)).get() != null) {
                                Bitmap bm = Picasso.with(context).load(Post2.toImageUrl(img_url)).get();
                                if (bm != null) {
                                    // Four pixels are sampled, each 17 pixels in from a corner of
                                    // the bitmap.
                                    int inset = 17;
                                    int color1 = bm.getPixel(
                                            bm.getWidth() - inset, bm.getHeight() - inset);
                                    int color2 = bm.getPixel(inset, bm.getHeight() - inset);
                                    int color3 = bm.getPixel(bm.getWidth() - inset, inset);
                                    int color4 = bm.getPixel(inset, inset);
                                    // All four samples 0 means those corner points are fully
                                    // transparent, so the shadow stays on; any other value removes
                                    // the shadow on the UI thread, because views can only change
                                    // there.
                                    if (color1 == 0 && color4 == 0 && color2 == 0 && color3 == 0) {
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                item.setShowShadow(false);
                                            }
                                        });
                                    }
                                }
                            }


                        } catch (Exception ex) {
                        }
                    }
                }).start();
            } else {
                // Icons follow the actions in SetOptionApPost: below 3 a post view, 3 a web link,
                // 4 a phone call, 5 a message, 6 search, 7 share, 8 exit. Types from 9 up get no
                // icon here.
                if (type < 3) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_file_image_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_file_image);
                    }
                } else if (type == 3) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_link_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_link);
                    }
                } else if (type == 4) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_phone_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_phone);
                    }

                } else if (type == 5) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_comment_outline_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_comment_outline);
                    }
                } else if (type == 6) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_magnify_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_magnify);
                    }
                } else if (type == 7) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_share_variant_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_share_variant);
                    }
                } else if (type == 8) {
                    if (isDark == false) {
                        item.setImageResource(R.drawable.ic_power_dark);
                    } else {
                        item.setImageResource(R.drawable.ic_power);
                    }
                }
            }
            // Image buttons keep the transparent colours set above; only icon buttons take the
            // menu's own colours.
            if (img_url.equals("")) {
                item.setColorPressed(search.getMenuButtonColorPressed());
                item.setColorNormal(search.getMenuButtonColorNormal());
            }
            item.setButtonSize(FloatingActionButton.SIZE_MINI);
            item.setLabelText(lst.get(i).getTitle());
            search.addMenuButton(item);

            // Captured as final so each listener remembers its own index into lst.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetOptionApPost(lst, position);
                }
            });
        }
        // Applies the app font to the labels of the buttons just added, so this must come after
        // all addMenuButton calls.
        getSetting.applyFontToViews(search);

    }

    /**
     * Runs the action bound to an app post's type, shared by both drawers and the floating menu.
     * For example, type 4 with value 12345 dials tel:12345, type 9 opens the filter screen for the
     * category id in value, and types above 15 do nothing. Network-dependent actions (3, 6, 9)
     * show the offline message instead when there is no connection.
     */
    private void SetOptionApPost(List<Post> lst, int position) {
        int TypeClick = lst.get(position).getType();
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        String value = lst.get(position).getValue();
        // Types 0 to 2 open the post itself, passing it as JSON with the parent list tag appPost
        // so the viewer knows where it came from.
        if (TypeClick <= 2) {
            Intent intent = new Intent(context, ActViewPost.class);
            intent.putExtra("id", lst.get(position).getId());
            intent.putExtra("ext_json_post", Post.toJson(lst.get(position)).toString());
            intent.putExtra("parentList", "appPost");
            intent.putExtra("commentCount", lst.get(position).getCommentCount());
            startActivity(intent);
            // This closes only the left drawer, even when the tap came from the right drawer or
            // the floating menu.
            drawerLayout.closeDrawer(leftLayout);
        } else if (TypeClick == 3) {
            if (connected) {
                Intent i = new Intent(getBaseContext(), Act_Webview.class);
                i.putExtra(Act_Webview.Ext_Url, value);
                startActivity(i);
            } else {
                OfflineError();
            }
        } else if (TypeClick == 4) {
            // Both open system apps without sending anything: ACTION_DIAL fills in the dialer and
            // the sms URI opens the messaging app addressed to value.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null));
            startActivity(intent);
        } else if (TypeClick == 5) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", value, null));
            startActivity(intent);
        } else if (TypeClick == 6) {
            if (connected) {
                Intent intent = new Intent(context, ActSearch.class);
                startActivity(intent);
            } else {
                OfflineError();
            }
        } else if (TypeClick == 7) {
            ShareAPK();
        } else if (TypeClick == 8) {
            Exit();
        } else if (TypeClick == 9) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ActFilter.class);
                intent.putExtra("cat_id", value.trim());
                intent.putExtra("sort", "newest");
                startActivity(intent);
            } else {
                OfflineError();
            }
        } else if (TypeClick == 10) {
            Intent i = new Intent(this, Act_ListDown.class);
            startActivity(i);
        } else if (TypeClick == 11) {
            Intent i = new Intent(this, Act_ListPlayer.class);
            startActivity(i);
        } else if (TypeClick == 12) {
            // Type 12 needs the stored login flag; without it the user is offered a jump to the
            // login screen.
            if (PrefManager.getBoolean(this, "pref_islogin", false)) {
                Intent i = new Intent(this, Act_InfoOrder.class);
                startActivity(i);
            } else {
                LoginRequireDialog();
            }

        } else if (TypeClick == 13) {


            Intent intent = new Intent(ActMain2.this,
                    ActFav.class);
            startActivity(intent);
        } else if(TypeClick == 14) {

            startActivity(new Intent(this
                    , ActCategory.class));

        } else if(TypeClick == 15) {
            startActivity(new Intent(this, ActMsgInbox.class));
        }

    }

    /**
     * Replaces the action bar with a custom view holding a title and left and right menu buttons,
     * coloured and filled from the settings. Color.parseColor throws IllegalArgumentException on a
     * malformed colour string, which would stop onCreate. drawerLayout must already be set by
     * findView, since its background is set here.
     */
    private void ActionBar(final int Ltype, final int Rtype) {


        ActionBar actionBar = ActMain2.this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View view = ActMain2.this.getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(view);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
        TextView title = (TextView) view.findViewById(R.id.textView_title_actionbar);
        title.setText(getSetting.getActionBarTitle());
        title.setTypeface(FontApp);
        title.setTextSize(15);
        rightIcon = (TextView) view.findViewById(R.id.textview_menu_right_icon);
        rightTitle = (TextView) view.findViewById(R.id.textView_menu_right_title);
        leftIcon = (TextView) view.findViewById(R.id.textview_menu_left_icon);
        leftTitle = (TextView) view.findViewById(R.id.textView_menu_left_title);
        //color
        title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        //font
        leftIcon.setTypeface(Iconfont);
        rightIcon.setTypeface(Iconfont);
        leftTitle.setTypeface(FontApp);
        rightTitle.setTypeface(FontApp);

        rightTitle.setText(getSetting.getMenuRightTitle());
        leftTitle.setText(getSetting.getMenuLeftTitle());
        leftIcon.setText(getIcon(getSetting.getMenuLeftIcon()));
        rightIcon.setText(getIcon(getSetting.getMenuRightIcon()));

        LinearLayout relLeftIcon = (LinearLayout) view.findViewById(R.id.linearLayout_left_icon);
        LinearLayout relRightIcon = (LinearLayout) view.findViewById(R.id.linearLayout_right_icon);

        view.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));
        drawerLayout.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));


        // Mirrors the right-hand listener. An empty menu locks the left drawer instead of opening
        // it; types 4, 5 and 7 run search, exit and share; types 1 to 3 toggle the left drawer,
        // closing the right one first when it is open.
        relLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are read on each tap, not at setup, so they reflect what LeftDrawer
                // last loaded in onResume.
                if (lst_ap_left.size() == 0 && (Ltype == 1 || Ltype == 2)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                } else {
                    if (lst_cat_left.size() == 0 && Ltype == 3) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                    } else {
                        if (Ltype == 4) {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                Intent intent = new Intent(context, ActSearch.class);
                                startActivity(intent);
                            } else {
                                OfflineError();
                            }
                        } else if (Ltype == 5) {
                            Exit();
                        } else if (Ltype == 6) {
                            // hidden: nothing to do
                        } else if (Ltype == 7) {
                            ShareAPK();
                        } else if (Ltype > 0 && Ltype < 4) {
                            if (drawerLayout.isDrawerOpen(rightLayout)) {
                                drawerLayout.closeDrawer(rightLayout);
                                drawerLayout.openDrawer(leftLayout);
                            } else if (!drawerLayout.isDrawerOpen(leftLayout)) {
                                drawerLayout.openDrawer(leftLayout);
                            } else if (drawerLayout.isDrawerOpen(leftLayout)) {
                                drawerLayout.closeDrawer(leftLayout);
                            }

                        }
                    }
                }

            }
        });


        // Same rules as the left button with the sides swapped: empty type 1, 2 or 3 menus lock
        // the right drawer, and an open left drawer is closed before the right one opens.
        relRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_ap_right.size() == 0 && (Rtype == 1 || Rtype == 2)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                } else {
                    if (lst_cat_right.size() == 0 && Rtype == 3) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                    } else {
                        if (Rtype == 4) {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                Intent intent = new Intent(context, ActSearch.class);
                                startActivity(intent);
                            } else {
                                OfflineError();
                            }
                        } else if (Rtype == 5) {
                            Exit();
                        } else if (Rtype == 6) {
                            // hidden: nothing to do
                        } else if (Rtype == 7) {
                            ShareAPK();
                        } else if (Rtype > 0 && Rtype < 4) {
                            if (drawerLayout.isDrawerOpen(leftLayout)) {
                                drawerLayout.closeDrawer(leftLayout);
                                drawerLayout.openDrawer(rightLayout);
                            } else if (!drawerLayout.isDrawerOpen(rightLayout)) {
                                drawerLayout.openDrawer(rightLayout);
                            } else if (drawerLayout.isDrawerOpen(rightLayout)) {
                                drawerLayout.closeDrawer(rightLayout);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Pins the floating menu to a corner and sets which side its labels appear on and which way it
     * opens: bottom corners (1, 2) open with direction 0 and top corners (3, 4) with direction 1.
     * Left corners use label position 1, right corners 0. Code 5 hides the menu, and any other
     * value leaves the layout unchanged.
     */
    private void setSearchLocation(int location) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        switch (location) {
            case 1:
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                search.setLayoutParams(layoutParams);
                search.setLabelPosition(1);
                search.setOpenDirection(0);
                break;
            case 2:
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                search.setLayoutParams(layoutParams);
                search.setLabelPosition(0);
                search.setOpenDirection(0);
                break;
            case 3:
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                search.setLayoutParams(layoutParams);
                search.setLabelPosition(1);
                search.setOpenDirection(1);
                break;
            case 4:
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                search.setLayoutParams(layoutParams);
                search.setLabelPosition(0);
                search.setOpenDirection(1);
                break;
            // Hiding only: the menu still exists and keeps its listeners.
            case 5:
                search.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Builds the animation played when the floating menu toggles: the icon shrinks to 20 percent
     * in 50 ms, then grows back in 150 ms with an overshoot, and the drawable is swapped at the
     * moment the growth starts.
     */
    private void createCustomAnimation() {
        final int ColorIcon = getResources().getColor(R.color.white);
        final MaterialIconDrawable closeIcon = new MaterialIconDrawable.Builder(context, getResources().getString(R.string.material_close), ColorIcon).build();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleOutX =
                ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY =
                ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX =
                ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY =
                ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);
        scaleInX.setDuration(150);
        scaleInY.setDuration(150);
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isOpened is read when the grow phase begins: an open menu gets the configured
                // menu icon back and a closed one gets the close icon, which matches the state the
                // toggle has just entered.
                search.getMenuIconView().setImageDrawable(search.isOpened() ? menuIcon : closeIcon);
            }
        });
        set.play(scaleOutX).with(scaleOutY);
        // Growth is chained after the shrink, so the icon swap happens while the icon is at its
        // smallest.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));
        search.setIconToggleAnimatorSet(set);
    }

    /**
     * Looks up every view used later and applies fonts, colours and the floating menu setup.
     * Nearly every other method relies on the fields set here, so onCreate calls this first, right
     * after setContentView.
     */
    private void findView(String title, final int type) {
        //Webview & find view
        web = new AdvancedWebView(context);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);

        //findview base on layout

        recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_main_post);
        recyclerViewPost.setHasFixedSize(true);

        // Five pixels of space on every side of each post card.
        recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));

        // The list sits inside a NestedScrollView, so its own scrolling is turned off and the
        // outer scroll listener in Listener handles paging.
        recyclerViewPost.setNestedScrollingEnabled(false);
        recyclerViewPost.setFocusable(false);
        Ln_Main = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        Pbar = (ProgressBar) findViewById(R.id.pbar_post);

        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        Typeface materialIcon = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        materialIcon2 = Typeface.createFromAsset(getAssets(), "font/material2.ttf");

        Scroll = (NestedScrollView) findViewById(R.id.act_main_content_nestedScroll);

        rl_pager = (RelativeLayout) findViewById(R.id.act_main_content_rl_pager);
        // The slider height is half the screen width, for example 540 pixels on a 1080-pixel-wide
        // screen. The params object is changed in place before the first layout pass.
        ViewGroup.LayoutParams params = rl_pager.getLayoutParams();
        params.height = GetHeightPager();
        pager = (ViewPager) findViewById(R.id.act_main_content_pager);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        //find view for drawers
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        search = (FloatingActionMenu) findViewById(R.id.fab_search);
        search.setMenuButtonColorNormal(Color.parseColor(getSetting.getSearchIconColor()));
        search.setMenuButtonColorPressed(Color.parseColor(getSetting.getSearchIconColor()));
        search.setClosedOnTouchOutside(true);
        menuIcon = new FontAwesomeDrawable.Builder(context, getIcon(getSetting.getSearchIcon()), getResources().getColor(R.color.white)).build();
        search.getMenuIconView().setImageDrawable(menuIcon);


        // Types 4 to 7 run a single action and never open the menu, so only types below 4 get the
        // icon toggle animation.
        if (type < 4) {

            createCustomAnimation();
        }

        search.setMenuButtonLabelText(title);
        // Hidden without animation and then shown with one 400 ms later, so the button animates in
        // once the screen is up.
        search.hideMenuButton(false);

        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search.showMenuButton(true);
            }
        }, 400);
        // Stored in a field for hideViews and showViews as well as applied here.
        locationSearch = getSetting.getSearchPosition();
        setSearchLocation(locationSearch);

        //find view for layout left drawer
        leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
        listview_left = (ListView) findViewById(R.id.drawer_list_left);
        back_btn_left = (TextView) findViewById(R.id.textView_list_back_left);
        back_btn_left.setTextSize(35);
        back_btn_left.setTypeface(materialIcon);
        back_btn_left.setText(getString(R.string.material_right));
        back_btn_left.setVisibility(View.GONE);
        s_all_left = (TextView) findViewById(R.id.textView_list_footer_left);
        s_all_left.setTypeface(FontApp);
        s_all_left.setVisibility(View.GONE);

        //find view for layout right draerlist
        rightLayout = (RelativeLayout) findViewById(R.id.relativeLayout_right);
        listview_right = (ListView) findViewById(R.id.drawer_list_right);
        back_btn_right = (TextView) findViewById(R.id.textView_back_list_right);
        back_btn_right.setTextSize(35);

        //rl_bar menu
        Rl_BarMenu = (RelativeLayout) findViewById(R.id.menu_rl_bar);
        Rl_BarMenu.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        // The login bar inside the menu only shows when the F-register feature is on.
        if (FeatureFlags.isEnabled("F-register")) {
            Rl_BarMenu.setVisibility(View.VISIBLE);
        } else {
            Rl_BarMenu.setVisibility(View.GONE);
        }
        Rl_Login = (RelativeLayout) findViewById(R.id.menu_rl_login);
        txt_Login = (TextView) findViewById(R.id.menu_txt_login);
        txt_Login.setTypeface(FontApp);
        ico_login = (TextView) findViewById(R.id.menu_img_login);
        ico_login.setTypeface(materialIcon2);
        img_point = (TextView) findViewById(R.id.menu_img_point);
        img_point.setTypeface(materialIcon2);
        back_btn_right.setTypeface(materialIcon);
        back_btn_right.setText(getString(R.string.material_right));
        back_btn_right.setVisibility(View.GONE);
        s_all_right = (TextView) findViewById(R.id.textView_list_footer_right);
        s_all_right.setTypeface(FontApp);

        s_all_right.setVisibility(View.GONE);

    }

    // Turns an icon code such as "\uf297" into the matching character
    private String getIcon(String Code) {
        String icon = "";
        if (Code.length() > 4) {
            Code = "\\u" + Code.substring(Code.length() - 4);
        }
        // Anything after the first space is dropped.
        Code = Code.split(" ")[0];
        String[] parts = Code.replace("\\", "").split("u");
        for (int i = 1; i < parts.length; i++) {
            String ch = "" + (char) Integer.parseInt(parts[i], 16);
            icon = icon + ch;
        }
        return icon;

    }

    /**
     * Shared click handler for every post card in the main list; the adapters put the Post2 on
     * each view's tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Post2 post = (Post2) view.getTag();

            // The tapped post's id is stored under Idpost in preferences before the viewer opens.
            PrefManager.putInt(context, "Idpost", post.getId());
            Intent intent = new Intent(context, ActViewPost.class);
            intent.putExtra("id", post.getId());
            intent.putExtra("ext_json_post", Post2.toJson(post).toString());
            intent.putExtra("parentList", "mainPost");
            intent.putExtra("commentCount", post.getCommentCount());
            startActivity(intent);

        }
    };

    /**
     * Wires all listeners for the slider, drawers, floating menu, scroll view and login bar, and
     * triggers the first post fetch. It must run after SetupPost, because GetPost's reply notifies
     * the adapter that SetupPost created, and it ends by building the popup that the login and
     * drawer listeners use.
     */
    private void Listener(final int typeleft, final int typeright, final int typefab) {


        pager.addOnPageChangeListener(Listener_ChengePage);
        // Only fetches when nothing is loaded yet; later pages come from the scroll listener.
        if (listPost.size() == 0)
            GetPost();
        //drawer list left
        if (typeleft == 3) {
            if (lst_cat_left.size() == 0) {
                s_all_left.setVisibility(View.GONE);
            } else {
                if (lst_cat_left.get(0).getParentId() == 0)
                    s_all_left.setVisibility(View.GONE);
                else
                    s_all_left.setVisibility(View.VISIBLE);
            }
        } else {
            s_all_left.setVisibility(View.GONE);
            back_btn_left.setVisibility(View.GONE);
        }
        //drawer list right
        if (typeright == 3) {
            if (lst_cat_right.size() == 0) {
                s_all_right.setVisibility(View.GONE);
            } else {
                if (lst_cat_right.get(0).getParentId() == 0)
                    s_all_right.setVisibility(View.GONE);
                else
                    s_all_right.setVisibility(View.VISIBLE);
            }
        } else {
            s_all_right.setVisibility(View.GONE);
            back_btn_right.setVisibility(View.GONE);
        }
        // For type 3 a tap drills into subcategories when the tapped one has children, or opens
        // the filter screen for it when it is a leaf; for other types the item is an app post
        // handled by SetOptionApPost.
        listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeright == 3) {
                    PostDatabase db = new PostDatabase(ActMain2.this.context);
                    db.open();
                    // The database is opened and closed around each query, so the child lookup
                    // below reopens the same helper.
                    boolean haschild = db.hasChildCategories(lst_cat_right.get(position).getId());
                    db.close();

                    if (haschild) {
                        db.open();
                        // The field is reassigned to a new list, which is why a fresh adapter is
                        // created and set instead of notifying the old one.
                        lst_cat_right = db.getChildCategories(lst_cat_right.get(position).getId());
                        db.close();
                        adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
                        listview_right.setAdapter(adp_cat_right);
                        back_btn_right.setVisibility(View.VISIBLE);
                    } else {
                        // A leaf with no network falls into the else branch and gets the offline
                        // message.
                        if (lst_cat_right.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, ActFilter.class);
                            intent.putExtra("cat_id", String.valueOf(lst_cat_right.get(position).getId()));
                            intent.putExtra("sort", "newest");

                            startActivity(intent);
                            drawerLayout.closeDrawer(rightLayout);
                        } else {
                            OfflineError();
                        }
                    }
                    // Recomputed after the tap so the footer matches the level now shown; a leaf
                    // tap leaves the list unchanged.
                    if (lst_cat_right.get(0).getParentId() == 0)
                        s_all_right.setVisibility(View.GONE);
                    else
                        s_all_right.setVisibility(View.VISIBLE);
                } else {
                    SetOptionApPost(lst_ap_right, position);
                }
            }
        });

        listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (typeleft == 3) {
                    PostDatabase db = new PostDatabase(ActMain2.this.context);
                    db.open();
                    boolean haschild = db.hasChildCategories(lst_cat_left.get(i).getId());
                    db.close();
                    if (haschild) {
                        db.open();
                        lst_cat_left = db.getChildCategories(lst_cat_left.get(i).getId());
                        db.close();
                        adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);
                        listview_left.setAdapter(adp_cat_left);
                        back_btn_left.setVisibility(View.VISIBLE);
                        if (lst_cat_left.get(0).getParentId() == 0)
                            s_all_left.setVisibility(View.GONE);
                        else
                            s_all_left.setVisibility(View.VISIBLE);
                    } else {
                        if (lst_cat_left.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, ActFilter.class);
                            intent.putExtra("cat_id", String.valueOf(lst_cat_left.get(i).getId()));
                            intent.putExtra("sort", "newest");

                            startActivity(intent);
                            drawerLayout.closeDrawer(leftLayout);
                        } else {
                            OfflineError();
                        }
                    }
                } else {
                    SetOptionApPost(lst_ap_left, i);
                }
            }
        });

        back_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level in two queries. For example, with children of 12 on screen
                // (parentId 12), term_id=12 fetches category 12, whose parent is 3, and parent=3
                // then lists the siblings of 12. At the top level both the back button and the
                // footer are hidden again.
                PostDatabase db = new PostDatabase(ActMain2.this.context);
                db.open();
                lst_cat_left = db.getCategories("term_id=" + lst_cat_left.get(0).getParentId());
                lst_cat_left = db.getCategories("parent=" + lst_cat_left.get(0).getParentId());
                db.close();
                adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                if (lst_cat_left.get(0).getParentId() != 0) {
                    s_all_left.setVisibility(View.VISIBLE);
                    back_btn_left.setVisibility(View.VISIBLE);
                } else {
                    s_all_left.setVisibility(View.GONE);
                    back_btn_left.setVisibility(View.GONE);
                }

            }
        });
        back_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDatabase db = new PostDatabase(ActMain2.this.context);
                db.open();
                lst_cat_right = db.getCategories("term_id=" +
                        lst_cat_right.get(0).getParentId());
                lst_cat_right = db.getCategories("parent=" +
                        lst_cat_right.get(0).getParentId());
                db.close();
                adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);

                if (lst_cat_right.get(0).getParentId() != 0) {
                    s_all_right.setVisibility(View.VISIBLE);
                    back_btn_right.setVisibility(View.VISIBLE);
                } else {
                    s_all_right.setVisibility(View.GONE);
                    back_btn_right.setVisibility(View.GONE);
                }

            }
        });

        // Opens the filter screen for the parent of the level being shown, that is the category
        // whose children are listed.
        s_all_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_cat_right.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, ActFilter.class);
                    intent.putExtra("cat_id", String.valueOf(lst_cat_right.get(0).getParentId()));
                    intent.putExtra("sort", "newest");

                    startActivity(intent);
                    drawerLayout.closeDrawer(rightLayout);
                } else {
                    OfflineError();
                }

            }
        });
        s_all_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_cat_left.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, ActFilter.class);
                    intent.putExtra("cat_id", String.valueOf(lst_cat_left.get(0).getParentId()));
                    intent.putExtra("sort", "newest");

                    startActivity(intent);
                    drawerLayout.closeDrawer(leftLayout);
                } else {
                    OfflineError();
                }
            }
        });

        // Loads the next page when the scroll reaches the exact bottom and slides the floating
        // menu out while scrolling down and back in while scrolling up.
        Scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = findViewById(R.id.recyclerview_main_post);
                view.getParent().requestDisallowInterceptTouchEvent(false);

                // The last child's bottom minus the visible bottom edge gives the distance left.
                // For example, a child bottom of 3000, height 1800 and scrollY 1200 give 0, so the
                // next page is requested.
                View view_Scroll = Scroll.getChildAt(Scroll.getChildCount() - 1);
                int diff = (view_Scroll.getBottom() - (Scroll.getHeight() + Scroll
                        .getScrollY()));
                // Loading is set before the request so further scroll events at the bottom do not
                // start a second one.
                if (diff == 0) {
                    if (!Loading) {
                        Loading = true;
                        GetPost();
                    }
                }

                // Only downward movement below the very top hides the menu; any upward movement
                // shows it again.
                if (scrollY > oldScrollY) {
                    if (scrollY > 0) {
                        Log.i("Place", "HIDE");
                        hideViews();
                    }
                }

                if (scrollY < oldScrollY) {
                    Log.i("Place", "SHOW");
                    showViews();
                }
            }


        });


        // Types 1 to 3 open the menu only when it has entries, so an empty menu does nothing;
        // types 4, 5 and 7 run search, exit and share directly, and type 6 does nothing.
        search.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typefab == 1 || typefab == 2) {
                    if (lst_app_fab.size() > 0) {
                        search.toggle(true);
                    }
                }
                if (typefab == 3) {
                    if (lst_cat_fab.size() > 0) {
                        search.toggle(true);
                    }

                }
                if (typefab == 4) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, ActSearch.class);
                        startActivity(intent);
                    } else {
                        OfflineError();
                    }
                } else if (typefab == 5) {
                    Exit();
                } else if (typefab == 6) {
                    // hidden: nothing to do
                } else if (typefab == 7) {
                    ShareAPK();
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A logged-out user goes to the login screen; a logged-in user toggles the account popup
        // just below the login bar, offset 100 pixels right and 30 up.
        Rl_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PrefManager.getBoolean(ActMain2.this, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
                    startActivity(new Intent(ActMain2.this, Login.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    drawerLayout.closeDrawer(rightLayout);
                } else {
                    if (popupwindows.isShowing()) {
                        popupwindows.dismiss();
                    } else {
                        popupwindows.showAsDropDown(Rl_Login, 100, -30);
                    }
                }
            }
        });

        // Returns false so the touch still reaches the drawer. The try covers the popup not
        // existing yet.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // dismiss the popup window when touched
                    popupwindows.dismiss();
                } catch (Exception e) {

                }
                return false;
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // Closing either drawer also closes the account popup, since it is anchored inside the
            // drawer.
            @Override
            public void onDrawerClosed(View drawerView) {
                popupwindows.dismiss();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The popup is created last; the listeners above only read it after user input, which
        // comes after onCreate has finished.
        ShowPopup(Rl_Login);


    }

    /**
     * Picks the layout manager and adapter for the configured list style. Code 6 uses a two-column
     * grid, code 7 a two-column staggered grid, and the others a vertical list. The adapter class
     * numbers do not follow the codes (code 2 uses AdpPost_three, code 4 AdpPost_six), and
     * SetNotifyPost repeats this exact mapping. An unknown code sets no adapter.
     */
    private void SetupPost() {
        switch (Select_lay) {
            case 1:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_one = new AdpPost_one(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_one);
                break;
            case 2:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_three = new AdpPost_three(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_three);
                break;
            case 3:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_two = new AdpPost_two(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_two);
                break;
            case 4:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_six = new AdpPost_six(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_six);
                break;
            case 5:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_four = new AdpPost_four(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_four);
                break;
            case 6:
                gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(gridLayoutManager);
                adpPost_five = new AdpPost_five(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_five);
                break;
            case 7:
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(layoutManager);
                adpPost_seven = new AdpPost_seven(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_seven);
                break;
            case 8:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPost.setLayoutManager(linearLayoutManager);
                adpPost_eight = new AdpPost_eight(context, listPost, onClickListener);
                recyclerViewPost.setAdapter(adpPost_eight);
                break;

        }
    }

    /**
     * Replaces the main list with every cached post from the database and tells the user they are
     * seeing offline content; GetPost calls it when the request fails with code 1000.
     */
    private void Offlinepost() {
        Toast.makeText(context, getResources().getString(R.string.offline_mode),
                Toast.LENGTH_SHORT).show();
        PostDatabase db = new PostDatabase(ActMain2.this.context);
        db.open();
        List<Post2> lstpost2 = db.getPosts("");
        db.close();
        listPost.clear();
        listPost.addAll(lstpost2);
        SetNotifyPost(Integer.parseInt(getSetting.getListViewType()));

    }

    /**
     * Notifies the adapter that owns listPost for the given layout code. It must receive the same
     * code as Select_lay; the adapter fields for other codes are never created, so a mismatched
     * code reaches a field that was not set.
     */
    private void SetNotifyPost(int select_lay) {
        switch (select_lay) {
            case 1:
                adpPost_one.notifyDataSetChanged();
                break;
            case 2:
                adpPost_three.notifyDataSetChanged();
                break;
            case 3:
                adpPost_two.notifyDataSetChanged();
                break;
            case 4:
                adpPost_six.notifyDataSetChanged();
                break;
            case 5:
                adpPost_four.notifyDataSetChanged();
                break;
            case 6:
                adpPost_five.notifyDataSetChanged();
                break;
            case 7:
                adpPost_seven.notifyDataSetChanged();
                break;
            case 8:
                adpPost_eight.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Shows the no-connection snackbar and, like Offlinepost, swaps the main list for the cached
     * posts, so a tap on a network-only action while offline also refreshes the feed from the
     * cache.
     */
    private void OfflineError() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.noAccessNet), Snackbar.LENGTH_SHORT);
        final TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        tv.setTextDirection(View.TEXT_DIRECTION_RTL);
        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snackbar.show();
        PostDatabase db = new PostDatabase(ActMain2.this.context);
        db.open();
        List<Post2> lstpost2 = db.getPosts("");
        db.close();
        listPost.clear();
        listPost.addAll(lstpost2);
        SetNotifyPost(Integer.parseInt(getSetting.getListViewType()));
    }

    /**
     * Delegates to ApkSharer, which is called by type 7 from the drawers, the action bar and the
     * floating menu.
     */
    private void ShareAPK() {
        ApkSharer sharer = new ApkSharer(this);
        sharer.shareApk();
    }

    /**
     * Adds the banner ad to its slot when the main-screen ad setting is on and otherwise hides the
     * slot. Only a failed load is handled, by writing a fixed notice into the banner text view.
     */
    private void initADAD() {

        RelativeLayout layAdPlace = (RelativeLayout) findViewById(R.id.act_main_rl_banner_ad_view);
        if (!getSetting.isMainAdEnabled()) {
            layAdPlace.setVisibility(View.GONE);
            return;
        }
        AdView adView = new Banner(this);
        AdListener ad_listener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {

                // The failure callback may come from another thread, so the text is set on the UI
                // thread.
                runOnUiThread(new Runnable() {

                    public void run() {
                        TextView txtBannerAlert = (TextView) findViewById(R.id.act_main_txt_banner_alert);
                        txtBannerAlert.setText("مشکل در نمایش تبلیغ\n" +
                                "تبلیغات تعریف و یا تایید نشده است");
                    }
                });

            }

            @Override
            public void onRemoveAdsRequested() {
            }

            @Override
            public void onMessageReceive(JSONObject jsonObject) {
            }
        };
        adView.setAdListener(ad_listener);

        layAdPlace.addView(adView);
    }

    /**
     * Adds a banner below the content; onCreate calls this only when ad slot 1 is enabled and has
     * a non-empty zone id.
     */
    private void initTapsell() {
        TapsellBannerLayout banner = new TapsellBannerLayout(this, 1, AdConfig.bannerType);
        LinearLayout lnBellow = (LinearLayout) findViewById(R.id.act_main_ln_bellow);
        lnBellow.addView(banner);
    }

    /**
     * Builds the account popup, 240 dp wide, with logout, profile edit and password change
     * entries. Each entry dismisses the popup after acting; logout asks for confirmation first.
     */
    private void ShowPopup(View anchor) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dlg_menu_logout, null);

        // The popup is recreated whenever this runs, and the listeners elsewhere use whichever
        // instance the field holds.
        popupwindows = new PopupWindow(
                popupView,
                (int) ActMain.pxFromDp(this, 240),
                 WindowManager.LayoutParams.WRAP_CONTENT);

        popupwindows.setTouchable(true);
        popupwindows.setOutsideTouchable(true);
        popupwindows.setAnimationStyle(R.style.fab_roll_from_right);

        RelativeLayout btn_Logout = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout btn_edituser = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout btn_chengePass = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_chengepass);
        TextView txt_logout = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_logout);
        txt_logout.setTypeface(FontApp);
        TextView img_logout = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_logout);
        img_logout.setTypeface(materialIcon2);
        TextView txt_chengepass = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        txt_chengepass.setTypeface(FontApp);
        TextView img_chengepass = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_chengepass);
        img_chengepass.setTypeface(materialIcon2);
        TextView txt_Edituser = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_edituser);
        txt_Edituser.setTypeface(FontApp);
        TextView img_edituser = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_edituser);
        img_edituser.setTypeface(materialIcon2);

        btn_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertLogOut();
                popupwindows.dismiss();
            }
        });
        btn_edituser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActMain2.this, Act_CoustomEdit.class);
                startActivity(intent);
                popupwindows.dismiss();
            }
        });
        btn_chengePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActMain2.this, Act_ChengePass.class);
                startActivity(intent);
                popupwindows.dismiss();
            }
        });

    }


    /**
     * Turns the login bar's arrow icon 270 degrees when logged in and back to 0 otherwise, as a
     * hint that a tap opens the account popup.
     */
    void AnimImgPoint() {
        if (PrefManager.getBoolean(this, "pref_islogin", false)) {
            img_point.setRotation(270);
        } else {
            img_point.setRotation(0);
        }

    }

    /**
     * Asks the user to log in; confirming opens the login screen and closes the right drawer,
     * while cancelling does nothing.
     */
    void LoginRequireDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.alert_login));

        builder.setPositiveButton("ورود", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(ActMain2.this, Login.class);
                startActivity(i);
                drawerLayout.closeDrawer(rightLayout);
            }
        });

        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Confirms logout, then clears the stored login data, rebuilds every menu and updates the
     * login bar. When registration and login are both enabled, the user is sent back to the splash
     * screen.
     */
    private void AlertLogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("خروج از حساب کاربری");

        builder.setPositiveButton("تائید", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // All four login keys are cleared so onResume and the menu filters see a
                // logged-out user.
                PrefManager.putBoolean(ActMain2.this, "pref_islogin", false);
                PrefManager.putString(ActMain2.this, "pref_infologin", "");
                PrefManager.putString(ActMain2.this, "pref_userlogin", "");
                PrefManager.putString(ActMain2.this, "pref_passlogin", "");

                // Rebuilt right away so entries that require login disappear without waiting for
                // the next onResume.
                LeftDrawer(type_left_list, tokenLeft);
                RightDrawer(type_right_list, tokenRight);
                initFabList(type_fab);
                // The logout URL is loaded in the hidden web view created in findView.
                web.loadUrl(ApiRequests.logoutUrl());
                txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
                AnimImgPoint();
                // The login flag is re-read before deciding; with it false this activity finishes
                // and ActSplash starts with CLEAR_TOP.
                if (FeatureFlags.isEnabled("F-register") && RegisterField.isLoginEnabled(ActMain2.this)) {
                    PrefManager prefManager = new PrefManager();
                    boolean isLogin = prefManager.getBoolean(ActMain2.this, "pref_islogin", false);
                    if (!isLogin) {
                        finish();
                        Intent intent = new Intent(ActMain2.this, ActSplash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

            }
        });

        builder.create().show();
    }
    /**
     * Loads the left drawer for its menu type. Types 1 and 2 load app posts of menu 1 or 2 with
     * the same filters as initFabList, type 3 loads top-level categories, and types 4 to 7 lock
     * the drawer closed because the action bar button runs an action instead; type 6 also hides
     * the button and the drawer.
     */
    private void LeftDrawer(int type_left_list, final int token) {

        // The app-post list is replaced on every call, so the action bar listener, which reads the
        // field, sees the latest entries.
        lst_ap_left = new ArrayList<>();
        List<Post> lst_post=new ArrayList<>();
    /*
       type=1  >>get item drawer1
       type=2  >>get item drawer2
       type=3  >>get termDrawer
       type==4 search
       type==5  exit
       type==6 hiden
       type=7  sharenet
    */

        switch (type_left_list) {
            case 1:
                PostDatabase db1 = new PostDatabase(ActMain2.this.context);
                db1.open();
                lst_post = db1.getAppPosts("menu=1");
                for (Post post : lst_post){
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    if (!FeatureFlags.isEnabled("F-register")){
                        lst_ap_left.add(post);
                    } else {
                        if (post.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", Boolean.FALSE))
                            lst_ap_left.add(post);
                    }
                }
                db1.close();
                adp_ap_left = new AppostAdapter(context, R.layout.list_appost_left,
                        lst_ap_left,token);
                listview_left.setAdapter(adp_ap_left);
                // An empty menu locks the drawer closed so a swipe cannot open a blank panel.
                if (lst_ap_left.size() == 0 && (type_left_list == 1 || type_left_list == 2)) {

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;


            case 2:
                PostDatabase db2 = new PostDatabase(ActMain2.this.context);
                db2.open();
                lst_post = db2.getAppPosts("menu=2");
                for (Post post : lst_post){
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    lst_ap_left.add(post);
                }
                db2.close();
                adp_ap_left = new AppostAdapter(context, R.layout.list_appost_left,
                        lst_ap_left,token);

                listview_left.setAdapter(adp_ap_left);

                if (lst_ap_left.size() == 0 && (type_left_list == 1 || type_left_list == 2)) {

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;

            case 3:
                // When categories are already listed, this returns early so the drill-down level
                // the user reached survives onResume; a list only loads here when it is empty.
                if (lst_cat_left.size() > 0)
                    return;
                PostDatabase db3 = new PostDatabase(ActMain2.this.context);
                db3.open();
                lst_cat_left.addAll(db3.getCategories("parent=0"));
                db3.close();
                adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                if (lst_cat_left.size() == 0)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);

                break;
            // Types 4, 5 and 7 (search, exit, share) have no panel content, so the drawer is
            // locked and the button performs the action.
            case 4:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;

            case 5:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;

            // Hidden with INVISIBLE rather than GONE, so the action bar keeps its spacing.
            case 6:
                leftIcon.setVisibility(View.INVISIBLE);
                leftTitle.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;

            case 7:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
        }


    }

    /**
     * Right-hand twin of LeftDrawer with the same type rules and filters; the only difference is
     * the list_appost_right row layout and the right-side views.
     */
    private void RightDrawer(int type_right_list, final int token) {

        List<Post> lst_post=new ArrayList<>();
        lst_ap_right = new ArrayList<>();

    /*
       type=1  >>get item drawer1
       type=2  >>get item drawer2
       type=3  >>get termDrawer
       type==4 search
       type==5  exit
       type==6 hiden
       type=7  sharenet
    */

        switch (type_right_list) {
            case 1:
                PostDatabase db1 = new PostDatabase(ActMain2.this.context);
                db1.open();
                lst_post = db1.getAppPosts("menu=1");
                for (Post post : lst_post){
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    if (!FeatureFlags.isEnabled("F-register")){
                        lst_ap_right.add(post);
                    } else {
                        if (post.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", Boolean.FALSE))
                            lst_ap_right.add(post);
                    }
                }
                db1.close();
                adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right,
                        lst_ap_right,token);
                listview_right.setAdapter(adp_ap_right);
                if (lst_ap_right.size() == 0 && (type_right_list == 1 || type_right_list == 2)) {

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;


            case 2:
                PostDatabase db2 = new PostDatabase(ActMain2.this.context);
                db2.open();
                lst_post=db2.getAppPosts("menu=2");
                for (Post post : lst_post){
                    if(post.getType() == 12 && !FeatureFlags.isEnabled("F-wp-vip-account"))
                        continue;
                    lst_ap_right.add(post);
                }
                db2.close();
                adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right,
                        lst_ap_right,token);

                listview_right.setAdapter(adp_ap_right);

                if (lst_ap_right.size() == 0 && (type_right_list == 1 || type_right_list == 2)) {

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;

            case 3:
                if (lst_cat_right.size() > 0)
                    return;
                PostDatabase db3 = new PostDatabase(ActMain2.this.context);
                db3.open();
                lst_cat_right.addAll(db3.getCategories("parent=0"));
                db3.close();
                adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);
                if (lst_cat_right.size() == 0)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);

                break;
            case 4:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            case 5:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;

            case 6:
                rightIcon.setVisibility(View.INVISIBLE);
                rightTitle.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
            case 7:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                break;
        }

    }
    //------------------------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        // Runs on every return to this screen, reloading the menus from the database so changes in
        // login state show up.
        LeftDrawer(type_left_list, tokenLeft);
        RightDrawer(type_right_list, tokenRight);
        initFabList(type_fab);

        if (!PrefManager.getBoolean(ActMain2.this, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
            txt_Login.setText(String.format("%s%s%s", "ورود", "/", "ثبت نام"));
        } else {
            // The full name comes from the user JSON stored at login, joined as first name, a
            // space, last name.
            UserInfo loginInfo = UserInfo.fromJson(PrefManager.getString(ActMain2.this, "pref_infologin", ""));
            txt_Login.setText(String.format("%s", loginInfo.getFirstName() + " " + loginInfo.getLastName()));
        }
        AnimImgPoint();

        // Returns with the right drawer closed; the left drawer keeps its state.
        drawerLayout.closeDrawer(rightLayout);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's timer thread, which otherwise keeps scheduling page changes after
        // this activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Half the screen width in pixels, used as the slider height.
     */
    public int GetHeightPager() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / 2;
    }

    /**
     * Returns the largest position in the array, for example 7 for [4, 7]; an empty array returns
     * 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * Uses weighted brightness (0.299 red, 0.587 green, 0.114 blue) over 255. White gives darkness
     * 0, so it is light; black gives 1, so it is dark. Mid grey 128 gives about 0.498, just under
     * 0.5, so it counts as light.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    /**
     * Closes things in a fixed order before leaving: the account popup, then the left drawer, the
     * right drawer and the floating menu. Only when none is open does it use the two-press exit.
     */
    @Override
    public void onBackPressed() {
        try {
            if (popupwindows.isShowing()) {
                popupwindows.dismiss();
                return;
            }
        } catch (Exception e) {

        }

        if (drawerLayout.isDrawerOpen(leftLayout))
            drawerLayout.closeDrawer(leftLayout);
        else if (drawerLayout.isDrawerOpen(rightLayout))
            drawerLayout.closeDrawer(rightLayout);
        else if (search.isOpened()) {
            search.close(true);
        } else if (time_cur_back < System.currentTimeMillis()) {
            Toast.makeText(this, getResources().getString(R.string.alert_ret_exite), Toast.LENGTH_SHORT).show();
            time_cur_back = System.currentTimeMillis() + 2000;
        } else
            super.onBackPressed();
    }

    /**
     * Deadline for the second back press; 0 means the next press only shows the toast.
     */
    public long time_cur_back = 0;

    /**
     * Sets up the screen in a required order: settings and locale, the layout, menu types, views
     * (findView), drawer lists, action bar, post adapter, listeners including the first fetch, ads
     * and the header slider. Each step depends on fields set by the earlier ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so no rotation recreates the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;

        getSetting = new AppSettings(this);
        FontApp = getSetting.getFontTypeface();
        final LocaleHelper helper = new LocaleHelper(context);
        // From here context is the context returned by the locale helper, and adapters, toasts and
        // database helpers created later use it instead of the activity.
        context = helper.applyLocale();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            getWindow().getDecorView().setLayoutDirection(helper.getLayoutDirection());
        }

        // Must come before findView, which looks up views in this layout.
        setContentView(R.layout.act_main2);
        type_left_list = getSetting.getMenuLeftType();
        type_right_list = getSetting.getMenuRightType();
        type_fab = getSetting.getMenuFooterType();
        String fab_title = getSetting.getMenuFooterTitle();


        // Integer.parseInt throws NumberFormatException if the setting is not a number.
        Select_lay = Integer.parseInt(getSetting.getListViewType());
        findView(fab_title, type_fab);

        initDrawerList(tokenLeft, tokenRight);
        ActionBar(type_left_list, type_right_list);
        SetupPost();
        Listener(type_left_list, type_right_list, type_fab);
        initADAD();
        // Two separate AdConfig instances are created, one to check that slot 1 is enabled and one
        // to read its zone id.
        if (new AdConfig(this).isEnabled(1) && !new AdConfig(this).getZoneId(1).equals(""))
            initTapsell();

        try {
            headerGallery();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Delayed 100 ms so the scroll to the top runs after the first layout, once content such
        // as the slider has been measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Scroll.fullScroll(NestedScrollView.FOCUS_UP);
            }
        }, 100);


    }

    /**
     * Slides the floating menu off its edge by its own height: upward for top positions 3 and 4,
     * downward for bottom positions 1 and 2. Positions 5 and unknown codes are left alone.
     */
    private void hideViews() {
        if (locationSearch == 3 || locationSearch == 4) {
            search.animate().translationY(-search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        } else if (locationSearch == 1 || locationSearch == 2) {
            search.animate().translationY(search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        }
    }

    /**
     * Brings the floating menu back to its resting place with a decelerating slide, for the same
     * positions that hideViews moves.
     */
    private void showViews() {
        if (locationSearch == 3 || locationSearch == 4) {
            search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        } else if (locationSearch == 1 || locationSearch == 2) {
            search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        }
    }
    /**
     * Timer task that moves the slider one page forward; Timer runs it on its own thread, so the
     * page change is posted to the UI thread.
     */
    class PageSwitchTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The pager's adapter has one page per gallery item, so valid indexes run 0 to
                    // images.size()-1; past the last one it wraps to 0.
                    if (page >= images.size()) {
                        page = 0;
                    }
                    // Shows the page at the current index and then advances it; with 3 images the
                    // indexes run 0, 1, 2, 0.
                    pager.setCurrentItem(page++);
                }
            });
        }

    }
    /**
     * Index of the next slide to show, shared by PageSwitchTask and the page change listener.
     */
    int page=0;
    /**
     * Restarts autoplay with sec seconds between pages. Cancelling the old timer first keeps a
     * single timer running.
     */
    public void pageSwitcher(int sec) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // This will create a new Thread
        // Zero delay shows a page at once, then every sec*1000 ms, which is 4000 ms for the 4 used
        // in this file.
        timer.schedule(new PageSwitchTask(), 0, sec * 1000);

    }
}
