/*
 * Full-screen slave view that plays rich ads. startupAdvertisement launches the ad activity from
 * the host activity the master stored, passing the JSON init params in the intent. startJob then
 * saves and parses those params, attaches this view to a parent layout and, for the video type,
 * hands off to the command dispatcher. When the client states ready, the saved params go to the
 * master to start playback, and showRichAd presents the ad through the view's handler.
 */
package ir.talriza.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Map;

  /**
   * Rich - slave to show rich ad
   *
   */
public class Rich extends Slave {

    public Rich(final Context context) {
      super(context);
      initialize(context);
    }

    public Rich(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      initialize(context);
    }

    public Rich(final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
      initialize(context);
    }

    private void initialize(final Context context) {
      setFocusable(true);
      setFocusableInTouchMode(true);
      // The cast requires an Activity context; any other context throws ClassCastException here.
      mParentActivity = (Activity)context;
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drag gestures before the view
                // handles them, while taps and other actions pass through.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }

      /**
   * Start advertisement
   *
   * @param initParams
   */
    static void startupAdvertisement(final String initParams) {
      // This is the activity last passed to Master.startVideo, used as the launching context.
      final Activity hostActivity = Master.getHostActivity();
    final Intent intent = new Intent(hostActivity, AdadActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("df34", "sq5");
    intent.putExtra(KEY_RICH_PARAMS, initParams);

    try {
      hostActivity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      AdadActivity.tellUserAboutManifest();
    }
    }

    @Override
    synchronized void clientStatedReady() {
      super.clientStatedReady();
      // Sends the params saved by startJob to the master, which Base64-encodes them and starts
      // playback on this view.
      Master.startRichAd(mInitParams, this);
    }

    /**
     * Initiator's ad type
     */
    private String mInitiatorAdType;

    /**
     * Layout to attach this view to
     */
    private RelativeLayout mParentLayout;
    private Activity mParentActivity;

    String getInitiatorAdType ()
    {
      return mInitiatorAdType;
    }

    Activity getParentActivity ()
    {
      return mParentActivity;
    }

    RelativeLayout getParentLayout ()
    {
      return mParentLayout;
    }

    @Override
    String getRole() {
    return "rich";
  }

  void showRichAd ()
  {
    // Defers presentAd to the handler's thread rather than running it on the caller's thread.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        presentAd();
      }
    });
  }

  static final String KEY_RICH_PARAMS = "qw3";
  private static final String KEY_RICH_TYPE = "qw4";
  private static final String RICH_TYPE_VIDEO = "qe1";

  private String mInitParams;

  void startJob(final RelativeLayout parent, final String initParams) {
    mInitParams = initParams;
    final Map<String,Object> jsonData = JsonUtils.jsonToMap(initParams);
    // The type key must be present in the params; if it is missing, get returns null and toString
    // throws.
    mInitiatorAdType = jsonData.get(KEY_RICH_TYPE).toString();
    // Start rendering stuff
    mParentLayout = parent;
    // The view is attached before the type check, so it joins the parent even when the type is
    // unknown.
    configureLayout();
    // Only the video type is handled; any other type is just logged as an error.
    if (mInitiatorAdType.equals(RICH_TYPE_VIDEO)) {
      CommandDispatcher.startRichVideo(this, jsonData);
    } else {
      AdadLogger.error("Unknown initiator type: " + mInitiatorAdType);
    }
  }
    
    private void configureLayout() {
    final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    setLayoutParams(adParams);
      setVisibility(View.VISIBLE);
    // Attach this view to its parent
    mParentLayout.addView(this);
  }

}
