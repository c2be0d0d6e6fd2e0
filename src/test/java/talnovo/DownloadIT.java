/*
 * Runs a whole install against a small HTTP server on the loopback address. Before each test the
 * server starts on a free port, user.home moves to a temporary folder, and Installer.installerinfo
 * is replaced so that its directory tag names that server. The first test clicks the install
 * button, waits for the label Next, checks the fetched files, then clicks again and expects the
 * uninstaller jar and a visible Shortcuts window. The second test gives a name that leads out of
 * the program folder and expects the run to end by exiting, with nothing written and no completion
 * line.
 */
package talnovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs against target/Installer.jar (maven-failsafe-plugin), so that getJarName finds the jar.
 */
public class DownloadIT {
    /**
     * Holds a zero, 0xff and a CR LF pair, so any text decoding or newline change during download
     * would alter the saved file and fail the byte comparison.
     */
    private static final byte[] BINARY = {0, 1, (byte) 0xff, '\r', '\n', 127};

    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void serveFiles() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // installerinfo is built. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Paths ending in .bin get the binary body and every other path gets the text body, so
            // one handler serves both a.bin and b.txt.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".bin") ? BINARY : "text file\n".getBytes(StandardCharsets.UTF_8);
            // The text files go out chunked, with no content length.
            exchange.sendResponseHeaders(200, body == BINARY ? body.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Installer reads user.home each time it builds a path, so setting it here puts the Prog
        // folder inside the temporary folder.
        System.setProperty("user.home", home.getRoot().getPath());
        Installer.installerinfo = "<programname>Prog</programname><executable>Prog.jar</executable><directory>http://127.0.0.1:"
                + server.getAddress().getPort() + "</directory>";
    }

    @After
    public void stop() {
        server.stop(0);
        // Closes every window so a Shortcuts frame from one test is not found by the frame scan of
        // the next.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    @Test
    public void installFetchesTheFilesAndNextCopiesTheUninstallerAndOpensShortcuts() throws Exception {
        Download.filenames = "a.bin\nb.txt";
        new StartInstall();
        // The label turns to Next only after the files are fetched, so the loop polls up to 100
        // times at 100 ms, about ten seconds, before the assertion.
        StartInstall.jButton1.doClick();
        for (int i = 0; i < 100 && !StartInstall.jButton1.getText().equals("Next"); i++) {
            Thread.sleep(100);
        }
        assertEquals("Next", StartInstall.jButton1.getText());
        assertArrayEquals(BINARY, FileUtils.readFileToByteArray(new File(home.getRoot(), "Prog/a.bin")));
        assertEquals("text file\n", FileUtils.readFileToString(new File(home.getRoot(), "Prog/b.txt"), StandardCharsets.UTF_8));
        // The leading newline checks that the completion message stands on its own line at the
        // end.
        assertTrue(StartInstall.jTextArea1.getText().endsWith("\nAll Files Complete"));

        StartInstall.jButton1.doClick();
        File uninstaller = new File(home.getRoot(), "Prog/Prog-uninstall.jar");
        // Compares the copy with target/Installer.jar, which is why this test needs the packaged
        // jar.
        assertTrue(FileUtils.contentEquals(new File("target/Installer.jar"), uninstaller));
        assertTrue(uninstaller.canExecute());
        boolean shown = false;
        for (Frame frame : Frame.getFrames()) {
            shown |= frame instanceof Shortcuts && frame.isVisible();
        }
        assertTrue(shown);
    }

    @Test
    public void aFileThatIsNotWrittenStopsTheInstallInsteadOfReportingItComplete() throws Exception {
        // downloadran is static, so it is reset here so the closing assertion reflects only this
        // run.
        StartInstall.downloadran = false;
        // Relative to Prog this name resolves to x.txt directly under home, which the last
        // assertion checks was not created.
        Download.filenames = "../x.txt";
        new StartInstall();
        // Download ends the program on a failed file; here the exit is refused and recorded.
        AtomicBoolean exited = new AtomicBoolean();
        // Only exitVM permissions are refused; every other permission check returns normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    exited.set(true);
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            StartInstall.jButton1.doClick();
            for (int i = 0; i < 100 && !exited.get(); i++) {
                Thread.sleep(100);
                // Visible dialogs are closed on each poll so a message box raised by the failure
                // does not hold up the run.
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isVisible()) {
                        window.dispose();
                    }
                }
            }
        } finally {
            // Removed in finally so later tests and the JVM can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(exited.get());
        assertFalse(StartInstall.downloadran);
        assertFalse(StartInstall.jTextArea1.getText().endsWith("All Files Complete"));
        assertFalse(new File(home.getRoot(), "x.txt").exists());
    }
}
