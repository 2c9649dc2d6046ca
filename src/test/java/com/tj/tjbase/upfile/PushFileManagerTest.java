/*
 * Uploads a picture and a video through PushFileManager in each upload mode the system config can
 * select, against the backend TestSupport starts. configure fetches the served system config,
 * rewrites its uploadType and passes it to JsonParser, so ConfigManager holds the chosen mode.
 * push then runs one upload and polls an Outcome callback until it holds a result or a failure.
 * ConfigManager is shared, so the @After step puts the local mode back for later tests.
 */
package com.tj.tjbase.upfile;

import android.content.Context;

import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.tjbase.config.uploadfile.ConfigBean;
import com.tj.tjbase.config.uploadfile.ConfigManager;
import com.tj.tjbase.upfile.ben.UpFileCallBean;
import com.tj.tjbase.upfile.callback.PushFileCallback;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.*;

/** PushFileManager uploads a picture and a video in the mode the system config sets, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushFileManagerTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void backToTheServedConfig() {
        // ConfigManager keeps the last parsed config across tests, so every test ends back in
        // local mode whatever mode it set.
        configure(ConfigBean.UPLOAD_TYPE_LOCAL);
    }

    /**
     * Collects the callback's results: the upload side writes them and the test thread polls them,
     * and volatile makes each write visible to waitUntil's checks.
     */
    static class Outcome implements PushFileCallback {
        volatile int type;
        volatile UpFileCallBean bean;
        volatile String fail;

        @Override
        public void onSucess(int resCode, UpFileCallBean data) {
            type = resCode;
            bean = data;
        }

        @Override
        public void onFail(String msg) {
            fail = msg;
        }
    }

    /** The stand-in's system config, served with the given upload type, read as SplashActivity reads it. */
    private static void configure(int uploadType) {
        TestSupport.Answer config = new TestSupport.Answer();
        Api.getSystemConfig(config);
        // Only the exact text "uploadType":1 is replaced, so this depends on the served config
        // carrying that value; if it doesn't, the assertion below fails for any other mode.
        JsonParser.parseSystemConfig(config.await().replace("\"uploadType\":1", "\"uploadType\":" + uploadType));
        assertEquals(uploadType, ConfigManager.getInstance().getConfig().getUploadType());
    }

    private static Outcome push(int type, File file) {
        Context context = RuntimeEnvironment.getApplication();
        Outcome outcome = new Outcome();
        PushFileManager.getInstance(context).pushFile(type, file, context, outcome);
        // Waits up to 30 seconds for either a result bean or a failure message; onSucess sets type
        // before bean, so type is already set once bean is seen.
        TestSupport.waitUntil(() -> outcome.bean != null || outcome.fail != null, 30000);
        return outcome;
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Seeding with the length makes the content repeatable: the same n always gives the same
        // bytes.
        new Random(n).nextBytes(b);
        return b;
    }

    private static File file(String suffix, byte[] content) throws Exception {
        // The suffix stays in the temporary file's name, so the picture ends in .png and the video
        // in .mp4.
        File f = File.createTempFile("upload", suffix);
        Files.write(f.toPath(), content);
        return f;
    }

    /** Uploads a picture (served back unchanged from the returned URL) and a video (gets a stream id). */
    private static void uploadsPictureAndVideo() throws Exception {
        byte[] picture = bytes(3000);
        Outcome image = push(PushFileManager.IMAGE, file(".png", picture));
        assertNull(image.fail);
        assertEquals(PushFileManager.IMAGE, image.type);
        assertTrue(image.bean.getId() > 0);
        // The returned URL must serve back the very bytes that were uploaded, compared in full.
        try (InputStream in = new URL(image.bean.getUrl()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        Outcome video = push(PushFileManager.VIDEO, file(".mp4", bytes(5000)));
        assertNull(video.fail);
        assertEquals(PushFileManager.VIDEO, video.type);
        assertTrue(video.bean.getId() > 0);
    }

    @Test
    public void uploadsToTheLocalFileServer() throws Exception {
        configure(ConfigBean.UPLOAD_TYPE_LOCAL);
        uploadsPictureAndVideo();
        // A path that doesn't exist must end in onFail rather than time out; push returns as soon
        // as fail is set.
        assertNotNull(push(PushFileManager.IMAGE, new File("/no/such/picture.png")).fail);
    }

    @Test
    public void uploadsThroughQiniu() throws Exception {
        configure(ConfigBean.UPLOAD_TYPE_QI_NIU);
        uploadsPictureAndVideo();
    }
}
