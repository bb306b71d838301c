/*
 * Shows one post on a scrolling screen. The screen has a collapsing header with an image or
 * gallery, the post body rendered as HTML in a WebView, and category, author and visit lines. It
 * also has like and favorite toggles, a sharing panel, comments, and a list of extra meta fields
 * that can be opened, played, downloaded or bought. onCreate applies locale and colors, binds
 * views in findView and loads the saved favorite and liked lists from preferences. It then fills
 * the screen by one of four paths chosen by the parentList extra: a Post JSON extra, a Post2 JSON
 * extra, or a server fetch by slug or by id. The resulting post is kept in the post field, which
 * every click handler and network callback reads when it fires. onResume re-renders the body at
 * the saved text size.
 */
package com.mivanix.wp.act;

import app.bravania.ImageSaver;
import app.bravania.PermissionHelper;
import app.account.UserInfo;
import app.account.VipStatus;
import app.http.UrlRequestTask;
import ads.AdConfig;
import browser.CustomTabsHelper;
import data.Post;
import data.Post2;
import data.PostDatabase;
import prefs.PrefManager;
import features.FeatureFlags;
import net.norsarix.ApiUrls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.github.clans.fab.FloatingActionButton;
import com.mivanix.fab_pro.IconDrawable;
import com.mivanix.wp.R;
import com.mivanix.wp.Tapsell.views.TapsellADVideoImmediately;
import com.mivanix.wp.Tapsell.views.TapsellBannerLayout;
import com.mivanix.wp.adp.AdpCF;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.Adp_Main_Post;
import com.mivanix.wp.adp.FragmentCreator;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.mivanix.wp.api.NetworkUtils;
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.custome.DrawableBuilder;
import com.mivanix.wp.custome.DrawableUtils;
import com.mivanix.wp.custome.FullscreenVideoChromeClient;
import com.mivanix.wp.custome.LocaleHelper;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.custome.TextSizeDialog;
import com.mivanix.wp.custome.VideoEnabledWebView;
import com.valreria.download.DownloadTask;
import com.valreria.download.Frg_DownFile;
import com.valreria.download.MetaField;
import com.valreria.download.MetaSale;
import com.valreria.player.Act_Video;
import com.valreria.register.Act.DownloadPlayDialog;
import com.valreria.register.Act.Act_Payment;
import com.valreria.register.Act.Login;
import com.valreria.register.Act.VipPaymentDialog;
import com.squareup.picasso.Picasso;

