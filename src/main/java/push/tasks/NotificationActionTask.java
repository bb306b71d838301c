/*
 * Job that handles a user's response to a shown notification. It cancels the notification by its
 * numeric id and runs any attached action through ActionType. For a click or a dismiss it informs
 * PushPole.notificationListener and broadcasts an intent limited to the app's own package. Finally
 * it records the response as a NotificationMessage tagged with network info and hands it to
 * SendManager. Any other response action is only logged, and the record is still sent.
 */
package push.tasks;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.a.ActionType;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import app.job.JobAction;
import app.job.JobResult;
import app.message.NotificationMessage;
import app.push.PushButton;
import app.push.PushContent;
import app.upstream.SendManager;
import util.IdGenerator;
import app.util.NetworkInfoException;
import app.util.NetworkInfoReader;
import util.Pack;

public class NotificationActionTask implements JobAction {

    @Override
    public final int run(Context context, Pack extras) {
        try {
            //close notification
            int notificationId = Integer.parseInt(extras.getString(Constants.a(""), null));
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(notificationId);
            }
            // The close-system-dialogs broadcast is sent only when this extra differs from the
            // compared constant, and setPackage keeps it inside the app.
            if (!extras.getString(Constants.a(""), "").equals(Constants.a(""))) {
                Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                closeIntent.setPackage(context.getPackageName());
                context.sendBroadcast(closeIntent);
            }
        } catch (NumberFormatException ignored) {
        }
        //handle the notification's action
        Pack actionExtras = extras.getPack(Constants.a(""), null);
        if (actionExtras != null) {
            String actionType = actionExtras.getString(Constants.a(""), null);
            if (actionType != null) {
                // An unknown name is only logged. A known one builds its action from the same
                // action extras and executes it with this context.
                ActionType actionKind = ActionType.fromName(actionType);
                if (actionKind == null) {
                    PushLog.warnFormat("Attempted to handle invalid Action Type: %s", actionType);
                } else {
                    actionKind.creator.create(actionExtras).execute(context);
                }
            }
        }
        Pack notificationData = extras.getPack("data", new Pack());
        String messageId = extras.getString(Constants.a(""), "");
        String responseAction = extras.getString(Constants.a(""), "");
        Pack buttonData = extras.getPack(Constants.a(""), new Pack());
        PushButton button = PushButton.fromMap(buttonData);

        String shortMessageId = "";
        try {
            // The last element of the split becomes the short id sent back to the app; any failure
            // is logged and leaves it empty.
            String[] parsedMessageId = messageId.split("");
            int length = parsedMessageId.length;
            if (length > 0) {
                shortMessageId = parsedMessageId[length - 1];
            }
        } catch (Exception e) {
            PushLog.error(
                    "Could not set notification id",
                    new LogData(
                            "Message ID",
                            messageId,
                            "Cause",
                            e.getMessage()
                    )
            );
            shortMessageId = "";
        }
        Integer priority = null;
        try {
            // priority stays null if reading the button's action type throws
            // NumberFormatException, and the record is still sent with that null priority.
            priority = button.getActionType();
        } catch (NumberFormatException e) {
        }
        Intent clickBackIntent;
        //has clicked a button
        if (responseAction.equals(Constants.a(""))) {
            //log the click
            PushLog.info("Notification Clicked",
                    new LogData(
                            "Message ID",
                            messageId,
                            "Button Clicked",
                            button.toString(),
                            "NotificationContent",
                            notificationData.toJson().toString()
                    ));

            clickBackIntent = new Intent();
            clickBackIntent.setPackage(context.getPackageName());
            //send message id back to the app
            if (!shortMessageId.isEmpty()) {
                clickBackIntent.putExtra("", shortMessageId);
            }
            //has clicked on a button with ActionId
            if (button.getActionType() != -1 && !buttonData.isEmpty()) {
                final PushPole.NotificationListener notificationClickListener = PushPole.notificationListener;
                if (notificationClickListener != null) {
                    notificationClickListener.onNotificationButtonClicked(PushContent.fromMap(notificationData), button);
                }
                // The broadcast action is the package name followed by a suffix, and the button's
                // action type is added as an extra.
                clickBackIntent.setAction(context.getPackageName() + Constants.a(""));
                //send back the action type to the app
                clickBackIntent.putExtra(
                        Constants.a(""),
                        button.getActionType()
                );
            } else {
                final PushPole.NotificationListener notificationClickListener = PushPole.notificationListener;
                if (notificationClickListener != null) {
                    notificationClickListener.onNotificationClicked(PushContent.fromMap(notificationData));
                }
                clickBackIntent.setAction(context.getPackageName() + Constants.a(""));
            }

            context.sendBroadcast(clickBackIntent);

        } else if (responseAction.equals(Constants.a(""))) {

            //log the dismiss
            PushLog.info(
                    "Notification Dismissed",
                    new LogData(
                            "Message ID",
                            messageId,
                            "NotificationContent",
                            notificationData.toJson().toString()
                    )
            );

            final PushPole.NotificationListener notificationClickListener = PushPole.notificationListener;
            if (notificationClickListener != null) {
                notificationClickListener.onNotificationDismissed(PushContent.fromMap(notificationData));
            }

            clickBackIntent = new Intent();
            clickBackIntent.setPackage(context.getPackageName());
            //send message id back to the app
            if (!shortMessageId.isEmpty()) {
                clickBackIntent.putExtra("", shortMessageId);
            }
            clickBackIntent.setAction(context.getPackageName() + Constants.a(""));
            // Only the dismiss broadcast carries the full notification data. The click broadcast
            // carries just the short id and, for buttons, the action type.
            clickBackIntent.putExtra("data", notificationData);
            context.sendBroadcast(clickBackIntent);

        } else {
            //log the invalid response action
            PushLog.error(
                    "Invalid RESPONSE_ACTION on notification",
                    new LogData(
                            "Message ID",
                            messageId,
                            responseAction,
                            responseAction
                    )
            );
        }
        // The record reuses generic fields: title holds the message id, body the response action
        // and priority the button action type. Its own id comes from IdGenerator.generate(15).
        NotificationMessage notificationMessage = new NotificationMessage();
        notificationMessage.id = IdGenerator.generate(15);
        notificationMessage.title = messageId;
        notificationMessage.body = responseAction;
        notificationMessage.priority = priority;

        Pack msgPayload = notificationMessage.toPayload();

        String contentKey;
        String networkInfo = Constants.a("");
        // If the network type cannot be read, the default value taken from Constants is kept.
        try {
            networkInfo = NetworkInfoReader.getNetworkType(context);
        } catch (NetworkInfoException ignored) {
        }
        // The chosen branch decides which key the network value is stored under, and one branch
        // also adds an extra entry to the payload.
        if (Constants.a("").equals(networkInfo)) {
            contentKey = Constants.a("");
            networkInfo = Constants.a("");
        } else {
            if (!Constants.a("").equals(networkInfo)) {
                msgPayload.put(Constants.a(""), Constants.a(""));
                contentKey = Constants.a("");
            } else {
                contentKey = Constants.a("");
            }
        }
        msgPayload.put(contentKey, networkInfo);

        SendManager.getInstance(context).sendPack(Constants.a(""), msgPayload);

        // SUCCESS is returned on every path that reaches this point.
        return JobResult.SUCCESS;
    }
}
