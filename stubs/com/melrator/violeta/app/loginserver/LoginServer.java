// Stand-in for the login server that ILoginApiService (Retrofit 1) talks to: a small HTTP server on
// this machine answering its ten endpoints with JSON (Gson) from a small table of users and operators
// it holds. Status 0 is success (forgotPassword answers 1, as the app reads it); any other status
// comes with an errorMessage. Start it with LoginServer.start(port) (tests) or
// main([port]) (a start command), then point the app at the printed base URL with
// -Dvioleta.api.url=<base URL>.
package com.melrator.violeta.app.loginserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginServer {

    private static final int ACTIVE = 3;
    private static final int CANCELED = 5;
    private static final int NON_REGISTERED = 8;
    private static final int REGISTERED = 10;

    private static class Account {
        String username;
        String password;
        String email;
        String msisdn;
        int loginID;
        String userUniqueID;
        int userStatus;
        int siteID;
        int[] progress;
        int[] diamonds;
        int points;

        Account(String username, String password, String email, String msisdn, int loginID, int userStatus, int siteID, int[] progress, int[] diamonds, int points) {
            this.username = username;
            this.password = password;
            this.email = email;
            this.msisdn = msisdn;
            this.loginID = loginID;
            this.userUniqueID = "U" + loginID;
            this.userStatus = userStatus;
            this.siteID = siteID;
            this.progress = progress;
            this.diamonds = diamonds;
            this.points = points;
        }
    }

    private final List<Account> mAccounts = new ArrayList<>();
    private final List<Map<String, Object>> mOperators = new ArrayList<>();
    private final Map<String, Account> mResetTokens = new HashMap<>();
    private final Gson mGson = new Gson();

    private LoginServer() {
        mOperators.add(operator("Movil AR", "Argentina", "54", "9", "1", 2, 4, 6, 8, 17, 66, "Movil AR", "es"));
        mOperators.add(operator("Movel BR", "Brasil", "55", null, "2", 0, 0, 10, 11, 17, 67, "Movel BR", "pt"));
        mAccounts.add(new Account("ana", "violeta1", "ana@mail.example", "5491155551234", 101, ACTIVE, 66, new int[]{120, 80}, new int[]{3, 2}, 200));
        mAccounts.add(new Account("bruno", "violeta2", "bruno@mail.example", "5491144440000", 102, CANCELED, 66, new int[0], new int[0], 0));
        mAccounts.add(new Account("carla", "violeta3", "carla@mail.example", "5511987654321", 103, REGISTERED, 67, new int[0], new int[0], 0));
        mResetTokens.put("carla-reset", mAccounts.get(2));
    }

    /**
     * Starts a server on this machine's loopback at the port (0 takes a free one) and returns its
     * base URL.
     */
    public static String start(int port) throws IOException {
        final LoginServer loginServer = new LoginServer();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> loginServer.handle(exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Login server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void handle(HttpExchange exchange) throws IOException {
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        final Object answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), query);
        }
        final byte[] body = answer == null ? new byte[0] : mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> query) {
        switch (path) {
            case "/initialization":
                return mOperators;
            case "/login": {
                final Account account = find("username", query.get("username"));
                if (account == null) {
                    return error(1, "There is no user with this username");
                }
                if (!account.password.equals(query.get("password"))) {
                    return error(1, "The password is incorrect");
                }
                return user(account);
            }
            case "/userStatus": {
                final Account account = find("msisdn", query.get("msisdn"));
                if (account == null) {
                    final Map<String, Object> answer = error(0, null);
                    answer.put("userStatus", NON_REGISTERED);
                    return answer;
                }
                return user(account);
            }
            case "/status": {
                final Account account = find("loginID", query.get("loginID"));
                return account == null ? error(1, "There is no user with this login id") : status(account);
            }
            case "/progress": {
                final Account account = find("loginID", query.get("loginID"));
                if (account == null) {
                    return error(1, "There is no user with this login id");
                }
                account.progress = ints(query.get("progress"));
                account.diamonds = ints(query.get("diamonds"));
                account.points += Integer.parseInt(query.get("score"));
                return error(0, null);
            }
            case "/points": {
                final Account account = find("loginID", query.get("loginID"));
                if (account == null) {
                    return error(1, "There is no user with this login id");
                }
                account.points += Integer.parseInt(query.get("score"));
                return error(0, null);
            }
            case "/forgotPassword": {
                final Account account = find("username", query.get("username"));
                if (account == null) {
                    return error(2, "There is no user with this username");
                }
                final String token = UUID.randomUUID().toString();
                mResetTokens.put(token, account);
                System.out.println("Login server stand-in: mail to " + account.email + ": http://app.example/resetPassword/" + token);
                return error(1, null);
            }
            case "/forgotUsernameEmail": {
                final Account account = find("email", query.get("email"));
                if (account == null) {
                    return error(1, "There is no user with this e-mail");
                }
                System.out.println("Login server stand-in: mail to " + account.email + ": your user name is " + account.username);
                return error(0, null);
            }
            case "/resetPassword": {
                final Account account = mResetTokens.remove(String.valueOf(query.get("token")));
                if (account == null || query.get("password") == null || query.get("password").isEmpty()) {
                    return error(1, "The reset link is not valid");
                }
                account.password = query.get("password");
                return error(0, null);
            }
            case "/subscribeIAP": {
                final String msisdn = query.get("msisdn");
                if (msisdn == null || msisdn.isEmpty()) {
                    return error(1, "The msisdn is missing");
                }
                Account account = find("msisdn", msisdn);
                if (account == null) {
                    account = new Account(null, null, null, msisdn, 101 + mAccounts.size(), ACTIVE, Integer.parseInt(query.get("siteID")), new int[0], new int[0], 0);
                    account.userUniqueID = "IAP" + (mAccounts.size() + 1);
                    mAccounts.add(account);
                }
                account.userStatus = ACTIVE;
                return user(account);
            }
            default:
                return null;
        }
    }

    private Account find(String field, String value) {
        for (Account account : mAccounts) {
            final String key;
            switch (field) {
                case "username": key = account.username; break;
                case "msisdn": key = account.msisdn; break;
                case "email": key = account.email; break;
                default: key = String.valueOf(account.loginID);
            }
            if (key != null && key.equals(value)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> error(int status, String errorMessage) {
        final Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        if (errorMessage != null) {
            answer.put("errorMessage", errorMessage);
        }
        return answer;
    }

    private static Map<String, Object> user(Account account) {
        final Map<String, Object> answer = error(0, null);
        answer.put("userStatus", account.userStatus);
        answer.put("loginID", account.loginID);
        answer.put("userUniqueID", account.userUniqueID);
        answer.put("username", account.username);
        return answer;
    }

    private Map<String, Object> status(Account account) {
        final Map<String, Object> operator = operatorOfSite(account.siteID);
        final Map<String, Object> answer = error(0, null);
        answer.put("userStatus", account.userStatus);
        answer.put("validUntil", account.userStatus == CANCELED ? "" : "2099-12-31");
        answer.put("operatorName", operator.get("operatorName"));
        answer.put("splashScreen", operator.get("splashScreen"));
        answer.put("siteID", account.siteID);
        answer.put("avatar", "");
        answer.put("diamonds", account.diamonds);
        answer.put("progress", account.progress);
        answer.put("siteName", operator.get("siteName"));
        answer.put("totalMobilePoints", account.points);
        return answer;
    }

    private Map<String, Object> operatorOfSite(int siteID) {
        for (Map<String, Object> operator : mOperators) {
            if (operator.get("siteID").equals(siteID)) {
                return operator;
            }
        }
        return new HashMap<>();
    }

    private static Map<String, Object> operator(String operatorName, String countryName, String countryPrefix, String operatorPrefix, String groupID, int areaMinDigits, int areaMaxDigits, int numberMinDigits, int numberMaxDigits, int productID, int siteID, String siteName, String language) {
        final Map<String, Object> operator = new LinkedHashMap<>();
        operator.put("operatorName", operatorName);
        operator.put("countryName", countryName);
        operator.put("countryPrefix", countryPrefix);
        operator.put("operatorPrefix", operatorPrefix);
        operator.put("groupID", groupID);
        operator.put("areaMinDigits", areaMinDigits);
        operator.put("areaMaxDigits", areaMaxDigits);
        operator.put("numberMinDigits", numberMinDigits);
        operator.put("numberMaxDigits", numberMaxDigits);
        operator.put("productID", productID);
        operator.put("siteID", siteID);
        operator.put("splashScreen", "");
        operator.put("siteName", siteName);
        operator.put("language", language);
        return operator;
    }

    private static int[] ints(String csv) {
        if (csv == null || csv.isEmpty()) {
            return new int[0];
        }
        final String[] parts = csv.split(",");
        final int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
