// Stand-in for the app's own server (it can't be had): a JDK HTTP server on 127.0.0.1 that speaks the
// app's protocol (requests as RequRespUtil.encryptReqJson builds them, replies as signed
// AppBean<AppData> with retCode "0000"), keeps its tables in a Store, and takes file uploads from the
// OSS SDK and serves them back. Endpoints are handlers in a map per backend (app, account, lsh). It also
// serves a default background track and a share icon (both made at run time) at DEFAULT_MUSIC and SHARE_ICON.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

public class AppServer {
    /** 一个接口：由请求算出应答内容（JSONObject 签名后放入 data；Plain 原样放入 data） */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    public static class Plain {
        final Object value;

        public Plain(Object value) {
            this.value = value;
        }
    }

    /** 业务失败：retCode 不是 "0000" */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Req {
        public final JSONObject p;
        public final JSONObject me;
        public final Store db;
        public final String base;

        Req(JSONObject p, JSONObject me, Store db, String base) {
            this.p = p;
            this.me = me;
            this.db = db;
            this.base = base;
        }

        public int i(String k) {
            return p.optInt(k);
        }

        public String s(String k) {
            return p.optString(k, "");
        }

        public int myId() throws Fail {
            if (me == null) throw new Fail("1001", "请先登录");
            return me.optInt("userId");
        }
    }

    public final Map<String, Map<String, Api>> apis = new HashMap<>();
    public final Store db;
    public final Store lsh;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public String signKey = "quting-app-service-sign";
    private HttpServer http;

    public AppServer(File dataFile) {
        db = new Store(dataFile);
        // 朗诵汇后台与本后台共用作品表：朗诵汇作品的评论、点赞、收藏按作品编号交给本后台
        lsh = db;
        for (String b : new String[]{"app", "account", "lsh"}) apis.put(b, new HashMap<>());
        CoreApis.install(this);
        ScreenApis.install(this);
        ContentApis.install(this);
    }

