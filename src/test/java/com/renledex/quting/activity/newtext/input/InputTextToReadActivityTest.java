package com.renledex.quting.activity.newtext.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renledex.quting.R;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class InputTextToReadActivityTest {

    @Before
    public void freshDatabases() throws Exception {
        // DBAllManager 的库对象是静态的，换了 Application 后要重建
        for (String name : new String[]{"mChannelModel", "mHistoryModel", "mBookmarkDatabase", "mDBManager"}) {
            Field f = DBAllManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharedTextGoesToHistoryAndTheReader() {
        String text = "床前明月光，疑是地上霜。";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputTextToReadActivity.startActivityMainAdd(host, text);
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, started(host)).setup().get();

        assertTrue(input.isFinishing());
        assertEquals(ReadTextActivity.class.getName(), started(input).getComponent().getClassName());
        // 阅读页打开最近的一条记录，即刚分享的文字
        ReadTextInfo last = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
        assertEquals(text, last.getReadTextContent());
        assertEquals(64, last.getReadTextType());
        List<InputTextHistoryInfo> history = DBReadTextManager.getInstance().getReadTextFromHistory(10);
        assertEquals(1, history.size());
        assertEquals(text, history.get(0).getInputTextContent());
    }

    @Test
    public void editModeReturnsTheTextCutToItsLimitAndSavesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputTextToReadActivity.startActivityForGetContent(host, "编辑用户名", "", 4, 7);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        // 同一个 Intent 也记在（整个应用共用的）已启动列表里，先清掉，下面只看编辑页自己启动了什么
        shadowOf(host).clearNextStartedActivities();
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, request.intent).setup().get();

        ((EditText) input.findViewById(R.id.edit_text_content)).setText("张三李四王五");
        input.findViewById(R.id.tv_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("张三李四", shadowOf(input).getResultIntent().getStringExtra("PARAM_EDIT_CONTENT"));
        assertNull(started(input));
        assertTrue(DBReadTextManager.getInstance().getReadTextFromHistory(10).isEmpty());
    }
}
