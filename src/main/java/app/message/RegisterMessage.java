package app.message;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.push.InstanceIdStore;
import com.pushpole.sdk.Constants;
import com.pushpole.sdk.internal.log.Logger;
import device.AppTokenProvider;
import device.DeviceInfoCollector;
import device.DisplayInfo;
import device.Platform;
import prefs.PrefsStore;
import util.Pack;

public final class RegisterMessage extends UpstreamMessage {

    // Application Token Code provided to the client
    String appToken;

    // Device's Operating System Version
    String osVersion;

    // Device's Display Specifications
    DisplayInfo appInfo;

    // Device's Operating System
    Platform platform;

    // Device's UI Model Name
    String model;

    // Device's Manufacturer
    String manufacturer;

    // Application's Version Name
    String appVersionName;

    // Application's Version Code
    int appVersionCode;

    // Device's instance id token
    String deviceId;

    // Extra Device's Information
    String extraInfo;

    // SDK Version Code
    int sdkVersionCode;

    // Region read from the stored preferences
    String region;

    @Override
    public Pack toPayload() {
        Pack payload = super.toPayload();
        payload.put(Constants.get(""), this.appToken);
        payload.put(Constants.get(""), this.manufacturer);
        payload.put(Constants.get(""), this.model);
        payload.put(Constants.get(""), this.osVersion);
        payload.put(Constants.get(""), this.deviceId);
        payload.put(Constants.get(""), String.valueOf(this.appVersionCode));
        payload.put(Constants.get(""), this.appVersionName);
        payload.put(Constants.get(""), this.extraInfo);
        payload.putInt(Constants.get(""), this.sdkVersionCode);
        payload.put(Constants.get(""), this.region);
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.REGISTER;
    }

    // MessageParser
    public static final class RegisterParser extends MessageParser {

        @Override
        public UpstreamMessage parse(Pack payload) {
            final RegisterMessage message = new RegisterMessage();
            parseBase(message, payload);
            message.appToken = payload.getString(Constants.get(""), null);
            message.manufacturer = payload.getString(Constants.get(""), null);
            message.model = payload.getString(Constants.get(""), null);
            message.appVersionName = payload.getString(Constants.get(""), null);
            int appVersionCode;
            try {
                appVersionCode = Integer.parseInt(payload.getString(Constants.get(""), null));
            } catch (NumberFormatException e) {
                Logger.warn("",
                        payload.getString(Constants.get(""), null));
                appVersionCode = 0;
            }
            message.appVersionCode = appVersionCode;
            message.osVersion = payload.getString(Constants.get(""), null);
            message.deviceId = payload.getString(Constants.get(""), null);
            message.extraInfo = payload.getString(Constants.get(""), null);
            try {
                message.sdkVersionCode = payload.getInt(Constants.get(""), 0);
            } catch (Exception e) {
                Logger.warn("",
                        payload.getString(Constants.get(""), null));
            }
            return message;
        }

        public static RegisterMessage buildRegister(Context context, AppTokenProvider appTokenProvider, DeviceInfoCollector deviceInfoCollector) {
            final RegisterMessage message = new RegisterMessage();
            message.appToken = appTokenProvider.getAppToken();
            message.osVersion = Build.VERSION.RELEASE;
            message.appInfo = deviceInfoCollector.getDisplayInfo();
            message.platform = Platform.ANDROID;
            message.model = Build.MODEL;
            message.manufacturer = Build.MANUFACTURER;
            message.deviceId = InstanceIdStore.getInstance(context).getToken();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                message.appVersionName = packageInfo.versionName;
                message.appVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("");
            }
            message.extraInfo = "";
            message.sdkVersionCode = 10071901;
            message.region = PrefsStore.getInstance(context).getString(Constants.get(""), Constants.get(""));
            return message;
        }
    }
}
