package com.valreria.download;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import database.DbHelper;
import database.Setting;
import downloads.DownloadDatabase;
import downloads.DownloadItem;

/** Test helper: the settings the start-up sync writes, saved downloads, laid-out list rows. */
public class Downloads {

    public static void settings(Context context) {
        DbHelper settings = new DbHelper(context);
        settings.open();
        settings.saveAppSettings(Arrays.asList(new Setting("CLR_ACTBG", "#1565C0", 1),
                new Setting("CLR_ACTTX", "#FFFFFF", 2), new Setting("NUM_FMAIN", "1", 3)));
        settings.close();
    }

    public static DownloadItem save(Context context, DownloadItem item) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.open();
        db.insert(item);
        db.close();
        return item;
    }

    public static List<DownloadItem> saved(Context context) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.open();
        List<DownloadItem> list = db.getList("");
        db.close();
        return list;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
