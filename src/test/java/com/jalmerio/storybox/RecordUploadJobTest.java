/*
 * Records a story on the record screen with a fake microphone and checks where the upload lands:
 * the speak tab's list, the user's own page and the work's detail reply. setUp logs a user in and
 * installs a microphone that gives six tone buffers, then holds its next read until the test opens
 * `stopped`. recordAndUpload uses that hold to check that nothing is sent while recording, then
 * releases it and expects the success event, which onEvent stores in reply. Every screen made
 * through show is kept in screens and destroyed in tearDown.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.call;
import static com.jalmerio.storybox.Backend.into;
import static com.jalmerio.storybox.Backend.login;
import static com.jalmerio.storybox.Backend.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.storybox.model.api.ApiHelper;
import com.jalmerio.storybox.model.data.PlayStoryReturn;
import com.jalmerio.storybox.model.data.ret.UserPageReturn;
import com.jalmerio.storybox.model.eventbus.UploadMp3SuccessEvent;
import com.jalmerio.storybox.view.activity.AddFreeLyricActivity;
import com.jalmerio.storybox.view.activity.MainActivity;
import com.jalmerio.storybox.view.activity.StoryRecordActivity;
import com.jalmerio.storybox.view.activity.UserPageActivity;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A story recorded on StoryRecordActivity (Mp3Recorder from Robolectric's AudioRecord, a 440 Hz tone) and uploaded
 * through addTranscribeStoryFree / addTranscribeStory shows on the user's page (UserPagePresenter) and in transcribeDetail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordUploadJobTest {
    /** Reads of the microphone that carry sound (AudioRecord's buffer is 22080 samples, half a second at 44.1 kHz). */
    private static final int READS = 6;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * heard opens when the microphone starts holding its seventh read; stopped is opened by the
     * test to let that read return. Both are one-shot, which works because JUnit makes a new
     * instance, and so new latches, for each test method.
     */
    private final CountDownLatch heard = new CountDownLatch(1), stopped = new CountDownLatch(1);
    /**
     * Every controller built through show, so tearDown can pause, stop and destroy each one in the
     * order opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private int userId;

    /**
     * Greenrobot EventBus 2 finds subscriber methods by the name onEvent once this object is
     * registered; the event lands in reply, where recordAndUpload checks it.
     */
    public void onEvent(UploadMp3SuccessEvent e) { reply.set(e); }

    @Before
    public void setUp() throws Exception {
        // The login's id string is parsed here and later passed back as the user_id extra of the
        // user page; a non-numeric id would throw NumberFormatException.
        userId = Integer.parseInt(login("13800000013").getId());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone: READS buffers of a tone, then it waits until the test has stopped the recording.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts every read of the recording and is never reset; setUp makes a new source for
            // each test, so it starts at 0.
            private int reads;

            @Override public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // The check uses the value before the increment. Calls 1 to 6 see 0 to 5 and
                // return tone. Call 7 sees 6, opens heard and blocks; by then reads is 7, so this
                // buffer and every later one is silence.
                if (reads++ == READS) {
                    heard.countDown();
                    try {
                        // The five-second timeout bounds the hold if stopped is never opened; its
                        // boolean result is ignored and the read goes on.
                        stopped.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the reading thread; the buffer is still
                        // filled and returned.
                        Thread.currentThread().interrupt();
                    }
                }
                // The phase comes from i alone, so each buffer starts the sine at zero. At i = 25
                // the angle is 2π·440·25/44100 ≈ 1.567 rad, close to the peak of about 8000.
                for (int i = 0; i < size; i++) buf[offset + i] = reads > READS ? 0 : (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 44100));
                // Reports every requested sample as read, so the recorder never sees a short read.
                return size;
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        // Drops the source that holds this test's latches so the next test does not read from it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void freeRecordingUploadsAndShowsOnUserPage() throws Exception {
        // The person starts from the speak tab, whose 最新 lists the works there are.
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class));
        ScreenHost.tap(((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(2));
        // Three rows are the works present before any upload, so the later count of four means
        // exactly one new work.
        await(() -> ScreenHost.speakRows(main) != null && ScreenHost.speakRows(main).getChildCount() == 3);
        StoryRecordActivity.start(app, 0, 1);
        StoryRecordActivity record = open(StoryRecordActivity.class);
        // The lyric comes back from AddFreeLyricActivity.
        record.findViewById(R.id.tv_record_edit_lyric).performClick();
        // Started for a result; the same intent builds the lyric screen and is later passed back
        // with that screen's result.
        Intent lyricIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        AddFreeLyricActivity lyric = show(Robolectric.buildActivity(AddFreeLyricActivity.class, lyricIntent));
        ((EditText) lyric.findViewById(R.id.ceet_lyric)).setText("从前有一只小兔子");
        lyric.findViewById(R.id.iv_save).performClick();
        // The two screens are built apart, so the lyric screen's result code and intent are handed
        // to the record screen by hand.
        shadowOf(record).receiveResult(lyricIntent, shadowOf(lyric).getResultCode(), shadowOf(lyric).getResultIntent());
        ((EditText) record.findViewById(R.id.et_record_title)).setText("小兔子");
        ((EditText) record.findViewById(R.id.et_record_recommend)).setText("第一次录");
        // A background music chosen from its grid plays under the recording.
        List<DataSource> music = new ArrayList<>();
        // Every data source given to a media player is collected, and each reports 60 s of length
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            music.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        ScreenHost.tap(record.findViewById(R.id.tv_record_bgm));
        PopupWindow shown = shadowOf(app).getLatestPopupWindow();
        ScreenHost.closes(shown.getContentView().findViewById(R.id.closeIV), shown::isShowing);
        // A tap on the popup beside its grid closes it too.
        ScreenHost.tap(record.findViewById(R.id.tv_record_bgm));
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        ScreenHost.tap(again.getContentView().findViewById(R.id.popup_select_background));
        assertFalse(again.isShowing());
        ScreenHost.tap(record.findViewById(R.id.tv_record_bgm));
        RecyclerView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup_select_bgm);
        await(() -> grid.getChildCount() > 1);
        // Row 1 of the grid is the music chosen; the label below and the single collected source
        // both follow from that pick.
        ScreenHost.tap(grid, grid.getChildAt(1));
        assertEquals("背景音乐：晨光", text(record, R.id.tv_record_bgm));

        recordAndUpload(record);
        // Back on the speak tab, 最新 lists the new work first.
        RecyclerView works = ScreenHost.speakRows(main);
        await(() -> works.getAdapter().getItemCount() == 4);
        assertEquals("4 小兔子", works.getAdapter().getItemCount() + " " + ScreenHost.texts(works.getChildAt(0), R.id.storyTitleTv));
        // Exactly one source was set, the app's raw bg_01 resource, so closing the popup twice
        // started no other music.
        assertEquals(Collections.singletonList(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bg_01)), music);

        UserPageReturn.Tran_list.UserPageInfo mine = ownPageShows("作品（1） 编辑资料");
        assertEquals("小兔子 3", mine.getTitle() + " " + mine.getSource_len());
        PlayStoryReturn detail = (PlayStoryReturn) call(() -> ApiHelper.getApi().transcribeDetail(String.valueOf(mine.getId()), into()));
        // A free recording carries article id 0, unlike the article recording below, which carries
        // 503.
        assertEquals("小兔子 第一次录 从前有一只小兔子 0", detail.getTitle() + " " + detail.getRecommend() + " " + detail.getSource_text() + " " + detail.getArticle_id());
        // The file the server hands out must equal, byte for byte, the record.mp3 that the record
        // screen wrote to its cache directory.
        try (InputStream served = new URL(detail.getSource_url()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(record.getCacheDir(), "record.mp3").toPath()), served.readAllBytes());
        }
    }

    @Test
    public void articleRecordingTakesTheArticlesTitleAndText() throws Exception {
        // The day's recording task is already done (as GemProgressView reports it), so this upload's reply carries no task.
        call(() -> ApiHelper.getApi().storyTask("2", into()));
        StoryRecordActivity.start(app, 503);
        StoryRecordActivity record = open(StoryRecordActivity.class);
        // The article's title arrives after setup, so the test waits for it before reading the
        // lyric.
        await(() -> "静夜思".equals(text(record, R.id.et_record_title)));
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", text(record, R.id.tv_record_lyric));

        recordAndUpload(record);

        UserPageReturn.Tran_list.UserPageInfo mine = ownPageShows("作品（1） 编辑资料");
        PlayStoryReturn detail = (PlayStoryReturn) call(() -> ApiHelper.getApi().transcribeDetail(String.valueOf(mine.getId()), into()));
        assertEquals("静夜思 503 床前明月光，疑是地上霜。举头望明月，低头思故乡。", detail.getTitle() + " " + detail.getArticle_id() + " " + detail.getSource_text());
    }

    @Test
    public void uploadBeforeRecordingIsRefused() throws Exception {
        StoryRecordActivity.start(app, 0, 1);
        StoryRecordActivity record = open(StoryRecordActivity.class);
        ((EditText) record.findViewById(R.id.et_record_title)).setText("小兔子");
        record.findViewById(R.id.tv_record_upload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请先录制", ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());
        // A refused upload leaves the user's page with no work.
        ownPageShows("作品（0） 编辑资料");
    }

    /** Records 3 s as the person does (start, wait, upload); the upload waits until the encoder has closed the file. */
    private void recordAndUpload(StoryRecordActivity record) throws Exception {
        ScreenHost.tap(record.findViewById(R.id.tv_record_do));
        assertEquals("暂停", text(record, R.id.tv_record_do));
        // Advances the paused looper's clock by three seconds; the timer label follows that clock,
        // so it reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", text(record, R.id.tv_record_time));
        // Waits on real time until the recording thread has used the six tone buffers and is held;
        // after 5 s the test fails.
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        // Cleared so that the null check below shows that nothing was sent after the upload tap.
        reply.set(null);
        ScreenHost.tap(record.findViewById(R.id.tv_record_upload));
        // While the microphone holds its last read, the encoder cannot finish the file, and nothing is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A real pause for the background threads, then idle runs whatever they posted to the main
        // thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply.get());
        // Meanwhile its dialog shows a 96 dp ring in its middle, and the screen around it.
        View ring = ShadowDialog.getLatestDialog().findViewById(R.id.progressBar), dialog = ring.getRootView();
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        // With a density of 2, for example, the ring is 192 px tall. Its centre x must equal half
        // the dialog's width, and the dialog must be shorter than half the screen.
        assertEquals(Math.round(96 * ring.getResources().getDisplayMetrics().density) + " " + dialog.getWidth() / 2 + " true",
                ring.getHeight() + " " + (at[0] + ring.getWidth() / 2) + " " + (dialog.getHeight() < record.getWindow().getDecorView().getHeight() / 2));
        // Opening stopped lets the held read return silence so the file can close; the value call
        // returns is checked to be the event that onEvent stored.
        Object done = call(stopped::countDown);
        // The latest toast text is the failure message, so a refused upload shows its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), done instanceof UploadMp3SuccessEvent);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(record.isFinishing());
    }

    /** Opens the user's own page and waits until it shows the works count and the edit button as expected; returns its first recording. */
    private UserPageReturn.Tran_list.UserPageInfo ownPageShows(String expected) throws InterruptedException {
        Intent intent = new Intent(app, UserPageActivity.class).putExtra("user_id", String.valueOf(userId));
        UserPageActivity page = show(Robolectric.buildActivity(UserPageActivity.class, intent));
        // await gives up quietly after its tries; the assertEquals below turns a timeout into a
        // failure that shows both texts.
        await(() -> expected.equals(text(page, R.id.tv_my_works_num) + " " + text(page, R.id.tv_edit_user)));
        assertEquals(expected, text(page, R.id.tv_my_works_num) + " " + text(page, R.id.tv_edit_user));
        UserPageReturn.Tran_list tranList = page.getUserPage().getTran_list();
        // Null when the page lists no work, as in the refused-upload test.
        return tranList.getList().isEmpty() ? null : tranList.getList().get(0);
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the start already queued, with no wait, and removes it, so each open uses up one
        // start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent));
    }

    private <T extends Activity> T show(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, then
        // returns without failing; callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
