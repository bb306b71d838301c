/*
 * Builds the app's home screen from stored settings: a custom action bar, two side drawers and a
 * floating action menu, each filled according to a numeric type code, plus a scrolling page of
 * banners, post strips and a timed header gallery. onCreate must call findView before
 * initDrawerList, ActionBar and Listener, because those three read the views and lists that
 * findView and initDrawerList create. Drawer items, menu buttons and banners all end in
 * SetOptionApPost, openBanner or a category-filter intent, and most network actions show an
 * offline message first when there is no connection. onResume reloads the drawer and menu contents
 * so that items needing login appear or vanish once "pref_islogin" changes. Post strips are
 * fetched with a POST request and fall back to posts cached in PostDatabase when the request fails
 * with code 1000.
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
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.github.clans.fab.FloatingActionButton;
import com.mivanix.fab_pro.FloatingActionMenu;
import com.mivanix.wp.CustomeViews.view.ScrollViewExt;
import com.mivanix.wp.Lestiner.RecyclerItemClickListener_Product;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.Adp_Main_Post;
import com.mivanix.wp.adp.FragmentSlider;
import com.mivanix.wp.adp.AppostAdapter;
import com.mivanix.wp.adp.CategoryAdapter;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.NetworkUtils;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.category.ActCategory;
import com.mivanix.wp.custome.DrawableBuilder;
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

import app.account.RegisterField;
import app.account.UserInfo;
import app.bravania.ApkSharer;
import app.http.UrlRequestTask;

import ads.AdConfig;
import mainpage.Banner2;
import mainpage.GalleryItem;
import data.Category;
import data.Post;
import data.Post2;
import data.PostDatabase;
import data.TermRelation;
import prefs.PrefManager;
import features.FeatureFlags;

import im.delight.android.webview.AdvancedWebView;

import ir.talriza.client.AdListener;
import ir.talriza.client.AdView;
import ir.talriza.client.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMain extends AppCompatActivity {

    // We handle some operations on UI thread
    private Handler mUiHandler = new Handler();
    /**
     * Static, so every instance shares it; onCreate assigns a fresh AppSettings before any other
     * method here reads it, which makes onCreate's ordering a precondition for all of them.
     */
    static AppSettings getSetting;
    public int APK_REQUEST_CODE = 1;
    RelativeLayout Rl_Login, Rl_BarMenu;
    LinearLayout Rl_Main;
    RelativeLayout rl_pager;
    ScrollViewExt scroll;
    ViewPagerIndicator indicator;
    ViewPager pager;
    TextView img_point, ico_login, txt_Login;
    PopupWindow popupwindows;
    List<Banner2> lstmainpage = new ArrayList<Banner2>();
    List<GalleryItem> images;
    /**
     * Allocated in onCreate; only the success callback of AddListHorizontal appends to it, adding
     * every post that request returns.
     */
    ArrayList<Post2> lst_Post_all = null;
    /**
     * tokenRight and tokenLeft are passed as the last argument of AppostAdapter for the right and
     * left drawer lists, and 1 and -1 are the only values this class gives them.
     */
    int tokenRight = 1;
    int tokenLeft = -1;
    /**
     * On every page selection, the selected index is stored in page and the auto-advance timer
     * restarts. Because the restarted timer fires at once, its first tick selects the page already
     * showing, which fires no new selection event, and moves page to the next index; the real
     * advance comes one period later. Example: a swipe to slide 2 sets page to 2, the immediate
     * tick keeps slide 2 and sets page to 3, and 4 s later slide 3 appears.
     */
    ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            page = position;
            pageSwitcher(4);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };
    /**
     * The closed-state icon of the floating menu, built in findView from the configured search
     * icon; the toggle animation from createCustomAnimation swaps it with a close icon.
     */
    private com.mivanix.wp.api.FontAwesomeDrawable menuIcon;
    /**
     * Starts as the activity itself and is then replaced in onCreate by the context
     * LocaleHelper.applyLocale returns; adapters, databases, dialogs and most intents here are
     * built from it.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    //FAB
    private FloatingActionMenu search;
    //list
    private ListView listview_right;
    private ListView listview_left;
    private CategoryAdapter adp_cat_right;
    private CategoryAdapter adp_cat_left;
    private AppostAdapter adp_ap_right;
    private AppostAdapter adp_ap_left;

    //FAB
    private List<Category> lst_cat_fab;
    /**
     * Reallocated on every initFabList call. lst_cat_fab is only allocated for menu type 3, and
     * the menu-button click reads it only when fab is 3.
     */
    private List<Post> lst_app_fab;

    //left
    private List<Category> lst_cat_left;
    private List<Post> lst_ap_left;
    private RelativeLayout leftLayout;

    //right
    private List<Category> lst_cat_right;
    private List<Post> lst_ap_right;
    private RelativeLayout rightLayout;
    private Typeface FontApp;
    private Typeface Iconfont;
    private TextView back_btn_left;
    private TextView back_btn_right;
    private TextView s_all_left;
    private TextView s_all_right;

    //actionbar
    private TextView rightIcon;
    private TextView leftIcon;
    private TextView leftTitle;
    private TextView rightTitle;

    /**
     * Action codes read from settings. For the drawers and the floating menu, 1 and 2 load app
     * posts stored with menu=1 or menu=2, 3 loads top-level categories, 4 opens search, 5 exits, 6
     * does nothing and 7 shares the APK.
     */
    int type_left_list;
    int type_right_list;
    int type_fab;

    /**
     * Corner code from settings: 1 bottom-left, 2 bottom-right, 3 top-left, 4 top-right, 5 hidden.
     * hideViews and showViews read it to choose the slide direction.
     */
    private int locationSearch;
    private Typeface materialIcon2;

    /**
     * Built in findView and added to no layout here; the only later use is loading
     * ApiRequests.logoutUrl() when the user confirms logout.
     */
    AdvancedWebView web;

    /**
     * ActionBar Initialize
     */
    private void ActionBar(int leftType, int rightType) {
        // Inflates actionbar_main as the action bar's custom view and styles it from settings.
        // Color.parseColor throws IllegalArgumentException for any colour string it cannot parse,
        // so each configured colour must be in a form it accepts, such as "#RRGGBB".
        ActionBar lActionBar = getSupportActionBar();
        lActionBar.setDisplayShowHomeEnabled(false);
        lActionBar.setDisplayShowCustomEnabled(true);
        lActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = this.getLayoutInflater();
        View v = inflator.inflate(R.layout.actionbar_main, null);
        lActionBar.setCustomView(v);
        // The parent Toolbar exists only after setCustomView has attached v, so this cast must
        // follow that call; zeroing the content insets lets the custom view use the full toolbar
        // width.
        Toolbar parent =(Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0,0);
        TextView titletxt = (TextView) v.findViewById(R.id.textView_title_actionbar);
        titletxt.setText(getSetting.getActionBarTitle());
        titletxt.setTypeface(FontApp);
        titletxt.setTextSize(15);

        rightIcon = (TextView) v.findViewById(R.id.textview_menu_right_icon);
        rightTitle = (TextView) v.findViewById(R.id.textView_menu_right_title);
        leftIcon = (TextView) v.findViewById(R.id.textview_menu_left_icon);
        leftTitle = (TextView) v.findViewById(R.id.textView_menu_left_title);
        titletxt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        rightTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        leftIcon.setTypeface(Iconfont);
        rightIcon.setTypeface(Iconfont);
        leftTitle.setTypeface(FontApp);
        rightTitle.setTypeface(FontApp);
        rightTitle.setText(getSetting.getMenuRightTitle());
        leftTitle.setText(getSetting.getMenuLeftTitle());
        // getIcon turns each configured icon code into the glyph characters that the Iconfont
        // typeface set on these views draws.
        leftIcon.setText(getIcon(getSetting.getMenuLeftIcon()));
        rightIcon.setText(getIcon(getSetting.getMenuRightIcon()));
        final LinearLayout leftIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_left_icon);
        final LinearLayout rightIconLayout = (LinearLayout) v.findViewById(R.id.linearLayout_right_icon);
        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));

        lActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));
        // drawerLayout is assigned in findView, which onCreate runs before this method; calling
        // ActionBar earlier would fail here.
        drawerLayout.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));
        // The first two checks lock the drawer closed and stop when the configured list type has
        // nothing to show, for example type 3 with no top-level categories. Types 4, 5 and 7 act
        // at once, while types 1 to 3 toggle the left drawer.
        leftIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are non-null here because initDrawerList allocates them before this
                // listener can run, and LeftDrawer only ever replaces lst_ap_left with a new list.
                if (lst_ap_left.size() == 0) {
                    if (leftType == 1 || leftType == 2) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                        return;
                    }
                }
                if (lst_cat_left.size() == 0) {
                    if (leftType == 3) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                        return;
                    }
                }
                if (leftType == 4) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (leftType == 5) {
                    Exit();
                } else if (leftType == 6) {

                } else if (leftType == 7) {
                    ShareAPK();
                } else if (leftType > 0 && leftType < 4) {
                    // If the right drawer is open, it is closed before the left one opens, so at
                    // most one drawer is shown. Otherwise the left drawer simply toggles.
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
        });

        // Same guard and dispatch as the left icon, with the two drawers swapped.
        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lst_ap_right.size() == 0) {
                    if (rightType == 1 || rightType == 2) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                        return;
                    }
                }
                if (lst_cat_right.size() == 0) {
                    if (rightType == 3) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                        return;
                    }
                }
                if (rightType == 4) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (rightType == 5) {
                    Exit();
                } else if (rightType == 6) {

                } else if (rightType == 7) {
                    ShareAPK();
                } else if (rightType > 0 && rightType < 4) {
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
        });
        return;
    }

    /**
     * Chooses the destination from the banner type: 1 opens a single post, 2 opens the category
     * filter sorted by newest, and 3 opens the value as a URL in Act_Webview. Any other type does
     * nothing. Type 1 needs a numeric value, since Integer.parseInt throws NumberFormatException
     * otherwise. Being static, it needs only a Context.
     */
    public static void openBanner(Context context, Banner2 b) {
        if (b.getType() == 1) {
            Intent intent = new Intent(context, ActViewPost.class);
            intent.putExtra("id", Integer.parseInt(b.getValue()));
            intent.putExtra("parentList", "notification");
            context.startActivity(intent);
        } else if (b.getType() == 2) {
            String cat_id = b.getValue();

            JSONArray tag_ids = new JSONArray();

            JSONArray post_id = new JSONArray();
            Intent intent = new Intent(context, ActFilter.class);
            intent.putExtra("cat_id", cat_id);
            intent.putExtra("sort", "newest");
            // Both arrays are empty, so ActFilter receives "[]" for tags and post ids rather than
            // a missing extra.
            intent.putExtra("tag", tag_ids.toString());
            intent.putExtra("ids_post", post_id.toString());
            context.startActivity(intent);
        } else if (b.getType() == 3) {
            Intent intent = new Intent(context, Act_Webview.class);
            intent.putExtra(Act_Webview.Ext_Url, b.getValue());
            context.startActivity(intent);
        }
    }

    /**
     * On confirmation, clears the four stored login values, rebuilds both drawers and the floating
     * menu, loads the logout URL and resets the account row. When the registration feature and
     * login are both enabled, it then finishes this screen and starts ActSplash instead.
     */
    private void AlertLogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActMain.this);
        builder.setMessage("خروج از حساب کاربری");
        builder.setPositiveButton("تائید", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefManager.putBoolean(ActMain.this, "pref_islogin", false);
                PrefManager.putString(ActMain.this, "pref_infologin", "");
                PrefManager.putString(ActMain.this, "pref_userlogin", "");
                PrefManager.putString(ActMain.this, "pref_passlogin", "");
                // The login flag must be cleared before these rebuilds, because they keep items
                // with loginRequired set only while "pref_islogin" is true.
                RightDrawer(type_right_list, tokenRight);
                LeftDrawer(type_left_list, tokenLeft);
                initFabList(type_fab);
                web.loadUrl(ApiRequests.logoutUrl());
                txt_Login.setText("ورود/ثبت نام");
                AnimImgPoint();
                if (FeatureFlags.isEnabled("F-register") &&
                        RegisterField.isLoginEnabled(ActMain.this)) {
                    new PrefManager();
                    boolean isLogin = PrefManager.getBoolean
                            (ActMain.this, "pref_islogin", false);
                    // This reads back the flag cleared above, so this branch runs whenever the
                    // feature check passes. finish() is called before the splash screen starts.
                    if (!isLogin) {
                        finish();
                        Intent intent = new Intent(ActMain.this, ActSplash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * finishAffinity finishes this activity and every activity below it in the current task that
     * shares its affinity.
     */
    private void Exit() {
        finishAffinity();
    }

    /**
     * Rebuilds the left drawer for the given type on every call. Type 1 drops type-12 posts unless
     * the VIP flag is on and, when registration is enabled, drops loginRequired posts for
     * logged-out users. Type 2 applies only the VIP filter. Types 4 to 7 just lock the drawer.
     * Example: registration on, user logged out, VIP off, posts A (loginRequired 0), B (type 12)
     * and C (loginRequired 1): only A is shown.
     */
    private void LeftDrawer(int type, int token) {
        lst_ap_left = new ArrayList<>();
        switch (type) {
            case 1:
                // Each database use is bracketed by open and close, so no connection stays open
                // between calls.
                PostDatabase db = new PostDatabase(context);
                db.open();
                List<Post> posts = db.getAppPosts("menu=1");
                for (Post p : posts) {
                    if (p.getType() == 12) {
                        if (!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    if (!FeatureFlags.isEnabled("F-register")) {
                        lst_ap_left.add(p);
                    } else {
                        if (p.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", false)) {
                            lst_ap_left.add(p);
                        }
                    }
                }
                db.close();
                adp_ap_left = new AppostAdapter(context, R.layout.list_appost_left, lst_ap_left, token);
                listview_left.setAdapter(adp_ap_left);
                // An empty list locks the drawer closed so it cannot be swiped open onto an empty
                // panel.
                if (lst_ap_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 2:
                db = new PostDatabase(context);
                db.open();
                posts = db.getAppPosts("menu=2");
                for (Post p : posts) {
                    if (p.getType() == 12) {
                        if (!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    lst_ap_left.add(p);
                }
                db.close();
                adp_ap_left = new AppostAdapter(context, R.layout.list_appost_left, lst_ap_left, token);
                listview_left.setAdapter(adp_ap_left);
                if (lst_ap_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 3:
                // Returns as soon as any categories are loaded, so when onResume calls this again
                // the user stays at whatever subcategory level they had moved to, instead of going
                // back to the top level.
                if (lst_cat_left.size() > 0) {
                    return;
                }
                db = new PostDatabase(context);
                db.open();
                lst_cat_left.addAll(db.getCategories("parent=0"));
                db.close();
                adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);
                listview_left.setAdapter(adp_cat_left);
                if (lst_cat_left.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                }
                break;
            case 4:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 5:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 6:
                leftIcon.setVisibility(View.INVISIBLE);
                leftTitle.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            case 7:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftLayout);
                break;
            default:
                break;
        }
        return;
    }

    /**
     * Attaches all listeners and captures the three type codes as final values for use in
     * callbacks. popupwindows stays null until ShowPopup runs at the end, which is why the drawer
     * touch handler and onBackPressed wrap their dismiss calls in try blocks.
     */
    private void Listener(final int left, final int right, final int fab) {

        pager.addOnPageChangeListener(Listener_ChengePage);

        scroll.setScrollViewListener(new ScrollViewExt.OnScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // A rising scroll offset means the content is moving up as the user scrolls down,
                // so the floating menu slides away. The y > 0 test ignores events that end at the
                // very top.
                if (y > oldy && y > 0) {
                    //scroll down
                    Log.i("Place", "HIDE");
                    hideViews();
                }
                if (y < oldy) {
                    //scroll up
                    Log.i("Place", "SHOW");
                    showViews();
                }
            }
        });
        // The footer that opens the whole parent category appears only below the top level, that
        // is when the first listed category has a non-zero parent. When called from onCreate,
        // initDrawerList has just emptied both category lists, so this reaches the GONE branch.
        if (left == 3) {
            if (lst_cat_left.size() == 0) {
                s_all_left.setVisibility(View.GONE);
            } else {
                if (lst_cat_left.get(0).getParentId() == 0) {
                    s_all_left.setVisibility(View.GONE);
                } else {
                    s_all_left.setVisibility(View.VISIBLE);
                }
            }
        } else {
            s_all_left.setVisibility(View.GONE);
            back_btn_left.setVisibility(View.GONE);
        }

        if (right == 3) {
            if (lst_cat_right.size() == 0) {
                s_all_right.setVisibility(View.GONE);
            } else {
                if (lst_cat_right.get(0).getParentId() == 0) {
                    s_all_right.setVisibility(View.GONE);
                } else {
                    s_all_right.setVisibility(View.VISIBLE);
                }
            }

        } else {
            s_all_right.setVisibility(View.GONE);
            back_btn_right.setVisibility(View.GONE);
        }


        // For category drawers, a tapped item with children replaces the list and adapter with
        // those children and shows the back button. A leaf opens ActFilter for that category when
        // online. App-post drawers pass the index to SetOptionApPost.
        listview_right
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> av, View view,
                                            int position, long rowId) {
                        if (right == 3) {

                            PostDatabase db = new PostDatabase(context);
                            db.open();
                            // position indexes lst_cat_right because each descent replaces the
                            // list and its adapter together, keeping the two in step.
                            boolean child = db.hasChildCategories(lst_cat_right.get(position).getId());
                            db.close();

                            if (child) {
                                db.open();
                                // The argument is evaluated before the assignment, so it still
                                // reads the tapped item from the old list.
                                lst_cat_right = db.getChildCategories(lst_cat_right.get(position)
                                        .getId());
                                db.close();
                                adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
                                listview_right.setAdapter(adp_cat_right);
                                back_btn_right.setVisibility(View.VISIBLE);
                            } else if (lst_cat_right.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                                Intent intent = new Intent(context, ActFilter.class);
                                intent.putExtra("cat_id", String.valueOf(lst_cat_right.get(position).getId()));
                                intent.putExtra("sort", "newest");
                                startActivity(intent);
                                drawerLayout.closeDrawer(rightLayout);
                            } else {
                                OfflineError();
                            }

                            // Recomputed after every tap so the footer matches the level now
                            // displayed; at the top level every parent id is 0.
                            if (lst_cat_right.get(0).getParentId() == 0) {
                                s_all_right.setVisibility(View.GONE);
                            } else {
                                s_all_right.setVisibility(View.VISIBLE);
                            }
                        } else {
                            SetOptionApPost(lst_ap_right, position);
                        }
                    }
                });

        listview_left
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> av, View view,
                                            int position, long rowId) {
                        if (left == 3) {
                            PostDatabase db = new PostDatabase(context);
                            db.open();
                            boolean child = db.hasChildCategories(lst_cat_left.get(position).getId());
                            db.close();
                            if (child) {
                                db.open();
                                lst_cat_left = db.getChildCategories(lst_cat_left.get(position)
                                        .getId());
                                db.close();
                                adp_cat_left = new CategoryAdapter(context, R.layout.list_cat,
                                        lst_cat_left);
                                listview_left.setAdapter(adp_cat_left);
                                back_btn_left.setVisibility(View.VISIBLE);

                                if (lst_cat_left.get(0).getParentId() == 0) {
                                    s_all_left.setVisibility(View.GONE);
                                } else {
                                    s_all_left.setVisibility(View.VISIBLE);
                                }
                            } else if (lst_cat_left.size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                                Intent intent = new Intent(context, ActFilter.class);
                                intent.putExtra("cat_id", String.valueOf(lst_cat_left.get(position).getId()));
                                intent.putExtra("sort", "newest");
                                startActivity(intent);
                                drawerLayout.closeDrawer(leftLayout);
                            } else {
                                OfflineError();
                            }
                        } else {
                            SetOptionApPost(lst_ap_left, position);
                        }
                    }
                });
        // Goes up one level in two queries: first it fetches the parent category by term_id, then
        // all categories that share that parent's own parent. Example: viewing children of
        // category 12, whose parent is 3, the first query returns category 12 and the second
        // returns every category with parent 3. The back button and footer stay visible only while
        // that level is not the top.
        back_btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PostDatabase db = new PostDatabase(context);
                db.open();
                lst_cat_left = db.getCategories(
                        "term_id=" + lst_cat_left.get(0).getParentId()
                );
                lst_cat_left = db.getCategories(
                        "parent=" + lst_cat_left.get(0).getParentId()
                );
                db.close();
                adp_cat_left = new CategoryAdapter(context, R.layout.list_cat,lst_cat_left);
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
                PostDatabase db = new PostDatabase(context);
                db.open();
                lst_cat_right = db.getCategories("term_id=" + lst_cat_right.get(0).getParentId()
                );
                lst_cat_right = db.getCategories(
                        "parent=" + lst_cat_right.get(0).getParentId()
                );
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

        // Opens the filter for the category whose children are listed, taken from the first item's
        // parent id, and closes the right drawer.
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

        // List-type menus (1 to 3) open only when they have at least one button; types 4, 5 and 7
        // act directly without opening the menu, and type 6 does nothing.
        search.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((fab == 1 || fab == 2) && lst_app_fab.size() > 0) {
                    search.toggle(true);
                }
                if (fab == 3 && lst_cat_fab.size() > 0) {
                    search.toggle(true);
                }
                if (fab == 4) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        startActivity(new Intent(context, ActSearch.class));
                    } else {
                        OfflineError();
                    }
                } else if (fab == 5) {
                    Exit();
                } else if (fab == 6) {

                } else if (fab == 7) {
                    ShareAPK();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A logged-out user goes to the Login screen with a slide transition. A logged-in user
        // toggles the account popup below this row, shifted 100 px right and 30 px up.
        Rl_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefManager.getBoolean(ActMain.this, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
                    startActivity(new Intent(ActMain.this, Login.class));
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
        // Any touch on the drawer layout closes the account popup. Returning false leaves the
        // touch unconsumed, so drawers and content still receive it.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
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

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing either drawer also closes the account popup, so it never stays floating
                // over the main content.
                popupwindows.dismiss();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Must run before any tap on Rl_Login, because that listener calls isShowing on the popup
        // created here.
        ShowPopup(Rl_Login);
    }

    /**
     * Shows a short snackbar on the drawer layout. Its message view is found through the library's
     * snackbar_text id and given the app font and right-to-left text and layout direction.
     */
    private void OfflineError() {
        Snackbar snack = Snackbar.make(findViewById(R.id.main_drawer_layout),
                getResources().getString(R.string.noAccessNet), Snackbar.LENGTH_SHORT);
        View view = snack.getView();
        TextView snackMessageText = (TextView) view
                .findViewById(R.id.snackbar_text);
        snackMessageText.setTypeface(FontApp);
        snackMessageText.setTextDirection(View.TEXT_DIRECTION_RTL);
        snackMessageText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snack.show();
    }

    /**
     * Renders the cached home-page entries in stored order by trimmed view type: "1" is a single
     * banner, "4" a four-banner block, "5" a horizontal post strip and "6" a post grid. Other
     * types are skipped. Example: a view type of " 5 " trims to "5" and becomes a horizontal
     * strip.
     */
    private void PrePare() throws JSONException {
        // get saved data from cache
        String data = PrefManager.getString(context, PrefManager.KEY_SETTINGS, "");
        // parse them to object list
        lstmainpage = Banner2.parseList(data);

        for (Banner2 b : lstmainpage) {
            if (b.getViewType().trim().equals(String.valueOf(1))) {
                AddViewBannerOne(b);
            } else if (b.getViewType().trim().equals(String.valueOf(5))) {
                AddListHorizontal(b);
            } else if (b.getViewType().trim().equals(String.valueOf(6))) {
                AddListVertical(b);
            } else if (b.getViewType().trim().equals(String.valueOf(4))) {
                // A type-4 entry's value holds its own banner list; AddViewBannerFour reads
                // indices 0 to 3, so that list needs at least four entries.
                List<Banner2> mybanners = ApiUtils.parseBanners(context, b.getValue());
                AddViewBannerFour(mybanners);
            }
        }

        // The bottom banner layout is added only when ad slot 1 is enabled and has a non-empty
        // zone id.
        if (new AdConfig(this).isEnabled(1) && !new AdConfig(this).getZoneId(1).equals(""))
            initTapsell();
    }

    /**
     * Same as LeftDrawer for the right drawer, using the list_appost_right row layout and the
     * right-side views.
     */
    private void RightDrawer(int type, int token) {
        lst_ap_right = new ArrayList<>();
        switch (type) {
            case 1:
                PostDatabase db = new PostDatabase(context);
                db.open();
                List<Post> posts = db.getAppPosts("menu=1");
                for (Post p : posts) {
                    if(p.getType() == 12){
                        if(!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    if (!FeatureFlags.isEnabled("F-register")) {
                        lst_ap_right.add(p);
                    } else {
                        if (p.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", false)) {
                            lst_ap_right.add(p);
                        }
                    }
                }
                db.close();
                adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right, lst_ap_right, token);
                listview_right.setAdapter(adp_ap_right);
                if (lst_ap_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            case 2:
                db = new PostDatabase(context);
                db.open();
                posts = db.getAppPosts("menu=2");
                for (Post p : posts) {
                    if(p.getType() == 12){
                        if(!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    lst_ap_right.add(p);
                }
                db.close();
                adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right, lst_ap_right, token);
                listview_right.setAdapter(adp_ap_right);
                if (lst_ap_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
                break;
            case 3:
                if (lst_cat_right.size() > 0) {
                    return;
                }
                db = new PostDatabase(context);
                db.open();
                lst_cat_right.addAll(db.getCategories("parent=0"));
                db.close();
                adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
                listview_right.setAdapter(adp_cat_right);
                if (lst_cat_right.size() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightLayout);
                }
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
            default:
                break;
        }
        return;
    }

    /**
     * Acts on the item's type. Up to 2 opens the post, 3 a web page, 4 the dialer, 5 an SMS
     * screen, 6 search, 7 APK sharing, 8 exit, 9 a category filter, 10 to 15 other screens, with
     * 12 needing login. Types 3, 6 and 9 require a connection, and any other type does nothing.
     */
    private void SetOptionApPost(List<Post> lst_post, int position) {
        int intType = lst_post.get(position).getType();
        // Checked once before dispatch; only types 3 and 6 use this value, while type 9 checks the
        // network again itself.
        boolean isOnline = NetworkUtils.isNetworkAvailable(context);
        String strValue = lst_post.get(position).getValue();

        // Any type up to 2, including 0 or negative values, opens the post screen with the post
        // serialised as JSON, so that screen can show it without reloading.
        if (intType <= 2) {
            Intent intent = new Intent(context, ActViewPost.class);
            intent.putExtra("id", lst_post.get(position).getId());
            intent.putExtra("ext_json_post", Post.toJson(lst_post.get(position)).toString());
            intent.putExtra("parentList", "appPost");
            intent.putExtra("commentCount", lst_post.get(position).getCommentCount());
            startActivity(intent);
            drawerLayout.closeDrawer(leftLayout);
        } else if (intType == 3) {
            if (isOnline) {
                Intent intent = new Intent(getBaseContext(), Act_Webview.class);
                intent.putExtra(Act_Webview.Ext_Url, strValue);
                startActivity(intent);
            } else {
                OfflineError();
            }
        } else if (intType == 4) {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so
            // no call permission is involved.
            Uri number = Uri.fromParts("tel", strValue, null);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
        } else if (intType == 5) {
            // An sms: URI with ACTION_VIEW opens a messaging app addressed to the stored value.
            Uri number = Uri.fromParts("sms", strValue, null);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, number);
            startActivity(sendIntent);
        } else if (intType == 6) {
            if (isOnline) {
                startActivity(new Intent(context, ActSearch.class));
            } else {
                OfflineError();
            }
        } else if (intType == 7) {
            //share an apk
            ShareAPK();
        } else if (intType == 8) {
            //close app
            Exit();
        } else if (intType == 9) {
            //value contain category id
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, ActFilter.class);
                intent.putExtra("cat_id", strValue.trim());
                intent.putExtra("sort", "newest");
                startActivity(intent);
            } else {
                OfflineError();
            }
        } else if (intType == 10) {
            startActivity(new Intent(this, Act_ListDown.class));
        } else if (intType == 11) {
            startActivity(new Intent(this, Act_ListPlayer.class));
        } else if (intType == 12) {
            if (PrefManager.getBoolean(this, "pref_islogin", false)) {
                startActivity(new Intent(this, Act_InfoOrder.class));
            } else {
                LoginRequireDialog();
            }
        } else if (intType == 13) {
            startActivity(new Intent(this, ActFav.class));
        } else if (intType == 14) {
            startActivity(new Intent(this, ActCategory.class));
        } else if (intType == 15) {
            startActivity(new Intent(this, ActMsgInbox.class));
        }
    }
    /**
     * Builds the account popup once, 240 dp wide, with three rows: logout, which asks for
     * confirmation through AlertLogOut, edit profile and change password. Each row also dismisses
     * the popup. Outside touches are enabled so a tap elsewhere closes it.
     */
    private void ShowPopup(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dlg_menu_logout, null);
        // Width in pixels depends on screen density, for example 240 dp at density 2.0 gives 480
        // px.
        popupwindows = new PopupWindow(popupView, (int) pxFromDp(this, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindows.setTouchable(true);
        popupwindows.setOutsideTouchable(true);
        popupwindows.setAnimationStyle(R.style.fab_roll_from_right);
        RelativeLayout Logout = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_logout);
        RelativeLayout edituser = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_edituser);
        RelativeLayout chenge = (RelativeLayout) popupView.findViewById(R.id.dlg_menu_logout_rl_chengepass);

        TextView txtlogout = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_logout);
        TextView imglogout = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_logout);

        TextView txtchenge = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_chengepass);
        TextView imgchenge = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_chengepass);

        TextView txtedituser = (TextView) popupView.findViewById(R.id.dlg_menu_logout_txt_edituser);
        TextView imgedituser = (TextView) popupView.findViewById(R.id.dlg_menu_logout_img_edituser);

        txtlogout.setTypeface(FontApp);
        imglogout.setTypeface(materialIcon2);

        txtchenge.setTypeface(FontApp);
        imgchenge.setTypeface(materialIcon2);

        txtedituser.setTypeface(FontApp);
        imgedituser.setTypeface(materialIcon2);

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertLogOut();
                popupwindows.dismiss();
            }
        });
        edituser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain.this, Act_CoustomEdit.class));
                popupwindows.dismiss();
            }
        });
        chenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActMain.this, Act_ChengePass.class));
                popupwindows.dismiss();
            }
        });
    }

    /**
     * Converts dp to pixels by multiplying by the display density, for example 10 dp at density
     * 3.0 gives 30 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds one mini button per post. A post with an image gets it loaded by Picasso at 100x100 px,
     * with all button colours set to the menu's pressed colour. A post without one gets a built-in
     * icon by type: the plain drawable when the menu colour is dark, the _dark variant otherwise.
     * Types above 8 without an image get no icon. Each click passes the button's index to
     * SetOptionApPost.
     */
    private void addApPostToFab(List<Post> lst_post) {
        boolean isdark = isColorDark(search.getMenuButtonColorPressed());
        for (int i = 0; i < lst_post.size(); i++) {
            final FloatingActionButton actionButton = new FloatingActionButton(context);
            final int type = lst_post.get(i).getType();
            final String icon = lst_post.get(i).getImage();
            // getImage() must not return null here, since equals is called on it; an empty string
            // selects the built-in icon path.
            if (!icon.equals("")) {
                actionButton.setBackgroundColor(search.getMenuButtonColorPressed());
                actionButton.setColorPressed(search.getMenuButtonColorPressed());
                actionButton.setColorNormal(search.getMenuButtonColorPressed());
                actionButton.setShowShadow(true);
                search.setButtonSpacing(10);
                Picasso.with(this).load(Post2.toImageUrl(icon)).resize(100,100).into(actionButton);
            } else {
                if (type < 3) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_file_image);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_file_image_dark);
                    }
                } else if (type == 3) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_link);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_link_dark);
                    }
                } else if (type == 4) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_phone);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_phone_dark);
                    }
                } else if (type == 5) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_comment_outline);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_comment_outline_dark);
                    }
                } else if (type == 6) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_magnify);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_magnify_dark);
                    }
                } else if (type == 7) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_share_variant);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_share_variant_dark);
                    }
                } else if (type == 8) {
                    if (isdark) {
                        actionButton.setImageResource(R.drawable.ic_power);
                    } else {
                        actionButton.setImageResource(R.drawable.ic_power_dark);
                    }
                }
            }
            // Buttons without an image take the menu's normal colour so they match the main menu
            // button, while image buttons keep the pressed colour set above.
            if (icon.equals("")) {
                actionButton.setColorPressed(search.getMenuButtonColorPressed());
                actionButton.setColorNormal(search.getMenuButtonColorNormal());
            }

            actionButton.setButtonSize(FloatingActionButton.SIZE_MINI);
            actionButton.setLabelText(lst_post.get(i).getTitle());

            search.addMenuButton(actionButton);

            // The loop counter is copied into a final local so each listener keeps its own index
            // into lst_post.
            final int id = i;
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetOptionApPost(lst_post, id);
                }
            });
        }
        // Runs after every button is added, so the app font also reaches their labels.
        getSetting.applyFontToViews(search);
    }

    /**
     * Each category becomes a mini button with a generic icon. The Category object is stored as
     * the button's tag and read back on click, so the listener needs no captured index. A click
     * opens the category filter sorted by newest when online.
     */
    private void addCatToFab(List<Category> Cats) {
        for (int i = 0; i < Cats.size(); i++) {
            FloatingActionButton actionButton = new FloatingActionButton(context);

            actionButton.setButtonSize(FloatingActionButton.SIZE_MINI);

            actionButton.setImageResource(R.drawable.ic_buffer);

            actionButton.setLabelText(Cats.get(i).getName());

            search.addMenuButton(actionButton);

            actionButton.setTag(Cats.get(i));

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category ct = (Category) v.getTag();
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, ActFilter.class);
                        intent.putExtra("cat_id", String.valueOf(ct.getId()));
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
     * Replaces the menu's toggle animation: the icon shrinks from full size to 0.2 in 50 ms, then
     * grows back in 150 ms with an overshoot of 2. The drawable is swapped when the growth starts,
     * while the icon is at its smallest, so the change is barely visible.
     */
    private void createCustomAnimation() {
        final com.mivanix.wp.api.MaterialIconDrawable closeIcon = new com.mivanix.wp.api.MaterialIconDrawable.Builder(context, getResources().getString(R.string.material_close), getResources().getColor(R.color.white)).build();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 1.0f, 0.2f);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(search.getMenuIconView(), "scaleY", 0.2f, 1.0f);
        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);
        scaleInX.setDuration(150);
        scaleInY.setDuration(150);
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                search.getMenuIconView().setImageDrawable(search.isOpened() ? menuIcon : closeIcon);
            }
        });
        set.play(scaleOutX).with(scaleOutY);
        // Chains the growth after the shrink; each X animator is paired with its Y counterpart so
        // both axes scale together.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));
        search.setIconToggleAnimatorSet(set);
    }

    /**
     * Creates the logout WebView, looks up every view this screen uses, loads the icon fonts, and
     * styles and positions the floating menu. It also prepares the drawer footers and the account
     * bar. title becomes the menu button's label, and type decides whether the custom icon
     * animation is installed.
     */
    private void findView(String title, int type) {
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

        scroll = (ScrollViewExt) findViewById(R.id.act_main_content_scroll);
        Rl_Main = (LinearLayout) findViewById(R.id.act_main_content_lnmain);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        rl_pager = (RelativeLayout) findViewById(R.id.act_main_content_rl_pager);
        // The header gallery is half the screen width tall, for example 540 px on a 1080 px wide
        // screen, which gives a 2:1 area.
        rl_pager.getLayoutParams().height = GetHeightPager();
        pager = (ViewPager) findViewById(R.id.act_main_content_pager);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        /**
         * icon fonts
         */
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        Typeface materialIcon = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        materialIcon2 = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        /**
         * setup Drawer layout
         */
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        search = (FloatingActionMenu) findViewById(R.id.fab_search);
        search.setMenuButtonColorNormal(Color.parseColor(getSetting.getSearchIconColor()));
        search.setMenuButtonColorPressed(Color.parseColor(getSetting.getSearchIconColor()));
        search.setClosedOnTouchOutside(true);

        // Set up animation for FAB icon
        menuIcon = new com.mivanix.wp.api.FontAwesomeDrawable.Builder(context, getIcon(getSetting.getSearchIcon()), getResources().getColor(R.color.white)).build();
        search.getMenuIconView().setImageDrawable(menuIcon);
        // Only types 1 to 3 open a menu of buttons, so only they get the icon-swap animation.
        if (type < 4) {
            createCustomAnimation();
        }
        // hide the FAB menu button, then show it after a delay
        search.setMenuButtonLabelText(title);
        // The button is hidden without animation, then shown with animation 400 ms later, which
        // plays an entrance effect when the screen opens.
        search.hideMenuButton(false);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search.showMenuButton(true);
            }
        }, 400);
        locationSearch = getSetting.getSearchPosition();
        setSearchLocation(locationSearch);
        /**
         * setup Drawer_Left layout
         */
        leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
        listview_left = (ListView) findViewById(R.id.drawer_list_left);
        /**
         * footer layout_left
         */
        back_btn_left = (TextView) findViewById(R.id.textView_list_back_left);
        // The back buttons draw a material-font glyph at 35 sp instead of text, which is why the
        // material typeface is set just after.
        back_btn_left.setTextSize(35);
        back_btn_left.setTypeface(materialIcon);
        back_btn_left.setText(getString(R.string.material_right));
        back_btn_left.setVisibility(View.GONE);

        s_all_left = (TextView) findViewById(R.id.textView_list_footer_left);
        s_all_left.setTypeface(FontApp);
        s_all_left.setVisibility(View.GONE);
        /**
         * setup Drawer_Right layout
         */
        rightLayout = (RelativeLayout) findViewById(R.id.relativeLayout_right);
        listview_right = (ListView) findViewById(R.id.drawer_list_right);
        /**
         * footer layout_right
         */
        back_btn_right = (TextView) findViewById(R.id.textView_back_list_right);
        back_btn_right.setTextSize(35);

        Rl_BarMenu = (RelativeLayout) findViewById(R.id.menu_rl_bar);
        Rl_BarMenu.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        // The account bar at the top of the drawer is shown only when the registration feature is
        // on.
        if (FeatureFlags.isEnabled("F-register"))
            Rl_BarMenu.setVisibility(View.VISIBLE);
        else
            Rl_BarMenu.setVisibility(View.GONE);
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

    private String getIcon(String idicon) {

        String Icon = "";
        if (idicon.length() > 4) {
            idicon = "\\u" + idicon.substring(idicon.length() - 4);
        }
        String[] spacearray = idicon.split(" ");
        String[] array = spacearray[0].replace("\\", "").split("u");
        for (int i = 1; i < array.length; i++) {
            String str = array[i];
            int value = Integer.parseInt(str, 16);
            Icon += (char) value;
        }

        return Icon;
    }

    /**
     * Reads gallery items from the same cached settings string and adds one slider fragment per
     * item to the header pager. Each fragment receives the full list of image URLs. Any exception
     * hides the whole header block and is logged, so a bad entry never reaches the caller despite
     * the throws clause.
     */
    private void headerGallery() throws JSONException {
        List<String> urls = new ArrayList<String>();
        try {
            String data = PrefManager.getString(context, PrefManager.KEY_SETTINGS, "");
            images = GalleryItem.parseList(data);
            if (images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
                return;
            }
            for (GalleryItem obj : images) {
                urls.add(obj.getImageUrl());
            }
            AdpGalleryPager adapter_gallery_pager = new AdpGalleryPager(getSupportFragmentManager());
            // set images in adapter
            for (GalleryItem obj : images) {
                Fragment frameslid = FragmentSlider.newInstance(obj.getTitle(), obj.getImageUrl(), obj.getType(), obj.getValue(), urls);
                adapter_gallery_pager.addFragment(frameslid);
            }
            pager.setAdapter(adapter_gallery_pager);
            indicator.setupWithViewPager(pager);

            // With one image the indicator is hidden and no timer starts, so the single slide
            // stays still.
            if (images.size() < 2) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                pageSwitcher(4);
            }
            if (images.size() == 0) {
                pager.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            rl_pager.setVisibility(View.GONE);
            Log.i("Place", "Error:" + e.toString());
        }

    }

    /**
     * The only running auto-advance timer; pageSwitcher replaces it and onDestroy cancels it.
     */
    Timer timer;
    /**
     * Index of the next slide to show. The page-change listener and the timer task both write it,
     * and the task's writes happen on the UI thread.
     */
    int page = 0;

    /**
     * Cancels any previous timer, then schedules the task to run at once and every seconds * 1000
     * ms after that; 4 gives 4000 ms.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // At this line a new Thread will be created
        timer.schedule(new PageSwitchTask(), 0, seconds * 1000);
    }

    /**
     * The timer thread must not touch the ViewPager, so each tick posts to the UI thread. Example
     * with 3 images: when page reaches 3 it is reset, slide 0 is shown and page becomes 1.
     */
    class PageSwitchTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 'page' is reset to 0 once it passes the last slide.
                    if (page >= images.size()) {
                        page = 0;
                        pager.setCurrentItem(page++);
                    } else {
                        pager.setCurrentItem(page++);
                    }
                }
            });

        }

    }


    /**
     * Slides the floating menu out by its own height toward its nearest edge: upward for the top
     * corners, downward for the bottom ones. Position 5 (hidden) is left alone.
     */
    private void hideViews() {
        if (locationSearch == 3 || locationSearch == 4) {
            search.animate().translationY(-search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        } else if (locationSearch == 1 || locationSearch == 2){
            search.animate().translationY(search.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        }
    }

    /**
     * When the main ad is disabled in settings the container is hidden. Otherwise a banner view is
     * added to it, and a failed load writes a fixed notice into the alert text. That notice is
     * posted to the UI thread so the view is changed on the main thread whichever thread delivers
     * the callback.
     */
    private void initADAD() {
        RelativeLayout rl_banner_ads = (RelativeLayout) findViewById(R.id.act_main_rl_banner_ad_view);
        if (!getSetting.isMainAdEnabled()) {
            rl_banner_ads.setVisibility(View.GONE);
            return;
        } else {
            AdView adView = new Banner(this);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView txt = (TextView) findViewById(R.id.act_main_txt_banner_alert);
                            txt.setText("مشکل در نمایش تبلیغ\nتبلیغات تعریف و یا تایید نشده است");
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                    //not implemented yet
                }

                @Override
                public void onRemoveAdsRequested() {
                    //not implemented yet
                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {
                    //not implemented yet
                }
            });
            rl_banner_ads.addView(adView);
        }

    }

    /**
     * Allocates empty lists and adapters so the click handlers and size checks set up in ActionBar
     * and Listener never see null lists before onResume loads data. The adapters built here are
     * not attached to the list views; LeftDrawer and RightDrawer attach their own.
     */
    private void initDrawerList(int left, int right) {
        /**
         * setup category list
         */
        // initialize left drawer list
        lst_cat_left = new ArrayList<>();
        adp_cat_left = new CategoryAdapter(context, R.layout.list_cat, lst_cat_left);
        lst_ap_left = new ArrayList<>();
        adp_ap_left = new AppostAdapter(context, R.layout.list_appost_right, lst_ap_left, left);
        // initialize rights drawer list
        lst_cat_right = new ArrayList<>();
        adp_cat_right = new CategoryAdapter(context, R.layout.list_cat, lst_cat_right);
        lst_ap_right = new ArrayList<>();
        adp_ap_right = new AppostAdapter(context, R.layout.list_appost_right, lst_ap_right, right);
    }

    /**
     * Clears all menu buttons first, so repeated calls from onResume and logout rebuild the menu
     * instead of adding duplicates. The filters for types 1 and 2 match those of the drawers. Type
     * 3 adds top-level categories, and any other type leaves the menu empty.
     */
    private void initFabList(int type) {

        lst_app_fab = new ArrayList<>();
        search.removeAllMenuButtons();
        switch (type) {
            case 1:
                lst_app_fab = new ArrayList<>();
                PostDatabase db = new PostDatabase(context);
                db.open();
                List<Post> posts = db.getAppPosts("menu=1");
                for (Post p : posts) {
                    if (p.getType() == 12) {
                        if (!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    if (!FeatureFlags.isEnabled("F-register")) {
                        lst_app_fab.add(p);
                    } else {
                        if (p.loginRequired == 0 || PrefManager.getBoolean(context, "pref_islogin", false)) {
                            lst_app_fab.add(p);
                        }
                    }
                }
                db.close();
                addApPostToFab(lst_app_fab);
                break;
            case 2:
                lst_app_fab = new ArrayList<>();
                db = new PostDatabase(context);
                db.open();
                posts = db.getAppPosts("menu=2");
                for (Post p : posts) {
                    if (p.getType() == 12) {
                        if (!FeatureFlags.isEnabled("F-wp-vip-account"))
                            continue;
                    }
                    lst_app_fab.add(p);
                }
                db.close();
                addApPostToFab(lst_app_fab);
                break;
            case 3:
                lst_cat_fab = new ArrayList<>();
                db = new PostDatabase(context);
                db.open();
                lst_cat_fab.addAll(db.getCategories("parent=0"));
                db.close();
                addCatToFab(lst_cat_fab);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a banner layout to the bottom container; PrePare calls this only when ad slot 1 is
     * enabled with a non-empty zone id.
     */
    private void initTapsell() {
        LinearLayout ln_bellow = (LinearLayout) findViewById(R.id.act_main_ln_bellow);

        final com.mivanix.wp.Tapsell.views.TapsellBannerLayout banner = new com.mivanix.wp.Tapsell.views.TapsellBannerLayout(this, 1, AdConfig.bannerType);
        ln_bellow.addView(banner);

    }

    private void sendAppWithBlutooth() {
        try {
            String path = getApplicationContext().getApplicationInfo().sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.by)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the menu into the chosen corner with full-size layout params and a gravity. Left
     * corners use label position 1 and right corners 0, while bottom corners use open direction 0
     * and top corners 1. Position 5 makes it invisible, and any other value leaves it unchanged.
     */
    private void setSearchLocation(int postion) {
        FrameLayout.LayoutParams p;
        switch (postion) {
            case 1:
                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.BOTTOM | Gravity.LEFT;
                search.setLayoutParams(p);
                search.setLabelPosition(1);
                search.setOpenDirection(0);
                break;
            case 2:
                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                search.setLayoutParams(p);
                search.setLabelPosition(0);
                search.setOpenDirection(0);
                break;
            case 3:
                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.TOP | Gravity.LEFT;
                search.setLayoutParams(p);
                search.setLabelPosition(1);
                search.setOpenDirection(1);
                break;
            case 4:
                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.TOP | Gravity.RIGHT;
                search.setLayoutParams(p);
                search.setLabelPosition(0);
                search.setOpenDirection(1);
                break;
            case 5:
                search.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the menu to its resting position; both groups of corners animate back to zero
     * translation with the same deceleration.
     */
    private void showViews() {
        if (locationSearch == 3 || locationSearch == 4) {
            search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        } else if (locationSearch == 1 || locationSearch == 2){
            search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        }
    }

    /**
     * The banner value is JSON with a "filter" object (cat_id, tag, post_id) and a top-level
     * "sort". This adds a title row with a more button and a horizontal list showing a progress
     * bar, then POSTs a post query built from the filter. A reply with code 200 and status 1 fills
     * the list and caches the posts. Code 1000 in onError falls back to cached posts.
     */
    public void AddListHorizontal(Banner2 b) {
        JSONObject myjson = new JSONObject();
        JSONArray tag_ids = new JSONArray();
        JSONArray post_ids = new JSONArray();
        String cat_id = "";
        try {
            // If parsing fails, the defaults above stay: no category, with empty tag and post-id
            // arrays.
            myjson = new JSONObject(b.getValue());
            JSONObject obj = myjson.getJSONObject("filter");
            if (!obj.isNull("cat_id")) {
                cat_id = obj.getString("cat_id");
            }
            if (!obj.isNull("tag")) {
                tag_ids = obj.getJSONArray("tag");
            }
            if (!obj.isNull("post_id")) {
                post_ids = obj.getJSONArray("post_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        View itemView = getLayoutInflater().inflate(R.layout.inflate_liner, Rl_Main, false);
        Button btn = (Button) itemView.findViewById(R.id.inflate_liner_btnmore);
        // The raw banner JSON is kept as the button's tag so the click handler can read it again,
        // including "sort", which this first parse does not read.
        btn.setTag(b.getValue());
        btn.setText("بیشتر");
        btn.setTypeface(FontApp);
        btn.setTextColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn.setCompoundDrawablesWithIntrinsicBounds(DrawableBuilder.with(this).color(getSetting.getActionBarBackgroundColor()).icon(R.drawable.ic_chevron_left_black_24dp).build().getDrawable(), null, null, null);
        }
        TextView txt = (TextView) itemView.findViewById(R.id.inflate_liner_txt);
        txt.setText(String.valueOf(b.getTitle()));
        txt.setTextColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        txt.setTypeface(FontApp);
        // On click, the tag is parsed again; any field that is missing or null keeps its empty
        // default before ActFilter opens with these values.
        btn.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {

            @Override
            public void onViewItemClick(View v, Banner2 item) {
                String myjs = (String) v.getTag();
                String sort = "";
                String cat_id = "";
                JSONArray tag_ids = new JSONArray();
                JSONArray post_ids = new JSONArray();
                JSONObject myjson = new JSONObject();
                try {
                    myjson = new JSONObject(myjs);
                    JSONObject obj = myjson.getJSONObject("filter");
                    if (!myjson.isNull("sort")) {
                        sort = myjson.getString("sort");
                    }
                    if (!obj.isNull("cat_id")) {
                        cat_id = obj.getString("cat_id");
                    }
                    if (!obj.isNull("tag")) {
                        tag_ids = obj.getJSONArray("tag");
                    }
                    if (!obj.isNull("post_id")) {
                        post_ids = obj.getJSONArray("post_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, ActFilter.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("sort", sort);
                intent.putExtra("tag", tag_ids.toString());
                intent.putExtra("ids_post", post_ids.toString());
                startActivity(intent);
            }
        }, b));

        Rl_Main.addView(itemView);

        // Inflated without a parent because it is added to Rl_Main right after.
        View itemView_recly = getLayoutInflater().inflate(R.layout.inflate_recyclerview, null);
        final RecyclerView recly = (RecyclerView) itemView_recly.findViewById(R.id.inflate_recyclerview_reclist);
        recly.setNestedScrollingEnabled(false);
        recly.addItemDecoration(new SpacesItemDecoration(4, 4, 0, 0));
        recly.setFocusable(false);
        final ProgressBar pview = (ProgressBar) itemView_recly.findViewById(R.id.inflate_recyclerview_pview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recly.setLayoutManager(layoutManager);
        Adp_Main_Post adapter = new Adp_Main_Post(context, R.layout.cell_adp_main_post, new ArrayList<Post2>());
        recly.setAdapter(adapter);
        Rl_Main.addView(itemView_recly);
        UrlRequestTask task = new UrlRequestTask(this, ApiRequests.postGetUrl(), "POST");
        try {
            JSONArray cat_id_json = new JSONArray();
            // An empty category id sends an empty JSON array instead of an array holding an empty
            // string.
            if (!cat_id.trim().equals("")) {
                cat_id_json.put(cat_id);
            }
            task.setParams(ApiRequests.postListParams(tag_ids,
                    "", post_ids, cat_id_json, "", myjson.getString("sort"), 0, 10));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ViewBundle travels with the task and comes back as data in both callbacks, giving
        // them the progress bar, list and adapter for this strip.
        task.setTag(new UrlRequestTask.ViewBundle(pview, recly, adapter));
        final Banner2 bannerFinal = b;
        task.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object data, String responseString, int responseCode) {
                // The progress bar is hidden before the checks, so it disappears both when a
                // status other than 1 shows a server-error toast and when the body is not JSON.
                if (responseCode == 200) {
                    UrlRequestTask.ViewBundle bundle = (UrlRequestTask.ViewBundle) data;
                    bundle.progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        int status = obj.getInt("status");
                        if (status != 1) {
                            Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Post2> postItems = ApiUtils.parsePostList(context, responseString);
                    lst_Post_all.addAll(postItems);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    // Successful results are stored locally; onError later searches these cached
                    // posts when a request fails with code 1000.
                    db.insertPosts(postItems);
                    db.close();
                    bundle.adapter = new Adp_Main_Post(context, R.layout.cell_adp_main_post, postItems);
                    bundle.recyclerView.setAdapter(bundle.adapter);
                    // The click helper receives the same postItems list the adapter shows, so a
                    // tapped position picks the matching post.
                    bundle.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClickWithList(View view, int position, List<Post2> l) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", l.get(position).getId());
                            intent.putExtra("ext_json_post", Post2.toJson(l.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", l.get(position).getCommentCount());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    }, postItems));
                } else {
                    Toast.makeText(context, String.format("%s %s",
                            String.valueOf(responseCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object data, Exception e, int responseCode) {
                // Only code 1000 uses the local cache; any other code shows a toast with the code
                // and an internet-error message.
                if (responseCode == 1000) {
                    UrlRequestTask.ViewBundle bundle = (UrlRequestTask.ViewBundle) data;
                    bundle.progressBar.setVisibility(View.GONE);
                    List<Post2> postItems = new ArrayList<Post2>();
                    int main_cat = 0;
                    try {
                        JSONObject myjson = new JSONObject(bannerFinal.getValue());
                        JSONObject jfilter = myjson.getJSONObject("filter");
                        // cat_id is parsed as an int here. A missing key or a non-numeric value
                        // leaves main_cat at 0.
                        main_cat = Integer.parseInt(jfilter.getString("cat_id"));
                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // Builds an SQL IN list of the descendant ids followed by the main id.
                    // Example: descendants 7 and 9 of category 5 give "7,9,5". Appending main_cat
                    // last without a comma keeps the list well formed even with no descendants,
                    // for example "in (5)".
                    List<Category> cats = PostDatabase.getDescendantCategories(main_cat, context);
                    String catsStr = "";
                    for (Category cat : cats) {
                        catsStr += String.valueOf(cat.getId()) + ",";
                    }
                    catsStr = catsStr + String.valueOf(main_cat);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    List<TermRelation> lst = db.getRelations("term_taxonomy_id in (" + catsStr + ")");

                    // The horizontal strip takes at most 6 cached relations. Each relation can add
                    // more than one post if getPosts returns several rows.
                    for (int j = 0; j < 6 && j < lst.size(); j++) {
                        // Each cached relation adds every post whose post_id matches it.
                        postItems.addAll(db.getPosts("post_id = " + lst.get(j).getPostId()));
                    }
                    db.close();
                    bundle.adapter = new Adp_Main_Post(context, R.layout.cell_adp_main_post, postItems);
                    bundle.recyclerView.setAdapter(bundle.adapter);
                    bundle.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClickWithList(View view, int position, List<Post2> l) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", l.get(position).getId());
                            intent.putExtra("ext_json_post", Post2.toJson(l.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", l.get(position).getCommentCount());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    }, postItems));
                } else {
                    Toast.makeText(context, String.format("%s %s",
                            String.valueOf(responseCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };

        task.execute();
    }

    /**
     * Same as AddListHorizontal, except posts are shown in a grid with GetGridSpanCount() columns and
     * a different cell layout.
     */
    public void AddListVertical(Banner2 b) {
        // Parses the banner filter the same way as AddListHorizontal; here the fetched posts are
        // not added to lst_Post_all, and up to 10 relations are read in the cached fallback.
        JSONObject myjson = new JSONObject();
        JSONArray tag_ids = new JSONArray();
        JSONArray post_ids = new JSONArray();
        String cat_id = "";
        try {
            myjson = new JSONObject(b.getValue());
            JSONObject obj = myjson.getJSONObject("filter");
            if (!obj.isNull("cat_id")) {
                cat_id = obj.getString("cat_id");
            }
            if (!obj.isNull("tag")) {
                tag_ids = obj.getJSONArray("tag");
            }
            if (!obj.isNull("post_id")) {
                post_ids = obj.getJSONArray("post_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View itemView = getLayoutInflater().inflate(R.layout.inflate_liner, Rl_Main, false);
        Button btn = (Button) itemView.findViewById(R.id.inflate_liner_btnmore);
        // The banner JSON is again stored as the button's tag so its click handler can read the
        // sort order and filter when tapped.
        btn.setTag(b.getValue());
        btn.setText("بیشتر");
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        btn.setTypeface(FontApp);
        btn.setTextColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn.setCompoundDrawablesWithIntrinsicBounds(DrawableBuilder.with(this).color(getSetting.getActionBarBackgroundColor()).icon(R.drawable.ic_chevron_left_black_24dp).build().getDrawable(), null, null, null);
        }
        TextView txt = (TextView) itemView.findViewById(R.id.inflate_liner_txt);
        txt.setText(String.valueOf(b.getTitle()));
        txt.setTextColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        txt.setTypeface(FontApp);
        btn.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {

            @Override
            public void onViewItemClick(View v, Banner2 item) {
                String myjs = (String) v.getTag();
                String sort = "";
                String cat_id = "";
                JSONArray tag_ids = new JSONArray();
                JSONArray post_ids = new JSONArray();
                JSONObject myjson = new JSONObject();
                try {
                    myjson = new JSONObject(myjs);
                    JSONObject obj = myjson.getJSONObject("filter");
                    if (!myjson.isNull("sort")) {
                        sort = myjson.getString("sort");
                    }
                    if (!obj.isNull("cat_id")) {
                        cat_id = obj.getString("cat_id");
                    }
                    if (!obj.isNull("tag")) {
                        tag_ids = obj.getJSONArray("tag");
                    }
                    if (!obj.isNull("post_id")) {
                        post_ids = obj.getJSONArray("post_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, ActFilter.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("sort", sort);
                intent.putExtra("tag", tag_ids.toString());
                intent.putExtra("ids_post", post_ids.toString());
                startActivity(intent);
            }
        }, b));
        Rl_Main.addView(itemView);

        View itemView_recly = getLayoutInflater().inflate(R.layout.inflate_recyclerview, null);
        final RecyclerView recly = (RecyclerView) itemView_recly.findViewById(R.id.inflate_recyclerview_reclist);
        // Equal spacing on all four sides suits a grid, where the horizontal strip uses spacing on
        // two sides only.
        recly.addItemDecoration(new SpacesItemDecoration(4, 4, 4, 4));
        recly.setFocusable(false);
        recly.setNestedScrollingEnabled(false);
        final ProgressBar pview = (ProgressBar) itemView_recly.findViewById(R.id.inflate_recyclerview_pview);
        Adp_Main_Post adapter = new Adp_Main_Post(context, R.layout.cell_adp_main_post2, new ArrayList<Post2>());
        recly.setLayoutManager(new GridLayoutManager(ActMain.this, GetGridSpanCount()));
        recly.setAdapter(adapter);
        Rl_Main.addView(itemView_recly);
        // The request body is built exactly as in AddListHorizontal, from the category, tag and
        // post-id filters and the banner's sort value.
        UrlRequestTask task = new UrlRequestTask(this, ApiRequests.postGetUrl(), "POST");
        try {
            JSONArray cat_id_json = new JSONArray();
            if (!cat_id.trim().equals("")) {
                cat_id_json.put(cat_id);
            }
            task.setParams(ApiRequests.postListParams(tag_ids,
                    "", post_ids, cat_id_json, "", myjson.getString("sort"), 0, 10));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.setTag(new UrlRequestTask.ViewBundle(pview, recly, adapter));
        final Banner2 bannerFinal = b;
        task.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object data, String responseString, int responseCode) {
                if (responseCode == 200) {
                    UrlRequestTask.ViewBundle bundle = (UrlRequestTask.ViewBundle) data;
                    bundle.progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        int status = obj.getInt("status");
                        if (status != 1) {
                            Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Post2> postItems = ApiUtils.parsePostList(context, responseString);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    db.insertPosts(postItems);
                    db.close();
                    bundle.adapter = new Adp_Main_Post(ActMain.this, R.layout.cell_adp_main_post2, postItems);
                    GridLayoutManager gri = new GridLayoutManager(ActMain.this, GetGridSpanCount());
                    bundle.recyclerView.setLayoutManager(gri);
                    // Because nested scrolling is off, the grid gets an explicit height: rows =
                    // ceil(posts / columns), height = rows × the layout's height + 8 px per row.
                    // Example: 5 posts in 2 columns gives 3 rows; with a 200 px layout height the
                    // result is 3 × 200 + 24 = 624 px.
                    double d = Math.ceil(postItems.size() / (float) GetGridSpanCount());
                    bundle.recyclerView.getLayoutParams().height = (int) (d * (bundle.recyclerView.getLayoutParams().height) + ((d) * 8));
                    bundle.recyclerView.setAdapter(bundle.adapter);
                    bundle.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClickWithList(View view, int position, List<Post2> l) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", l.get(position).getId());
                            intent.putExtra("ext_json_post", Post2.toJson(l.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", l.get(position).getCommentCount());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    }, postItems));
                } else {
                    Toast.makeText(context, String.format("%s %s",
                            getResources().getString(R.string.internet_error), String.valueOf(responseCode)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object data, Exception e, int responseCode) {
                if (responseCode == 1000) {
                    UrlRequestTask.ViewBundle bundle = (UrlRequestTask.ViewBundle) data;
                    bundle.progressBar.setVisibility(View.GONE);
                    List<Post2> postItems = new ArrayList<Post2>();
                    int main_cat = 0;
                    try {
                        JSONObject myjson = new JSONObject(bannerFinal.getValue());
                        JSONObject jfilter = myjson.getJSONObject("filter");
                        main_cat = Integer.parseInt(jfilter.getString("cat_id"));
                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // Same descendant IN-list lookup as the horizontal strip; main_cat stays 0
                    // when the filter has no numeric cat_id.
                    List<Category> cats = PostDatabase.getDescendantCategories(main_cat, context);
                    String catsStr = "";
                    for (Category cat : cats) {
                        catsStr += String.valueOf(cat.getId()) + ",";
                    }
                    catsStr = catsStr + String.valueOf(main_cat);
                    PostDatabase db = new PostDatabase(context);
                    db.open();
                    List<TermRelation> lst = db.getRelations("term_taxonomy_id in (" + catsStr + ")");

                    int j = 0;
                    // Up to 10 cached relations feed the grid, each adding all posts matching its
                    // post_id.
                    for (; j < 10 && j < lst.size(); j++) {
                        postItems.addAll(db.getPosts("post_id = " + lst.get(j).getPostId()));
                    }
                    db.close();

                    bundle.adapter = new Adp_Main_Post(ActMain.this, R.layout.cell_adp_main_post2, postItems);
                    GridLayoutManager gri = new GridLayoutManager(ActMain.this, GetGridSpanCount());
                    bundle.recyclerView.setLayoutManager(gri);
                    int countRecy = postItems.size();
                    double d = Math.ceil(countRecy / (float) GetGridSpanCount());
                    // Same row-based height formula as the online path, so both paths size the
                    // grid the same way.
                    bundle.recyclerView.getLayoutParams().height = (int) (d * (bundle.recyclerView.getLayoutParams().height) + ((d) * 8));
                    bundle.recyclerView.setAdapter(bundle.adapter);
                    bundle.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {

                        @Override
                        public void onItemClickWithList(View view, int position, List<Post2> l) {
                            Intent intent = new Intent(context, ActViewPost.class);
                            intent.putExtra("id", l.get(position).getId());
                            intent.putExtra("ext_json_post", Post2.toJson(l.get(position)).toString());
                            intent.putExtra("parentList", "mainPost");
                            intent.putExtra("commentCount", l.get(position).getCommentCount());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    }, postItems));
                } else {
                    Toast.makeText(context, String.format("%s %s",
                            String.valueOf(responseCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };

        task.execute();
    }

    /**
     * Builds one block of four banners from items 0 to 3; fewer than four items throws
     * IndexOutOfBoundsException and any extra are ignored. The block is as tall as the screen is
     * wide, for example 1080 px on a 1080 px wide screen. Each slot hides its title when blank and
     * opens its banner through openBanner when online.
     */
    public void AddViewBannerFour(List<Banner2> items) {
        View viewBanners = getLayoutInflater().inflate(R.layout.inflate_baner_main, Rl_Main, false);
        LinearLayout.LayoutParams Firstcol = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightrl = GetwidthScreen();
        Firstcol.height = heightrl;
        Firstcol.setMargins(0, 2, 0, 0);
        LinearLayout lnmain = (LinearLayout) viewBanners.findViewById(R.id.inflate_baner_main_lnmain);
        lnmain.setLayoutParams(Firstcol);

        TextView txt1 = (TextView) viewBanners.findViewById(R.id.inflate_baner_main_txt1);
        txt1.setTypeface(FontApp);
        txt1.setText(items.get(0).getTitle());
        if (items.get(0).getTitle().trim().equals("")) {
            txt1.setVisibility(View.GONE);
        } else {
            txt1.setVisibility(View.VISIBLE);
        }
        ImageView img1 = (ImageView) viewBanners.findViewById(R.id.inflate_baner_main_img1);
        img1.setVisibility(View.VISIBLE);
        // Glide loads asynchronously; only an exception thrown while starting the request reaches
        // this catch and hides the image.
        try {
            Glide.with(context)
                    .load(Post2.toImageUrl(items.get(0).getImage()))
                    .into(img1);
        } catch (Exception e) {
            img1.setVisibility(View.INVISIBLE);
        }
        // ItemClickHandler gets items.get(0) and passes it back to the callback as item, so each
        // slot opens its own banner.
        img1.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {

            @Override
            public void onViewItemClick(View v, Banner2 item) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openBanner(ActMain.this, item);
                } else {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }
            }
        }, items.get(0)));

        TextView txt2 = (TextView) viewBanners.findViewById(R.id.inflate_baner_main_txt2);
        txt2.setTypeface(FontApp);
        txt2.setText(items.get(1).getTitle());

        if (items.get(1).getTitle().trim().equals("")) {
            txt2.setVisibility(View.GONE);
        } else {
            txt2.setVisibility(View.VISIBLE);
        }

        ImageView img2 = (ImageView) viewBanners.findViewById(R.id.inflate_baner_main_img2);
        img2.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .load(Post2.toImageUrl(items.get(1).getImage()))
                    .into(img2);
        } catch (Exception e) {
            img2.setVisibility(View.INVISIBLE);
        }
        img2.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {

            @Override
            public void onViewItemClick(View v, Banner2 item) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openBanner(ActMain.this, item);
                } else {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }
            }
        }, items.get(1)));

        TextView txt3 = (TextView) viewBanners.findViewById(R.id.inflate_baner_main_txt3);
        txt3.setTypeface(FontApp);
        txt3.setText(items.get(2).getTitle());
        if (items.get(2).getTitle().trim().equals("")) {
            txt3.setVisibility(View.GONE);
        } else {
            txt3.setVisibility(View.VISIBLE);
        }
        ImageView img3 = (ImageView) viewBanners.findViewById(R.id.inflate_baner_main_img3);
        img3.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .load(Post2.toImageUrl(items.get(2).getImage()))
                    .into(img3);
        } catch (Exception e) {
            img3.setVisibility(View.INVISIBLE);
        }
        img3.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View v, Banner2 item) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openBanner(ActMain.this, item);
                } else {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }
            }
        }, items.get(2)));

        TextView txt4 = (TextView) viewBanners.findViewById(R.id.inflate_baner_main_txt4);
        txt4.setTypeface(FontApp);
        txt4.setText(items.get(3).getTitle());
        if (items.get(3).getTitle().equals("")) {
            txt4.setVisibility(View.GONE);
        } else {
            txt4.setVisibility(View.VISIBLE);
        }
        ImageView img4 = (ImageView) viewBanners.findViewById(R.id.inflate_baner_main_img4);
        img4.setVisibility(View.VISIBLE);
        try {
            Glide.with(context)
                    .load(Post2.toImageUrl(items.get(3).getImage()))
                    .into(img4);
        } catch (Exception e) {
            img4.setVisibility(View.INVISIBLE);
        }
        img4.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {

            @Override
            public void onViewItemClick(View v, Banner2 item) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openBanner(ActMain.this, item);
                } else {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }
            }
        }, items.get(3)));
        Rl_Main.addView(viewBanners);

    }

    /**
     * Adds one full-width banner one third of the screen width tall, for example 360 px on a 1080
     * px wide screen, with a 2 px top margin. Its caption is hidden when the title is blank, and a
     * tap opens the banner through openBanner when online.
     */
    public void AddViewBannerOne(Banner2 b) {
        View itemView = getLayoutInflater().inflate(R.layout.inflate_imageview, Rl_Main, false);
        LinearLayout.LayoutParams Firstcol = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightrl = GetwidthScreen() / 3;
        Firstcol.height = heightrl;
        Firstcol.setMargins(0, 2, 0, 0);
        RelativeLayout lnmain = (RelativeLayout) itemView.findViewById(R.id.inflate_imageview_ln);
        lnmain.setLayoutParams(Firstcol);
        ImageView img = (ImageView) itemView.findViewById(R.id.inflate_imageview_img);
        TextView txt = (TextView) itemView.findViewById(R.id.inflate_imageview_txt);
        txt.setTypeface(FontApp);
        txt.setText(b.getTitle());
        if (b.getTitle().trim().equals("")) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
        }
        img.setVisibility(View.VISIBLE);

        try {
            Glide.with(context)
                    .load(Post2.toImageUrl(b.getImage()))
                    .into(img);
        } catch (Exception e) {
            img.setVisibility(View.INVISIBLE);
        }
        img.setOnClickListener(new com.mivanix.wp.Lestiner.ItemClickHandler(context, new com.mivanix.wp.Lestiner.ItemClickHandler.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View v, Banner2 item) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openBanner(ActMain.this, item);
                } else {
                    Toast.makeText(ActMain.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                }
            }
        }, b));
        Rl_Main.addView(itemView);
    }

    /**
     * Offers login for an action that needs it. The positive button opens Login and closes the
     * right drawer; the negative button only closes the dialog, which AlertDialog does for either
     * button.
     */
    void LoginRequireDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.alert_login));
        builder.setPositiveButton("ورود", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent home = new Intent(ActMain.this,
                        Login.class);
                startActivity(home);
                drawerLayout.closeDrawer(rightLayout);


            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the marker's rotation instantly to 270 degrees when logged in and 0 otherwise;
     * ActionBar callbacks, logout and onResume call it to keep the marker in step with the login
     * flag.
     */
    void AnimImgPoint() {
        if (PrefManager.getBoolean(this, "pref_islogin", false)) {
            img_point.setRotation(270);
        } else {
            img_point.setRotation(0);
        }

    }


    /**
     * Returns half of the display width in pixels; findView uses it as the header gallery height.
     */
    public int GetHeightPager() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels / 2;

    }

    /**
     * Large screens get 3 grid columns; every other size, including extra-large, gets 2.
     */
    public int GetGridSpanCount() {
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return  3;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return 2;
            default:
                return 2;
        }
    }

    /**
     * Returns the display width in pixels; the banner blocks derive their heights from it.
     */
    public int GetwidthScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Hands APK sharing to ApkSharer, which is used by action type 7 in the drawers, the floating
     * menu and app posts.
     */
    public void ShareAPK() {
        ApkSharer sharer = new ApkSharer(this);
        sharer.shareApk();
    }

    /**
     * Returns the largest value in the array, seeded from the first element so negative values
     * work; for example [3, 7, 5] gives 7 and [-1, -2] gives -1. An empty array returns 0.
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
     * Darkness is one minus the weighted brightness of red, green and blue scaled to 0..1; alpha
     * is ignored. Example: pure red gives 1 - 0.299 = 0.701, which counts as dark, while grey 128
     * gives about 0.498, which counts as light.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time in milliseconds until which another back press exits; 0 means the first press always
     * shows the warning toast.
     */
    public long time_cur_back = 0;

    /**
     * Back presses close things in order: the account popup, then the left drawer, the right
     * drawer, and the open floating menu. Only then does the two-press exit apply. Example: a
     * press at time t shows the toast and allows exit until t + 2000; a press at t + 1500 exits,
     * while one at t + 2500 shows the toast again.
     */
    @Override
    public void onBackPressed() {
        try {
            // popupwindows is null until ShowPopup runs, so any exception here is ignored and
            // handling continues with the drawers.
            if (popupwindows.isShowing()) {
                popupwindows.dismiss();
                return;
            }
        } catch (Exception e) {
        }
        if (drawerLayout.isDrawerOpen(leftLayout)) {
            drawerLayout.closeDrawer(this.leftLayout);
        } else if (drawerLayout.isDrawerOpen(this.rightLayout)) {
            drawerLayout.closeDrawer(this.rightLayout);
        } else if (search.isOpened()) {
            search.close(true);
        } else if (time_cur_back < System.currentTimeMillis()) {
            Toast.makeText(this, getResources().getString(R.string.alert_ret_exite), Toast.LENGTH_SHORT).show();
            time_cur_back = System.currentTimeMillis() + 2000;
        } else {
            super.onBackPressed();
        }

        // Every back press that gets past the popup check sets these two stored values to -1,
        // including presses that only close a drawer.
        PrefManager.putInt(context, "Idpost", -1);
        PrefManager.putInt(context, "postView", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks portrait, then swaps context for the localised one before any setting, view or
        // adapter is built with it.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = ActMain.this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        context = localeHelper.applyLocale();
        lst_Post_all = new ArrayList<>();
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            View decor = getWindow().getDecorView();
            decor.setLayoutDirection(localeHelper.getLayoutDirection());
        }
        // The layout must be inflated before findView, since every findViewById there depends on
        // it.
        setContentView(R.layout.act_main);
        /* Type Action In Drawer (Left) */
        type_left_list = getSetting.getMenuLeftType();
        /* Type Action In Drawer (Right) */
        type_right_list = getSetting.getMenuRightType();
        /* Type Action In Fab Search */
        type_fab = getSetting.getMenuFooterType();
        /* Find all Views id */
        findView(getSetting.getMenuFooterTitle(), type_fab);
        /* Initialize Drawer */
        initDrawerList(tokenLeft, tokenRight);
        /* Set ActionBar */
        ActionBar(type_left_list, type_right_list);
        /* Add Listener */
        Listener(type_left_list, type_right_list, type_fab);
        /* Add Banner AD */
        initADAD();
        // A JSONException in PrePare stops it where it occurs: the home entries not yet added and
        // the bottom ad check are skipped, while the header gallery below still loads.
        try {
            PrePare();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * create gallery header on main
         */
        try {
            headerGallery();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Handler mHandler = new Handler();
        // Waits 100 ms so the scroll to the top runs after the content added above is in place.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_UP);
            }
        }, 100);

    }

    /**
     * Reloads both drawers and the floating menu on every resume, so changes to the login state
     * made on other screens, such as Login, take effect here. The account label shows the cached
     * user's first and last name, and the right drawer is closed.
     */
    @Override
    protected void onResume() {

        RightDrawer(type_right_list, tokenRight);
        LeftDrawer(type_left_list, tokenLeft);
        initFabList(type_fab);
        if (!PrefManager.getBoolean(this, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
            txt_Login.setText("ورود/ثبت نام");
        } else {
            // Get user info from cache for username
            UserInfo info = UserInfo.fromJson(
                    PrefManager.getString(this, "pref_infologin", "")
            );
            txt_Login.setText(String.format("%s", info.getFirstName() + " " + info.getLastName()));
        }
        AnimImgPoint();
        drawerLayout.closeDrawer(rightLayout);

        super.onResume();
    }

    /**
     * Cancelling the timer stops its thread, so no more slide changes are posted after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
