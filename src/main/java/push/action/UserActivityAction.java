/*
 * Notification action that opens an activity of the host app by class name and passes an extra
 * string to it. The creator reads the name and extra from a Pack, and toPack writes them back.
 * execute resolves the name to a class and starts it in a new task. Any failure, from an empty
 * name to a class that cannot be found, is logged and swallowed.
 */
package push.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.a.ActionCreator;
import com.pushpole.sdk.a.ActionType;
import com.pushpole.sdk.a.NotificationAction;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import util.Pack;

public final class UserActivityAction extends NotificationAction {

  String activityName;
  String extra;

  @Override
  public ActionType getType() {
    return ActionType.USER_ACTIVITY;
  }

  @Override
  public void execute(Context context) {
    try {
      String packageName = context.getPackageName();
      // A null or empty name is turned into an exception so it takes the same logging path as a
      // missing class.
      if (activityName == null || activityName.isEmpty()) {
        throw new Exception("No activity name or package is received");
      }

      Class<?> activityClass;

      // Relative names are resolved against the app package; full names fall back to it if not found
      if (this.activityName.startsWith(".")) {
        // For app package p.q, ".Main" and "Main" both resolve to p.q.Main, while "a.Main" is
        // tried as is and then as p.q.a.Main.
        activityClass = Class.forName(packageName + activityName);
      } else if (!activityName.contains(".")) {
        activityClass = Class.forName(packageName + "." + activityName);
      } else {
        try {
          activityClass = Class.forName(this.activityName);
        } catch (ClassNotFoundException e) {
          activityClass = Class.forName(packageName + "." + activityName);
        }
      }

      Intent intent = new Intent(context, activityClass);
      intent.putExtra(Constants.a(""), extra);
      // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      PushLog.error("Failed to start user activity",
              new LogData("error", e.getMessage(), "activity name", activityName));
      Log.e("PushPole", "Failed to start activity", e);
    }
  }

  @Override
  public Pack toPack() {
    Pack actionBundle = super.toPack();
    actionBundle.put(Constants.a(""), activityName);
    actionBundle.put(Constants.a(""), extra);
    return actionBundle;
  }

  public static final class Creator extends ActionCreator {

    @Override
    public NotificationAction create(Pack actionBundle) {
      UserActivityAction action = new UserActivityAction();
      // Missing keys default to empty strings, which execute then rejects as having no activity
      // name.
      action.activityName = actionBundle.getString(Constants.a(""), "");
      action.extra = actionBundle.getString(Constants.a(""), "");
      return action;
    }
  }
}
