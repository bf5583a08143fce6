package com.rendanex.base.render.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rendanex.base.AppRunner;
import com.rendanex.base.ShaderEditorApp;
import com.rendanex.base.test.TestShaderActivity;
import com.rendanex.callcolor.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TestShaderActivity over a served database and storage; the registered texture as BitmapTexture finds it. */
@RunWith(RobolectricTestRunner.class)
public class TestShaderActivityTest {
    private final Map<String, String> served = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back for the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = served.get(ex.getRequestURI().getRawPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Unknown paths answer 404 with length -1, meaning no body; known paths send their
            // exact byte count.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both properties point at this server and are cleared after each test.
        System.setProperty("firebase.database.url", url);
        System.setProperty("firebase.storage.url", url);
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("firebase.database.url");
        System.clearProperty("firebase.storage.url");
    }

    private static Activity open() throws Exception {
        return AppRunner.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), TestShaderActivity.class.getName()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, draining the main looper between checks so
        // callbacks from the download threads run; fails if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registersTextureAndDownloadsShader() throws Exception {
        served.put("/texture.json", "\"tex0\"");
        served.put("/code.json", "\"gs://bkt/shaders/a.glsl\"");
        served.put("/v0/b/bkt/o/shaders%2Fa.glsl", "void main(){}");
        Activity screen = open();
        File dir = new File(screen.getFilesDir(), "test_shader");
        View progress = screen.findViewById(R.id.progress);
        await(() -> dir.list() != null && dir.list().length == 1 && progress.getVisibility() == View.GONE
                && ShaderEditorApp.renderEffects.getBitmap("tex0") != null);

        File shader = dir.listFiles()[0];
        // The saved file is named with digits and underscores and ends in .glsl.
        assertTrue(shader.getName().matches("[0-9_]+\\.glsl"));
        assertEquals("void main(){}", new String(Files.readAllBytes(shader.toPath()), StandardCharsets.UTF_8));
        assertNull(ShadowToast.getTextOfLatestToast());
        BitmapTexture texture = new BitmapTexture();
        // The p: entry names the registered texture; tex0 loads, while an unregistered name fails.
        texture.parseConfig("///p:tex0;");
        assertTrue(texture.loadTexture(64, 64));
        texture.parseConfig("///p:other;");
        assertFalse(texture.loadTexture(64, 64));
    }

    @Test
    public void failedDownloadAndCancelledReadAreToasted() throws Exception {
        // No texture and a missing file: the storage request gets a 404, which the toast reports.
        served.put("/texture.json", "null");
        served.put("/code.json", "\"gs://bkt/gone.glsl\"");
        View progress = open().findViewById(R.id.progress);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HTTP 404"));
        assertEquals(View.GONE, progress.getVisibility());

        // With the server stopped, reading code.json fails and the second toast names it.
        server.stop(0);
        open();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code.json"));
    }
}
