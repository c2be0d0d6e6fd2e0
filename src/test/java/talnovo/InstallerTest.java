/*
 * Checks Installer's static helpers and the opening text of the installer window. SHIPPED keeps
 * the info text read from the jar so tests that replace installerinfo can put it back afterwards.
 */
package talnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerTest {
    /**
     * Read when the class loads, before any test changes the static field.
     */
    private static final String SHIPPED = Installer.installerinfo;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @After
    public void restoreInfo() {
        Installer.installerinfo = SHIPPED;
    }

    @Test
    public void installerWindowShowsConfirmTextOfShippedInfoAndDashedLine() {
        // Only the static text area is read, so the window is closed at once.
        new StartInstall().dispose();
        String text = StartInstall.jTextArea1.getText();
        assertTrue(text, text.startsWith("This will install Example into the folder Example"));
        assertTrue(text, text.endsWith("leave.\n--------------------------------------"));
    }

    @Test
    public void delimitFromHtmlTrimsTheTagsTextAndGivesEmptyForAnAbsentTag() {
        // Worked case: the text starts at index 0 + 5 + 2 = 7, giving "\n a.jar\nb.txt \n". trim
        // drops only the outer white space and keeps the inner newline.
        String html = "<files>\n a.jar\nb.txt \n</files><confirm>Go</confirm>";
        assertEquals("a.jar\nb.txt", Installer.delimitFromHtml("files", html));
        // No dist tag, so indexOf gives -1 and the method returns "".
        assertEquals("", Installer.delimitFromHtml("dist", html));
    }

    @Test
    public void uninstallRunsUninstallShAndDeletesTheProgramFolder() throws Exception {
        System.setProperty("user.home", home.getRoot().getPath());
        Installer.installerinfo = "<programname>Prog</programname>";
        File mark = new File(home.getRoot(), "mark");
        // The mark path is single-quoted so the script still works if the temporary path holds
        // spaces.
        FileUtils.writeStringToFile(new File(home.getRoot(), "Prog/uninstall.sh"), "touch '" + mark + "'\n", StandardCharsets.UTF_8);
        Installer.uninstall();
        // The mark shows the script ran before the folder holding it was deleted.
        assertTrue(mark.exists());
        assertFalse(new File(home.getRoot(), "Prog").exists());
    }
}
