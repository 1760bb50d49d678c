/*
 * Builds and shows the app's dialogs from static helpers: a loading spinner, a countdown, a bottom
 * volume and speech panel, a web-link confirm, generic confirm boxes, and bottom-sheet lists of
 * review reasons and albums. Every show helper does nothing (or returns null) when the activity is
 * null or finishing, then inflates a layout, places the window and wires listeners. Button and
 * list-item listeners dismiss the dialog before calling the caller's callback. One static Handler
 * closes the volume panel five seconds after its last touch, and the progress and countdown
 * helpers record the activity that destoryDialog checks before dismissing.
 */
package com.renledex.quting.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.record.album.AlbumListAdapter;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.manager.net.OpenWebController;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.dialogs.CountDownDialog;
import com.renledex.quting.util.dialogs.LoadingDialog;
import com.renledex.quting.util.glide.GlideUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

public class EaseDialogUtil {
	private static final String TAG = "EaseDialogUtil";
	/**
	 * Last activity passed to showProgressDialog or showCountDownDialog; destoryDialog refuses to
	 * dismiss anything while this is null or finishing, so calling it before either helper has run
	 * has no effect.
	 */
	private static Activity mActivity;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that initializes
	 * the class, and all volume panels share it, so one pending close message at a time exists for
	 * what 0.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Only a what-0 message carrying a Dialog closes something; any other message just
			// goes through the normal dispatch.
			if (msg.what == 0 && (msg.obj != null) && (msg.obj instanceof Dialog)) {
				Dialog dialog = (Dialog) msg.obj;
				dialog.dismiss();
				dialog.cancel();
			}
		}
	};

	/**
	 * Hidden or null dialogs are ignored, and exceptions thrown by dismiss or cancel are caught
	 * and printed. The liveness check uses the recorded activity, not the activity that owns the
	 * dialog.
	 */
	public static void destoryDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			try {
				dialog.dismiss();
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载进度
	 */
	public static LoadingDialog showProgressDialog(Activity activity, String msg, boolean isCancelable) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		// Recorded for the liveness check in destoryDialog.
		mActivity = activity;
		LoadingDialog dialog = new LoadingDialog(activity, R.layout.view_tips_loading2, msg);
		dialog.setCancelable(isCancelable);
		// Outside taps never close it; only the back key can, and only when isCancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The caller keeps this reference to close the spinner later through destoryDialog.
		return dialog;
	}

	/**
	 * 进入界面倒计时
	 */
	public static CountDownDialog showCountDownDialog(Activity activity, View.OnClickListener okListener, boolean isCancelable) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		mActivity = activity;
		// What the OK action does is left to CountDownDialog and the listener passed in.
		CountDownDialog dialog = new CountDownDialog(activity, R.layout.view_count_down_dialog, okListener);
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 播放 音量类型
	 *
	 * @param progressVoiceRecord >0 时调节录音音量，否则调节系统音量
	 */
	public static void showPrewVolumeDialog(Activity activity, int progressVoiceRecord, int progressMusic, final VolumeDialogListener OKListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog mDialog;
		mDialog = new Dialog(activity, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_volume_dialog, null);
		// A minimum width larger than the screen makes the layout take the full width the window
		// allows.
		layout.setMinimumWidth(15000);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// No dimming and a transparent background, so the content behind the panel stays visible.
		window.setDimAmount(0f);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		wl.y = -1000;
		wl.gravity = Gravity.BOTTOM;
		// Pushes the edited parameters, bottom gravity and offset, to the window.
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);

		final TextView tv_record = layout.findViewById(R.id.tv_record);
		final SeekBar seekBar_record_voice = layout.findViewById(R.id.seekBar_record_voice);
		SeekBar seekBar_pitch_voice = layout.findViewById(R.id.seekBar_pitch_voice);

		final IndicatorSeekBar langsong_speed_seekbar = layout.findViewById(R.id.langsong_speed_seekbar);
		final View langsong_speed_layout = layout.findViewById(R.id.langsong_speed_layout);

		// A positive record value puts the bar in recording-volume mode and hides the speed row.
		// Zero or less puts it in system media-volume mode with the speed row shown.
		if (progressVoiceRecord > 0) {
			seekBar_record_voice.setProgress(progressVoiceRecord);
			tv_record.setText("录音音量");
			langsong_speed_layout.setVisibility(View.GONE);
		} else {
			langsong_speed_layout.setVisibility(View.VISIBLE);
			int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前系统音量
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 最大系统音量
			LogUtils.e(TAG, nowVolume + ":" + maxVolume);
			// Stream volume becomes a percentage. For example, 7 of a maximum of 15 gives (7 + 1)
			// * 100 / 15 = 53.
			seekBar_record_voice.setProgress((nowVolume + 1) * 100 / maxVolume);
			tv_record.setText("系统音量");
		}

		langsong_speed_seekbar.setIndicatorTextFormat("${TICK_TEXT}");
		// The speed bar starts from the speed currently held by SpeechManager, and its indicator
		// shows the tick text.
		langsong_speed_seekbar.setProgress(SpeechManager.getInstance().getCurrentSpeed());
		langsong_speed_seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
			@Override
			public void onSeeking(SeekParams seekParams) {
				// Each movement cancels the pending close and posts a new one, so the panel stays
				// open while the user drags.
				mHandler.removeMessages(0);
				Message msg = mHandler.obtainMessage(0);
				msg.obj = mDialog;
				mHandler.sendMessageDelayed(msg, 5000);
			}

			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
				// Speed is saved and reported only when the finger lifts, not during the drag.
				int progress = seekBar.getProgress();
				SpeechManager.getInstance().setCurrentSpeed(progress);
				if (OKListener != null) {
					OKListener.onSpeedChange(progress);
				}
			}
		});

		seekBar_record_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Only media-volume mode writes the system stream. Progress 53 with a maximum of
				// 15 gives 54 * 15 / 100 = 8, while progress 0 to 5 gives 0 and is skipped. In
				// vibrate ringer mode a toast is shown and the volume is left unchanged.
				if (progressVoiceRecord <= 0) {
					int volume = (progress + 1) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
					if (volume > 0) {
						if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
							ToastUtil.show("请关闭静音模式，再设置音量");
						} else {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
						}
					}
				}

				// The listener gets the raw bar progress in both modes.
				if (OKListener != null) {
					OKListener.onRecordVolumeChange(progress);
				}
				// Restarts the five-second auto-close timer on every change.
				mHandler.removeMessages(0);
				Message msg = mHandler.obtainMessage(0);
				msg.obj = mDialog;
				mHandler.sendMessageDelayed(msg, 5000);
				LogUtils.e(TAG, "mDialog=" + mDialog);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Pitch is read from and written to SpeechManager on every change, and the listener is not
		// notified.
		seekBar_pitch_voice.setProgress(SpeechManager.getInstance().getCurrentPitch());
		seekBar_pitch_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				SpeechManager.getInstance().setCurrentPitch(i);
				mHandler.removeMessages(0);
				Message msg = mHandler.obtainMessage(0);
				msg.obj = mDialog;
				mHandler.sendMessageDelayed(msg, 5000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
		// Arms the first auto-close after showing. Clearing what 0 first also drops a pending
		// close for an earlier panel, because the handler is shared.
		mHandler.removeMessages(0);
		Message msg = mHandler.obtainMessage(0);
		msg.obj = mDialog;
		mHandler.sendMessageDelayed(msg, 5000);
	}

	/**
	 * 解析网址确认框
	 */
	public static void showWebConfirmDialog(Activity activity, OpenWebInfo openWebInfo, final OpenWebController.OpenWebListener OKListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog mDialog;

		// Centred dialog without an action bar, with a background drawable supplied by
		// ViewBuildUtil.
		mDialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_web_confirm_dialog, null);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);

		TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
		final TextView web_title = layout.findViewById(R.id.web_title);
		final ImageView web_logo = layout.findViewById(R.id.iv_web_logo);
		final View progress_loading_logo = layout.findViewById(R.id.progress_loading_logo);

		// The raw URL appears at once, while the page details load asynchronously. The loading
		// indicator hides on success or on error.
		tvContent.setText(openWebInfo.getOpenWebOriginUrl());
		OpenWebController.getInstance().excuteGetOpenWebInfo(true, openWebInfo.getOpenWebOriginUrl(), new OpenWebController.OpenWebListener() {
			@Override
			public void onOpenWebSuccess(OpenWebInfo openWebInfo1) {
				progress_loading_logo.setVisibility(View.GONE);
				if (openWebInfo1 != null) {
					// Copies the fetched details into the caller's object, so OK hands back the
					// enriched info. If OK is tapped before the fetch returns, the object goes
					// back without them. The title falls back to the origin name when empty.
					openWebInfo.setopenWebInfo(openWebInfo1);
					web_title.setText(TextUtils.isEmpty(openWebInfo1.getOpenWebTitle()) ? openWebInfo1.getOpenWebOriginName() : openWebInfo1.getOpenWebTitle());
					if (!TextUtils.isEmpty(openWebInfo1.getOpenWebLogoUrl())) {
						GlideUtils.load(SpeechApplication.getInstance(), openWebInfo1.getOpenWebLogoUrl(), web_logo);
					}
				}
			}

			@Override
			public void onOpenWebError(String errorMsg) {
				progress_loading_logo.setVisibility(View.GONE);
			}
		});
		View cancelButton = layout.findViewById(R.id.dialog_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		View okButton = layout.findViewById(R.id.dialog_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK passes the info through the listener's success method, while cancel only
				// dismisses.
				mDialog.dismiss();
				if (OKListener != null) {
					OKListener.onOpenWebSuccess(openWebInfo);
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * 确认框
	 */
	public static void showConfirmDialog(Activity activity, String msg, final OnClickListener OKListener) {
		// Cancel only closes the dialog, and OK closes it before forwarding the clicked view.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog mDialog;
		mDialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_confirm_dialog, null);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);

		TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
		tvContent.setText(msg);
		View cancelButton = layout.findViewById(R.id.dialog_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		View okButton = layout.findViewById(R.id.dialog_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (OKListener != null) {
					OKListener.onClick(view);
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * 确认框
	 */
	public static void showConfirmDialog(Activity activity, String msg, final OnClickListener leftListener, final OnClickListener rightListener, boolean isCanceledOnTouchOutside) {
		// Null labels keep the button text defined in the layout.
		showConfirmDialog(activity, msg, null, null, leftListener, rightListener, isCanceledOnTouchOutside);
	}

	/**
	 * 确认框
	 */
	public static void showConfirmDialog(Activity activity, String msg, String leftString, String rightString, final OnClickListener leftListener, final OnClickListener rightListener, boolean isCanceledOnTouchOutside) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog mDialog;
		mDialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_confirm_dialog, null);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.CENTER;
		mDialog.onWindowAttributesChanged(wl);
		// Outside taps follow the argument, while the back key can always cancel.
		mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);// 设置点击Dialog外部任意区域是否关闭Dialog
		mDialog.setCancelable(true);

		TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
		// The message goes through RichTextManager only when a right listener exists; otherwise it
		// is set as plain text.
		if (rightListener != null) {
			RichTextManager.getInstance().setText(activity,tvContent, msg);
		} else {
			tvContent.setText(msg);
		}
		TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_cancel_button);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_ok_button);
		// A null or empty label leaves the layout's default text on that button.
		if (!TextUtils.isEmpty(leftString)) {
			cancelButton.setText(leftString);
		}
		if (!TextUtils.isEmpty(rightString)) {
			okButton.setText(rightString);
		}
		// Each button closes the dialog first, then calls its own listener if one was given.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (leftListener != null) {
					leftListener.onClick(view);
				}
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (rightListener != null) {
					rightListener.onClick(view);
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
	}


	/**
	 * 作品未过原因列表
	 */
	public static void showReviewListDialog(Activity activity, List<DictionaryInfo> dataList, final OnClickListener OKListener, final OnItemClickListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A null list shows nothing. An empty list still opens the sheet, with a count of 0.
		if (dataList == null) {
			return;
		}
		final Dialog mDialog;
		mDialog = new Dialog(activity, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_search_article_dialog, null);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full-width sheet anchored to the bottom of the screen.
		layout.setMinimumWidth(10000);
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.BOTTOM;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);

		TextView tvNum = layout.findViewById(R.id.tv_article_num);
		tvNum.setText("(" + dataList.size() + "个)");
		TextView tvOk = layout.findViewById(R.id.tv_article_title);
		tvOk.setText("作品未过原因个数");

		RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
		DictionaryDialogAdapter adapter = new DictionaryDialogAdapter(activity);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Closes the sheet, then reports the row. The AdapterView argument is null and the
				// position is passed again as the id, so receivers can only use the view and the
				// position.
				final DictionaryInfo dictionaryInfo = (DictionaryInfo) adapter.getItem(position);
				if (dictionaryInfo != null) {
					if (listener != null) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						listener.onItemClick(null, view, position, position);
					}
				}
			}
		});
		// This override only logs the item count before the default measurement, and auto-measure
		// is turned off for it.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
			@Override
			public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
				LogUtils.e(TAG, "count==" + state.getItemCount());
				super.onMeasure(recycler, state, widthSpec, heightSpec);
			}
		};
		layoutManager.setAutoMeasureEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
		adapter.addData(dataList);
		recyclerView.setAdapter(adapter);

		// Footer button: closes the sheet, then calls OKListener.
		View cancelButton = layout.findViewById(R.id.tv_article_create);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (OKListener != null) {
					OKListener.onClick(view);
				}
			}
		});

		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * 专辑选择列表
	 */
	public static void showAlbumListDialog(Activity activity, List<AlbumInfo> dataList, final OnClickListener OKListener, final OnItemClickListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (dataList == null) {
			return;
		}
		// Both callbacks are required; if either is null no sheet is shown.
		if (OKListener == null || listener == null) {
			return;
		}
		final Dialog mDialog;
		mDialog = new Dialog(activity, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_album_dialog, null);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		layout.setMinimumWidth(10000);
		wl.x = 0;
		wl.y = 0;
		wl.gravity = Gravity.BOTTOM;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);
		TextView tv_album_num = layout.findViewById(R.id.tv_album_num);
		tv_album_num.setText("(" + dataList.size() + "个)");

		RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
		AlbumListAdapter adapter = new AlbumListAdapter(activity);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				final AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);
				if (albumInfo != null) {
					if (listener != null) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						listener.onItemClick(null, view, position, position);
					}
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
			// The list height comes from the first row. Fewer than 3 rows use rows × row height,
			// and 3 or more use 3.5 rows so a half row shows that more can scroll. With 120 px
			// rows, 2 items give 240 and 5 items give 420. An empty list falls back to default
			// measuring.
			@Override
			public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
				//动态调整recyclerview高度
				if (state.getItemCount() > 0) {
					View v = recycler.getViewForPosition(0);
					if (v != null) {
						measureChild(v, widthSpec, heightSpec);
						int measuredHeight = v.getMeasuredHeight();
						int listH = measuredHeight * state.getItemCount();
						if (state.getItemCount() >= 3) {
							float v1 = (float) measuredHeight * 3.5f;
							listH = (int) v1;
						}
						setMeasuredDimension(widthSpec, listH);
					}
				} else {
					super.onMeasure(recycler, state, widthSpec, heightSpec);
				}
			}
		};
		// Auto-measure is off so the override above decides the height, and the fixed-size flag is
		// off because the height depends on the item count.
		layoutManager.setAutoMeasureEnabled(false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
		adapter.addData(dataList);
		// The layout manager is attached last, after the adapter and data are in place.
		recyclerView.setLayoutManager(layoutManager);

		View cancelButton = layout.findViewById(R.id.tv_album_create);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				if (OKListener != null) {
					OKListener.onClick(view);
				}
			}
		});

		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * onRecordVolumeChange fires on every volume-bar change in either mode, and onSpeedChange
	 * fires once when the speed bar is released.
	 */
	public interface VolumeDialogListener {
		void onRecordVolumeChange(int progress);

		void onMusicVolumeChange(int progress);

		void onSpeedChange(int progress);
	}

	/**
	 * Each row shows the DictionaryInfo name in the pop_item layout, and a null item leaves the
	 * row unbound.
	 */
	static class DictionaryDialogAdapter extends BaseQuickAdapter<DictionaryInfo, BaseViewHolder> {
		private static final String TAG = "DictionaryDialogAdapter";
		private Activity activity;

		public DictionaryDialogAdapter(Activity activity) {
			super(R.layout.pop_item);
			this.activity = activity;
		}

		@Override
		protected void convert(BaseViewHolder holder, DictionaryInfo dictionaryInfo) {
			if (dictionaryInfo != null) {
				holder.setText(R.id.menu_item_id, dictionaryInfo.getDictionaryName());
			}
		}
	}

}