import ir.talriza.client.AdListener;
import ir.talriza.client.AdView;
import ir.talriza.client.Banner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActViewPost extends AppCompatActivity {

    private static final int NEWCOMMENT = 0;
    /**
     * Intent extra key holding the post as a JSON string; showAppost parses it as a Post and
     * showPost parses it as a Post2.
     */
    public final static String Ext_Json_Post = "ext_json_post";
    /**
     * Meta field type that marks the preview video. The show methods pull the matching field out
     * of the field list and bind it to the preview button instead of listing it.
     */
    public static final String Meta_PreViewFilm = "pishnamayesh";
    private Typeface fontApp;
    private Typeface Iconfont;
    private IconDrawable textDrawer;
    /**
     * Post body view. onDestroy and the final branch of onBackPressed set it to null.
     */
    private VideoEnabledWebView webView;
    private AppSettings getSetting;
    private Context context;

    private ViewPager pager;
    private AppCompatImageView post_pic;

    ViewPagerIndicator indicator;

    RelativeLayout RlMain, RlLoder;
    private TextView PostCat, PostAuthor, PostBazdid, txt_like;
    TextView txt_post;
    private RelativeLayout rl_bar;
    private RecyclerView rcv_cf;
    private Button btn_pv_vedio;
    AppCompatImageView ico_like, img_fav, textSizeButton;
    private LinearLayout ln_like;

    /**
     * True only when the post's comment status is open and settings show comments. The app bar
     * offset listener shows or hides the comment button only while this is true.
     */
    Boolean commentEnable = false;
    private FloatingActionButton sendComment, fbtn_share;
    /**
     * Comment status of the current post, passed on to the comments screen as an extra.
     */
    private String commentStatus;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapse;

    private AppCompatImageView btn_play;

    ProgressBar pview;

    /**
     * Meta fields shown in the recycler. Click positions index straight into this list, so it must
     * stay the same list the adapter was built with; the show methods pass this very list to
     * AdpCF.
     */
    List<MetaField> lst_cf = new ArrayList<>();
    /**
     * Sale and identity data of the last selected meta field: lable, postid, namepost and name,
     * plus the sale options when there are any. It is built in the item click handler or in
     * openMetaField, and read by the download fragment and the payment screen.
     */
    JSONObject JsonMetaSelect = new JSONObject();
    int postID;
    String typePost;
    /**
     * Favorite and liked posts, loaded from the pref_jsonfav and pref_jsonlike preference JSON in
     * onCreate and written back after each change. Membership is decided by post id only.
     */
    List<Post2> lstfav = new ArrayList<>();
    List<Post2> lstlike = new ArrayList<>();


    /**
     * Body text size passed to the HTML builder and the info text views. It stays at 15 until a
     * positive post_txt_size preference replaces it in setTxtSize.
     */
    int txtSize = 15;

    PrefManager pref;
    /**
     * Preview and play meta fields. The matching buttons return without doing anything while these
     * are null.
     */
    MetaField obj_pv_view = null;
    MetaField obj_play_ind = null;

    /**
     * Per-field sale options of the post. Its meta object is keyed by field type, and each entry
     * holds the single and vip flags read on a field tap.
     */
    MetaSale post_option;

    /**
     * Link used by the share-link action. Posts opened through showAppost get the literal text
     * NO_LINK here.
     */
    String post_link;


    private FullscreenVideoChromeClient webChromeClient;
    ViewGroup videoLayout;
    NestedScrollView nsscroll;

    //Sharing
    RelativeLayout rl_main;
    LinearLayout ln_sharing;
    LinearLayout ln_download_pic, ln_share_pic, ln_share_txt, ln_share_link;
    TextView save_pic, img_save_pic;
    TextView share_pic, img_share_pic;
    TextView share_txt, img_share_txt;
    TextView share_link, img_share_link;
    /**
     * Toggle state of the sharing panel. show_ln_sharing flips it after each change, so false
     * means the panel is open and true means it is closed.
     */
    boolean ShowLnSharing = true;

    /**
     * Post slug from the slug extra. It is used only when parentList is slug and stays empty
     * otherwise.
     */
    String Slug = "";

    /**
     * Post being shown. It is null until parsing or the server fetch succeeds, and the click
     * handlers read it when they fire.
     */
    Post2 post = null;

    /**
     * Sale flags of the last tapped meta field, reset to 0 on each tap. single 1 lets a paid order
     * for the field type unlock it; vip 1 lets remaining VIP time unlock it.
     */
    int single = 0;
    int vip = 0;

    /**
     * Exposed to page scripts under the name Android, so the post HTML can call
     * Android.showToast(text) to show a short toast. Only methods annotated with
     * JavascriptInterface are reachable from the page.
     */
    public class ToastJsBridge {

        Context context;

        ToastJsBridge(Context ctx) {
            this.context = ctx;
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the screen in a fixed order. Locale and colors come before the layout is set,
     * findView comes before any show method because those write into the bound views, and the
     * favorite and liked lists load before the show methods because those pick icons from them.
     * The appPost and mainPost paths set post synchronously, so onResume's setTxtSize then
     * re-renders at the saved size. The fetching paths leave post null at that moment, so their
     * body keeps size 15 until the next resume.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is the normal state; the fullscreen video listener switches to full sensor
        // while a video is fullscreen and back to portrait afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        // The localized context returned here replaces this for the settings, toasts, database and
        // preference reads that follow.
        context = localeHelper.applyLocale();
        getSetting = new AppSettings(context);
        // Status bar color and layout direction are applied only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }

        setContentView(R.layout.act_view);

        // An activity that was only reordered to the front is closed
        if (getIntent() != null) {
            // Bit test against the launch flags: only a launch carrying REORDER_TO_FRONT stops
            // here, before any extra is read or view is bound.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                finish();
                return;
            }
        }

        pref = new PrefManager();
        fontApp = getSetting.getFontTypeface();

        // Icon font used for the glyph labels in the sharing panel.
        Iconfont = Typeface.createFromAsset(this.getAssets(), "font/fontawesome-webfont.ttf");
        // getExtras() must be non-null here. id and commentCount read as 0 when missing, and
        // parentList selects the display path below.
        postID = getIntent().getExtras().getInt("id");
        int comCount = getIntent().getExtras().getInt("commentCount");

        typePost = getIntent().getExtras().getString("parentList");
        if (getIntent().hasExtra("slug")) {
            Slug = getIntent().getExtras().getString("slug");
        }

        findView();

        // The saved favorite and liked posts are read before any show method, so the first render
        // already shows the filled or outlined icons.
        lstfav = Post2.fromJsonList(
                PrefManager.getString(context, "pref_jsonfav", "")
        );
        lstlike = Post2.fromJsonList(
                PrefManager.getString(context, "pref_jsonlike", "")

        );

        // Dispatches on where the post comes from. appPost and mainPost parse the JSON extra
        // synchronously; slug and notification fetch from the server and render when the response
        // arrives. Any other value leaves the content area empty.
        switch (typePost) {

            case "appPost":
                showAppost();
                break;

            case "mainPost":
                showPost();
                break;

            case "slug":
                showSlugPost(Slug);
                break;

            case "notification":
                showNotifPost(postID);
                break;

            default:
                break;
        }

        // Reapplies the configured status bar color after the content and post have been set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        }

        // The comment count captured from the intent decides, for the lifetime of the screen,
        // whether the comment button opens the list or the new-comment dialog.
        Listener(postID, comCount);

        // Failures while creating the ad banner are swallowed so the post still shows.
        try {
            initADAD();
        } catch (Exception ignored) {

        }

        // Each of these ad slots adds nothing when its slot is disabled or has an empty zone id in
        // AdConfig.
        initTapsellBannerBottom();
        initTapsellVideo();

    }

    /**
     * Only drops the reference; the WebView itself is destroyed in onBackPressed when the screen
     * is left through back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-renders the body at the saved size every time the screen returns, and also when the
        // text size dialog saves and calls this method.
        setTxtSize();

    }

    /**
     * Shows a video ad from slot 4 once every getShowCount(4) openings, using a preference counter
     * that starts at 1. With a show count of 3, the first open stores 2 and the second stores 3.
     * The third finds 3, adds the ad and resets the counter to 1. A show count of 1 shows the ad
     * on every open. The counter only moves while the slot is enabled with a non-empty zone id.
     */
    private void initTapsellVideo() {

        if (new AdConfig(this).isEnabled(4)
                && !new AdConfig(this).getZoneId(4).equals("")) {
            final int showCount = new AdConfig(this).getShowCount(4);
            if (PrefManager.getInt(this, "countTapsellviewPost", 1) == showCount) {

                TapsellADVideoImmediately adBanner = new TapsellADVideoImmediately(this, new AdConfig(this).getZoneId(4));
                rl_main.addView(adBanner);

                PrefManager.putInt(this, "countTapsellviewPost", 1);
            } else {
                PrefManager.putInt(this, "countTapsellviewPost", PrefManager.getInt(this, "countTapsellviewPost", 1) + 1);

            }
        }
    }

    /**
     * Adds a banner from slot 2 into the bottom holder when that slot is enabled and has a
     * non-empty zone id.
     */
    private void initTapsellBannerBottom() {

        if (new AdConfig(this).isEnabled(2)
                && !new AdConfig(this).getZoneId(2).equals("")) {

            LinearLayout bannerHolder = findViewById(R.id.act_main_rl_adad);

            TapsellBannerLayout adBanner = new TapsellBannerLayout(this, 2, AdConfig.bannerType);
            bannerHolder.addView(adBanner);
        }
    }

    /**
     * Hides the banner area when post ads are off in settings. Otherwise it adds a banner view
     * whose listener only reacts to a load failure, by writing a fixed message into the alert text
     * view.
     */
    private void initADAD() {

        final RelativeLayout rlbanner = findViewById(R.id.act_main_rl_banner_ad_view);
        if (!getSetting.isPostAdEnabled()) {
            rlbanner.setVisibility(View.GONE);
        } else {
            AdView adView = new Banner(this);

            adView.setAdListener(new AdListener() {

                @Override
                public void onRemoveAdsRequested() {
                }

                @Override
                public void onMessageReceive(JSONObject jsonObject) {
                }

                @Override
                public void onAdFailedToLoad() {
                    // The ad listener may be called off the main thread, so the text view is
                    // updated through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView alert = findViewById(R.id.act_main_txt_banner_alert);
                            alert.setText("مشکل در نمایش تبلیغ\nتبلیغات تعریف و یا تایید نشده است");
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                }
            });

            rlbanner.addView(adView);
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        ln_sharing = findViewById(R.id.Ln_sharing);
        rl_main = findViewById(R.id.rl_main);

        save_pic = findViewById(R.id.download_pic);
        img_save_pic = findViewById(R.id.img_download_pic);

        save_pic.setTypeface(fontApp);
        img_save_pic.setTypeface(Iconfont);

        ln_download_pic = findViewById(R.id.ln_download_pic);

        share_pic = findViewById(R.id.share_pic);
        img_share_pic = findViewById(R.id.img_share_pic);

        share_pic.setTypeface(fontApp);
        img_share_pic.setTypeface(Iconfont);

        ln_share_pic = findViewById(R.id.ln_share_pic);

        share_txt = findViewById(R.id.share_txt);
        img_share_txt = findViewById(R.id.img_share_txt);

        share_txt.setTypeface(fontApp);
        img_share_txt.setTypeface(Iconfont);

        ln_share_txt = findViewById(R.id.ln_share_txt);

        share_link = findViewById(R.id.share_link);
        img_share_link = findViewById(R.id.img_share_link);

        share_link.setTypeface(fontApp);
        img_share_link.setTypeface(Iconfont);

        ln_share_link = findViewById(R.id.ln_share_link);

        btn_play = findViewById(R.id.img_post_plymeta_actview2);

        btn_pv_vedio = findViewById(R.id.preview_vedio_btn);
        btn_pv_vedio.setTypeface(fontApp);
        // Rounded background for the preview button built from the action bar color. One of the
        // two colors is that packed ARGB value minus 10, which lowers the blue byte; for example
        // 0xFF2196F3 becomes 0xFF2196E9.
        btn_pv_vedio.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(15, 5,
                Color.parseColor(getSetting.getActionBarBackgroundColor()) - 10,
                Color.parseColor(getSetting.getActionBarBackgroundColor())
        ));

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        RlLoder = findViewById(R.id.act_view_rlloader);
        pview = findViewById(R.id.act_view_pview);
        // Glyph drawable whose color the app bar offset listener switches between white and the
        // action bar text color.
        textDrawer = new IconDrawable(context);
        textDrawer.setTypeface(mTypeface);
        textDrawer.setTextColor(getResources().getColor(R.color.white));


        rl_bar = findViewById(R.id.Liner_bar);

        txt_post = findViewById(R.id.textview_post_title);
        txt_post.setTypeface(fontApp);
        txt_post.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        // The title text and the back glyph next to it both behave as the back button.
        txt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView textview_ico_back = findViewById(R.id.textview_post_ico);
        textview_ico_back.setTypeface(mTypeface);
        textview_ico_back.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        textview_ico_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_fav = findViewById(R.id.textview_post_fav);

        ico_like = findViewById(R.id.textview_post_ico_like);
        txt_like = findViewById(R.id.textview_post_txtlike);
        txt_like.setTypeface(fontApp);
        txt_like.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        ln_like = findViewById(R.id.liner_post_like);

        PostCat = findViewById(R.id.cat_act_view_2);
        PostAuthor = findViewById(R.id.textView_post_author);
        PostBazdid = findViewById(R.id.textView_post_bazdid);

        pager = findViewById(R.id.view_pager_actview);
        indicator = findViewById(R.id.flexibleIndicator);

        // The settings decide whether the author line shows; the show methods may still hide it
        // when the author is empty.
        if (getSetting.getDisplayAuthor() == 1) {
            PostAuthor.setVisibility(View.VISIBLE);
        } else {
            PostAuthor.setVisibility(View.GONE);
        }
        RlMain = findViewById(R.id.content_scrolling_rlmain);

        sendComment = findViewById(R.id.fab_sendcomment_actview2);
        // Picks the comment icon variant by how dark the button color is, so the icon contrasts
        // with the button.
        if (isColorDark(Color.parseColor(getSetting.getSearchIconColor()))) {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline));
        } else {
            sendComment.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline_dark));
        }

        sendComment.setColorNormal(Color.parseColor(getSetting.getSearchIconColor()));
        // Pressed color is the packed ARGB value minus 1000, which mostly changes the low color
        // bytes; for example 0xFF2196F3 becomes 0xFF21930B.
        sendComment.setColorPressed(Color.parseColor(getSetting.getSearchIconColor()) - 1000);
        collapse = findViewById(R.id._CollapsingToolbarLayout_act_view2);
        appBarLayout = findViewById(R.id.app_bar_actview2);
        SetFontToCollapse(collapse);
        post_pic = findViewById(R.id.img_post_pic_actview2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        collapse.setContentScrimColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        collapse.setCollapsedTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        PostCat.setTypeface(fontApp);
        PostAuthor.setTypeface(fontApp);
        PostAuthor.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        PostBazdid.setTypeface(fontApp);

        //================    Start Where Set WebView ===== //

        webView = findViewById(R.id.webView);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);

        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client swaps the page for the video container when a page video goes
        // fullscreen; load progress updates are ignored by the empty override.
        webChromeClient = new FullscreenVideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {

            }
        };

        // Downloads started inside the page are handed to whatever app handles a view intent for
        // that URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        webChromeClient.setOnToggledFullscreen(new FullscreenVideoChromeClient.FullscreenListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onToggledFullscreen(boolean fullscreen) {
                // Entering fullscreen lets the sensor rotate the screen, hides the status bar,
                // keeps the screen on and dims the system bars. Leaving restores portrait, clears
                // both window flags and makes the system bars visible again.
                if (fullscreen) {
                    ActViewPost.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

                    WindowManager.LayoutParams attrs = ActViewPost.this.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    ActViewPost.this.getWindow().setAttributes(attrs);
                    ActViewPost.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                } else {
                    ActViewPost.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    WindowManager.LayoutParams attrs = ActViewPost.this.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    ActViewPost.this.getWindow().setAttributes(attrs);
                    ActViewPost.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });

        webView.setWebChromeClient(webChromeClient);

        // The bridge is registered before any content is loaded, so page scripts find the Android
        // object on the first render.
        webView.addJavascriptInterface(new ToastJsBridge(this), "Android");

        // All link taps in the body are routed by PostWebViewClient rather than loaded in place.
        webView.setWebViewClient(new PostWebViewClient());
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Scroll bars and the scroll container are switched off on every touch, so the
                // WebView never shows its own scrolling inside the outer NestedScrollView.
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setScrollContainer(false);

                // Swallow move events so the page does not scroll on its own
                return event.getAction() == MotionEvent.ACTION_MOVE;


            }
        });
        // JavaScript, DOM storage, database storage and file and content access are enabled for
        // the rendered post HTML, and media may start without a user gesture.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSaveFormData(true);
        webSettings.setDatabaseEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        nsscroll = findViewById(R.id.act_view_nsscroll);
        rcv_cf = findViewById(R.id.act_view_rcv_cf);

        // The field list lays out vertically. Nested scrolling is off so the outer
        // NestedScrollView scrolls it together with the page.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rcv_cf.setLayoutManager(mLayoutManager);
        rcv_cf.setHasFixedSize(true);

        SpacesItemDecoration decoration = new SpacesItemDecoration(20, 20, 10, 10);
        rcv_cf.addItemDecoration(decoration);
        rcv_cf.setNestedScrollingEnabled(false);
        rcv_cf.setFocusable(false);

        fbtn_share = findViewById(R.id.act_view_floatbtn_share);
        fbtn_share.setColorNormal(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        fbtn_share.setColorPressed(Color.parseColor(getSetting.getActionBarBackgroundColor()) - 1000);

        // The share button starts visible only when the settings show comments.
        if (getSetting.isCommentsShown()) {
            fbtn_share.setVisibility(View.VISIBLE);
        } else {
            fbtn_share.setVisibility(View.GONE);
        }

        RlMain.setPadding(0,0,0,5);

        // The text size button icon is tinted with the action bar text color.
        textSizeButton = findViewById(R.id.post_setting);
        DrawableBuilder bt = DrawableBuilder.with(this);
        textSizeButton.setImageDrawable(bt.color(getSetting.getActionBarTextColor()).icon(R.drawable.ic_font).build().getDrawable());
    }

    /**
     * Wires all user interaction once, right after the show method has been called. The handlers
     * read the post field when they fire rather than when they are set, so they also work for
     * posts that arrive later from the server. postId and commentCount are the values captured
     * from the intent at creation.
     */
    private void Listener(final int postId, final int commentCount) {


        // Tapping the dim overlay closes the sharing panel, sets the flag back to closed and
        // brings the share button back.
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_main.setVisibility(View.GONE);
                ShowLnSharing = true;
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });


        collapse.setExpandedTitleColor(Color.parseColor("#FFFFFF"));
        collapse.setExpandedTitleTextAppearance(R.style.expandedappbar);
        SetFontToCollapse(collapse);
        // verticalOffset is 0 only while the app bar is fully expanded. The comment button shows
        // then and hides as soon as the bar starts collapsing, and the bar background is cleared
        // while it is collapsing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {

                    textDrawer.setTextColor(Color.parseColor("#FFFFFF"));
                    textDrawer.setText(getResources().getString(R.string.material_right));
                    if (commentEnable) {
                        sendComment.show(true);
                    }

                } else {
                    if (commentEnable) {
                        sendComment.hide(true);
                    }
                    rl_bar.setBackgroundColor(0);

                    textDrawer.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
                    textDrawer.setText(getResources().getString(R.string.material_right));
                }
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a network. A positive comment count from the intent
                // opens the comments list. A count of zero opens the new-comment dialog when
                // comment submission is enabled, and otherwise shows a no-comment toast.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (commentCount > 0) {

                        startActivity(new Intent(context, ActComments.class)
                                .putExtra("id", postId)
                                .putExtra("commentStatus", commentStatus));

                    } else {
                        if (getSetting.isSetCommentEnabled()) {
                            NewComment(postId);
                        } else {
                            Toast.makeText(ActViewPost.this, getResources().getString(R.string.no_comment), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        });

        // Sets the flag to true so that show_ln_sharing opens the panel and flips the flag back to
        // false; the share button hides while the panel is open.
        fbtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLnSharing = true;
                show_ln_sharing();
                fbtn_share.setVisibility(View.GONE);
            }
        });

        // Tapping the panel background closes it. The flag is set to false, so show_ln_sharing
        // hides the panel and resets the flag to true.
        ln_sharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLnSharing = false;
                show_ln_sharing();
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });

        ln_download_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the storage permission it only requests it with code 111 and returns;
                // the user has to tap again once permission is granted.
                PermissionHelper mPermissionHelper = new PermissionHelper();
                if (!mPermissionHelper.hasPermission(ActViewPost.this)) {
                    mPermissionHelper.requestPermission(ActViewPost.this, 111);
                    return;
                }

                // The image URL falls back in order: the post image, then a thumbnail taken from
                // the content, then the default image from settings. The message toast shows only
                // when all three are empty.
                String image_url = post.getImage();
                if (image_url.equals("")) {
                    image_url = HtmlUtils.getPostThumbnail(post);
                }

                if (image_url.trim().equals("")) {
                    image_url = getSetting.getDefaultImageUrl();
                }

                if (!image_url.equals("")) {
                    final ProgressDialog progressDialog2 = new ProgressDialog(ActViewPost.this);
                    progressDialog2.setMessage(getResources().getString(R.string.download_pic));
                    progressDialog2.setIndeterminate(true);
                    progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog2.setCancelable(true);

                    // DownloadTask reports through its listener. On success the saved file is
                    // added to the gallery through ImageSaver; on failure a toast shows.
                    final DownloadTask downloadTask = new DownloadTask(ActViewPost.this, progressDialog2);
                    downloadTask.listener = new DownloadTask.DownloadListener2() {
                        @Override
                        public void onFailed() {
                            Toast.makeText(context, "خطایی در ذخیره سازی تصویر رخ داده است", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloaded(File f) {
                            String uri = f.getAbsolutePath();
                            Toast.makeText(context, "تصویر ذخیره شد", Toast.LENGTH_SHORT).show();

                            new ImageSaver(ActViewPost.this).addToGallery(uri);
                        }
                    };

                    downloadTask.execute(image_url);

                    // Cancelling the progress dialog cancels the running task.
                    progressDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel(true);

                        }
                    });

                } else {
                    Toast.makeText(ActViewPost.this, "تصویر برای پست منتشر نشد.", Toast.LENGTH_SHORT).show();
                }

                // The panel is closed as soon as the download starts, without waiting for it to
                // finish.
                ShowLnSharing = false;
                show_ln_sharing();
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });

        ln_share_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the title and body as plain text after stripping the HTML tags.
                String txt = post.getTitle() + "\n" + post.getContent();
                txt = HtmlUtils.stripHtml(txt);
                shareText(txt);
                ShowLnSharing = false;
                show_ln_sharing();
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });


        // Same download flow as saving, but the finished file is passed to the share sheet. When
        // no image URL is found at all, nothing is shared and no message shows.
        ln_share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper mPermissionHelper = new PermissionHelper();
                if (!mPermissionHelper.hasPermission(ActViewPost.this)) {
                    List<String> permission = new ArrayList<>();
                    permission.add("WRITE_EXTERNAL_STORAGE");
                    mPermissionHelper.requestPermission(ActViewPost.this, 111);
                    return;
                }

                String image_url = post.getImage();
                if (image_url.equals("")) {
                    image_url = HtmlUtils.getPostThumbnail(post);
                }

                if (image_url.trim().equals("")) {
                    image_url = getSetting.getDefaultImageUrl();
                }

                if (!image_url.equals("")) {
                    final ProgressDialog progressDialog2 = new ProgressDialog(ActViewPost.this);
                    progressDialog2.setMessage(getResources().getString(R.string.download_pic));
                    progressDialog2.setIndeterminate(true);
                    progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog2.setCancelable(true);

                    final DownloadTask downloadTask = new DownloadTask(ActViewPost.this, progressDialog2);
                    downloadTask.listener = new DownloadTask.DownloadListener2() {
                        @Override
                        public void onFailed() {
                            Toast.makeText(context, "خطایی در ذخیره سازی تصویر رخ داده است", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloaded(File f) {
                            String uri = f.getAbsolutePath();
                            Toast.makeText(context, "تصویر ذخیره شد", Toast.LENGTH_SHORT).show();
                            new ImageSaver(ActViewPost.this).shareImage(uri);
                        }
                    };

                    downloadTask.execute(image_url);

                }

                ShowLnSharing = false;
                show_ln_sharing();
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });

        ln_share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For posts shown through showAppost, post_link holds NO_LINK, and that text is
                // what gets shared.
                shareText(post_link);
                ShowLnSharing = false;
                show_ln_sharing();
                fbtn_share.setVisibility(View.VISIBLE);
            }
        });

        // Scrolling down past the top slides the share button below the screen by its height plus
        // 50 pixels; any upward scroll slides it back to its place.
        nsscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    if (scrollY > 0) {
                        Log.i("Place", "HIDE");
                        fbtn_share.animate().translationY(fbtn_share.getHeight() + 50).setInterpolator(new AccelerateInterpolator(2));

                    }
                }
                if (scrollY < oldScrollY) {
                    Log.i("Place", "SHOW");
                    fbtn_share.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

                }
            }
        });


        btn_pv_vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a show method has found a preview field.
                if (obj_pv_view == null) {
                    return;
                }
                IntentShowVideo(obj_pv_view.getKey(), obj_pv_view.getLabel(), post.getTitle());
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj_play_ind == null) {
                    return;
                }

                IntentShowVideo(obj_play_ind.getKey(), obj_play_ind.getLabel(), post.getTitle());
            }
        });


        // Toggles the favorite state. Removal drops the post id from lstfav and, on API 21 and up,
        // sets the outlined star. Adding appends post and fills the star. The whole list is
        // written to pref_jsonfav after either branch.
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsFavPost(post)) {
                    DelFav();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        DrawableBuilder bt = DrawableBuilder.with(ActViewPost.this);
                        img_fav.setImageDrawable(bt.color(getSetting.getActionBarTextColor()).icon(R.drawable.ic_star_border_black_24dp).build().getDrawable());
                    }
                } else {
                    lstfav.add(post);
                    img_fav.setImageResource(R.drawable.ic_star_black_24dp);
                }
                PrefManager.putString(context, "pref_jsonfav", Post2.toJson(lstfav).toString());
            }
        });

        // The like state changes on the server first; AddLike and DelLike update lstlike and the
        // icon only after a successful response.
        ico_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLikePost(post)) {
                    DelLike();
                } else {
                    AddLike();
                }
            }
        });


        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After the dialog saves a new size, onResume is called to rerun setTxtSize and
                // reload the body.
                TextSizeDialog dlg = new TextSizeDialog(ActViewPost.this, new TextSizeDialog.TextSizeListener() {
                    @Override
                    public void onSave() {
                        onResume();
                    }

                });
                dlg.show();

            }
        });


        // Opening a meta field may require payment. With the VIP feature flag off, every field
        // opens directly. With it on, the field's sale options are looked up by its type. Free
        // fields, with single and vip both 0, open at once; paid ones need a login. For a
        // logged-in user, the server's account data decides between opening the field and offering
        // payment.
        rcv_cf.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Reset on every tap, so a field without sale options counts as free.
                single = 0;
                vip = 0;

                if (FeatureFlags.isEnabled("F-wp-vip-account")) {
                    JsonMetaSelect = new JSONObject();
                    try {
                        // Sale options of this meta field decide whether it is paid content
                        if(!post_option.getMeta().isNull(lst_cf.get(position).type)){
                            JsonMetaSelect = post_option.getMeta().getJSONObject(lst_cf.get(position).type);
                            single = JsonMetaSelect.getInt(MetaSale.singleValue);
                            vip = JsonMetaSelect.getInt(MetaSale.vipValue);
                        }
                    // Label, post id, post title and field type are added for openMetaField,
                    // Frg_DownFile and the payment screen, which read them back under these keys.
                    JsonMetaSelect.put("lable", lst_cf.get(position).getLabel());
                    JsonMetaSelect.put("postid", post.getId());
                    JsonMetaSelect.put("namepost", post.getTitle());
                    JsonMetaSelect.put("name", lst_cf.get(position).type);

                    if (single == 0 && vip == 0) {
                        openMetaField(position);
                    } else if (!PrefManager.getBoolean(context, "pref_islogin", false)) {
                        LoginRequireDialog();
                    } else {
                        // Logged-in user tapping a paid field: the stored username is posted to
                        // fetch account data that holds the VIP time and the order list.
                        UrlRequestTask taskCheckLogin = new UrlRequestTask(
                                ActViewPost.this,
                                ApiUrls.getMetaSaleUinfoUrl(),
                                "POST"
                        );
                        taskCheckLogin.setShowDialog(true);
                        taskCheckLogin.setParams(ApiUrls.buildUsernameParams(PrefManager.getString(context,"pref_userlogin","")));

                        taskCheckLogin.listener = new UrlRequestTask.ResponseListener() {
                            @Override
                            public void onSuccess(Object sender, String response, int statusCode) {
                                if (statusCode == 200) {
                                    try {
                                        JSONObject jsonResult = new JSONObject(response);

                                        // A success value of false carries a message in data.msg,
                                        // which is shown as received.
                                        if (!jsonResult.getBoolean("success")) {
                                            JSONObject objUser = jsonResult.getJSONObject("data");
                                            Toast.makeText(context, objUser.getString("msg"), Toast.LENGTH_SHORT).show();

                                        } else {
                                            JSONObject objStatus = jsonResult.getJSONObject("data");
                                            VipStatus objStatusvip = new VipStatus(objStatus);

                                            // Access rule: VIP time left on a field that VIP
                                            // unlocks, or a singly sold field whose type appears
                                            // among the paid orders. For example, single 1 and vip
                                            // 0 with an order for this type opens the field;
                                            // without that order the payment dialog shows.
                                            boolean canDownload = (objStatusvip.getVipTime() > 0 && vip == 1);
                                            if(!canDownload && VipStatus.PaymentRecord.hasPaid(
                                                    VipStatus.PaymentRecord
                                                            .parseList(objStatusvip.getOrders()),
                                                    lst_cf.get(position).type
                                            ) && single == 1){
                                                canDownload = true;
                                            }
                                            if(canDownload || (single == 0 && vip == 0)){
                                                openMetaField(position);
                                            }else if(!canDownload &&( single != 0 || vip != 0)){
                                                showPaymentDialog(JsonMetaSelect);
                                            }

                                        }
                                    } catch (JSONException e1) {
                                        Toast.makeText(ActViewPost.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Object sender, Exception error, int aditionalInfo) {
                                Toast.makeText(ActViewPost.this, getResources().getString(R.string.noAccessNet), Toast.LENGTH_SHORT).show();
                            }
                        };

                        taskCheckLogin.execute();
                    }

                    } catch (JSONException e) {
                        // A JSON error while reading the sale options or building the selection
                        // ends the tap without opening anything.
                        e.printStackTrace();
                    }
                }else{
                    // With the feature off, every field opens without sale checks, and
                    // JsonMetaSelect keeps whatever it held before.
                    openMetaField(position);
                }

            }
        }));

    }


    /**
     * Re-renders the body and resizes the info lines at the saved size. It does nothing until post
     * is set. A stored post_txt_size of 0 or less keeps the current txtSize, which starts at 15.
     */
    private void setTxtSize() {
        if (post != null) {
            if (PrefManager.getInt(getApplicationContext(), "post_txt_size", 0) > 0) {
                txtSize = PrefManager.getInt(getApplicationContext(), "post_txt_size", 0);

            }

            textDrawer.setTextSize(txtSize);
            PostCat.setTextSize(txtSize);
            PostAuthor.setTextSize(txtSize);
            PostBazdid.setTextSize(txtSize);

            final String mimeType = "text/html";
            final String encoding = "utf-8";

            String html2;
            // Every max-width in the content is rewritten to width, so max-width:100% becomes
            // width:100%. The font file, post style and size then go into the HTML template.
            html2 = HtmlUtils.buildPostHtml(getSetting.getFontFileName(), post.getContent().replaceAll("max-width", "width"), post.style, String.valueOf(txtSize));

            // Loaded with an empty base URL; link taps in it go through PostWebViewClient.
            webView.loadDataWithBaseURL("", html2, mimeType, encoding, "");
        }
    }

    /**
     * Renders a post passed as Post JSON. It is converted into a Post2 through a JSON object with
     * the id, title, content, date, author, picture and comment status keys, so favorites, sharing
     * and text size work on the same type as on the other paths. Likes and visits are not used
     * here, and the share link is fixed to NO_LINK.
     */
    private void showAppost() {

        // This local Post shadows the post field; the field receives the Post2 copy built below.
        Post post = null;
        try {

            String json = getIntent().getExtras().getString(Ext_Json_Post);

            post = Post.fromJson(json);
            this.post = Post2.fromJson(new JSONObject().put("id", post.getId()).put("Post_title", post.getTitle())
                    .put("Post_content", post.getContent()).put("Post_date", post.getDate())
                    .put("Post_author", post.getAuthor()).put("Post_pic", post.getImage())
                    .put("Comment_status", post.getCommentStatus()).toString());
        } catch (Exception e) {
            // not post
        }
        // Any parse failure leaves the screen empty while the views keep their layout defaults.
        if (post == null) return;

        if (IsFavPost(this.post)) {
            img_fav.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableBuilder bt = DrawableBuilder.with(this);
                img_fav.setImageDrawable(bt.color(getSetting.getActionBarTextColor()).icon(R.drawable.ic_star_border_black_24dp).build().getDrawable());
            }
        }
        ln_like.setVisibility(View.GONE);

        commentStatus = post.getCommentStatus();
        // Category names come from the local database by post id, joined with commas by
        // getCategory.
        String catName = getResources().getString(R.string.category) + "" + getCategory((post.getId()));

        if (getSetting.isPostDateShown()) {
            catName += "\n" + getResources().getString(R.string.date) + getSetting.formatByType(post.getDate());
        }
        PostCat.setText(catName);
        PostAuthor.setText(getResources().getString(R.string.author) + post.getAuthor());
        // The author line is hidden for null, blank, or the literal text null.
        if (post.getAuthor() == null || post.getAuthor().trim().equals("") || post.getAuthor().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }

        final String mimeType = "text/html";
        final String encoding = "utf-8";

        String html2;

        // First render at size 15; onResume's setTxtSize later reloads the body at the saved size.
        html2 = HtmlUtils.buildPostHtml(getSetting.getFontFileName(), post.getContent().replaceAll("max-width", "width"), post.style, "15");

        webView.loadDataWithBaseURL("", html2, mimeType, encoding, "");

        post.getTitle();
        String uri = post.getImage();
        if (uri.equals("")) {
            uri = HtmlUtils.getPostThumbnail(post);
        }
        // Picasso loads the header image asynchronously. An exception thrown while starting the
        // load falls back to the launcher icon.
        try {
            Picasso.with(this).load(uri).into(post_pic);

        } catch (Exception e) {
            post_pic.setImageResource(R.drawable.ic_launcher);

        }
        // Images found in the content become the pages of the header gallery.
        headerGallery(post.getContent(), post.getTitle());
        // Comments are enabled only for the open status combined with comments shown in settings.
        if (post.getCommentStatus().equals("open") && getSetting.isCommentsShown()) {
            commentEnable = true;
        } else {
            commentEnable = false;
        }
        if (!commentEnable) {
            // With comments off, the button's CoordinatorLayout behavior and anchor are cleared
            // (-1 is View.NO_ID) before hiding it, so the coordinator no longer moves it with the
            // app bar.
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
            p.setBehavior(null);
            p.setAnchorId(-1);
            sendComment.setLayoutParams(p);
            sendComment.setVisibility(View.GONE);
        }
        post_link = "NO_LINK";
    }

    /**
     * Renders a Post2 that is already available; both fetch callbacks pass their server result
     * here. It also reports a visit, sets up the like row from settings, and picks out the preview
     * field and the sale options for the meta field list. Unlike showPost, it uses the content
     * without the max-width rewrite and does not try the default image.
     */
    private void showNotifPost(Post2 post) {
        this.post = post;

        if (post == null) return;

        if (IsFavPost(this.post)) {
            img_fav.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableBuilder bt = DrawableBuilder.with(this);
                img_fav.setImageDrawable(bt.color(getSetting.getActionBarTextColor())
                        .icon(R.drawable.ic_star_border_black_24dp).build().getDrawable());

            }
        }


        // Reports the visit at once; the visit line is filled in when that response arrives.
        SetVisit(this.post);

        // The visit line shows only when a visit meta key is configured, and SetVisit may hide it
        // again.
        if (!getSetting.getPostVisitMeta().equals("")) {
            PostBazdid.setVisibility(View.VISIBLE);
        } else {
            PostBazdid.setVisibility(View.GONE);
        }

        // The like row shows only when a like meta key is configured; the count comes from the
        // post's post_like meta value.
        if (getSetting.getPostLikeMeta().equals("")) {
            ln_like.setVisibility(View.GONE);
        } else {
            ln_like.setVisibility(View.VISIBLE);
            if (IsLikePost(this.post)) {
                ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DrawableBuilder bt = DrawableBuilder.with(this);
                    ico_like.setImageDrawable(bt.color(getSetting.getActionBarTextColor())
                            .icon(R.drawable.ic_favorite_border_black_24dp).build().getDrawable());
                }
            }
            txt_like.setText(String.valueOf(this.post.getMetaValue("post_like")));
        }

        commentStatus = this.post.getCommentStatus();
        String catName = getResources().getString(R.string.category) + "" + getCategory((this.post.getId()));

        if (getSetting.isPostDateShown()) {
            catName += "\n" + getResources().getString(R.string.date) + getSetting.formatByType(this.post.getDate());
        }
        PostCat.setText(catName);
        PostAuthor.setText(getResources().getString(R.string.author) + this.post.getAuthor());
        if (this.post.getAuthor() == null || this.post.getAuthor().trim().equals("") || this.post.getAuthor().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }

        final String mimeType = "text/html";
        final String encoding = "utf-8";

        String html2;
        html2 = HtmlUtils.buildPostHtml(getSetting.getFontFileName(), this.post.getContent(), this.post.style, "15");
        webView.loadDataWithBaseURL("", html2, mimeType, encoding, "");

        this.post.getTitle();
        String uri = this.post.getImage();
        if (uri.equals("")) {
            uri = HtmlUtils.getPostThumbnail(this.post);
        }
        try {
            Picasso.with(this).load(uri).into(post_pic);

        } catch (Exception e) {
            post_pic.setImageResource(R.drawable.ic_launcher);

        }
        headerGallery(this.post.getContent(), this.post.getTitle());

        if (this.post.getCommentStatus().equals("open") && getSetting.isCommentsShown()) {
            commentEnable = true;
        } else {
            commentEnable = false;
        }
        if (!commentEnable) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
            p.setBehavior(null);
            p.setAnchorId(-1);
            sendComment.setLayoutParams(p);
            sendComment.setVisibility(View.GONE);
        }

        post_link = this.post.getLink();

        // Scans for the preview field, and if several match, the last one wins. It is then removed
        // from the list, so the list shows only the other fields.
        this.lst_cf = this.post.getMetaFields();
        for (MetaField m : lst_cf) {

            if (m.type.equals(Meta_PreViewFilm)) {
                obj_pv_view = m;

            }
        }
        if (obj_pv_view != null) {
            btn_pv_vedio.setVisibility(View.VISIBLE);
            lst_cf.remove(obj_pv_view);
        } else {
            btn_pv_vedio.setVisibility(View.GONE);
        }
        // Sale options built from postOption, read later by the meta field click handler.
        post_option = new MetaSale(this.post.postOption);

        // The field list gets an adapter only with the custom field feature on; otherwise it shows
        // nothing.
        if (FeatureFlags.isEnabled("F-wp-custome-field")) {
            rcv_cf.setAdapter(new AdpCF(this, lst_cf));
        }
    }

    /**
     * Renders a Post2 passed as JSON. It follows the same steps as showNotifPost(Post2), plus the
     * max-width rewrite and a final fallback to the default image URL when both the post image and
     * the thumbnail are empty.
     */
    private void showPost() {

        try {
            String json = getIntent().getExtras().getString(Ext_Json_Post);

            this.post = Post2.fromJson(json);
        } catch (Exception e) {

        }
        if (post == null) return;


        if (IsFavPost(this.post)) {
            img_fav.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableBuilder bt = DrawableBuilder.with(this);
                img_fav.setImageDrawable(bt.color(getSetting.getActionBarTextColor())
                        .icon(R.drawable.ic_star_border_black_24dp).build().getDrawable());
            }
        }


        SetVisit(this.post);

        if (!getSetting.getPostVisitMeta().equals("")) {
            PostBazdid.setVisibility(View.VISIBLE);
        } else {
            PostBazdid.setVisibility(View.GONE);
        }

        if (getSetting.getPostLikeMeta().equals("")) {
            ln_like.setVisibility(View.GONE);
        } else {
            ln_like.setVisibility(View.VISIBLE);
            if (IsLikePost(this.post)) {
                ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DrawableBuilder bt = DrawableBuilder.with(this);
                    ico_like.setImageDrawable(bt.color(getSetting.getActionBarTextColor())
                            .icon(R.drawable.ic_favorite_border_black_24dp).build().getDrawable());
                }
            }
            txt_like.setText(String.valueOf(this.post.getMetaValue("post_like")));
        }

        commentStatus = this.post.getCommentStatus();
        // Here a space separates the label from the names, unlike in the other show methods.
        String catName = getResources().getString(R.string.category) + " " + getCategory((this.post.getId()));

        if (getSetting.isPostDateShown()) {
            catName += "\n" + getResources().getString(R.string.date) + getSetting.formatByType(this.post.getDate());
        }
        PostCat.setText(catName);
        PostAuthor.setText(getResources().getString(R.string.author) + this.post.getAuthor());
        if (this.post.getAuthor() == null || this.post.getAuthor().trim().equals("") || this.post.getAuthor().trim().equals("null")) {
            PostAuthor.setVisibility(View.GONE);
        }

        final String mimeType = "text/html";
        final String encoding = "utf-8";

        String html2;
        html2 = HtmlUtils.buildPostHtml(getSetting.getFontFileName(), this.post.getContent().replaceAll("max-width", "width"), this.post.style, "15");
        webView.loadDataWithBaseURL("", html2, mimeType, encoding, "");

        this.post.getTitle();
        String uri = this.post.getImage();
        if (uri.equals("")) {
            uri = HtmlUtils.getPostThumbnail(this.post);
        }
        // The default image from settings is the last fallback for the header.
        if (uri.trim().equals("")) {
            uri = getSetting.getDefaultImageUrl();
        }

        try {
            Picasso.with(this).load(uri).into(post_pic);
        } catch (Exception e) {
            post_pic.setImageResource(R.drawable.ic_launcher);
        }
        headerGallery(this.post.getContent(), this.post.getTitle());

        if (this.post.getCommentStatus().equals("open") && getSetting.isCommentsShown()) {
            commentEnable = true;
        } else {
            commentEnable = false;
        }
        if (!commentEnable) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sendComment.getLayoutParams();
            p.setBehavior(null);
            p.setAnchorId(-1);
            sendComment.setLayoutParams(p);
            sendComment.setVisibility(View.GONE);
        }

        post_link = this.post.getLink();

        this.lst_cf = this.post.getMetaFields();
        for (MetaField m : lst_cf) {

            if (m.type.equals(Meta_PreViewFilm)) {
                obj_pv_view = m;

            }
        }
        if (obj_pv_view != null) {
            btn_pv_vedio.setVisibility(View.VISIBLE);
            lst_cf.remove(obj_pv_view);
        } else {
            btn_pv_vedio.setVisibility(View.GONE);
        }
        post_option = new MetaSale(this.post.postOption);

        if (FeatureFlags.isEnabled("F-wp-custome-field")) {
            rcv_cf.setAdapter(new AdpCF(this, lst_cf));
        }
    }

    /**
     * Fetches the post by slug, sorted newest first with paging arguments 0 and 10, while the
     * loader shows. An empty result finishes the screen with RESULT_OK. Otherwise the first post
     * is rendered by showNotifPost and stored in the local database. Code 1000 in onError shows
     * the offline snackbar, and other failures toast the code.
     */
    private void showSlugPost(final String slug) {
        RlLoder.setVisibility(View.VISIBLE);
        UrlRequestTask taskData = new UrlRequestTask(
                context,
                ApiRequests.postGetUrl(),
                "POST"
        );
        // No progress dialog; the in-layout loader RlLoder shows instead.
        taskData.setShowDialog(Boolean.FALSE);

        taskData.setParams(ApiRequests.postListParams(
                new JSONArray(), "", new JSONArray(), new JSONArray(),
                slug, "newest", 0, 10));

        taskData.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                try {
                    if (statusCode == 200) {
                        List<Post2> lstResult = ApiUtils.parsePostList(context, response);

                        if(lstResult.size()==0){

                            setResult(RESULT_OK);
                            finish();
                            return;

                        }
                        else{
                            // The loader is hidden only for a non-empty result; on a non-200
                            // status or an exception it stays visible.
                            RlLoder.setVisibility(View.GONE);

                        }

                        // Only the first result is used.
                        Post2 post = lstResult.get(0);

                        ActViewPost.this.post = post;
                        showNotifPost(post);
                        // The post is saved after rendering, so getCategory during that render
                        // reads what the database already held for this id.
                        PostDatabase dba = new PostDatabase(context);
                        dba.open();
                        dba.savePost(post);
                        dba.close();

                    } else {
                        Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Parse and render exceptions also end here and report the HTTP status.
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                }

            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Object sender, Exception error, int aditionalInfo) {

                // Code 1000 takes the offline snackbar; any other code is shown in a toast.
                if (aditionalInfo == 1000) {
                    OfflineSnackBar();

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        taskData.execute();
    }

    /**
     * Fetches one post by id through the include list and renders it the same way as the slug
     * path. An empty result throws at get(0), lands in the catch and shows the error toast. The
     * loader is hidden only when the whole try block completes.
     */
    private void showNotifPost(int postId) {
        RlLoder.setVisibility(View.VISIBLE);
        UrlRequestTask taskData = new UrlRequestTask(
                context,
                ApiRequests.postGetUrl(),
                "POST"
        );
        taskData.setShowDialog(Boolean.FALSE);
        JSONArray jsonInclude = new JSONArray();
        jsonInclude.put(postId);

        taskData.setParams(ApiRequests.postListParams(
                new JSONArray(), "", jsonInclude, new JSONArray(),
                "", "newest", 0, 10));

        taskData.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                try {
                    if (statusCode == 200) {
                        List<Post2> lstResult = ApiUtils.parsePostList(context, response);
                        Post2 post = lstResult.get(0);

                        ActViewPost.this.post = post;
                        showNotifPost(post);
                        PostDatabase dba = new PostDatabase(context);
                        dba.open();
                        dba.savePost(post);
                        dba.close();

                    } else {
                        Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                    }
                    RlLoder.setVisibility(View.GONE);
                } catch (Exception ex) {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                }

            }

            @SuppressLint("NewApi")
            @Override
            public void onError(Object sender, Exception error, int aditionalInfo) {

                if (aditionalInfo == 1000) {
                    OfflineSnackBar();

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        taskData.execute();
    }

    /**
     * Joins the category names stored for the id with commas and no spaces: [News, Sport] gives
     * News,Sport, and no rows gives an empty string.
     */
    private String getCategory(int id) {
        String cat = "";
        PostDatabase db = new PostDatabase(context);
        db.open();
        List<String> lst_catname = db.getCategoryNames(id);
        db.close();
        for (int i = 0; i < lst_catname.size(); i++) {
            cat += lst_catname.get(i);
            if (i < lst_catname.size() - 1) {
                cat += ",";
            }
        }
        return cat;
    }

    /**
     * Screen width as a percentage of 400 pixels, truncated to an int: 1080 gives 270 and 360
     * gives 90.
     */
    private int getScale() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Double val = Double.valueOf(width) / Double.valueOf(400.0);
        val = val * 100d;
        return val.intValue();
    }

    /**
     * Builds one pager page per image URL found in the content; each page also receives the full
     * URL list and the title. The indicator becomes invisible, keeping its space, below two
     * images. The pager is removed when there are none, leaving the header image on its own.
     */
    private void headerGallery(String content, String title) {
        List<String> url = HtmlUtils.extractGalleryImages(content);

        AdpGalleryPager adpGalleryPager = new AdpGalleryPager(getSupportFragmentManager());

        for (int i = 0; i < url.size(); i++) {
            adpGalleryPager.addFragment(FragmentCreator
                    .newInstance(android.R.color.white, url.get(i), url, title));
        }

        pager.setAdapter(adpGalleryPager);
        indicator.setupWithViewPager(pager);

        if (url.size() < 2) indicator.setVisibility(View.INVISIBLE);


        if (url.size() == 0) {
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to log in. The positive button opens Login, and the negative one only closes
     * the dialog.
     */
    void LoginRequireDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.alert_login));
        dialog.setPositiveButton("ورود", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent iLogin = new Intent(ActViewPost.this, Login.class);
                startActivity(iLogin);
            }
        });
        dialog.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Shows a comment dialog that a back press cannot dismiss. Logged-in users get name and email
     * filled from the stored user info and hidden, and those checks are skipped for them; everyone
     * needs at least 3 characters of text. Submitting sends a GET built by submitCommentUrl and
     * closes the dialog at once, and the result arrives later as a toast.
     */
    private void NewComment(final int postId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_comment);
        dialog.setCancelable(false);
        final Button submit = dialog.findViewById(R.id.button_comment_send);
        Button cancel = dialog.findViewById(R.id.button_comment_cancel);
        final EditText name = dialog.findViewById(R.id.editText_comment_dialog_name);
        final TextInputLayout inpLname = dialog.findViewById(R.id.input_layout_name);
        final EditText email = dialog.findViewById(R.id.editText_comment_dialog_email);
        final TextInputLayout inpLemail = dialog.findViewById(R.id.input_layout_email);
        final EditText commentConnent = dialog.findViewById(R.id.editText_comment_dialog_commentContent);
        final TextInputLayout inpLcontent = dialog.findViewById(R.id.input_layout_textLongMessage);
        final TextView title = dialog.findViewById(R.id.textView_dlg_title);

        if (PrefManager.getBoolean(this, "pref_islogin", PrefManager.DEFAULT_BOOLEAN)) {
            UserInfo userInf = UserInfo.fromJson(PrefManager.getString(this, "pref_infologin", ""));
            // The name is filled as the first and last name joined by a comma.
            name.setText(userInf.getFirstName() + "," + userInf.getLastName());
            email.setText(userInf.getEmail());
            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }


        title.setText(getResources().getString(R.string.sendNewComment));
        title.setTypeface(fontApp);
        submit.setTypeface(fontApp);
        cancel.setTypeface(fontApp);
        name.setTypeface(fontApp);
        email.setTypeface(fontApp);
        commentConnent.setTypeface(fontApp);
        inpLname.setTypeface(fontApp);
        inpLemail.setTypeface(fontApp);
        inpLcontent.setTypeface(fontApp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valu_name = name.getText().toString();
                String value_email = email.getText().toString();
                String value_content = commentConnent.getText().toString();

                // Checks run in order: name length, then email, then content. For example, a guest
                // named Al gets the name error even when the email is also bad.
                if (valu_name.length() < 3 && !PrefManager.getBoolean(context, "pref_islogin", false)) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectName), Toast.LENGTH_SHORT).show();
                } else if (!checkEmail(value_email) && !PrefManager.getBoolean(context, "pref_islogin", false)) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectEmail), Toast.LENGTH_SHORT).show();
                } else if (value_content.length() < 3) {
                    Toast.makeText(context, getResources().getString(R.string.incorrectText), Toast.LENGTH_SHORT).show();
                } else {
                    String url = ApiRequests.submitCommentUrl(
                            postId, valu_name, value_email,
                            "url", value_content, 0, 0, "", ""
                    );

                    UrlRequestTask taskComment = new UrlRequestTask(
                            context,
                            url,
                            "GET"
                    );
                    taskComment.listener = new UrlRequestTask.ResponseListener() {
                        @Override
                        public void onSuccess(Object sender, String response, int statusCode) {
                            if (statusCode == 200) {
                                int res = 0;
                                try {
                                    // A parse failure leaves res at 0, which shows the send error
                                    // toast.
                                    res = ApiUtils.parseResult(response);
                                } catch (Exception ex) {
                                }
                                if (res == 1) {
                                    Toast.makeText(context, getResources().getString(R.string.sendSuccessfully), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.sendError), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Object sender, Exception error, int aditionalInfo) {
                            dialog.dismiss();
                            if (aditionalInfo == 1000) {
                                OfflineSnackBar();
                            } else {
                                Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    taskComment.execute();

                    // Dismissed right after the request starts, not when it finishes; onError
                    // dismisses again harmlessly.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Offline notice shown as a long snackbar with right-to-left text in the app font.
     */
    private void OfflineSnackBar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.act_view2_main_layout),
                        getResources().getString(R.string.offline_mode),
                        Snackbar.LENGTH_LONG);

        View snackBarView = snackbar.getView();

        TextView snackText = snackBarView.findViewById(R.id.snackbar_text);
        snackText.setTextDirection(View.TEXT_DIRECTION_RTL);
        snackText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snackText.setTypeface(fontApp);

        snackbar.show();
    }

    /**
     * Loose check requiring at least 4 characters and at least one @ anywhere. ab@c passes, a@b
     * fails on length, and abcd fails for lack of @.
     */
    private boolean checkEmail(String email) {
        int count = 0, countDot = 0;
        String e = "@";

        count = email.length();
        if (count < 4) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (String.valueOf(email.charAt(i)).equals(e)) {
                countDot++;
            }
        }

        if (countDot < 1) {
            return false;
        }
        return true;
    }

    private void SetFontToCollapse(CollapsingToolbarLayout t) {
        t.setCollapsedTitleTypeface(fontApp);
        t.setExpandedTitleTypeface(fontApp);
    }

    /**
     * Posts a like (value 1) for the post while a progress dialog shows. On a 200 response with
     * status 1, the count text is set from likes, the post is appended to lstlike and saved to
     * pref_jsonlike, and the filled heart shows. Any other status shows a server error, and a
     * non-200 response shows the code.
     */
    private void AddLike() {
        String url = ApiRequests.likeUrl();

        UrlRequestTask taskLike = new UrlRequestTask(
                ActViewPost.this,
                url,
                "POST"
        );
        taskLike.setShowDialog(Boolean.TRUE);
        taskLike.setParams(ApiRequests.likeParams(post.getId(), 1));

        taskLike.listener = new UrlRequestTask.ResponseListener() {

            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonReslt = new JSONObject(response).getJSONObject("result");

                        if (jsonReslt.getInt("status") == 1) {
                            txt_like.setText(String.valueOf(jsonReslt.getInt("likes")));

                            lstlike.add(post);
                            PrefManager.putString(context, "pref_jsonlike", Post2.toJson(lstlike).toString());

                            ico_like.setImageResource(R.drawable.ic_favorite_black_24dp);

                        } else {
                            Toast.makeText(context, String.format("%s", getResources().getString(R.string.server_error)), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object sender, Exception error, int aditionalInfo) {
                // Code 1000 gets the offline message with the code prepended; other codes get the
                // internet error.
                if (aditionalInfo == 1000) {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.offline_mode)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };

        taskLike.execute();
    }

    /**
     * Same request with value 0. On success, the last lstlike entry with the post's id is removed
     * before saving, and on API 21 and up the outlined heart is set.
     */
    private void DelLike() {
        String url = ApiRequests.likeUrl();

        UrlRequestTask taskLike = new UrlRequestTask(
                ActViewPost.this,
                url,
                "POST"
        );
        taskLike.setShowDialog(Boolean.TRUE);
        taskLike.setParams(ApiRequests.likeParams(post.getId(), 0));

        taskLike.listener = new UrlRequestTask.ResponseListener() {

            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonReslt = new JSONObject(response).getJSONObject("result");

                        if (jsonReslt.getInt("status") == 1) {
                            txt_like.setText(String.valueOf(jsonReslt.getInt("likes")));

                            int index = -1;
                            for (int i = 0; i < lstlike.size(); i++) {
                                if (lstlike.get(i).getId() == post.getId()) {
                                    index = i;
                                }
                            }
                            if (index != -1) {
                                lstlike.remove(index);
                            }

                            PrefManager.putString(context, "pref_jsonlike", Post2.toJson(lstlike).toString());

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                DrawableBuilder bt = DrawableBuilder.with(context);
                                ico_like.setImageDrawable(bt.color(getSetting.getActionBarTextColor()).icon(R.drawable.ic_favorite_border_black_24dp).build().getDrawable());
                            }
                        } else {
                            Toast.makeText(context, String.format("%s", getResources().getString(R.string.server_error)), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object sender, Exception error, int aditionalInfo) {
                if (aditionalInfo == 1000) {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.offline_mode)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(aditionalInfo), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };

        taskLike.execute();
    }

    /**
     * Opens a field according to its value type. Video or music offers download or play. Text
     * opens its key as HTML in Act_ShowContent, and image and link open their key as a URL in
     * Act_Webview. File rebuilds JsonMetaSelect without sale data and opens the download fragment.
     * Other values do nothing, and index must be valid in lst_cf.
     */
    public void openMetaField(final int index) {

        if (lst_cf.get(index).getValue().equals(MetaField.TYPE_VIDEO) || lst_cf.get(index).getValue().equals(MetaField.TYPE_MUSIC)) {
            DownloadPlayDialog dlg = new DownloadPlayDialog(ActViewPost.this, new DownloadPlayDialog.DownloadPlayListener() {
                @Override
                public void onDownload() {
                    Frg_DownFile dial = new Frg_DownFile(ActViewPost.this,
                            lst_cf.get(index).getKey(), JsonMetaSelect, post);
                    dial.show(getSupportFragmentManager(), null);

                }

                @Override
                public void onPlay() {
                    String title = "";
                    try {
                        // The title comes from JsonMetaSelect. Without a lable key, as with the
                        // initial empty object when the VIP flag is off, the exception is logged
                        // and the title stays empty.
                        title = JsonMetaSelect.getString("lable");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    IntentShowVideo(lst_cf.get(index).getKey(), title, post.getTitle());
                }
            }, lst_cf.get(index));
            dlg.show();

        } else if (lst_cf.get(index).getValue().equals(MetaField.TYPE_TEXT)) {
            Intent intent = new Intent(context, Act_ShowContent.class);
            intent.putExtra(Act_ShowContent.Ext_Html, lst_cf.get(index).getKey());
            intent.putExtra(Act_ShowContent.Ext_Title, lst_cf.get(index).getLabel());
            startActivity(intent);

        } else if (lst_cf.get(index).getValue().equals(MetaField.TYPE_IMAGE)) {
            startActivity(new Intent(context, Act_Webview.class).putExtra(
                    Act_Webview.Ext_Url, lst_cf.get(index).getKey()
            ));
        } else if (lst_cf.get(index).getValue().equals(MetaField.TYPE_FILE)) {
            JsonMetaSelect = new JSONObject();
            try {
                JsonMetaSelect.put("lable",lst_cf.get(index).getLabel());
                JsonMetaSelect.put("postid",post.getId());
                JsonMetaSelect.put("namepost",post.getTitle());
                JsonMetaSelect.put("name",lst_cf.get(index).type);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            Frg_DownFile dial = new Frg_DownFile(this, lst_cf.get(index).getKey(), JsonMetaSelect,post);
            dial.show(getSupportFragmentManager(), null);
        } else if (lst_cf.get(index).getValue().equals(MetaField.TYPE_LINK)) {
            startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, lst_cf.get(index).getKey()));

        }

    }

    /**
     * The single option passes JsonMetaSelect as JSON to the payment screen, and the VIP option
     * opens it without data. The click handler passes that same object in as jsonObject, so both
     * refer to the selected field.
     */
    public void showPaymentDialog(JSONObject jsonObject){
        VipPaymentDialog dlg = new VipPaymentDialog(ActViewPost.this,
                new VipPaymentDialog.PaymentListener() {
                    @Override
                    public void onSingle() {
                        startActivity(
                                new Intent(ActViewPost.this, Act_Payment.class)
                                        .putExtra(Act_Payment.MODE,Act_Payment.MODE_SINGLE)
                                        .putExtra(Act_Payment.DATA,JsonMetaSelect.toString()));
                    }

                    @Override
                    public void onVip() {
                        startActivity(
                                new Intent(ActViewPost.this, Act_Payment.class)
                                        .putExtra(Act_Payment.MODE,Act_Payment.MODE_VIP));
                    }
                }
        ,jsonObject);
        dlg.show();
    }

    /**
     * Starts the video player with the stream URL, the field label and the post title as extras.
     */
    public void IntentShowVideo(String url, String lable, String post_name) {

        Intent iShowVideo = new Intent(this, Act_Video.class);
        iShowVideo.putExtra("ext_url", url);
        iShowVideo.putExtra("ext_lable", lable);
        iShowVideo.putExtra("ext_namepost", post_name);
        startActivity(iShowVideo);
    }

    /**
     * Linear scan by id; returns true when any stored favorite has the same id as p.
     */
    Boolean IsFavPost(Post2 p) {
        boolean find = false;
        for (Post2 dm : lstfav) {
            if (dm.getId() == p.getId()) {
                find = true;
            }
        }
        return find;
    }

    /**
     * Removes the last favorite with the current post's id. Only the in-memory lstfav changes, and
     * the caller persists it.
     */
    private void DelFav() {

        int index = -1;
        for (int i = 0; i < lstfav.size(); i++) {
            if (lstfav.get(i).getId() == post.getId()) {
                index = i;
            }
        }
        if (index != -1) {
            lstfav.remove(index);
        }

    }

    /**
     * Linear scan of lstlike by id, like IsFavPost.
     */
    Boolean IsLikePost(Post2 p) {
        boolean find = false;
        for (Post2 dm : lstlike) {
            if (dm.getId() == p.getId()) {
                find = true;
            }
        }
        return find;
    }

    /**
     * Reports a visit and shows the count. A 200 response with status 1 sets the text, stores the
     * count under postView, and broadcasts it with the post id on Adp_Main_Post's filter. A JSON
     * error or a network error falls back to the post's own visit count. A non-200 status only
     * shows a toast.
     */
    public void SetVisit(final Post2 post) {
        String url = ApiRequests.visitUrl();

        UrlRequestTask taskVisitpost = new UrlRequestTask(
                ActViewPost.this,
                url,
                "POST"
        );
        taskVisitpost.setShowDialog(Boolean.FALSE);
        taskVisitpost.setParams(ApiRequests.postIdParams(post.getId()));


        taskVisitpost.listener = new UrlRequestTask.ResponseListener() {

            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonReslt = new JSONObject(response).getJSONObject("result");
                        if (jsonReslt.getInt("status") == 1) {
                            PostBazdid.setText(getResources().getString(R.string.bazdid) + jsonReslt.getInt("visit"));

                            PrefManager.putInt(context, "postView", jsonReslt.getInt("visit"));
                            Intent intenb = new Intent(Adp_Main_Post.Intent_Filter_Post);
                            intenb.putExtra("post_id", post.getId());
                            intenb.putExtra("count_view", jsonReslt.getInt("visit"));
                            sendBroadcast(intenb);

                            // A visit count of 0 hides the line, and so does a post visit count of
                            // -1 even when the server returned a positive count.
                            if (jsonReslt.getInt("visit") == 0 || post.getVisitCount() == -1) {
                                PostBazdid.setVisibility(View.GONE);
                            } else {
                                PostBazdid.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        PostBazdid.setText(getResources().getString(R.string.bazdid) + post.getVisitCount());

                        PrefManager.putInt(context, "postView", post.getVisitCount());

                        if (post.getVisitCount() == 0 || post.getVisitCount() == -1) {
                            PostBazdid.setVisibility(View.GONE);
                        } else {
                            PostBazdid.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object sender, Exception error, int aditionalInfo) {
                PostBazdid.setText(getResources().getString(R.string.bazdid) + post.getVisitCount());

                PrefManager.putInt(context, "postView", post.getVisitCount());

                if (post.getVisitCount() == 0 || post.getVisitCount() == -1) {
                    PostBazdid.setVisibility(View.GONE);
                } else {
                    PostBazdid.setVisibility(View.VISIBLE);
                }
            }
        };

        taskVisitpost.execute();
    }

    /**
     * Plain-text share through a chooser, with the app name as subject. NEW_DOCUMENT opens the
     * target in its own document task.
     */
    private void shareText(String txt) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt);
        startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
    }

    /**
     * Toggle: when the flag is true it shows the panel and overlay and sets the flag to false;
     * otherwise it hides both and sets the flag to true. Callers set the flag first to force the
     * direction they want.
     */
    private void show_ln_sharing() {
        if (ShowLnSharing) {
            ln_sharing.setVisibility(View.VISIBLE);
            rl_main.setVisibility(View.VISIBLE);
            ShowLnSharing = false;
        } else {
            ln_sharing.setVisibility(View.GONE);
            rl_main.setVisibility(View.GONE);
            ShowLnSharing = true;
        }
    }


    /**
     * Reads and decodes an image from the URL with blocking network I/O, so it has to run off the
     * main thread. It returns null on IOException, and decodeStream returns null for data it
     * cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            InputStream inputStream = (InputStream) url.getContent();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Darkness is 1 minus the weighted luminance scaled to 0..1, and 0.5 or more counts as dark.
     * White gives 0, which is light; pure blue gives 1 - 0.114 = 0.886, which is dark.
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
     * Any exception while a touch is dispatched is caught, and the event is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        try {
            returnValue = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Back is consumed in order: an open sharing panel closes, then fullscreen video exits, then
     * the WebView steps back in its history. Only after all of these is the WebView destroyed and
     * the screen closed.
     */
    @Override
    public void onBackPressed() {
        // false means the sharing panel is open, as set by show_ln_sharing.
        if (!ShowLnSharing) {
            ShowLnSharing = true;
            rl_main.setVisibility(View.GONE);
            fbtn_share.setVisibility(View.VISIBLE);
            return;
        }


        // Leaves fullscreen video first when it is showing
        if (webChromeClient.handleBackPressed()) {
            return;
        }
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            super.onBackPressed();
        }

    }


    /**
     * Keeps navigation out of the WebView so the loaded post stays on screen; the page event
     * overrides only call through to WebViewClient.
     */
    private class PostWebViewClient extends WebViewClient {


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.indexOf(".png") > 0 || url.indexOf(".jpg") > 0) {
                Intent i = new Intent(context, Act_Webview.class);
                i.putExtra(Act_Webview.Ext_Url, url);
                startActivity(i);
            } else if ( url.toLowerCase().contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                BuildBrowser(url);
            }

            return true;
        }

    }


    /**
     * Opens the URL in a custom tab colored with the action bar color, with a share action and a
     * back-arrow close icon. When no custom tab provider is available, the fallback opens it with
     * a plain view intent.
     */
    private void BuildBrowser(String UrlInput) {
        Uri webpage = Uri.parse(UrlInput);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        builder.setSecondaryToolbarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));

        Uri uri = Uri.parse(webpage.toString());
        prepareActionButton(builder,uri.toString());
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_arrow_back));
        CustomTabsIntent customTabsIntent = builder.build();

        CustomTabsHelper.openCustomTab(this,
                customTabsIntent, uri,
                new CustomTabsHelper.CustomTabsFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });
    }

    /**
     * Adds a toolbar share button that sends the URL as plain text, and turns on the page title
     * and URL bar hiding. The PendingIntent is marked immutable, since newer Android versions
     * require the mutability to be stated.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder,String uri) {

        Intent actionIntent = new Intent(Intent.ACTION_SEND);

        actionIntent.setType("text/plain");

        actionIntent.putExtra(Intent.EXTRA_TEXT, uri);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_share_variant);

        String description = getResources().getString(R.string.sharelink);

        builder.setActionButton(icon, description, pendingIntent, true);

        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
    }

}
