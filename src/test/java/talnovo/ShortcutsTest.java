/*
 * Checks the files and buttons of the Shortcuts window for Linux and Windows choices in a
 * temporary home. Each test builds a window from a minimal info text with a chosen executable and
 * dist value, calls selectOS, and reads what lands in Prog. The shipped info text is restored
 * after each test.
 */
package talnovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShortcutsTest {
    private static final String SHIPPED = Installer.installerinfo;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @After
    public void restoreInfo() {
        Installer.installerinfo = SHIPPED;
    }

    /**
     * user.home and the Prog folder are set up before the window is built, since the shortcut
     * files are written into Prog.
     */
    private Shortcuts shortcutsFor(String executable, String dist) {
        System.setProperty("user.home", home.getRoot().getPath());
        new File(home.getRoot(), "Prog").mkdir();
        Installer.installerinfo = "<programname>Prog</programname><executable>" + executable + "</executable><dist>" + dist + "</dist>";
        return new Shortcuts();
    }

    /**
     * Searches only the direct children of the content pane and fails the test with the label if
     * no button matches.
     */
    private static AbstractButton button(Shortcuts window, String text) {
        for (Component c : window.getContentPane().getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no " + text);
    }

    private String read(String name) throws Exception {
        return FileUtils.readFileToString(new File(home.getRoot(), "Prog/" + name), StandardCharsets.UTF_8);
    }

    @Test
    public void linuxWritesBothEntriesAndTheScripts() throws Exception {
        Shortcuts window = shortcutsFor("Prog.jar", "Both");
        window.selectOS();
        String folder = home.getRoot() + "/Prog/";
        // A jar executable is started through java -jar with its full path quoted.
        assertTrue(read("Prog.desktop").contains("\nExec=java -jar \"" + folder + "Prog.jar\"\n"));
        assertTrue(read("Prog-uninstall.desktop").contains("\nExec=java -jar \"" + folder + "Prog-uninstall.jar\"\n"));
        assertTrue(read("install.sh").contains("gksudo cp '" + folder + "Prog.desktop' '/usr/share/applications'"));
        assertTrue(read("uninstall.sh").contains("gksudo rm '/usr/share/applications/Prog-uninstall.desktop'"));

        // Any other executable is run directly. This second window writes to the same
        // Prog.desktop, replacing the first.
        shortcutsFor("prog.bin", "Both").selectOS();
        assertTrue(read("Prog.desktop").contains("\nExec=\"" + folder + "prog.bin\"\n"));
        window.dispose();
    }

    @Test
    public void windowsChosenByUncheckingCopiesShortcutExeAndWritesInstallBat() throws Exception {
        Shortcuts window = shortcutsFor("Prog.jar", "Both");
        // As the test name says, this click unchecks the box so the choice switches to Windows
        // before selectOS.
        button(window, "This is Correct").doClick();
        window.selectOS();
        // The copied tool must match the jar's resource byte for byte.
        assertArrayEquals(IOUtils.toByteArray(Installer.class.getResource("Shortcut.exe")),
                FileUtils.readFileToByteArray(new File(home.getRoot(), "Prog/Shortcut.exe")));
        assertTrue(read("install.bat").startsWith("Shortcut /F:\"%USERPROFILE%\\Start Menu\\Programs\\Prog\\Prog.lnk\" /A:c /T:\"%USERPROFILE%\\Prog\\Prog.jar\""));
        window.dispose();
    }

    @Test
    public void linuxOnlyPackageHidesTheWindowsOverride() {
        // A dist value of Linux must hide the Windows override button and leave the Linux one
        // shown.
        Shortcuts window = shortcutsFor("Prog.jar", "Linux");
        assertFalse(button(window, "I'm Using Windows").isVisible());
        assertTrue(button(window, "I'm Using Linux").isVisible());
        window.dispose();
    }
}
