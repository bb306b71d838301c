/*
 * Shows the saved downloads from DownloadDatabase in a RecyclerView, under a custom action bar
 * whose font and colors come from AppSettings. onCreate creates getSetting first, then sets the
 * layout and the status bar color, and on Android 6 to 9 asks for storage permissions. It then
 * runs FindView and Prepare in that order: ActionBar needs TF and getSetting, and Prepare needs
 * rcv to exist. When both permissions come back refused, a dialog either leaves the screen or
 * opens the app's settings page, and returning from that page runs the check again.
 */
package com.valreria.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.valreria.download.Adp.Adp_listdown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import downloads.DownloadDatabase;
import downloads.DownloadItem;
import prefs.PrefManager;

public class Act_ListDown extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Request code for the settings page; onActivityResult compares against it to run the
     * permission check again.
     */
    private static final int REQUSET_CODE_APP_INFO = 10;
    Typeface TF, Iconfont;
    Context context;
    RecyclerView rcv;
    AppSettings getSetting;
    PrefManager pref;
    Adp_listdown adp;
    /**
     * Replaced by the list that Prepare reads, and the adapter is built on that list.
     */
    List<DownloadItem> lstfile = new ArrayList<>();


    /**
     * Must run after getSetting is set in onCreate, and the fonts are loaded before ActionBar
     * because its views use TF and Iconfont.
     */
    void FindView() {
        TF = getSetting.getFontTypeface();
        // The back and video icons are string resources drawn as glyphs in this font, so both icon
        // views depend on it.
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");

        ActionBar();
        rcv = findViewById(R.id.list_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcv.setLayoutManager(layoutManager);

    }

    /**
     * Replaces the bar's title with an inflated custom view: a back control on the right and the
     * list title with an icon on the left, all tinted with the colors from settings.
     */
    private void ActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView titletxt, menuLefttxt;
        TextView menuRighttxt;
        View view = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        actionBar.setCustomView(view);

        // The custom view sits inside the Toolbar, and zeroing that Toolbar's content insets lets
        // the view use the bar's full width.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        titletxt = view.findViewById(R.id.textView_title_actionbar);
        titletxt.setText("عضویت");
        titletxt.setTypeface(TF);
        titletxt.setTextSize(15);
        // The title text is set and then hidden, so only the two side menus are visible.
        titletxt.setVisibility(View.GONE);

        TextView menuRightIcon = view.findViewById(R.id.textview_menu_right_icon);
        menuRighttxt = view.findViewById(R.id.textView_menu_right_title);
        menuRighttxt.setText(getResources().getString(R.string.back));
        menuRighttxt.setTypeface(TF);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
        // settings must return a valid color such as "#RRGGBB".
        menuRighttxt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        menuRightIcon.setText(getResources().getString(R.string.material2_back));
        menuRightIcon.setTypeface(Iconfont);
        menuRightIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        LinearLayout right = view.findViewById(R.id.linearLayout_right_icon);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, the same path the dialog's exit button takes.
                onBackPressed();
            }
        });

        TextView menuLeftIcon = view.findViewById(R.id.textview_menu_left_icon);
        menuLefttxt = view.findViewById(R.id.textView_menu_left_title);
        menuLefttxt.setText(getResources().getString(R.string.str_listdown_title));
        menuLefttxt.setTypeface(TF);
        menuLefttxt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        menuLeftIcon.setText(getResources().getString(R.string.material2_vedio));
        menuLeftIcon.setTypeface(Iconfont);
        menuLeftIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        // ActionBar color
        view.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        // The color is applied to both the custom view and the bar behind it.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));
    }

    /**
     * Runs only once, from onCreate, so the list shows the records as read at creation. The
     * database is open only around the read, and the adapter receives the resulting List of
     * DownloadItem.
     */
    private void Prepare() {
        //--------local db---------

        DownloadDatabase db = new DownloadDatabase(getBaseContext());

        db.open();
        lstfile = db.getList("");
        db.close();

        adp = new Adp_listdown(Act_ListDown.this, R.layout.cell_adp_lstdown2, lstfile);
        rcv.setAdapter(adp);
    }

    private void Lestiner() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A window feature must be requested before content is added, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getBaseContext();
        getSetting = new AppSettings(context);
        pref = new PrefManager();

        setContentView(R.layout.act_listdown);


        // setStatusBarColor exists from API 21, and the color is drawn only once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        }
        // The request is asynchronous, so FindView and Prepare run whatever the user answers.
        checkMultiplePermissions();

        FindView();
        Prepare();
        Lestiner();
    }

    ///Permision Android 6
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Below Android 6 it adds nothing and returns true. Otherwise a missing permission is
        // added to the list, and the method returns false only when it is missing and no rationale
        // is to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Collects the missing storage permissions and asks for them in one request; when both are
     * granted, nothing is asked.
     */
    private void checkMultiplePermissions() {
        // below Android 10 only: later ones neither grant it nor need it for the app's own folder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("READ_EXTERNAL_STORAGE");
            if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be used. Exit leaves through
     * onBackPressed, and the other opens this package's settings page with REQUSET_CODE_APP_INFO
     * so that onActivityResult checks again.
     */
    private void dlgShow() {
        //get permision to account info app
        final AlertDialog dialog = new AlertDialog.Builder(Act_ListDown.this).create();
        dialog.setCancelable(false);

        TextView titleTV = new TextView(Act_ListDown.this);
        titleTV.setText(getResources().getString(R.string.alert_access_sdcart_subject));
        titleTV.setPadding(0, 5, 30, 0);
        titleTV.setTextSize(20);
        titleTV.setTypeface(null, Typeface.BOLD);
        titleTV.setGravity(Gravity.RIGHT);
        dialog.setCustomTitle(titleTV);

        dialog.setMessage(getResources().getString(R.string.alert_access_sdcart_msg));
        dialog.setButton(dialog.BUTTON_NEGATIVE, getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
        dialog.setButton(dialog.BUTTON_POSITIVE, getResources().getString(R.string.goToInfoApp),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, REQUSET_CODE_APP_INFO);
                    }
                });
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Both permissions are seeded as granted, so any permission absent from the result
                // arrays counts as granted; if only WRITE was asked and denied, READ stays granted
                // and no dialog appears.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // The dialog opens only when both come back denied. READ granted with WRITE denied
                // shows nothing, and a cancelled request with empty arrays leaves both seeded as
                // granted.
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    dlgShow();
                }

            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    /**
     * Only defers to the framework; the back menu and the dialog's exit button both end here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // After the settings page, the check runs again: a permission that is still missing is
        // asked for again, and a second refusal of both brings the dialog back.
        if (reqCode == REQUSET_CODE_APP_INFO) {
            checkMultiplePermissions();
        }
    }


}
