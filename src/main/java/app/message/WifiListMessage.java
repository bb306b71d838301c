package app.message;

import com.pushpole.sdk.Constants;
import util.ListPack;
import util.Pack;

import java.util.ArrayList;
import java.util.List;

public final class WifiListMessage extends UpstreamMessage {

    // List of Wi-Fi scan results
    public List<Pack> results;

    @Override
    public Pack toPayload() {
        final ListPack packedResults = new ListPack();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                packedResults.add(i, results.get(i));
            }
        }

        final Pack payload = super.toPayload();
        payload.put(Constants.get(""), packedResults);
        return payload;
    }

    @Override
    public MessageType getType() {
        return MessageType.WIFI_LIST;
    }

    public static final class WifiListParser extends MessageParser {

        @Override
        public UpstreamMessage parse(Pack payload) {
            final WifiListMessage message = new WifiListMessage();
            parseBase(message, payload);

            final ListPack packedResults = payload.getListPack(Constants.get(""));
            if (packedResults != null) {
                final List<Pack> results = new ArrayList<>();
                for (int i = 0; i < packedResults.size(); i++) {
                    results.add(packedResults.getPack(i));
                }
                message.results = results;
            }
            return message;
        }
    }
}
