/*
 * Lets the user write a text post, optionally with selected pictures or a video, and publish it
 * together with a location. onCreate builds a four-column grid of the selection: tapping a cell
 * opens a preview, and long-pressing lets the user drag it to reorder or drop it on a delete bar.
 * The picker callback and a preview-delete broadcast both rewrite the adapter's list. Publishing
 * checks the network and the text, uploads any selected files through UpdateFileManger, then
 * excuteAddProduct sends the text, the returned URLs and mLocationPoi as an encrypted request. On
 * success it posts EventBus events, notifies mEaseObservablePublishOK and finishes.
 */
package com.renledex.quting.activity.main.chat.timeline.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Poi;
import com.renledex.quting.R;
import com.renledex.quting.activity.location.LocationActivity;
import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.event.MyHomeDataEvent;
import com.renledex.quting.bean.event.TimeLineEvent;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.PictureSelectorManager;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.EaseObservable;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.map.BaiduMapLocationInfo;
import com.renledex.quting.util.map.BaidumapLocation;
import com.renledex.quting.util.map.MapLocationHelper;
import com.renledex.quting.util.recycler.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishImageVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to LocationActivity.startActivityForResult and matched in
     * onActivityResult to read the chosen place.
     */
    private static final int REQUEST_GET_LOCATION_CODE = 3;
    private static final String PARAM_PUBLISH_MODE = "PARAM_PUBLISH_MODE";
    private static final String PARAM_PUBLISH_IMAGES_PATH = "PARAM_PUBLISH_IMAGES_PATH";
    private static final String PARAM_PUBLISH_VIDEO_PATH = "PARAM_PUBLISH_VIDEO_PATH";

    /**
     * Static, so it belongs to the class rather than to one screen; notifyObservers is called on
     * it only after the server confirms a publish and returns a parsable product.
     */
    public static EaseObservable mEaseObservablePublishOK = new EaseObservable();

    /**
     * Passes only the mode. PUBLISH_MODE_TEXT opens the screen with no picker, and any other value
     * makes onCreate open the picker at once.
     */
    public static void startActivity(Activity activity, int productMode) {
        Intent mIntent = new Intent(activity, PublishImageVideoActivity.class);
        mIntent.putExtra(PublishImageVideoActivity.PARAM_PUBLISH_MODE, productMode);
        activity.startActivity(mIntent);
    }

    /**
     * Forces video mode and hands over a path that onCreate puts into the grid as the only
     * selected item on a fresh start.
     */
    public static void startActivityForVideo(Activity activity, String videoPath) {
        Intent mIntent = new Intent(activity, PublishImageVideoActivity.class);
        mIntent.putExtra(PublishImageVideoActivity.PARAM_PUBLISH_MODE, PublishProductMode.PUBLISH_MODE_VIDEO);
        mIntent.putExtra(PARAM_PUBLISH_VIDEO_PATH, videoPath);
        activity.startActivity(mIntent);
    }

    /**
     * The mode decides three things: whether the picker opens at start (not for TEXT), whether it
     * offers images or videos (videos only for VIDEO), and whether publishing uploads every item
     * or just the first one as a video.
     */
    public static class PublishProductMode {
        public static final int PUBLISH_MODE_TEXT = 1;
        public static final int PUBLISH_MODE_IMAGE = 2;
        public static final int PUBLISH_MODE_VIDEO = 3;
    }

    public TextView mTextViewLocation;

    private GridImageAdapter mAdapter;
    private DragListener mDragListener;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * This flag and needScaleSmall are reset on each long press and cleared on the first drawn
     * drag frame, so the enlarge animation in onChildDraw runs once per drag rather than every
     * frame.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * Set in getAnimationDuration, which ItemTouchHelper calls when the finger is lifted.
     * onChildDraw therefore deletes an item only once it is released over the delete bar, not
     * while it merely passes over it.
     */
    private boolean isUpward;
    private TextView tvDeleteText;
    /**
     * Read only by the long-press handler. When the list holds exactly this many items, the last
     * position cannot start a drag.
     */
    private int maxSelectNum = 9;

    /**
     * Kept as text when the activity starts with no extras at all.
     */
    private int mPublishMode = PublishProductMode.PUBLISH_MODE_TEXT;

    /**
     * Sent with the post when non-null. It stays null if the location lookup fails and no place is
     * picked, and then the location fields are left out of the request.
     */
    private LocationPoi mLocationPoi;
    private EditText mEditText;
    private List<String> mImagesPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_image_video);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // When extras exist but lack the mode key, image mode is used instead of the field's
            // text default.
            mPublishMode = mBundle.getInt(PARAM_PUBLISH_MODE, PublishProductMode.PUBLISH_MODE_IMAGE);
            mImagesPath = mBundle.getStringArrayList(PARAM_PUBLISH_IMAGES_PATH);
        }
        mTextViewLocation = findViewById(R.id.tv_location);
        mEditText = findViewById(R.id.edit_input);

        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView mTextView = (TextView) findViewById(R.id.tv_right_button);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setSelected(true);
        mTextView.setText("发表");
        mTextView.setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);

        tvDeleteText = findViewById(R.id.tv_delete_text);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns here and four in the spacing decoration below; the two counts must agree or
        // the 12dp gaps are computed for the wrong column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 12), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);

        // Restores the selection after recreation under the same key onSaveInstanceState writes.
        if (savedInstanceState != null && null != savedInstanceState.getParcelableArrayList("selectorList")) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // A video given by startActivityForVideo starts as the selection, so the picker opens with
        // it chosen.
        String videoPath = mBundle != null ? mBundle.getString(PARAM_PUBLISH_VIDEO_PATH) : null;
        // Skipped on restore, because the saved list already holds the video and adding it again
        // would list it twice.
        if (savedInstanceState == null && !TextUtils.isEmpty(videoPath)) {
            LocalMedia video = new LocalMedia();
            video.setPath(videoPath);
            video.setRealPath(videoPath);
            video.setMimeType(PictureMimeType.MIME_TYPE_VIDEO);
            mAdapter.getData().add(video);
        }
        mRecyclerView.setAdapter(mAdapter);

        // Tapping previews the item according to its MIME type. For video the Android Q copy path
        // is preferred when set; for audio it is used only when the path is a content URI.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int type = PictureMimeType.getMimeType(media.getMimeType());
                switch (type) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PublishImageVideoActivity.this).themeStyle(R.style.picture_default_style)
                                .setPictureStyle(PictureSelectorManager.getInstance().getSinaStyle())
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PublishImageVideoActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    // Images and anything else open the external preview over the whole list,
                    // starting at the tapped position. A delete done inside that preview comes
                    // back through broadcastReceiver.
                    default:
                        // 预览图片
                        PictureSelector.create(PublishImageVideoActivity.this).themeStyle(R.style.picture_default_style)
                                .setPictureStyle(PictureSelectorManager.getInstance().getSinaStyle())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        // Resets both scale flags so the next drag animates again. Example with maxSelectNum 9:
        // when 9 items are present, long-pressing position 8 does nothing, while positions 0 to 7
        // start a drag; with 8 items every position can be dragged.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            needScaleBig = true;
            needScaleSmall = true;
            int size = mAdapter.getData().size();
            if (size != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
            } else {
                if (holder.getLayoutPosition() != size - 1) {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });

        // Drives the delete bar: deleteState swaps its text and icon between the hover and idle
        // forms, and dragState fades it in or out.
        mDragListener = new DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
                    tvDeleteText.setText(getString(R.string.app_let_go_drag_delete));
                    tvDeleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_let_go_delete, 0, 0);
                } else {
                    tvDeleteText.setText(getString(R.string.app_drag_delete));
                    tvDeleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.picture_icon_delete, 0, 0);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                // Reading the current visibility first means repeated calls, which onChildDraw
                // makes on every frame, neither restart the fade nor flip a bar that is already in
                // the wanted state.
                int visibility = tvDeleteText.getVisibility();
                if (isStart) {
                    if (visibility == View.GONE) {
                        tvDeleteText.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tvDeleteText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (visibility == View.VISIBLE) {
                        tvDeleteText.animate().alpha(0).setDuration(300).setInterpolator(new AccelerateInterpolator());
                        tvDeleteText.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Drag-only callback: swipe flags are 0, and cells of view type 1 are left out of dimming,
        // drawing and cleanup.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // The dragged cell is dimmed to 0.7 alpha; clearView brings it back to 1.
                int itemViewType = viewHolder.getItemViewType();
                // 1 为添加图片的条目
                if (itemViewType != 1) {
                    viewHolder.itemView.setAlpha(0.7F);
                }
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                try {
                    int fromPosition = source.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    int itemViewType = target.getItemViewType();
                    if (itemViewType != 1) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mAdapter.getData(), i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                // Called for every frame of the drag. For a type 1 cell nothing is drawn and super
                // is not called, so that cell never follows the finger.
                if (viewHolder.getItemViewType() != 1) {
                    if (mDragListener == null) {
                        return;
                    }
                    // First frame only: grows the cell by 0.1 of its scale and clears both flags
                    // so later frames skip this.
                    if (needScaleBig) {
                        viewHolder.itemView.animate().scaleXBy(0.1F).scaleYBy(0.1F).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }

                    // The drop threshold is the bar's bottom minus the grid's height plus the
                    // bar's height. Example: grid height 800, bar height 100, bar bottom 1000
                    // gives 1000 - 900 = 100, so dragging 100px or more down counts as being over
                    // the bar.
                    int top = recyclerView.getHeight() + tvDeleteText.getHeight();
                    if (dY >= tvDeleteText.getBottom() - top) {
                        mDragListener.deleteState(true);
                        // Only after release: hides the cell, removes it from the adapter and
                        // resets the bar. Returning before super keeps the removed cell from being
                        // drawn again.
                        if (isUpward) {
                            viewHolder.itemView.setVisibility(View.INVISIBLE);
                            mAdapter.delete(viewHolder.getAdapterPosition());
                            resetState();
                            return;
                        }
                    } else {
                        // A cell already hidden by a delete that is drawn outside the bar area
                        // again hides the bar.
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            mDragListener.dragState(false);
                        }
                        if (needScaleSmall) {
                            viewHolder.itemView.animate().scaleXBy(1F).scaleYBy(1F).setDuration(100);
                        }
                        mDragListener.deleteState(false);

                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            // Used as the release signal. ItemTouchHelper asks for this duration when the item is
            // let go, and setting isUpward here lets the next onChildDraw frame over the bar
            // delete it.
            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                needScaleSmall = true;
                isUpward = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            // Left empty because getMovementFlags gives no swipe directions.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // The holder is null when the drag ends. That case is handled like a type 1 cell,
                // so neither the listener nor super runs.
                int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : 1;
                if (itemViewType != 1) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mDragListener != null) {
                        mDragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // After a real item's drag the alpha is restored and the whole list rebound, so
                // every cell shows its item's new position, and the delete bar and isUpward are
                // reset.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(1);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                    resetState();
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // 动态注册需要监听的广播
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");

        // Any mode other than text opens the picker right away; in video mode the preloaded video
        // comes up already selected.
        if (mPublishMode != PublishProductMode.PUBLISH_MODE_TEXT) {
            goGetImageVideo();
        }

        // Asynchronous. The city-level result shows up in the location row once it arrives, unless
        // a place is picked first and later replaced by it.
        getDefaultLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the location screen is handled; a cancel keeps the current
        // location.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_LOCATION_CODE) {
                if (data != null) {
                    LocationPoi poi = data.getParcelableExtra("LOCATION_POI_INFO");
                    setMyLocation(poi);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only a non-empty selection. The cast requires the adapter's list to be an
        // ArrayList.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same action string as the registration in onCreate.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        super.onDestroy();
    }

    /**
     * Puts the bar back to its idle text and hides it, and clears isUpward so the next drag does
     * not delete while hovering.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_location:
                LocationActivity.startActivityForResult(this, REQUEST_GET_LOCATION_CODE);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right_button:
                // Network is checked before any upload starts.
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                String content = mEditText.getText().toString();
                // Text is required in every mode, so media without text cannot be published.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入想法");
                    return;
                }
                List<LocalMedia> selectedImages = mAdapter.getData();
                // With no media the post is sent at once as type 401, without uploading.
                if (selectedImages == null || selectedImages.size() == 0) {
                    excuteAddProduct(401, content, null, null);
                } else {
                    mProgressDialog = EaseDialogUtil.showProgressDialog(PublishImageVideoActivity.this, "上传中", true);
                    // Every mode except video uploads all items as a batch; video mode uploads
                    // only the first item, passing its duration.
                    if (mPublishMode != PublishProductMode.PUBLISH_MODE_VIDEO) {
                        //是图片或文本，但图片兼容文本
                        //集体上传图片文件
                        List<String> localfiles = new ArrayList<>();
                        for (LocalMedia media : selectedImages) {
                            // The real path is what gets uploaded; both paths are logged.
                            localfiles.add(media.getRealPath());
                            LogUtils.e(TAG, "getPath =" + media.getRealPath());
                            LogUtils.e(TAG, "getPath =" + media.getPath());
                        }
                        UpdateFileManger.getInstance().excuteUpdateFiles(this, 7, localfiles, new UpdateFileManger.UpdateFilesListener() {
                            @Override
                            public void onUpdateFilesStart() {
                            }

                            @Override
                            public void onUpdateFilesProgress(long progress, long total, int good_or_bad) {
                            }

                            @Override
                            public void onUpdateFilesSuccess(List<String> paths, List<String> urls) {
                                EaseDialogUtil.destoryDialog(mProgressDialog);
                                mProgressDialog = EaseDialogUtil.showProgressDialog(PublishImageVideoActivity.this, "图片发布中", true);
                                // Type 402 for one URL and 403 for more. Example: three pictures
                                // give three URLs and type 403. The text is read again here, so
                                // edits made during the upload are included.
                                if (urls != null) {
                                    String content = mEditText.getText().toString();
                                    excuteAddProduct(urls.size() == 1 ? 402 : 403, content, null, urls);
                                }
                            }

                            @Override
                            public void onUpdateFilesError(List<String> paths, String error) {
                                EaseDialogUtil.destoryDialog(mProgressDialog);
                                ToastUtil.show("上传出错" + error);
                            }
                        });
                    } else {
                        //是视频
                        UpdateFileManger.getInstance().excuteUpdateFile(
                                6, selectedImages.get(0).getRealPath(), selectedImages.get(0).getDuration(), new UpdateFileManger.UpdateFileListener() {
                                    @Override
                                    public void onUpdateFileStart() {

                                    }

                                    // Shows the upload percentage when it is above 0, otherwise
                                    // the compression percentage when that is above 0, otherwise
                                    // leaves the dialog unchanged.
                                    @Override
                                    public void onUpdateFileProgress(long progress, long total, int time_progress, int zip_progress) {
                                        if (time_progress > 0) {
                                            mProgressDialog.showTips("上传" + time_progress + "%");
                                        } else if (zip_progress > 0) {
                                            mProgressDialog.showTips("压缩" + zip_progress + "%");
                                        }
                                    }

                                    @Override
                                    public void onUpdateFileSuccess(String file_path_name, String file_url) {
                                        EaseDialogUtil.destoryDialog(mProgressDialog);
                                        mProgressDialog = EaseDialogUtil.showProgressDialog(PublishImageVideoActivity.this, "视频发布中", true);
                                        List<String> videoUrls = new ArrayList<>();
                                        videoUrls.add(file_url);
                                        excuteAddProduct(404, content, content, videoUrls);
                                    }

                                    @Override
                                    public void onUpdateFileError(String msg, String file_path_name) {
                                        EaseDialogUtil.destoryDialog(mProgressDialog);
                                        ToastUtil.show("上传出错" + file_path_name);
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * The add cell reopens the picker with the current selection, whose result replaces the list.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            goGetImageVideo();
        }
    };

    /**
     * 删除图片返回
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Removes the index reported by the preview's delete and notifies just that removal so the
        // grid stays in step with the list.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.luck.picture.lib.action.delete_preview_position":
                    // 预览-删除图片回调
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        int position = extras.getInt("position");
                        ToastUtil.show("delete image index:" + position);
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                    break;
            }
        }
    };

    /**
     * Offers images only or videos only depending on the mode. The current list is passed as the
     * starting selection, and MyResultCallback replaces the grid's list with the result.
     */
    private void goGetImageVideo() {
        boolean isImage = mPublishMode != PublishProductMode.PUBLISH_MODE_VIDEO;
        PictureSelectorManager.getInstance().goGetImageVideo(this, isImage, !isImage, false, mAdapter.getData(), new MyResultCallback(mAdapter));
    }

    /**
     * 图片回调方法
     */
    private static class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private static final String TAG = "MyResultCallback";
        /**
         * A weak reference, so a pending picker callback does not keep the adapter alive; if the
         * adapter is gone the result is dropped.
         */
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            if (mAdapterWeakReference.get() != null) {
                // Replaces the whole list, so earlier picks survive only because the picker was
                // given them as its starting selection.
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");

        }
    }

    /**
     * Builds the request JSON with type, status 2, text, html (falling back to the text when
     * empty), file URLs and location, then encrypts it and enqueues it. Example with URLs a and b:
     * productFileUrl is "a" and productFilesUrl is the JSON array ["a","b"].
     */
    public void excuteAddProduct(int productType, String productRecommendText, String productRecommendHtml, List<String> productFileUrl) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject mJSONObject = okHttpManager.buildRequstParamJson();
        try {
            mJSONObject.put("productType", productType);
            mJSONObject.put("productStatus", 2);
            mJSONObject.put("productRecommendText", productRecommendText);
            if (!TextUtils.isEmpty(productRecommendHtml)) {
                mJSONObject.put("productRecommendHtml", productRecommendHtml);
            } else {
                //没有html时，使用文本内容
                mJSONObject.put("productRecommendHtml", productRecommendText);
            }
            if (productFileUrl != null && productFileUrl.size() > 0) {
                if (productFileUrl.size() == 1) {
                    mJSONObject.put("productFileUrl", productFileUrl.get(0));
                } else {
                    String urlJson = JSON.toJSONString(productFileUrl);
                    mJSONObject.put("productFileUrl", productFileUrl.get(0));//第一个也要传给productFileUrl
                    mJSONObject.put("productFilesUrl", urlJson);
                }
            }
            if (mLocationPoi != null) {
                mJSONObject.put("productLocation", mLocationPoi.getName());
                mJSONObject.put("productLocationValue", mLocationPoi.getLocationValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> mCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Success needs both an HTTP success and retCode "0000", plus a productInfo that
                // parses to non-null. If data is null or the product does not parse, the dialog
                // closes but the screen stays open with no message.
                if (response.isSuccessful()) {//服务器http接口访问：正常返回
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    AppBean<AppData> respBody = response.body();
                    if ("0000".equals(respBody.retCode)) {
                        if (respBody.data != null) {
                            String productInfoJson = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(respBody.data, false).app_service_resp_de, "productInfo");
                            LogUtils.e(TAG, "onResponse productInfoJson=" + productInfoJson);
                            ProductInfo mProductInfo = JSON.parseObject(productInfoJson, ProductInfo.class);
                            if (mProductInfo != null) {
                                ToastUtil.show("发布成功");
                                EventBus.getDefault().post(new TimeLineEvent(true));
                                mEaseObservablePublishOK.notifyObservers();
                                MyHomeDataEvent event = new MyHomeDataEvent();
                                event.setMainAcountDataChange(true);
                                event.setFragmentChange(true);
                                event.setProductType(productType);
                                EventBus.getDefault().post(event);
                                LogUtils.e(TAG,"mEaseObservableMyFragment.notifyObservers()");
                                finish();
                            }
                        }
                    } else {
                        // Shows the server's retCode and retMsg through ToastUtil.showError.
                        ToastUtil.showError(PublishImageVideoActivity.this, respBody.retCode, respBody.retMsg, "发布出错");
                    }

                } else {//服务器http接口访问；出错
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    ToastUtil.show("发布出错");

                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // 请求失败
                ToastUtil.show("网络出错" + t.toString());
                EaseDialogUtil.destoryDialog(mProgressDialog);
            }
        };
        // The parameters are encrypted first and then wrapped as a form body for addOneProduct.
        JSONObject businessJson = RequRespUtil.encryptReqJson(mJSONObject);
        Call<AppBean<AppData>> addProvideCall = okHttpManager.getAppBusiness().addOneProduct(okHttpManager.buildRequestFormBody(businessJson.toString()));
        if (addProvideCall != null) {
            addProvideCall.enqueue(mCallback);
        }
    }


    /**
     * Asks for the current position and turns it into a type 2 LocationPoi named after the city;
     * on error only a toast is shown and mLocationPoi keeps its value.
     */
    private void getDefaultLocation() {
        BaidumapLocation.getInstance().getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener() {
            @Override
            public void onGetError() {
                ToastUtil.show("定位错误，请打开定位开关，再次尝试");
            }

            @Override
            public void onGetSuccess(BaiduMapLocationInfo locationInfo, List<Poi> poiList) {
                if (locationInfo != null) {
                    // Latitude then longitude, comma-joined. Example: lat 30.5 and lng 114.3 give
                    // "30.5,114.3".
                    String locationValue = locationInfo.location_lat + "," + locationInfo.location_lng;
                    LogUtils.e(TAG, "locationValue=" + locationValue);
                    LocationPoi mLocationPoi = new LocationPoi();
                    mLocationPoi.setType(2);
                    mLocationPoi.setName(locationInfo.city);
                    mLocationPoi.setLocationValue(locationValue);//位置设置到城市地址
                    setMyLocation(mLocationPoi);
                }
            }
        });
    }

    /**
     * A null place is ignored, so a pick that returns nothing keeps the earlier location and its
     * label.
     */
    private void setMyLocation(LocationPoi poi) {
        if (poi != null) {
            this.mLocationPoi = poi;
            mTextViewLocation.setText(poi.getName());
        }
    }

}
