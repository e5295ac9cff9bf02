package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the two servers the app calls, the sign-in service and the exam site's API: one
 * plain in-process server on 127.0.0.1 that computes each answer from the request. Not the real
 * services; the tests and the start example start it and point the app.server setting at it.
 */
public class StubServer
{

    /**
     * The last code made for each number, as the SMS would bring it.
     */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    /**
     * Registered users by number: SQH, SQHKEY, mobileTel and realName.
     */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();

    private final Map<String, Integer>  wrongCodes   = new ConcurrentHashMap<>();
    private final Map<String, String>   registerKeys = new ConcurrentHashMap<>();
    private final SecureRandom          random       = new SecureRandom();
    private final Gson                  gson         = new Gson();
    private final HttpServer            http;

    public StubServer() throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The address for the app.server setting.
     */
    public String url()
    {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
    }

    /**
     * Adds a user for the number and answers its data.
     */
    public Map<String, Object> addUser(String mobileTel, String realName)
    {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("SQH", String.valueOf(100000 + users.size() + 1));
        user.put("SQHKEY", randomHex());
        user.put("mobileTel", mobileTel);
        user.put("realName", realName);
        users.put(mobileTel, user);
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = parseForm(exchange.getRequestBody());
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath())
        {
            case "/api/quicklogin":
                answer = params.containsKey("verifyCode") ? checkCode(params.get("username"), params.get("verifyCode")) : sendCode(params.get("username"));
                break;
            case "/api/quickregister":
                answer = register(params.get("mobileTel"), params.get("mobileTelKEY"));
                break;
            case "/v1/kaotiku/login":
                answer = cookies();
                break;
            case "/v1/kaotiku/config":
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("userId", params.get("userId"));
                config.put("serverTime", System.currentTimeMillis());
                answer = answer("success", "", 0, config);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private Map<String, Object> sendCode(String mobileTel)
    {
        if (mobileTel == null || !mobileTel.matches("1[3-9]\\d{9}"))
        {
            return answer("fail", "手机号码格式不正确", 1, null);
        }
        codes.put(mobileTel, String.format("%06d", random.nextInt(1000000)));
        wrongCodes.remove(mobileTel);
        return answer("success", "验证码已发送", 0, null);
    }

    private Map<String, Object> checkCode(String mobileTel, String verifyCode)
    {
        String code = mobileTel == null ? null : codes.get(mobileTel);
        if (code == null || !code.equals(verifyCode))
        {
            if (code != null && wrongCodes.merge(mobileTel, 1, Integer::sum) >= 3)
            {
                codes.remove(mobileTel);
                wrongCodes.remove(mobileTel);
                return answer("fail", "验证码错误次数过多，请重新获取", 504, null);
            }
            return answer("fail", "验证码错误", 1, null);
        }
        codes.remove(mobileTel);
        wrongCodes.remove(mobileTel);
        if (users.containsKey(mobileTel))
        {
            return answer("success", "登录成功", 0, users.get(mobileTel));
        }
        String key = randomHex();
        registerKeys.put(mobileTel, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobileTel", mobileTel);
        data.put("mobileTelKEY", key);
        return answer("fail", "该手机号尚未注册，是否立即注册？", 555, data);
    }

    private Map<String, Object> register(String mobileTel, String mobileTelKEY)
    {
        if (mobileTel == null || mobileTelKEY == null || !mobileTelKEY.equals(registerKeys.get(mobileTel)))
        {
            return answer("fail", "注册失败", 1, null);
        }
        registerKeys.remove(mobileTel);
        return answer("success", "注册成功", 0, addUser(mobileTel, "用户" + mobileTel.substring(mobileTel.length() - 4)));
    }

    private Map<String, Object> cookies()
    {
        Map<String, String> cookie = new HashMap<>();
        cookie.put("key", "sid");
        cookie.put("val", randomHex());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("domain", "exam-site.example");
        data.put("path", "/");
        data.put("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
        data.put("cookies", Collections.singletonList(cookie));
        return answer("success", "", 0, data);
    }

    private Map<String, Object> answer(String result, String resume, int ecode, Object data)
    {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("resume", resume);
        answer.put("ecode", ecode);
        answer.put("data", data == null ? Collections.emptyMap() : data);
        return answer;
    }

    private String randomHex()
    {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException
    {
        Map<String, String> params = new HashMap<>();
        for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