    public AppServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 某个后台的基地址，如 url("app") */
    public String url(String backend) {
        return "http://127.0.0.1:" + port() + "/" + backend + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/", 2);
        byte[] body = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            Map<String, Api> backend = apis.get(path[0]);
            if (backend != null && path.length > 1) {
                Api api = backend.get(path[1]);
                if (api == null) {
                    send(ex, 404, "no such endpoint".getBytes());
                } else {
                    send(ex, 200, call(api, body, path[0].equals("lsh") ? lsh : db, base,
                            ex.getRequestHeaders().getFirst("Token")).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path[0].equals("sns")) {
                send(ex, 200, CoreApis.weixinUser(this, base, query(ex.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path[0].equals("oss-token")) {
                send(ex, 200, CoreApis.ossToken().toString().getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(ex.getRequestMethod())) {
                files.put(ex.getRequestURI().getPath(), body);
                ex.getResponseHeaders().add("ETag", "\"" + UUID.randomUUID() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, new byte[0]);
            } else {
                byte[] f = DEFAULT_MUSIC.equals(ex.getRequestURI().getPath()) ? files.computeIfAbsent(DEFAULT_MUSIC, k -> defaultMusic())
                        : SHARE_ICON.equals(ex.getRequestURI().getPath()) ? files.computeIfAbsent(SHARE_ICON, k -> shareIcon()) : files.get(ex.getRequestURI().getPath());
                send(ex, f == null ? 404 : 200, f == null ? "not found".getBytes() : f);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject call(Api api, byte[] body, Store store, String base, String token) throws Exception {
        JSONObject reply = new JSONObject().put("retTime", String.valueOf(System.currentTimeMillis()));
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            // 非 JSON 的请求体（如 multipart 上传）按无参数处理
            JSONObject p = new JSONObject(text.startsWith("{") ? text : "{}");
            if (p.has("app_service_req")) {
                String req = p.getString("app_service_req");
                if (!sign(req, p.optString("OKT")).equals(p.optString("app_service_signinfo"))) {
                    throw new Fail("1009", "请求签名错误");
                }
                p = new JSONObject(new String(Base64.getDecoder().decode(req), StandardCharsets.UTF_8));
            }
            JSONObject me = token == null || token.isEmpty() ? null : db.first("user", u -> token.equals(u.optString("userToken")));
            Object out;
            synchronized (this) {
                // 接口一次一个地执行（请求本身并发收发，接口里取本机页面时不会卡住）
                out = api.call(new Req(p, me, store, base));
            }
            reply.put("retCode", "0000").put("retMsg", "成功");
            if (out instanceof Plain) {
                reply.put("data", ((Plain) out).value);
            } else {
                String resp = Base64.getEncoder().encodeToString(out.toString().getBytes(StandardCharsets.UTF_8));
                String okt = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                reply.put("data", new JSONObject().put("app_service_resp", resp).put("OKT", okt)
                        .put("app_service_signinfo", sign(resp, okt)));
            }
        } catch (Fail f) {
            reply.put("retCode", f.code).put("retMsg", f.getMessage());
        }
        return reply;
    }

    String sign(String data, String okt) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal((data + okt).getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] a = kv.split("=", 2);
                m.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** pageIndex（起始位置）与 pageSize 截取一页 */
    public static <T> List<T> page(List<T> l, int from, int size) {
        from = Math.max(0, Math.min(from, l.size()));
        return l.subList(from, Math.min(l.size(), from + (size <= 0 ? 10 : size)));
    }

    /** 默认背景音乐的路径（应用的设置项 RecordStepHelper.KEY_DEFAULT_MUSIC_URL 指向它） */
    public static final String DEFAULT_MUSIC = "/music/default.mp3";

    /** 默认背景音乐：运行时合成的 8 秒大提琴般的慢旋律（A2 D3 C3 E3 各 2 秒），由 jump3r 编成 MP3 */
    static byte[] defaultMusic() {
        int rate = 16000;
        double[] notes = {110, 146.83, 130.81, 164.81};
        byte[] pcm = new byte[rate * 2 * 2 * notes.length];
        for (int i = 0; i < pcm.length / 2; i++) {
            double t = (double) i / rate, f = notes[i / (rate * 2)], env = Math.sin(Math.PI * (t % 2) / 2);
            double v = Math.sin(2 * Math.PI * f * t) + 0.5 * Math.sin(4 * Math.PI * f * t) + 0.25 * Math.sin(6 * Math.PI * f * t);
            int s = (int) (6000 * env * v * (1 + 0.05 * Math.sin(2 * Math.PI * 5 * t)));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        Map<String, Object> p = new HashMap<>();
        p.put(LameEncoder.P_BITRATE, 64);
        LameEncoder enc = new LameEncoder(new AudioFormat(rate, 16, 1, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, 44100, -1, 1, -1, -1, false, p));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[pcm.length];
        out.write(buf, 0, enc.encodeBuffer(pcm, 0, pcm.length, buf));
        out.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        return out.toByteArray();
    }

    /** 分享图标的路径（应用的设置项 ShareUtils.KEY_SHARE_ICON_URL 指向它） */
    public static final String SHARE_ICON = "/images/read_icon_216.png";

    /** 分享图标：运行时画的 216×216 PNG（橙底白圆） */
    static byte[] shareIcon() {
        BufferedImage img = new BufferedImage(216, 216, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF8A00));
        g.fillRect(0, 0, 216, 216);
        g.setColor(Color.WHITE);
        g.fillOval(48, 48, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 在线启动：java appserver.AppServer PORT [数据文件] */
    public static void main(String[] args) throws Exception {
        AppServer s = new AppServer(args.length > 1 ? new File(args[1]) : null).start(Integer.parseInt(args[0]));
        System.out.println("appserver on " + s.url("app"));
    }
}
