/*
 * Checks that ad events reach Unity as text messages. Opening an ad and a request error each
 * record a string array in UnityPlayer.messages, which are read back as the last two entries in
 * send order, with the event data as JSON.
 */
package app.unity;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.model.TapsellPlusAdModel;

import org.junit.Test;

public class UnityMessageHandlerTest {
    @Test
    public void adEventsGoToTheGameObjectAsJson() {
        UnityMessageHandler.getInstance().notifyAdOpened(new TapsellPlusAdModel("local-1", "zone-1"));
        UnityMessageHandler.getInstance().notifyRequestError("zone-2", "No Fill");

        String[] opened = UnityPlayer.messages.get(UnityPlayer.messages.size() - 2);
        String[] error = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("TapsellPlusManager NotifyOnAdOpened {\"zoneLocalId\":\"local-1\",\"zoneId\":\"zone-1\"}", String.join(" ", opened));
        assertEquals("NotifyOnRequestError {\"zoneId\":\"zone-2\",\"errorMessage\":\"No Fill\"}", error[1] + " " + error[2]);
    }
}
