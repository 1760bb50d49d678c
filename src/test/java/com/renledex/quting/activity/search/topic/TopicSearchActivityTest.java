package com.renledex.quting.activity.search.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class TopicSearchActivityTest {

    @Test
    public void tappingAHistoryTagSearchesThatTopic() {
        // offline: the search stops at the network check instead of calling the server
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PersistTool.saveStrings("keys_for_topic", new HashSet<>(Arrays.asList("读书", "音乐", "旅行")));
        TopicSearchActivity activity = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        TagFlowLayout tags = activity.findViewById(R.id.id_flowlayout);
        assertEquals(3, tags.getChildCount());

        TextView second = (TextView) tags.getChildAt(1);
        String word = second.getText().toString();
        second.performClick();
        EditText edit = activity.findViewById(R.id.edit_key_store);
        assertEquals(word, edit.getText().toString());
        assertEquals(3, tags.getChildCount());

        tags.getAdapter().clearData();
        assertEquals(0, tags.getChildCount());
    }
}
