package com.renledex.quting.net;

import com.renledex.quting.activity.record.RecordStepHelper;
import com.renledex.quting.util.PersistTool;

import java.io.File;
import java.io.IOException;

import appserver.AppServer;

/** Starts the server stand-in on a free loopback port and points each of the app's base URLs and the default music at it. */
public final class LocalServer {
    private LocalServer() {
    }

    public static AppServer start(File dataFile) throws IOException {
        AppServer server = new AppServer(dataFile).start(0);
        for (String[] k : new String[][]{{"AppBusiness", "app"}, {"LoginAccountApi", "account"},
                {"AppBusinessLangsonghui", "lsh"}, {"WeixinSDKAPI", "sns"}}) {
            PersistTool.saveString(OKHttpManager.KEY_BASE_URL + k[0], server.url(k[1]));
        }
        PersistTool.saveString(RecordStepHelper.KEY_DEFAULT_MUSIC_URL, "http://127.0.0.1:" + server.port() + AppServer.DEFAULT_MUSIC);
        return server;
    }
}
