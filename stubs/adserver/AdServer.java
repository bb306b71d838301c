package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ir.talriza.client ad server, which can't be had. On 127.0.0.1 it serves the ad
 * client page (GET /client?role=...&id=...) that the SDK's views load, and answers the page's ad
 * requests (GET /ad?type=banner|interstitial|video) with the ads it holds, in turn: 200 and the
 * ad's JSON, or 204 when it holds none of that type. Start: java adserver.AdServer [port] (8170,
 * as the manifest's ir.talriza.client.SERVER says).
 */
public final class AdServer {

    /**
     * The client page: a master (role "master") passes requests and orders between the SDK and its
     * slaves (banner, interstitial, rich); a slave shows the ad it is ordered to show.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
            + "<meta name='viewport' content='width=device-width'><style>"
            + "body{margin:0;font:15px sans-serif}#ad{display:block;padding:14px;color:#fff;background:#1565c0;"
            + "text-align:center;text-decoration:none}#close{display:none;margin:12px auto;padding:8px 20px}"
            + "</style></head><body><a id='ad'></a><button id='close'>Close</button><script>\n"
            + "var q=new URLSearchParams(location.search),role=q.get('role'),id=+q.get('id'),B=window.AdadBridge,"
            + "video=null,ad=document.getElementById('ad');\n"
            + "function msg(o){B.message(JSON.stringify(o));}\n"
            + "function cmd(o){B.command(JSON.stringify(o));}\n"
            + "function show(a){ad.textContent=a.title;ad.href=a.link;}\n"
            + "function order(ids,o){cmd({name:'order',slaves:JSON.stringify({slaves:ids}),order:JSON.stringify(o)});}\n"
            + "document.getElementById('close').onclick=function(){cmd({name:'close'});};\n"
            + "var Slave={takeOrder:function(o){o=JSON.parse(o);if('hide' in o){document.body.style.display=o.hide?'none':'';}"
            + "else{show(o);cmd({name:'loaded'});}},\n"
            + " adOpened:function(){if(role=='interstitial')document.getElementById('close').style.display='block';}};\n"
            + "var Master={respondToSlaveRequest:function(m){m=JSON.parse(m);\n"
            + "  if(m.state){order(m.state.clients.slaves.filter(function(s){return s.adType=='banner';})"
            + ".map(function(s){return s.id;}),{hide:!m.state.bannersActive});}\n"
            + "  else if(m.id==id&&m.response){video=JSON.parse(m.response);cmd({name:'loaded'});}\n"
            + "  else if(m.response){order([m.id],JSON.parse(m.response));}},\n"
            + " prepareInterstitial:function(){},\n"
            + " prepareVideo:function(){video=null;msg({'58x':'ad?type=video'});},\n"
            + " showInterstitial:function(){cmd({name:'launchInterstitial'});},\n"
            + " startVideoPlayback:function(){if(video)cmd({name:'startRich',params:JSON.stringify({qw4:'qe1',ad:video})});},\n"
            + " updateBannerStatus:function(){msg({state:1});},\n"
            + " hostWindowRequestedClose:function(type,w){cmd({name:'close',id:+w});},\n"
            + " richAdSlaveStatedReady:function(p){},\n"
            + " stopMaster:function(){}};\n"
            + "var RichAd={copyInitParams:function(p){video=JSON.parse(atob(p)).ad;show(video);}};\n"
            + "var VideoAd={playbackStarted:function(){setTimeout(function(){cmd({name:'videoFinished'});"
            + "cmd({name:'close'});},1000*(video.seconds||5));}};\n"
            + "B.ready();\n"
            + "if(role=='banner'||role=='interstitial')msg({'58x':'ad?type='+role});\n"
            + "</script></body></html>";

    private final HttpServer server;
    private final Map<String, List<String>> ads = new HashMap<String, List<String>>();
    private final Map<String, Integer> served = new HashMap<String, Integer>();

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/client", exchange -> send(exchange, 200, "text/html", PAGE));
        server.createContext("/ad", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String ad = nextAd(query.startsWith("type=") ? query.substring(5) : "");
            send(exchange, ad == null ? 204 : 200, "application/json", ad);
        });
        server.start();
    }

    /**
     * Adds an ad of a type: banner, interstitial or video (shown for some seconds)
     */
    public synchronized void addAd(String type, String title, String link, int seconds) {
        ads.computeIfAbsent(type, t -> new ArrayList<String>()).add("{\"type\":\"" + json(type) + "\",\"title\":\""
                + json(title) + "\",\"link\":\"" + json(link) + "\",\"seconds\":" + seconds + "}");
    }

    private synchronized String nextAd(String type) {
        List<String> list = ads.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        int n = served.merge(type, 1, Integer::sum);
        return list.get((n - 1) % list.size());
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * @return the address the SDK's ir.talriza.client.SERVER setting takes
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8170);
        adServer.addAd("banner", "WordPress: read the latest posts", "https://wordpress.org/news/", 0);
        adServer.addAd("banner", "Android developers", "https://developer.android.com/", 0);
        adServer.addAd("interstitial", "Debian: the universal operating system", "https://www.debian.org/", 0);
        adServer.addAd("video", "Watch: Android in five seconds", "https://developer.android.com/", 5);
        System.out.println("ad server stand-in on " + adServer.getUrl());
    }
}
