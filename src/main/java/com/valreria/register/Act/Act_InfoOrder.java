/*
 * Shows the logged-in user's name and VIP standing. The name comes from stored login JSON when the
 * views are bound. The remaining VIP days and the order list come from a POST request sent each
 * time the screen resumes. onCreate applies the locale, builds AppSettings from the localized
 * context, tints the status bar, then sets the layout and binds views through FindView, which also
 * builds the custom action bar. GetOrderInfo parses a successful reply into a VipStatus and hands
 * it to Prepare, and the buy link opens Act_Payment so the list reloads on return.
 */
package com.valreria.register.Act;

import app.account.UserInfo;
import app.account.VipPlan;
import app.account.VipStatus;
import net.norsarix.ApiUrls;
import app.http.UrlRequestTask;
import prefs.PrefManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.LocaleHelper;
import com.valreria.register.Adp.Adp_orders;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_InfoOrder extends AppCompatActivity {

    Context context;

    TextView txt_fname,txt_lname,txt_infovip,txt_buyvip;
    RecyclerView rcv;

    RelativeLayout RlLoader;
    ProgressBar pbar;

    AppSettings getSetting;
    Typeface TF,Iconfont;

    PrefManager pref;

    /**
     * Replaces the default title with the inflated actionbar_main view, coloured from AppSettings.
     * It reads TF and Iconfont, so FindView assigns both fonts before calling it. The right-hand
     * block acts as Back, and the left block shows this screen's title with an icon.
     */
    private void ActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.actionbar_main, null);

        ab.setCustomView(v);

        // After setCustomView the inflated view sits inside the support Toolbar. Zeroing its
        // content insets lets the custom view span the full width instead of starting after the
        // toolbar's start inset.
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        TextView titleView = v.findViewById(R.id.textView_title_actionbar);
        titleView.setText("عضویت");
        titleView.setTypeface(TF);
        titleView.setTextSize(15);
        titleView.setVisibility(View.GONE);

        TextView txt_back_icon = v.findViewById(R.id.textview_menu_right_icon);
        TextView txt_back_ttl = v.findViewById(R.id.textView_menu_right_title);
        txt_back_ttl.setText(getResources().getString(R.string.back));
        txt_back_ttl.setTypeface(TF);
        txt_back_ttl.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_back_icon.setText(getResources().getString(R.string.material2_back));
        txt_back_icon.setTypeface(Iconfont);
        txt_back_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout lin_right = v.findViewById(R.id.linearLayout_right_icon);

        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView txt_left_icon = v.findViewById(R.id.textview_menu_left_icon);
        TextView txt_left_ttl = v.findViewById(R.id.textView_menu_left_title);
        txt_left_ttl.setText(getResources().getString(R.string.str_iorder_title));
        txt_left_ttl.setTypeface(TF);
        txt_left_ttl.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_left_icon.setText(getResources().getString(R.string.material2_person));
        txt_left_icon.setTypeface(Iconfont);
        txt_left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));


        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));



    }

    /**
     * Must run after setContentView, because every findViewById here searches the activity's
     * inflated layout.
     */
    void FindView()
    {

        TF=getSetting.getFontTypeface();
        // Text set from the material2_* string resources is drawn with this asset font, which is
        // applied to the icon TextViews in ActionBar.
        Iconfont=Typeface.createFromAsset(getAssets(),"font/material2.ttf");
        ActionBar();
        RlLoader=findViewById(R.id.act_infoorder_rlloader);
        pbar= findViewById(R.id.act_infoorder_pview);
        txt_fname=findViewById(R.id.act_infoorder_txt_fname);

        txt_fname.setTypeface(TF);
        txt_lname=findViewById(R.id.act_infoorder_txt_lname);

        txt_lname.setTypeface(TF);

        txt_infovip=findViewById(R.id.act_infoorder_txt_vip);
        txt_infovip.setTypeface(TF);
        txt_buyvip=findViewById(R.id.act_infoorder_txt_buyvip);
        txt_buyvip.setTypeface(TF);
        // Hide the subscription views when no VIP plans are configured
        if (VipPlan.parseList(PrefManager.getAppConfig(getBaseContext())).size()==0) {
            txt_buyvip.setVisibility(View.GONE);
            txt_infovip.setVisibility(View.GONE);
        }
        txt_buyvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No DATA extra is passed, so Act_Payment takes its VIP-plan path. The request
                // code 1 matches MODE_VIP, and the list is refreshed on return through
                // onResume rather than a result handler.
                startActivityForResult(new Intent(Act_InfoOrder.this, Act_Payment.class)
                        .putExtra(Act_Payment.MODE,Act_Payment.MODE_VIP),1);

            }
        });

        ((TextView)findViewById(R.id.act_infoorder_txt_buy)).setTypeface(TF);
        rcv=findViewById(R.id.act_infoorder_rcv);
        // The layout manager is set once here, while Prepare swaps in a new adapter on every
        // reload.
        LinearLayoutManager llm=new LinearLayoutManager(this);
        rcv.setLayoutManager(llm);

        // The JSON string stored under pref_infologin is parsed into a UserInfo, with an empty
        // string as the fallback. Each name is shown after a literal label rather than a string
        // resource.
        UserInfo user= UserInfo.fromJson(PrefManager.getString(this,"pref_infologin",""));
        txt_fname.setText(String.format("%s : %s","نام",user.getFirstName()));
        txt_lname.setText(String.format("%s : %s","خانوادگی",user.getLastName()));

    }

    /**
     * The action bar's back block calls this method, so Back from the toolbar and from the device
     * behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires requestWindowFeature before content is added, so this runs well before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context=this;
        LocaleHelper localeHelper=new LocaleHelper(context);
        // AppSettings, the preference reads and some toasts use the context returned by
        // applyLocale rather than the activity itself, so AppSettings has to be built after this
        // call.
        context=localeHelper.applyLocale();
        getSetting=new AppSettings(context);
        pref=new PrefManager();


        // setStatusBarColor exists only from API 21, so the status bar tint and the layout
        // direction are applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Act_InfoOrder.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }
        this.setContentView(R.layout.act_infoorder);
        FindView();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate runs the request on first display and again on each
        // return, for example after the payment flow, so the days and orders reflect a new
        // purchase.
        GetOrderInfo();
        super.onResume();

    }

    private void GetOrderInfo()
    {
        // The username saved under pref_userlogin is the only parameter, and the task shows a
        // progress dialog while it runs.
        UrlRequestTask task=new UrlRequestTask(this, ApiUrls.getMetaSaleUinfoUrl(),"POST");
        task.setParams(ApiUrls.buildUsernameParams(pref.getString(context,"pref_userlogin","")));
        task.setShowDialog(true);
        task.listener=new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int responsecode) {
                // Only HTTP 200 is parsed. The body must be an object with success and data: on
                // false, data.msg is toasted, and on true, data becomes a VipStatus. A missing key
                // or a non-JSON body ends in the parse-error toast. In every path except success,
                // RlLoader stays visible.
                if (responsecode==200){
                    try {
                        JSONObject jObj = new JSONObject(response);
                        boolean success=jObj.getBoolean("success");
                        if (!success){

                            JSONObject error=jObj.getJSONObject("data");
                            String msg=error.getString("msg");
                            Toast.makeText(Act_InfoOrder.this.context,msg,Toast.LENGTH_SHORT).show();
                        }else {
                            JSONObject data=jObj.getJSONObject("data");

                            VipStatus vipStatus=new VipStatus(data);

                            RlLoader.setVisibility(View.GONE);
                            Prepare(vipStatus);
                         }
                    } catch (JSONException e) {
                        Toast.makeText(Act_InfoOrder.this,getResources().getString(R.string.error_parsjson),Toast.LENGTH_SHORT).show();

                    }

                }else {
                    Toast.makeText(Act_InfoOrder.this, String.format("%s %s", responsecode+"", getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(Object tag, Exception error, int responsecode) {

                // Response code 1000 gets its own connection message. Any other code is shown as
                // the number followed by the generic internet error text, so 500 becomes "500 "
                // plus that message.
                if (responsecode==1000) {
                    Toast.makeText(Act_InfoOrder.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Act_InfoOrder.this.context, String.format("%s %s", responsecode+"", getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                }
            }
        };
        task.execute();
    }

    /**
     * Each reload builds a fresh Adp_orders over the orders parsed from the VipStatus and replaces
     * the adapter, so earlier rows are dropped, not appended. The days are formatted with %d, so
     * getVipTime must return an integral type or String.format throws.
     */
    private void Prepare(VipStatus vipStatus) {

        txt_infovip.setText(String.format("%s : %d","تعداد روز باقیمانده از اشتراک",vipStatus.getVipTime()));


        Adp_orders adp=new Adp_orders(this,R.layout.cell_adp_orders, VipStatus.PaymentRecord.parseList(vipStatus.getOrders()));
        rcv.setAdapter(adp);

    }
}
