/*
 * Shows a plain single-choice list in an AlertDialog built around a ListView. A tap closes the
 * dialog, then passes the tap on to the caller's listener. Nothing is shown when the activity is
 * missing or closing.
 */
package com.renledex.quting.util.dialogs.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 单选列表对话框：点一项回调并关闭。
 */
public class SingleDialogUtil {

    public static void showListDialogToChose2(Activity activity, String[] items, String title,
                                              final AdapterView.OnItemClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ListView listView = new ListView(activity);
        // Each item is shown with the built-in one-line text row, in array order, so position
        // indexes items.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback lets the listener open another dialog or leave
                // the screen without this one still showing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
    }
}
