package talnovo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Starts the installer and holds the installer's info file, talnovo/installerinfo.html, which
 * the other windows read with delimitFromHtml.
 */
public class Installer {
    /**
     * The text of the info file, read from the jar when this class loads.
     */
    public static String installerinfo;
    /**
     * Set when the installer window opens.
     */
    public static boolean firstinst = false;

    static {
        try {
            installerinfo = IOUtils.toString(Installer.class.getResource("installerinfo.html"), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(Installer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the text between the first <tag> and the next </tag> in html, without surrounding
     * white space. An absent tag gives "".
     */
    public static String delimitFromHtml(String tag, String html) {
        int start = html.indexOf("<" + tag + ">");
        int end = html.indexOf("</" + tag + ">", start);
        if (start < 0 || end < 0) {
            return "";
        }
        return html.substring(start + tag.length() + 2, end).trim();
    }

    /**
     * Copies the shortcut tool Shortcut.exe out of the jar into the program folder, where the
     * Windows shortcut commands run.
     */
    public void copyBINResource() {
        try {
            FileUtils.copyURLToFile(getClass().getResource("Shortcut.exe"), new File(System.getProperty("user.home") + "/" + delimitFromHtml("programname", installerinfo) + "/Shortcut.exe"));
        } catch (IOException ex) {
            Logger.getLogger(Installer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Run as the uninstaller, <name>-uninstall.jar, it asks and removes the program. Under any
     * other name it starts the installer window.
     */
    public static void main(String args[]) {
        String jarname = new getJarName().FileName();
        if (jarname != null && jarname.endsWith("-uninstall.jar")) {
            String programname = delimitFromHtml("programname", installerinfo);
            int choice = JOptionPane.showConfirmDialog(null, "Are You Certain You Wish To Uninstall " + programname + "?");
            if (choice == JOptionPane.YES_OPTION) {
                uninstall();
                JOptionPane.showMessageDialog(null, programname + " Has Been Removed.");
            }
            System.exit(0);
        }
        StartInstall.main(args);
    }

    /**
     * Runs uninstall.sh where Shortcuts wrote it, to remove the Linux menu entries, then deletes
     * the Start Menu folder of the Windows shortcuts and the program folder.
     */
    public static void uninstall() {
        String programname = delimitFromHtml("programname", installerinfo);
        String programfolder = System.getProperty("user.home") + "/" + programname;
        try {
            if (new File(programfolder + "/uninstall.sh").exists()) {
                new ProcessBuilder("sh", programfolder + "/uninstall.sh").inheritIO().start().waitFor();
            }
            FileUtils.deleteDirectory(new File(System.getProperty("user.home") + "/Start Menu/Programs/" + programname));
            FileUtils.deleteDirectory(new File(programfolder));
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(Installer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
