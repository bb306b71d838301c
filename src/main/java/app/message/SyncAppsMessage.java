package app.message;

import com.pushpole.sdk.Constants;
import device.InstalledApp;
import util.ListPack;
import util.Pack;

import java.util.ArrayList;
import java.util.List;

public final class SyncAppsMessage extends UpstreamMessage {

    // List of applications installed in the system
    List<InstalledApp> apps;

    @Override
    public Pack toPayload() {
        final ListPack packedApps = new ListPack();
        if (apps != null) {
            for (InstalledApp app : apps) {
                packedApps.add(app.toPack());
            }
        }

        final Pack payload = super.toPayload();
        payload.put(Constants.get(""), packedApps);
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.SYNC_APPS;
    }

    public static final class SyncAppsParser extends MessageParser {

        @Override
        public UpstreamMessage parse(Pack payload) {
            final SyncAppsMessage message = new SyncAppsMessage();
            parseBase(message, payload);

            final ListPack packedApps = payload.getListPack(Constants.get(""));
            if (packedApps != null) {
                final List<InstalledApp> apps = new ArrayList<>();
                for (int i = 0; i < packedApps.size(); i++) {
                    Pack packedApp = packedApps.getPack(i);
                    apps.add(InstalledApp.fromPack(packedApp));
                }
                message.apps = apps;
            }
            return message;
        }
    }

}
