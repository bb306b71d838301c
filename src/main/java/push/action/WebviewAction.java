/*
 * Notification action that opens a URL with a title in WebviewActivity. The creator reads both
 * from a Pack with empty-string defaults, and toPack writes them back. execute starts the activity
 * in a new task, and the activity is not kept in history once the user leaves it.
 */
package push.action;

import android.content.Context;
import android.content.Intent;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.activities.WebviewActivity;
import com.pushpole.sdk.a.ActionCreator;
import com.pushpole.sdk.a.ActionType;
import com.pushpole.sdk.a.NotificationAction;

import util.Pack;

public final class WebviewAction extends NotificationAction {

  String url;
  String title;

  @Override
  public ActionType getType() {
    return ActionType.SHOW_IN_WEBVIEW;
  }

  @Override
  public void execute(Context context) {
    // Unlike UserActivityAction, nothing is caught here, so a failing startActivity reaches the
    // caller.
    Intent intent = new Intent(context, WebviewActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.putExtra(Constants.a(""), url);
    intent.putExtra(Constants.a(""), title);
    intent.setAction(Constants.a(""));
    context.startActivity(intent);
  }

  @Override
  public Pack toPack() {
    Pack actionBundle = super.toPack();
    actionBundle.put(Constants.a(""), url);
    actionBundle.put(Constants.a(""), title);
    return actionBundle;
  }

  public static final class Creator extends ActionCreator {

    @Override
    public NotificationAction create(Pack actionBundle) {
      WebviewAction action = new WebviewAction();
      action.url = actionBundle.getString(Constants.a(""), "");
      action.title = actionBundle.getString(Constants.a(""), "");
      return action;
    }
  }
}
