/*
 * Robolectric tests of the request pipeline against a local GameServer. They check that the first
 * request logs in once and is signed, that code 211 forces a new login with at most two retries,
 * that an aged token is refreshed in the background or before the request, and that transport and
 * missing-body failures get their own codes. Each test sends a call through ApiCallback into an
 * Outcome and waits on its latch. It then compares the server's recorded requests and logins with
 * the token store.
 */
package app.network.auth;

import static com.game.music.bwcg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.music.bwcg.App;
import com.game.music.bwcg.api.data.HttpResponse;
import com.game.music.bwcg.api.data.QuestionResponse;

import app.api.client.ApiClientFactory;
import app.di.AppComponent;
import app.network.ApiService;
import app.storage.StorageManager;
import app.util.HashUtils;
import gameserver.GameServer;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    /**
     * A route the server doesn't serve; the last test expects its call to end with code -9999.
     */
    interface Missing {
        @POST("mobile/missing/")
        Call<HttpResponse<QuestionResponse>> fetch();
    }

    /** Records the outcome of one ApiCallback. */
    static class Outcome<T> implements ResultListener<T> {
        final CountDownLatch done = new CountDownLatch(1);
        volatile T data;
        /**
         * Stays Integer.MIN_VALUE unless onError runs, so a code assertion fails when the call
         * succeeded.
         */
        volatile int code = Integer.MIN_VALUE;

        public void onSuccess(T data) {
            this.data = data;
            done.countDown();
        }

        public void onError(int code, String message) {
            this.code = code;
            done.countDown();
        }
    }

    GameServer server;
    AppComponent component;
    ApiService api;

    @Before
    public void start() throws Exception {
        server = GameServer.ensureStarted();
        StorageManager.getTokenStore().kv.putString("oaid", "device-1");
        // Requests go through the Retrofit from the app's own component, so they pass through the
        // app's client setup.
        component = (AppComponent) ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        api = ApiClientFactory.createService(component.getRetrofit());
    }

    private <T> Outcome<T> send(Call<HttpResponse<T>> call) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(new ApiCallback<>(outcome));
        // Fails the test if neither callback has run within ten seconds, instead of hanging.
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    private static String stored(String key) {
        // A missing key reads as the empty string.
        return StorageManager.getTokenStore().kv.getString(key, "");
    }

    @After
    public void settle() throws Exception {
        com.game.music.bwcg.TestSupport.settle();
    }

    @Test
    public void firstRequestLogsInOnceAndIsSigned() throws Exception {
        // No token is stored yet, so exactly one login happens before the fetch is sent.
        assertTrue(send(api.fetchQuestions()).data.question != null);
        assertEquals(1, server.logins.get());
        Map<String, String> form = server.requests.get(0);
        assertEquals(stored("token"), form.get("token"));
        // The stored sign is the sha1 of the stored id followed by the key.
        assertEquals(HashUtils.digest(stored("id") + stored("key"), "sha1"), stored("sign"));
        // The request sign is the sha1 of a fixed prefix, the stored sign and the request's own
        // key.
        assertEquals(HashUtils.digest("<SIGN_SALT>" + stored("sign") + form.get("key"), "sha1"), form.get("sign"));

        send(api.submitAnswer("1", 1, "La"));
        assertEquals(1, server.logins.get());
        // The second request reuses the token with no further login, and its form lists the answer
        // fields before token, key and sign.
        assertEquals("[log_id, choice, ans, token, key, sign]", server.requests.get(1).keySet().toString());
    }

    @Test
    public void code211LogsInAgainAndRetriesAtMostTwice() throws Exception {
        // Stores a token the server never issued, with a current timestamp so that no timeout
        // applies.
        StorageManager.getTokenStore().saveToken("not-issued", "", "9", "1", System.currentTimeMillis());
        assertTrue(send(api.fetchQuestions()).data.question != null);
        assertEquals(1, server.logins.get());
        assertEquals("not-issued", server.requests.get(0).get("token"));
        // The first attempt carries the unissued token, and the retry carries the token from the
        // new login.
        assertEquals(stored("token"), server.requests.get(1).get("token"));

        server.reset();
        server.acceptTokens = false;
        assertEquals(211, send(api.fetchQuestions()).code);
        // With every token refused, three requests means the original plus two retries before code
        // 211 reaches the listener.
        assertEquals(3, server.requests.size());
    }

    @Test
    public void softTimeoutRefreshesInTheBackgroundAndHardTimeoutFirst() throws Exception {
        send(api.fetchQuestions());
        String first = stored("token");
        // A token 50 minutes old is past the soft limit but not the hard one.
        StorageManager.getTokenStore().kv.putLong("timestamp", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(50));
        send(api.fetchQuestions());
        // The request still goes out with the first token; the refresh runs without holding it
        // back.
        assertEquals(first, server.requests.get(1).get("token"));
        // saveToken writes the sign last.
        waitFor("background login", () -> "2".equals(stored("id"))
                && stored("sign").equals(HashUtils.digest("2" + stored("key"), "sha1")));
        // By now the background login has replaced the stored token.
        assertNotEquals(first, stored("token"));

        String second = stored("token");
        // A token two hours old is past the hard limit, so a login happens first: three logins in
        // all, and the request carries the new token.
        StorageManager.getTokenStore().kv.putLong("timestamp", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        send(api.fetchQuestions());
        assertEquals(3, server.logins.get());
        assertNotEquals(second, server.requests.get(2).get("token"));
        assertEquals(stored("token"), server.requests.get(2).get("token"));
    }

    @Test
    public void transportFailureAndMissingBodyHaveTheirOwnCodes() throws Exception {
        assertEquals(-9999, send(component.getRetrofit().create(Missing.class).fetch()).code);
        GameServer.stopRunning();
        // With the server stopped, the call fails in transport and reports -9998.
        assertEquals(-9998, send(api.fetchQuestions()).code);
    }
}
