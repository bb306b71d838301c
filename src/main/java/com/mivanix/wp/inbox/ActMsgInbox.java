/*
 * Shows the stored inbox messages in a list, or an empty-state panel when there are none, and a
 * header badge with the unread count. onCreate applies the locale, builds AppSettings into the
 * static getSetting field and loads both fonts. It then binds views in FindView before Setsetting
 * and Listener, since both dereference those views. showMessages and showUnreadCount each open and
 * close their own database helper. onResume reruns both, so on first start they run twice: once
 * from onCreate and once from onResume.
 */
package com.mivanix.wp.inbox;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.CircularTextView;
import com.mivanix.wp.custome.LocaleHelper;

import java.util.ArrayList;

public class ActMsgInbox extends AppCompatActivity {

    //inbox
    RecyclerView RV_msg;
    /**
     * Assigned in onCreate and read by Setsetting. Being static, the last created instance's
     * settings are what every instance sees.
     */
    static AppSettings getSetting;
    /**
     * Holds the unread count from the latest showUnreadCount call; as a static it is shared by
     * every instance of this activity.
     */
    public static int unreadCount;
    /**
     * The context returned by applyLocale; AppSettings is built from it rather than from the
     * activity itself.
     */
    private Context context;
    Typeface Iconfont;
    private Typeface FontApp;

    LinearLayout llNoMessage;
    TextView txtNoMessageIc, txtNoMessageText;

    //همه ی صفحه ها
    TextView title, back;
    RelativeLayout header;
    LinearLayout main_layout;


    //خریدها
    TextView barEnvelope;
    CircularTextView barUnreadCount;


    /**
     * Must run after setContentView and before Setsetting and Listener, which would otherwise hit
     * null view fields.
     */
    private void FindView() {
        title = (TextView) findViewById(R.id.Title);
        back = (TextView) findViewById(R.id.back);
        header = (RelativeLayout) findViewById(R.id.bar);

        RV_msg = (RecyclerView) findViewById(R.id.rv_msg);
        main_layout = (LinearLayout) findViewById(R.id.Ln_main);
        barEnvelope = (TextView) findViewById(R.id.bar_txt_buy);
        barUnreadCount = (CircularTextView) findViewById(R.id.bar_txt_countbuy);

        llNoMessage = (LinearLayout) findViewById(R.id.empty_inbox);
        txtNoMessageIc = (TextView) findViewById(R.id.empty_inbox_ic);
        txtNoMessageText = (TextView) findViewById(R.id.empty_inbox_text);
    }

    /**
     * The back arrow and the whole header bar both close the screen.
     */
    private void Listener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Every color arrives as a string from the settings and goes through Color.parseColor, which
     * throws IllegalArgumentException on a string it cannot parse. Iconfont and FontApp must
     * already be set, which onCreate does before calling this.
     */
    private void Setsetting() {

        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));
        title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        header.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));

        Typeface TFback = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        back.setTypeface(TFback);
        back.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        back.setTextSize(25);

        // The glyph is drawn with the material icon font set just above, so the text shows as a
        // back arrow.
        back.setText(getResources().getString(R.string.material_right));

        barUnreadCount.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        barEnvelope.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        barEnvelope.setTypeface(Iconfont);
        barUnreadCount.setTypeface(FontApp);
        // The badge's solid and stroke colors take the raw setting strings, not parsed color ints.
        barUnreadCount.setSolidColor(getSetting.getActionBarBackgroundColor());

        barUnreadCount.setStrokeWidth(1);
        barUnreadCount.setStrokeColor(getSetting.getActionBarTextColor());

        txtNoMessageIc.setTypeface(Iconfont);
        txtNoMessageText.setTypeface(FontApp);

        //header title
        title.setTypeface(FontApp);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Each call opens a fresh helper and closes it once all messages are read, so no connection is
     * held between calls.
     */
    public ArrayList<InboxMessage> loadMessages() {
        database.InboxDbHelper db = new database.InboxDbHelper(ActMsgInbox.this);
        db.open();
        ArrayList<InboxMessage> messages = db.getInboxTable().getAllMessages();
        db.close();
        return messages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_msg_inbox);

        //set portrait mode for all devices
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //set mixed direction
        LocaleHelper localeHelper=new LocaleHelper(ActMsgInbox.this);
        // AppSettings below is created from this locale-applied context.
        context=localeHelper.applyLocale();

        Iconfont = Typeface.createFromAsset(getAssets(),"font/fontawesome-webfont.ttf");
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();


        // setStatusBarColor needs API 21. The draw-system-bar-backgrounds flag is what lets that
        // color show. The layout direction is set only inside this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            //set mixed direction
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }


        //init  and settings
        FindView();
        // Setsetting and Listener depend on the views FindView just bound.
        Setsetting();
        Listener();
        showMessages();
        showUnreadCount();
    }
    /**
     * Reloads from the database each time the screen returns to the foreground, so changes made
     * elsewhere appear in the list and badge.
     */
    @Override
    protected void onResume() {
        showMessages();
        showUnreadCount();
        super.onResume();
    }
    public void showMessages() {
        ArrayList<InboxMessage> messages;
        messages = this.loadMessages();

        // For example, zero stored messages hides the list and shows the empty-inbox panel; any
        // other count does the reverse.
        if (messages.size()!=0){
            // A new layout manager and adapter are built on every call, replacing the previous
            // ones.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActMsgInbox.this.getApplicationContext());
            Adp_MsgInbox adp_MsgInbox = new Adp_MsgInbox(messages, ActMsgInbox.this);
            RV_msg.setLayoutManager(layoutManager);
            RV_msg.setAdapter(adp_MsgInbox);
            RV_msg.setVisibility(View.VISIBLE);

            llNoMessage.setVisibility(View.GONE);

        }else{
            RV_msg.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }
    public void showUnreadCount(){
        database.InboxDbHelper db = new database.InboxDbHelper(ActMsgInbox.this);
        db.open();
        unreadCount =db.getInboxTable().getUnreadCount();
        // For example, three unread messages put "3" in the badge, while zero hides the badge.
        if (unreadCount != 0) {
            barUnreadCount.setText(""+unreadCount);
        }else { barUnreadCount.setVisibility(View.GONE);
        }
        db.close();
    }
}
