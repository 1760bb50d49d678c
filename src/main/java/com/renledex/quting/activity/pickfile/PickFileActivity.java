/*
 * Shows the files of one category, music or documents, and returns the one the user taps to the
 * caller that launched it. The static launchers put the category in the intent extras; onCreate
 * makes sure storage and phone permissions are granted, then handleIntentData queries through
 * FileCategoryHelper sorted by name. It filters the rows into FileInfo objects and either fills
 * the list or shows the empty layout. A tap sets RESULT_OK with that FileInfo under
 * PARAM_FILE_INFO and finishes. The query cursor stays open in a field until onDestroy closes it.
 */
package com.renledex.quting.activity.pickfile;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.renledex.quting.R;
import com.renledex.quting.activity.pickfile.FileCategoryHelper.FileCategory;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PickFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "PickFileActivity";

    private static final String PARAM_CATEGORY = "PARAM_CATEGORY";
    public static final String PARAM_FILE_INFO = "PARAM_FILE_INFO";

    private ScannerReceiver mScannerReceiver = null;

    public static void startActivityForAudio(Activity activity, int requestCode) {
        startActivityForResult(activity, FileCategory.Music, requestCode);
    }

    public static void startActivityForDoc(Activity activity, int requestCode) {
        startActivityForResult(activity, FileCategory.Doc, requestCode);
    }

    /**
     * The category enum travels as a Serializable extra, which handleIntentData reads back with
     * getSerializable; the chosen file arrives in the caller's onActivityResult under requestCode.
     */
    private static void startActivityForResult(Activity activity, FileCategory fileCategory, int requestCode) {
        Intent intent = new Intent(activity, PickFileActivity.class);
        intent.putExtra(PARAM_CATEGORY, fileCategory);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForDoc(Fragment fragment, int requestCode) {
        startActivityForResult(fragment, FileCategory.Doc, requestCode);
    }

    /**
     * Same as the Activity variant, but the fragment starts the activity, so the result is
     * delivered to the fragment's onActivityResult.
     */
    private static void startActivityForResult(Fragment fragment, FileCategory fileCategory, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PickFileActivity.class);
        intent.putExtra(PARAM_CATEGORY, fileCategory);
        fragment.startActivityForResult(intent, requestCode);
    }

    private FileCategoryHelper mFileCagetoryHelper;

    private FileListBaseAdapter mAdapter;
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_file);
        ButterKnife.bind(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("本地文件");

        // Extras may be null when started without the launchers; handleIntentData then returns at
        // once and the list stays empty.
        requestPermisson(getIntent().getExtras());
    }

    /**
     * When all four permissions are already held, the list loads right away; otherwise it loads
     * only in the granted callback. Denial closes the activity without calling setResult, so the
     * caller gets RESULT_CANCELED.
     */
    public void requestPermisson(Bundle bundle) {
        String[] permissionlist = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(this, permissionlist)) {
            handleIntentData(bundle);
        } else {
            AndPermission.with(this).runtime().permission(permissionlist.clone()).onGranted(listener -> {
                handleIntentData(bundle);
            }).onDenied(listener -> {
                ToastUtil.show("拒绝权限，无法读取本地文件");
                finish();
            }).start();
        }
    }

    private void handleIntentData(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        FileCategory fileCategory = (FileCategory) bundle.getSerializable(PARAM_CATEGORY);
        mFileCagetoryHelper = new FileCategoryHelper(this);
        mFileCagetoryHelper.setCurCategory(fileCategory);

        FileCategory fc = mFileCagetoryHelper.getCurCategory();
        // The cursor is kept in a field, not closed after reading, so that onDestroy can release
        // it.
        mCursor = mFileCagetoryHelper.query(fc, FileSortHelper.SortMethod.name);
        List<FileInfo> files = getFilterFileInfoList(mCursor);
        int fileSize = files == null ? 0 : files.size();

        // The title shows the filtered count, e.g. 3 documents give the document title followed by
        // "(3)".
        if (fileCategory == FileCategory.Doc) {
            ((TextView) findViewById(R.id.tv_title)).setText("本地文档(" + fileSize + ")");
        } else if (fileCategory == FileCategory.Music) {
            ((TextView) findViewById(R.id.tv_title)).setText("音频文件(" + fileSize + ")");
        }

        // With no files the adapter is never created and the list gets no click listener, so
        // onItemClick cannot run while mAdapter is null.
        if (fileSize == 0) {
            findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.file_path_list).setVisibility(View.GONE);
        } else {
            mAdapter = new FileListBaseAdapter(this, files, fc);
            ListView fileListView = ((ListView) findViewById(R.id.file_path_list));
            fileListView.setAdapter(mAdapter);
            fileListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null item is ignored, and the activity stays open.
        FileInfo info = mAdapter.getItem(position);
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_FILE_INFO, info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only the back view registers this listener, so closing here sets no result.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // mCursor stays null when permission was denied or extras were missing, and the isClosed
        // check avoids closing it twice.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Listens for media-scanner-finished, mounted and unmounted broadcasts with a "file" data
     * scheme, keeping the receiver in mScannerReceiver.
     */
    private void registerScannerReceiver() {
        mScannerReceiver = new ScannerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");
        registerReceiver(mScannerReceiver, intentFilter);
    }

    private class ScannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(TAG, "received broadcast: " + action.toString());
            if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {

            } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {

            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

            }
        }
    }

    /**
     * Drops null entries, hidden files and any path containing "Read_Manager" (case-sensitive);
     * the order comes from the values view of the map built in getAllFiles.
     */
    private List<FileInfo> getFilterFileInfoList(Cursor cur) {
        List<FileInfo> docs = new ArrayList<FileInfo>();
        for (FileInfo fileInfo : getAllFiles(cur)) {
            if (fileInfo != null && !fileInfo.filePath.contains("Read_Manager") && !fileInfo.isHidden) {
                docs.add(fileInfo);
            }
        }
        return docs;
    }

    /**
     * Each cursor row is keyed by its position, so a row is converted at most once; rows that
     * getFileInfo turns into null are skipped, and an empty cursor gives an empty collection.
     */
    private Collection<FileInfo> getAllFiles(Cursor cur) {
        HashMap<Integer, FileInfo> find = new HashMap<Integer, FileInfo>();
        if (cur.moveToFirst()) {
            do {
                Integer key = Integer.valueOf(cur.getPosition());
                if (!find.containsKey(key)) {
                    FileInfo fileInfo = getFileInfo(cur);
                    if (fileInfo != null) {
                        find.put(key, fileInfo);
                    }
                }
            } while (cur.moveToNext());
        }

        return find.values();
    }

    private FileInfo getFileInfo(Cursor cur) {
        // Returns null for an empty cursor; getAllFiles then leaves that row out.
        if (cur == null || cur.getCount() == 0) {
            return null;
        }

        // Reads the path and name by column index 1 and 4, so this relies on the column order of
        // the cursor that FileCategoryHelper.query returns.
        String filePath = cur.getString(1);
        String fileName = cur.getString(4);
        return Util.GetFileInfo(filePath, fileName);
    }
}
