/*
 * Lets the user pick a payment method and either a VIP plan or a single post, then passes a built
 * parameter string to Act_Gateway. onCreate reads the VIP plans from the stored app config and
 * tries to parse the DATA extra into purchase. Whether purchase is set decides which layout block
 * is shown and which parameters are built. findview, Prepare and Listener run in that order after
 * setContentView, each relying on fields the previous one set. Tapping a row stores its position
 * in the adapter's selected field, and the pay button reads those positions back as indexes into
 * lstpay and lstVip_Plans.
 */
package com.valreria.register.Act;

import app.account.PaymentMethod;
import app.account.VipPlan;
import net.norsarix.ApiUrls;
import prefs.PrefManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mivanix.wp.api.RecyclerItemClickListener;
import com.mivanix.wp.custome.SpacesItemDecoration;
import com.mivanix.wp.custome.LocaleHelper;
import com.valreria.register.Adp.Adp_methodpay;
import com.valreria.register.Adp.Adp_vipplans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Payment extends AppCompatActivity {
    
    RecyclerView recy_vip;
    RecyclerView recy_pay;
    TextView txt_des,txt_price,txt_metaname,txt_post;
    RelativeLayout Rl_single;
    LinearLayout Ln_Vip;
    /**
     * Extra key whose value is the post purchase as a JSON string. Prepare reads namepost, lable
     * and price from it, and the pay button reads postid and name.
     */
    public static String DATA="data";
    /**
     * Stays null unless onCreate parses DATA. Null selects both the VIP layout and the VIP payment
     * branch.
     */
    JSONObject purchase=null;

    
    
    AppSettings getSetting;
    Context context;
    Typeface TF,Iconfont;
    

    /**
     * Extra key for the caller mode. A value of MODE_VIP (1) selects the plan flow; any
     * other value, including MODE_SINGLE (2), selects the single-post flow.
     */
    public static String MODE="act";
    public static int MODE_SINGLE=2;
    public static int MODE_VIP=1;

    Button btn;
    Adp_methodpay adp;
    Adp_vipplans adp_vip;

    PrefManager pref;

    /**
     * Both initial lists are replaced before use: lstVip_Plans in onCreate and lstpay in Prepare.
     * The pay button indexes the same instances the adapters display, so a tapped position maps to
     * the matching element.
     */
    List<PaymentMethod> lstpay=new ArrayList<>();
    List<VipPlan> lstVip_Plans=new ArrayList<VipPlan>();





    /**
     * Builds the custom action bar from actionbar_main with AppSettings colours. It reads TF and
     * Iconfont, so findview assigns both fonts before calling it. The left block carries this
     * screen's payment title and icon, and the right block calls onBackPressed.
     */
    private void ActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.actionbar_main, null);

        ab.setCustomView(v);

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
        txt_left_ttl.setText(getResources().getString(R.string.str_act_pay_title));
        txt_left_ttl.setTypeface(TF);
        txt_left_ttl.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_left_icon.setText(getResources().getString(R.string.material2_payment));
        txt_left_icon.setTypeface(Iconfont);
        txt_left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));


        v.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));



    }


    /**
     * The lint suppression covers API-level checks in this method, such as setTextDirection. Both
     * lists get the same spacing decoration and a vertical LinearLayoutManager. setHasFixedSize
     * tells RecyclerView that adapter changes do not alter its own size.
     */
    @SuppressLint("NewApi")
    private void findview() {
        TF=getSetting.getFontTypeface();
        Iconfont=Typeface.createFromAsset(getAssets(),"font/material2.ttf");
        ActionBar();
        ((TextView)findViewById(R.id.act_pay_txt)).setTypeface(TF);
        ((TextView)findViewById(R.id.act_pay_txtvip)).setTypeface(TF);

        recy_pay=findViewById(R.id.act_pay_recy);

        recy_pay.setHasFixedSize(true);
        recy_pay.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recy_pay.setLayoutManager(lm);

        recy_vip=findViewById(R.id.act_pay_recy_vip);

        recy_vip.setHasFixedSize(true);
        recy_vip.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        LinearLayoutManager lmvip=new LinearLayoutManager(this);
        lmvip.setOrientation(LinearLayoutManager.VERTICAL);
        recy_vip.setLayoutManager(lmvip);

        btn=findViewById(R.id.act_pay_btn);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        txt_metaname=findViewById(R.id.act_pay_txtmeta);
        txt_metaname.setTypeface(TF);
        // These four texts are forced right-to-left regardless of the layout direction applied to
        // the window in onCreate.
        txt_metaname.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_post=findViewById(R.id.act_pay_txtpost);
        txt_post.setTypeface(TF);
        txt_post.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_des=findViewById(R.id.act_pay_txtdes);
        txt_des.setTypeface(TF);
        txt_des.setTextDirection(View.TEXT_DIRECTION_RTL);

        txt_price=findViewById(R.id.act_pay_txtprice);
        txt_price.setTypeface(TF);
        txt_price.setTextDirection(View.TEXT_DIRECTION_RTL);


        Rl_single=findViewById(R.id.act_pay_rlsingle);
        Ln_Vip=findViewById(R.id.act_pay_lnvip);


    }

    /**
     * Payment methods are parsed from the stored app config here, and both adapters are attached
     * before the purchase check. Visibility then shows one of the single-post block and the VIP
     * block and hides the other.
     */
    private void Prepare() {



        lstpay =  PaymentMethod.parseList(PrefManager.getAppConfig(this));
        adp=new Adp_methodpay(this,R.layout.cell_adp_payment, lstpay);
        recy_pay.setAdapter(adp);

        adp_vip=new Adp_vipplans(this,R.layout.cell_adp_payment,lstVip_Plans);
        recy_vip.setAdapter(adp_vip);

        // A purchase lacking namepost, lable or price throws before the visibility lines run. Both
        // blocks then keep the visibility the layout declares, and only a stack trace is logged.
        try{

            // A single-post purchase shows its details; otherwise the VIP plans are shown
            if (purchase!=null){
                txt_post.setText(String.format("%s : %s","عنوان پست",purchase.getString("namepost")));
                txt_metaname.setText(String.format("%s : %s","عنوان خرید",purchase.getString("lable")));
                // The price string is shown as given, followed by a currency word, so a price of
                // 5000 reads as the label, a colon, 5000 and that word.
                txt_price.setText(String.format("%s : %s","قیمت",purchase.getString("price")+" تومان"));
                Ln_Vip.setVisibility(View.GONE);
                Rl_single.setVisibility(View.VISIBLE);

            }else{
                Ln_Vip.setVisibility(View.VISIBLE);
                Rl_single.setVisibility(View.GONE);

            }
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    private void Listener() {

        // RecyclerItemClickListener reports the tapped position. Storing it in the adapter and
        // calling notifyDataSetChanged rebinds every row so the adapter can redraw which one is
        // chosen. A later tap moves the choice, and no code here clears it.
        recy_pay.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adp.selected=position;
                adp.notifyDataSetChanged();
            }
        }));

        recy_vip.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adp_vip.selected=position;
                adp_vip.notifyDataSetChanged();
            }
        }));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 is the value treated as no method chosen. This check runs before the branch,
                // so neither kind of payment proceeds without a method.
                if (adp.selected==-1){
                    Toast.makeText(Act_Payment.this,"روش پرداخت را انتخاب کنید.",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without the post's data the screen shows the VIP plans, and a plan is paid for.
                // Otherwise the mode comes from the caller's extra, and a missing key reads as 0,
                // which leads to the single-post branch.
                if (purchase==null || getIntent().getExtras().getInt(MODE)==MODE_VIP) {
                    if (adp_vip.selected==-1){
                        Toast.makeText(Act_Payment.this,"اشتراک راانتخاب کنید.",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // adp.selected is used directly as an index into lstpay, the list handed to
                    // adp, so tapping the third row sends lstpay.get(2)'s id as the gateway.
                    String gatewayId=lstpay.get(adp.selected).getId();
                    // The VIP request carries the gateway id, the stored username, the literal
                    // type "subscript" and the chosen plan's id. The single-post request below
                    // uses "single" with the post id and name instead.
                    String paymentData=ApiUrls.buildSubscriptParams(
                            gatewayId,         //  Payment GateWay
                            pref.getString(getBaseContext(),"pref_userlogin",""),
                            "subscript",
                            lstVip_Plans.get(adp_vip.selected).getId()

                    );
                    GatewayPayment(ApiUrls.getMetaSalePayUrl(),paymentData);

                }else {
                    // The single-post branch needs purchase with "postid" and "name". A missing key
                    // is only logged, and no payment starts.
                    try {
                        String gatewayId=lstpay.get(adp.selected).getId();
                        String paymentData=ApiUrls.buildMetaParams(
                                gatewayId,
                                pref.getString(getBaseContext(),"pref_userlogin",""),
                                "single",
                                purchase.getString("postid"),
                                purchase.getString("name")
                        );

                        // Both branches post to the same sale URL, and only the parameter string
                        // distinguishes the two kinds of purchase.
                        GatewayPayment(ApiUrls.getMetaSalePayUrl(),paymentData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });



    }

    /**
     * The gateway screen posts the payment data as "in" to the gateway URL. The activity
     * finishes after launching, so Back does not return to this screen.
     */
    public  void GatewayPayment(String url,String paymentData){

        Intent i = new Intent(this, Act_Gateway.class);
        i.putExtra(Act_Gateway.Ext_Url, url).putExtra(Act_Gateway.Ext_Valueparam, paymentData);
        startActivity(i);
        finish();
    }


    /**
     * The locale is applied first because AppSettings and the preference reads use the returned
     * context. purchase is resolved before the layout is bound, since Prepare and the pay button
     * both read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context=this;
        LocaleHelper localeHelper=new LocaleHelper(context);
        context=localeHelper.applyLocale();
        getSetting=new AppSettings(context);
        pref=new PrefManager();

        // Parsed before Prepare so adp_vip is built over the configured plans rather than the
        // empty initial list.
        lstVip_Plans =  VipPlan.parseList(PrefManager.getAppConfig(getBaseContext()));
        
        // Catching Exception also covers missing extras or a null DATA string. Any failure leaves
        // purchase null, which means the VIP layout is shown.
        try {
            purchase=new JSONObject(getIntent().getExtras().getString(DATA));
        }catch (Exception ex){
            ex.printStackTrace();
            purchase=null;
        }

        // setStatusBarColor exists only from API 21, so the status bar tint and layout direction
        // are applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Act_Payment.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }

        // The call order is fixed. findview binds views and fonts, Prepare creates adp and adp_vip
        // over those views, and Listener's handlers dereference both adapters, so a different
        // order would fail on null fields.
        setContentView(R.layout.act_payment);
        findview();
        Prepare();
        Listener();






    }


}
