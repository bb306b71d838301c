/*
 * Checks that a sync-apps message survives a round trip. It is turned into a payload and then JSON
 * text, and parsed back through the parser of the message type found by its numeric code, keeping
 * its type and its app list.
 */
package app.message;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import device.InstalledApp;
import util.Pack;

public class UpstreamMessageTest {

    private static InstalledApp app(String packageName) {
        InstalledApp app = new InstalledApp();
        app.packageName = packageName;
        return app;
    }

    @Test
    public void aMessageIsParsedBackFromItsStoredForm() throws Exception {
        SyncAppsMessage message = new SyncAppsMessage();
        message.apps = Arrays.asList(app("com.example.a"), app("com.example.b"));
        String stored = message.toPayload().toJson().toString();

        UpstreamMessage.MessageType type = UpstreamMessage.MessageType.fromCode(0x0E);
        SyncAppsMessage parsed = (SyncAppsMessage) type.parser.parse(Pack.fromJson(new JSONObject(stored)));

        assertEquals(UpstreamMessage.MessageType.SYNC_APPS, parsed.getType());
        assertEquals(2, parsed.apps.size());
        // Checking the second entry shows that the list kept its order, not just its size.
        assertEquals("com.example.b", parsed.apps.get(1).packageName);
    }
}
