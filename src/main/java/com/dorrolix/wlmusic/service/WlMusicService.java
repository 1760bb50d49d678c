/*
 * Runs audio playback in a started Android service: the start intent's url extra goes to the
 * shared MediaPlayerManager singleton, and later commands arrive as EventBus events of type 4101,
 * 4102 and 4104. Player callbacks flow back the other way, each turned into a WlEventBusBeanWl
 * posted on the default EventBus. onCreate registers the service as both bus subscriber and player
 * listener, and onDestroy stops the player and drops the subscription. The url field is shared by
 * the start path, the url-change check and the finish and error callbacks that clear it.
 */
package com.dorrolix.wlmusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.dorrolix.wlmusic.beans.WlEventBusBeanWl;
import com.dorrolix.wlmusic.beans.WlSeekBeanWl;
import com.dorrolix.wlmusic.beans.WlTimeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WlMusicService extends Service implements MediaPlayerManager.AudioPlayerListener {
    private static final String TAG = "MusicService";

    /**
     * Last url handed to the player; eventMsg compares against it so a repeated url does not
     * restart playback.
     */
    private String url;

    /**
     * One reusable bean per outgoing event kind, created on first use and afterwards mutated and
     * reposted, so a subscriber that keeps a posted bean sees it change on the next post.
     */
    private WlEventBusBeanWl pauseResumtEventBean;
    private WlEventBusBeanWl timeEventBean;
    private WlEventBusBeanWl loadEventBean;
    private WlEventBusBeanWl completeEventBean;
    private WlEventBusBeanWl errorEventBean;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        MediaPlayerManager.getInstance().setAudioPlayerListener(this);
        Log.e(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player before dropping the subscription, so playback does not outlive
        // the service.
        MediaPlayerManager.getInstance().stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, which carries no url to play.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        url = intent.getStringExtra("url");
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(url);
        MediaPlayerManager.getInstance().start(audioInfo);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Runs on the main thread whatever thread posted the event. The service's own posts reach this
     * method too, since it subscribes to the same bean type, but their types match no branch and
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMsg(WlEventBusBeanWl eventBean)
    {
        if(eventBean.getType() == 4101) // pause or resume
        {
            Boolean isPause = (Boolean) eventBean.getObject();
            if(isPause) {
                MediaPlayerManager.getInstance().pause();
            }
            else {
                MediaPlayerManager.getInstance().restart();
            }
        }
        else if(eventBean.getType() == 4102) // play a url
        {
            String newUrl = (String) eventBean.getObject();
            if(! url.equals(newUrl)) // only restart when the url changed
            {
                url = newUrl;
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setFilePath(url);
                MediaPlayerManager.getInstance().start(audioInfo);
            }
        }
        else if(eventBean.getType() == 4104) // seek
        {
            WlSeekBeanWl seekBean = (WlSeekBeanWl) eventBean.getObject();
            MediaPlayerManager.getInstance().seekTo(new Long(seekBean.getPosition()));
        }
    }


    @Override
    public void onPlayPrepared(boolean preparing) {

    }

    @Override
    public void onPlayStart() {
        if(pauseResumtEventBean == null)
        {
            // A started player is reported as not paused (4103 with false) and then with 4099 set
            // to false, clearing the flag that onPlayLoading sets to true.
            pauseResumtEventBean = new WlEventBusBeanWl(4103, false);
        }
        else {
            pauseResumtEventBean.setType(4103);
            pauseResumtEventBean.setObject(false);
        }
        EventBus.getDefault().post(pauseResumtEventBean);

        if(loadEventBean == null)
        {
            loadEventBean = new WlEventBusBeanWl(4099, false);
        }
        else {
            loadEventBean.setType(4099);
            loadEventBean.setObject(false);
        }
        EventBus.getDefault().post(loadEventBean);
        Log.e(TAG, "onPlayStart()");
    }

    @Override
    public void onPlayPause() {
        if(pauseResumtEventBean == null)
        {
            pauseResumtEventBean = new WlEventBusBeanWl(4103, true);
        }
        else {
            pauseResumtEventBean.setType(4103);
            pauseResumtEventBean.setObject(true);
        }
        EventBus.getDefault().post(pauseResumtEventBean);

    }

    @Override
    public void onPlayLoading() {
        if(loadEventBean == null)
        {
            loadEventBean = new WlEventBusBeanWl(4099, true);
        }
        else {
            loadEventBean.setType(4099);
            loadEventBean.setObject(true);
        }
        EventBus.getDefault().post(loadEventBean);
        Log.e(TAG, "onPlayLoading()");
    }

    @Override
    public void onProgress(long currentMs, long totalMs, int percent) {
        Log.e(TAG, "onProgress() currentDuration="+currentMs+" TotalDuration="+totalMs);
        WlTimeBean timeBean = new WlTimeBean();
        // intValue keeps only the low 32 bits of each millisecond count, so values pass through
        // unchanged only up to Integer.MAX_VALUE; for example 90000 stays 90000. A fresh
        // WlTimeBean is built on every tick while the wrapping bean is reused.
        timeBean.setCurrSecs(new Long(currentMs).intValue());
        timeBean.setTotalSecs(new Long(totalMs).intValue());
        Log.e(TAG, "onProgress(2) currentDuration="+timeBean.getCurrSecs()+" TotalDuration="+timeBean.getTotalSecs());
        if(timeEventBean == null)
        {
            timeEventBean = new WlEventBusBeanWl(4097, timeBean);
        }
        else {
            timeEventBean.setObject(timeBean);
            timeEventBean.setType(4097);
        }
        EventBus.getDefault().post(timeEventBean);
    }

    @Override
    public void OnSeekComplete() {

    }

    @Override
    public void onPlayFinish() {
        if(completeEventBean == null)
        {
            completeEventBean = new WlEventBusBeanWl(4100, true);
        }
        else {
            completeEventBean.setType(4100);
            completeEventBean.setObject(true);
        }
        EventBus.getDefault().post(completeEventBean);
        // Clearing url means a later 4102 event carrying the same url counts as a change and
        // starts playback again.
        url = "";
    }

    @Override
    public void onPlayError() {
        if(errorEventBean == null)
        {
            errorEventBean = new WlEventBusBeanWl(4098, "error");
        }
        else {
            errorEventBean.setType(4098);
            errorEventBean.setObject("error");
        }
        EventBus.getDefault().post(errorEventBean);
        // Cleared for the same reason as after finishing, so the failed url can be retried.
        url = "";
    }
}
