package com.renledex.quting.activity.poetry.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renledex.quting.bean.ProductUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 朗诵播放页：歌词高亮随播放进度走（含拖回） */
@RunWith(RobolectricTestRunner.class)
public class PlayPoemFragmentTest {
    @Test
    public void lyricLineFollowsPlayProgress() {
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(7);
        // Progress is fed by calling onProgress directly, so the audio URL never needs to play.
        p.setProductFileUrl("http://127.0.0.1:9/a.mp3");
        p.setProductArticleLrcText("[00:00.00]床前明月光\n[00:03.00]疑是地上霜\n[00:06.50]举头望明月");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayPoemActivity.startActivity(host, p);
        PlayPoemActivity a = Robolectric.buildActivity(PlayPoemActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlayPoemFragment f = (PlayPoemFragment) a.getSupportFragmentManager().getFragments().get(0);
        // 4000 ms falls between the 3.00 s and 6.50 s timestamps, so the second line is current.
        f.onProgress(4000, 10000, 40);
        assertEquals("疑是地上霜", f.mLrcView.getContentDescription());
        // At exactly 6500 ms the line starting at that timestamp is already current.
        f.onProgress(6500, 10000, 65);
        assertEquals("举头望明月", f.mLrcView.getContentDescription());
        // 2999 ms is 1 ms before the second line, so seeking back returns to the first line.
        f.onProgress(2999, 10000, 29);
        assertEquals("床前明月光", f.mLrcView.getContentDescription());
    }
}
