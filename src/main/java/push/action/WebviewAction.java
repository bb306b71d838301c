package push.action;

import android.content.Context;
import android.content.Intent;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.activities.WebviewActivity;

import util.Pack;

public final class WebviewAction extends com.pushpole.sdk.a.a_2 {

  String url;
  String title;

  @Override
  public com.pushpole.sdk.a.c_2 a() {
    return com.pushpole.sdk.a.c_2.SHOW_IN_WEBVIEW;
  }

  @Override
  public void b(Context context) {
    Intent intent = new Intent(context, WebviewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.putExtra(Constants.a(""), url);
    intent.putExtra(Constants.a(""), title);
    intent.setAction(Constants.a(""));
    context.startActivity(intent);
  }

  @Override
  public Pack c() {
    Pack actionBundle = super.c();
    actionBundle.put(Constants.a(""), url);
    actionBundle.put(Constants.a(""), title);
    return actionBundle;
  }

  public static final class Creator extends com.pushpole.sdk.a.b_2 {

    @Override
    public com.pushpole.sdk.a.a_2 a(Pack actionBundle) {
      WebviewAction action = new WebviewAction();
      action.url = actionBundle.getString(Constants.a(""), "");
      action.title = actionBundle.getString(Constants.a(""), "");
      return action;
    }
  }
}
