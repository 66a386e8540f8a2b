package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the EMP account web pages that com.lge.emplibrary.EmpFront opens in the app's
 * WebViews: a plain sign-in page whose form redirects to redirect_uri with a new authorization
 * code (which EmpGateway trades for tokens) and the state it was given, and the confirm-password
 * (edit: type 0, withdraw: type 1) and terms pages, whose forms send the page's returnCode back to
 * callback_url. Social sign-in links send returnCode 910 (Google) and 920 (Facebook); the sign-in
 * page opened with a third-party token (user_thirdparty_token header) redirects at once.
 */
final class EmpWebFront {

    private EmpWebFront() {
    }

    static void register(HttpServer server) {
        server.createContext("/login/signIn", EmpWebFront::handle);
        server.createContext("/member/confirmPw", EmpWebFront::handle);
        server.createContext("/common/showTerms", EmpWebFront::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String callback = q.get("callback_url");
        if (path.equals("/login/signIn") && ex.getRequestHeaders().getFirst("user_thirdparty_token") != null) {
            // a Google or Facebook account arrives signed in: straight back with a code
            redirect(ex, q.get("redirect_uri") + "?code=" + UUID.randomUUID() + "&state=" + q.get("state"));
        } else if (path.equals("/login/signIn")) {
            page(ex, "Sign in", form("/login/signIn/submit", q, "redirect_uri", "state")
                    + "<input name=\"user_id\"><button>Sign in</button></form>"
                    + "<a href=\"" + callback + "?returnCode=910\">Google</a>"
                    + "<a href=\"" + callback + "?returnCode=920\">Facebook</a>");
        } else if (path.equals("/login/signIn/submit")) {
            redirect(ex, q.get("redirect_uri") + "?code=" + UUID.randomUUID() + "&state=" + q.get("state"));
        } else if (ex.getRequestHeaders().getFirst("X-Login-session") == null) {
            send(ex, 401, "no session");
        } else if (path.equals("/member/confirmPw")) {
            // withdraw answers 500 (withdrawn from the only service), edit 200 (saved)
            String code = "1".equals(q.get("confirm_password_type")) ? "500" : "200";
            page(ex, "Confirm password", "<form action=\"" + callback + "\"><input type=\"password\">"
                    + "<input type=\"hidden\" name=\"returnCode\" value=\"" + code + "\"><button>OK</button></form>");
        } else if (path.equals("/common/showTerms")) {
            page(ex, "Terms", "<form action=\"" + callback + "\">"
                    + "<input type=\"hidden\" name=\"returnCode\" value=\"200\"><button>Agree</button></form>");
        } else {
            send(ex, 404, "not found");
        }
    }

    private static String form(String action, Map<String, String> q, String... keep) {
        StringBuilder sb = new StringBuilder("<form action=\"" + action + "\">");
        for (String key : keep) {
            sb.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(q.get(key)).append("\">");
        }
        return sb.toString();
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
