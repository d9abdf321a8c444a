/*
 * Tests ATTJsonRequest against the server that ServerRule runs, sending form parameters through a
 * real Volley queue and waiting until a reply lands. The post helper sends whichever listener
 * fires first, success or error, to one AtomicReference and casts the stored object to the
 * requested class. The first test chains its calls: the send-code request makes the server store a
 * code, the login uses it, and the login's userid and userguid feed the detail request.
 */
package com.welratia.cardiy.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.result.UserResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The request class that the screens' getDataFromServer builds: form POST to the app's own URLs, replies parsed with Gson. */
@RunWith(RobolectricTestRunner.class)
public class ATTJsonRequestTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * JUnit builds a new instance for each test, so each test gets its own queue on the
     * Robolectric application.
     */
    private final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());

    private <T> T post(String url, HashMap<String, String> params, Class<T> clazz) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both listeners are the same setter, so an error reply also ends the wait below; the cast
        // on the return line then fails with ClassCastException instead of returning it.
        ATTJsonRequest<T> request = new ATTJsonRequest<>(Request.Method.POST, url, clazz, answer::set, answer::set);
        request.addParams(params);
        queue.add(request);
        ServerRule.await(() -> answer.get() != null);
        return clazz.cast(answer.get());
    }

    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. A null value is kept, because HashMap allows null values; for example,
        // params("phone", "13800000001", "type", "0") yields two entries.
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** LoginActivity sends registId before the push service has answered it, as null. */
    @Test
    public void smsLoginAnswersTheUserWithAFreshGuid() throws Exception {
        JSONObject sent = post("http://api.example/api2/verify/send", params("phone", "13800000001", "type", "0"), JSONObject.class);
        assertEquals(0, sent.getInt("error"));
        // codeFor reads the code the server stored for this phone when it handled the send
        // request, so no SMS is involved.
        String code = rule.server.codeFor("13800000001");

        UserResult login = post("http://api.example/api2/user/login",
                params("phone", "13800000001", "password", code, "registId", null), UserResult.class);
        assertEquals(0, login.getError());
        assertEquals("张伟", login.getResults().getName());
        assertNotNull(login.getResults().getUserguid());

        // This request goes to a different host from the login. The test expects the same server
        // to answer it and to accept the guid the login issued.
        UserResult info = post("https://api.carservice.example/api2/user/getinfoDetail",
                params("userid", "" + login.getResults().getUserid(), "userguid", login.getResults().getUserguid()), UserResult.class);
        assertEquals("13800000001", info.getResults().getPhone());
    }

    @Test
    public void wrongCodeAndStaleGuidAreErrorReplies() {
        post("http://api.example/api2/verify/send", params("phone", "13800000002", "type", "0"), JSONObject.class);
        UserResult login = post("http://api.example/api2/user/login", params("phone", "13800000002", "password", "x"), UserResult.class);
        // The test expects error 1 for a wrong code and error 2 for an unknown guid.
        assertEquals(1, login.getError());
        assertFalse(login.getMessage().isEmpty());

        UserResult info = post("http://api.example/api2/user/getinfo", params("userid", "1", "userguid", "stale"), UserResult.class);
        assertEquals(2, info.getError());
    }
}
