package com.renledex.quting.net;

import android.os.Environment;

import com.renledex.quting.activity.record.RecordStepHelper;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.share.ShareUtils;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import appserver.AppServer;

/**
 * Starts the server stand-in on a free loopback port and points each of the app's base URLs, the default music and the share icon at it,
 * and puts the simulated device's external storage at its public folders' root, as on a phone:
 * as a test's {@code @Rule} (started before and stopped after each test), or by {@link #start} where a test wants it.
 */
public final class LocalServer extends AppServer implements TestRule {
    public LocalServer() {
        super(null);
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Port 0 takes a free port. The URLs are saved before the test body runs, so the
                // app reads them from the start.
                use(start(0));
                try {
                    base.evaluate();
                } finally {
                    // The server is stopped even when the test fails.
                    stop();
                }
            }
        };
    }

    public static AppServer start(File dataFile) throws IOException {
        // For tests that do not use the rule, or that want a server backed by a data file.
        return use(new AppServer(dataFile).start(0));
    }

    private static AppServer use(AppServer server) {
        for (String[] k : new String[][]{{"AppBusiness", "app"}, {"LoginAccountApi", "account"},
                {"AppBusinessLangsonghui", "lsh"}, {"WeixinSDKAPI", "sns"}}) {
            // Each base-URL key gets its own path on the server, e.g. "LoginAccountApi" goes to
            // "account".
            PersistTool.saveString(OKHttpManager.KEY_BASE_URL + k[0], server.url(k[1]));
        }
        // DEFAULT_MUSIC and SHARE_ICON are paths, joined to the loopback address and this server's
        // port.
        PersistTool.saveString(RecordStepHelper.KEY_DEFAULT_MUSIC_URL, "http://127.0.0.1:" + server.port() + AppServer.DEFAULT_MUSIC);
        PersistTool.saveString(ShareUtils.KEY_SHARE_ICON_URL, "http://127.0.0.1:" + server.port() + AppServer.SHARE_ICON);
        // 如手机上，公共目录（下载、相册）在外部存储里，FileProvider 的 external-path 包含它们
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        return server;
    }
}
