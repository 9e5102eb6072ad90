/*
 * Sends one real request through ApiHelper to a local stub server and checks that the parsed list
 * page comes back. The test asks for the story list with the arguments "1" and "2", and an
 * AtomicReference keeps whatever the callback receives. The test then idles the paused main looper
 * until that reference is set.
 */
package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdtracker.ApiCallback;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

/** A call through the app's ApiHelper and RestApi reaches the backend and comes back parsed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApiRoundTripTest {
    @Test
    public void storyListPageComesBackParsed() throws Exception {
        // The domain must point at the stub before getApi is used, or the request would go
        // elsewhere.
        AppConfig.APIConfig.INSTANCE.setAPI_DOMAIN(StubServer.start());
        AtomicReference<ResultListInfo<Story>> reply = new AtomicReference<>();
        ApiHelper.getApi().storylist("1", "2", new ApiCallback<ResultListInfo<Story>>() {
            @Override
            public void success(ResultListInfo<Story> result) {
                reply.set(result);
            }
        });
        // Polls at most 500 times, 10 ms apart, so about 5 seconds; if no reply comes, reply.get()
        // stays null and the next line fails.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, reply.get().getList().size());
        assertEquals(102, reply.get().getList().get(0).getVoiceid());
        // The total counts all 5 stories, while this page holds only 2.
        assertEquals(5, reply.get().getTotal());
    }
}
