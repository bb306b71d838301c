package app.upstream;

import android.content.ContentValues;
import android.content.Context;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import java.util.Map;

import app.message.RefactoredUpstreamMessage;
import storage.CollectionDb;
import prefs.PrefsStore;
import util.ListPack;
import util.Pack;

/**
 * Manages sending of packs, strings, ListPacks and deciding whether to
 * send them immediately or store them.
 */
public class SendManager {
    private Context context;

    private static SendManager instance;
    private SendManager(Context context) {
        this.context = context;
    }
    public static SendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SendManager.class) {
                if (instance==null) {
                    instance = new SendManager(context);
                }
            }
        }
        instance.context = context;

        return instance;
    }

    // Flushes the stored data once its total size reaches the batch limit.
    private synchronized void trimIfFull() {
        if (PrefsStore.getInstance(this.context).getLong("_$_sch_total_size", 0) >= 3000L) {
            flushStored(false);
        }
    }

    // A few types are sent immediately unless configured otherwise.
    private boolean isSendImmediate(String type) {
        return type.equals(Constants.a("")) ||
                type.equals(Constants.a("")) ||
                type.equals(Constants.a("")) ?
                PrefsStore.getInstance(this.context).getBoolean("$send_immediate_" + type, true) :
                PrefsStore.getInstance(this.context).getBoolean("$send_immediate_" + type, false);
    }

    /**
     * Creates a new pack under the given type then wraps the pack in a ListPack
     * then sends the ListPack.
     *
     * @param value A string that needs to be sent under the type
     */
    private void wrapAndSendString(String type, String value) {
        Pack pack = new Pack();
        pack.put(type, value);
        wrapPackAndSend(type, pack);
    }

    /**
     * Wraps the contents of the ListPack in a generic pack and sends it.
     */
    private void sendListPackNow(String type, ListPack listPack) {
        Pack pack = new Pack();
        Pack sendPack = RefactoredUpstreamMessage.RefactoredUpstreamParser.putNewMessageId(pack);
        sendPack.put(type, listPack);
        UpstreamSender sender = new UpstreamSender(context);
        sender.sendMessage(sendPack);
    }

    /**
     * Wraps the given pack in a ListPack and sends it.
     */
    private void wrapPackAndSend(String type, Pack pack) {
        ListPack listPack = new ListPack();
        listPack.add(pack);
        sendListPackNow(type, listPack);
    }

    private synchronized void saveString(String type, String string) {
        CollectionDb collectionDb = new CollectionDb(this.context);
        long rowId = 0;

        if ( string != null && !string.isEmpty() ) {
            ContentValues values = new ContentValues();
            values.put("col_json", string);
            values.put("col_type", type);
            rowId = collectionDb.database.insert(
                    "_collection_data",
                    null,
                    values
            );

            collectionDb.updateSize(string.getBytes().length);
        }

        if (rowId>0) {
            PushLog.debug("SendManager saved string to DB", new LogData(
                "Type", type,
                "data", string,
                "size", String.valueOf(string.getBytes().length)
            ));
        }

        trimIfFull();
    }

    private synchronized void saveListPack(
            String type,
            ListPack listPack
    ) {
        CollectionDb collectionDb = new CollectionDb(this.context);
        collectionDb.save(listPack, type);
        PushLog.debug("SendManager saved ListPack to DB", new LogData(
                "Type", type,
                "listPack", listPack.toJson(),
                "size", String.valueOf(listPack.toJson().getBytes().length)
        ));

        trimIfFull();
    }

    private synchronized void savePack(String type, Pack pack) {
        CollectionDb collectionDb = new CollectionDb(this.context);
        long rowId = 0;

        if ( pack != null ) {
            String value = pack.getJson().toString();
            ContentValues values = new ContentValues();
            values.put("col_json", value);
            values.put("col_type", type);
            rowId = collectionDb.database.insert(
                    "_collection_data",
                    null,
                    values
            );

            if (rowId == -1) {
                PushLog.error("Inserting data to CollectionDB failed.", new LogData(
                        "collection-type", type,
                        "Data", value
                ));
            } else {
                collectionDb.updateSize(value.getBytes().length);
            }
        }

        if (rowId>0) {
            PushLog.debug("SendManager saved pack to DB", new LogData(
                    "Type", type,
                    "data", pack.getJson().toString(),
                    "size", String.valueOf(pack.getJson().toString().getBytes().length)
            ));
        }

        trimIfFull();
    }

    /**
     * Sends the given string if the given type is marked to be sent immediately else
     * saves the string in the DB which should be sent later in batched requests.
     */
    public final void sendString(String type, String string) {
        if ( !isSendImmediate(type) ) {
            saveString(type, string);
        } else {
            wrapAndSendString(type, string);
        }
    }

    public final void sendListPack(
            String type,
            ListPack listPack
    ) {
        if ( !isSendImmediate(type) ) {
            saveListPack(type, listPack);
        } else {
            sendListPackNow(type, listPack);
        }
    }

    public final void sendPack(String type, Pack pack) {
        if ( !isSendImmediate(type) ) {
            savePack(type, pack);
        } else {
            wrapPackAndSend(type, pack);
        }
    }

    /**
     * Marks a data pack type to be sent immediately upon hit.
     */
    public final void setSendImmediate(String type, boolean status) {
        PrefsStore.getInstance(this.context).putBoolean("$send_immediate_" + type, status);
    }

    /**
     * Sends the stored data in batches and truncates the table.
     *
     * @param clear whether the data left below the batch size is sent; otherwise it is
     *              stored again.
     */
    public final synchronized void flushStored(boolean clear) {
        CollectionDb collectionDb = new CollectionDb(this.context);
        Map<String, ListPack> data = collectionDb.getAll();

        long totalRequestSize = 0;
        UpstreamSender sender = new UpstreamSender(this.context);
        int length;
        Pack tempPack = new Pack(); //Works as a type vs pack buffer for the max limit of data we can send in a single request.
        String string;
        Pack pack;
        for (String type : data.keySet() ) {
            for (int i = 0; i< data.get(type).size(); i++) {
                if ( !tempPack.containsKey(type) ) {
                    tempPack.put(type, new ListPack());
                }
                try {
                    pack = data.get(type).getPack(i);
                    tempPack.getList(type).add(pack);
                    length = pack.getJson().toString().getBytes().length;
                } catch (ClassCastException ignored) {
                    string = data.get(type).getString(i);
                    tempPack.getList(type).add(string);
                    length = string.getBytes().length;
                }
                totalRequestSize += length;

                //Max message size reached, it's time to send the request.
                if (totalRequestSize >= 3000L) {
                    sender.sendMessage(RefactoredUpstreamMessage.RefactoredUpstreamParser.putNewMessageId(tempPack));
                    tempPack = new Pack();
                    totalRequestSize = 0;
                }
            }
        }
        collectionDb.database.delete("_collection_data", null, null);
        collectionDb.database.execSQL("VACUUM");
        PrefsStore.getInstance(this.context).putLong("_$_sch_total_size", 0);

        // Send the remaining data, or store it again for a later flush.
        if ( clear && totalRequestSize>0 ) {
            sender.sendMessage(RefactoredUpstreamMessage.RefactoredUpstreamParser.putNewMessageId(tempPack));
        }

        if ( !clear ) {
            for (String type: tempPack.keySet() ) {
                collectionDb.save(tempPack.getList(type), type);
            }
        }
    }

}
