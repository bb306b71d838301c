/*
 * Runs a phone check by SMS code. On opening, it posts the phone number to the registration SMS
 * endpoint and keeps the decoded code from the reply. It calls VerifyListener.onVerified only once
 * the typed code matches that code. sendCode stores the code and enables the confirm button, while
 * ResendTimer counts two minutes down on the send text before a resend is allowed. Each resend tap
 * starts a new timer and a new request.
 */
package com.valreria.register;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import app.http.UrlRequestTask;
import net.norsarix.ApiUrls;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDialog extends Dialog {
    public Activity activity;
    EditText codeInput;
    Button confirmButton;
    /**
     * Expected code after decoding; it stays empty until a reply with a non-empty rand arrives,
     * and confirm rejects input while it is empty.
     */
    String code = "";
    TextView sendButton;
    /**
     * Raw body of the last reply that came back with status 200.
     */
    String response;
    AppSettings appConfig;
    Typeface typeface;
    private VerifyListener listener;
    String phone;

    public VerifyDialog(Activity act, VerifyListener listener, String phone) {
        super(act);
        this.appConfig = new AppSettings(act);
        this.activity = act;
        this.typeface = appConfig.getFontTypeface();
        this.listener = listener;
        this.phone = phone;

    }


    public interface VerifyListener {
        void onVerified();
    }

    // The server sends the code XOR-encoded with 0x0f
    public static String decode(String str) {
        char[] arr = str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // XOR with 0x0f is its own inverse: '>' (0x3E) becomes '1' (0x31), and '1' turns back
            // into '>'.
            arr[i] = (char) (arr[i] ^ 0x0f);
        }
        return String.valueOf(arr);
    }

    void sendCode() {

        // Confirm stays disabled until a reply carries a non-empty rand; every failure path below
        // leaves it disabled.
        confirmButton.setEnabled(false);
        UrlRequestTask requestTask = new UrlRequestTask(activity, ApiUrls.getRegisterSmsUrl(),
                "POST");
        // The request body is built from the phone number held since construction.
        requestTask.setParams(ApiUrls.buildMobileParams(phone));
        requestTask.listener = new UrlRequestTask.ResponseListener() {

            @Override
            public void onSuccess(Object tag, String content, int statusCode) {
                // Only a 200 reply is parsed; any other status is shown as its number followed by
                // the internet error text.
                if (statusCode == 200) {
                    response = content;
                    try {


                        // Expects a result object holding a boolean status; bad JSON or a missing
                        // key throws JSONException, which is caught below and shown as a parse
                        // error.
                        JSONObject result = new JSONObject(response)
                                .getJSONObject("result");
                        boolean check = result.getBoolean("status");
                        if (check) {
                            String rand = result.getString("rand");
                            // With status true, an empty rand gets a fixed message instead of
                            // enabling confirm.
                            if (!rand.equals(""))

                            {
                                confirmButton.setEnabled(true);
                                code = String.valueOf(result.
                                        getString("rand"));
                                code = decode(code);
                                Toast.makeText(activity, "پیامک ارسال شد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "نام کاربری تکراری است !",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (!result.isNull("msg")) {
                            // With status false, a non-null msg from the server is shown as is;
                            // otherwise a fixed message is used.
                            Toast.makeText(activity,
                                    result.getString("msg"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(activity, "اشکال در ارسال پیامک", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity,
                                activity.getResources().getString(
                                        R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(activity,
                            String.format("%s %s",
                                    String.valueOf(statusCode),
                                    activity.getResources().getString(
                                            R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Object tag, Exception e, int code) {
                // A code of 1000 gets the connection-error text; any other code is shown as the
                // number followed by the internet error text.
                if (code == 1000) {
                    Toast.makeText(activity,
                            activity.getResources().getString(
                                    R.string.ErrorConnection),
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(
                            activity,
                            String.format("%s %s",
                                    String.valueOf(code),
                                    activity.getResources().getString(
                                            R.string.internet_error)), Toast.LENGTH_SHORT).show();
                }
            }
        };
        requestTask.execute();
    }

    void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the new countdown ends; each tap makes its own Timer, which runs
                // its own 120-second count.
                sendButton.setEnabled(false);
                Timer timer = new Timer();
                // 120000 ms in total with nothing elapsed yet; no delay and a 1000 ms period make
                // the text update at once and then every second.
                ResendTimer task = new ResendTimer(120000L, 0L, timer);
                timer.schedule(task, 0, 1000);
                sendCode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects input before any code has arrived, using the same message as a wrong
                // code.
                if (code.trim().equals("")) {
                    Toast.makeText(activity, "کد وارد شده صحیح نمی باشد.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both sides are trimmed, so spaces around the typed code don't matter; the
                // listener is called before the dialog is dismissed.
                if (code.trim().equals(codeInput.getText().toString().trim())) {
                    listener.onVerified();
                    dismiss();
                } else
                    Toast.makeText(activity, "کد وارد شده صحیح نمی باشد.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_verfiy);
        codeInput = findViewById(R.id.dlg_verfiy_code);
        confirmButton = findViewById(R.id.dlg_verfiy_btn);
        // The colours come from AppSettings as strings and must be in a form Color.parseColor
        // accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        confirmButton.setBackgroundColor(Color.parseColor(appConfig.getActionBarBackgroundColor()));
        confirmButton.setTextColor(Color.parseColor(appConfig.getActionBarTextColor()));
        sendButton = findViewById(R.id.dlg_verfiy_txt_send);
        sendButton.setTypeface(typeface);
        confirmButton.setTypeface(typeface);
        codeInput.setTypeface(typeface);
        // Runs only after the views are found above, since it sets click handlers on them.
        setListeners();
        setCanceledOnTouchOutside(false);
        // Opening the dialog counts as the first send, so the send text stays blocked for two
        // minutes while a code is requested at once.
        sendButton.setEnabled(false);
        Timer timer = new Timer();
        ResendTimer task = new ResendTimer(120000L, 0L, timer);
        timer.schedule(task, 0, 1000);
        sendCode();
    }

    /**
     * Counts the resend wait down from totalMillis in 1000 ms steps and shows it on the send text
     * as minutes:seconds.
     */
    class ResendTimer extends TimerTask {

        Long totalMillis;
        Long elapsedMillis;
        Timer timer;

        public ResendTimer(Long totalMillis, Long elapsedMillis, Timer timer) {
            this.timer = timer;
            this.totalMillis = totalMillis;
            this.elapsedMillis = elapsedMillis;
        }

        @Override
        public void run() {
            // Timer runs its tasks on a background thread, so the view changes are posted to the
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // remaining is taken before the step is added, so the first run shows the full
                    // time; with 120000 in total, the 121st run sees 0, cancels the timer and
                    // re-enables the send text.
                    long remaining = totalMillis - elapsedMillis;
                    elapsedMillis += 1000L;
                    if (remaining <= 0) {
                        timer.cancel();
                        sendButton.setEnabled(true);
                        sendButton.setText("ارسال مجدد پیامک");
                        return;
                    }
                    // Whole hours and minutes are split off first, so each field holds what is
                    // left: 75000 ms gives 1 minute and 75 - 60 = 15 seconds, shown as "1:15".
                    // Seconds are not zero-padded, so 65000 ms shows "1:5".
                    long min, sec, hour;
                    hour = TimeUnit.MILLISECONDS.toHours(remaining);
                    min = TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining));
                    sec = TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining));
                    sendButton.setText(String.format("%s:%s", String.valueOf(min), String.valueOf(sec)));
                }
            });
        }
    }

}
