/*
 * Holds one push notification button as a label and an integer action type. It converts to and
 * from a Pack map, and its string form is the map's JSON.
 */
package app.push;

import com.pushpole.sdk.Constants;

import util.Pack;

public class PushButton {
    private String label;
    private int actionType;

    public PushButton(String label, int actionType) {
        this.label = label;
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getLabel() {
        return label;
    }

    public static PushButton fromMap(Pack map) {
        // A missing label becomes null and a missing action type becomes -1.
        return new PushButton(map.getString(Constants.a(""), null), map.getInt(Constants.a(""), -1));
    }

    public Pack toMap() {
        Pack map = new Pack();
        map.put(Constants.a(""), getLabel());
        map.putInt(Constants.a(""), getActionType());
        return map;
    }

    @Override
    public String toString() {
        return this.toMap().toJson().toString();
    }
}
