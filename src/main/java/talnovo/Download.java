/*
 * Downloads each file named in the installer info from a remote directory into a folder named
 * after the program in the user's home directory, updating the shared StartInstall widgets as it
 * goes. run calls download, which disables the button and walks the newline-separated list. For
 * each name it builds the URL from the directory entry, checks that the server answers, reads the
 * body into a byte array and writes it to a path checked by resolveInFolder. A malformed URL, an
 * unreachable server or a read or write failure shows a dialog and ends the program with
 * System.exit. After the last file download sets downloadran and re-enables the button, and run
 * relabels it "Next".
 */
package talnovo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.io.IOUtils;

/**
 * This is the file that downloads the main files into the program folder
 * in the user's home directory.
 */
public class Download implements Runnable {
    /**
     * Read once when the class loads; each line is one file name relative to the "directory"
     * entry.
     */
    public static String filenames = Installer.delimitFromHtml("files", Installer.installerinfo);
    public static int numberoffiles = 0;
    
    public void download() {
        StartInstall.jButton1.setEnabled(false);     
        int cycles = 0;
        String fn[] = filenames.split("\n");
        // The progress bar maximum equals this count, so its value after each file is the number
        // of files done.
        numberoffiles = fn.length;
                        
        StartInstall.jProgressBar1.setMinimum(0);
        StartInstall.jProgressBar1.setMaximum(numberoffiles);
        while ( cycles < fn.length) {
            URL url = null;
            try {
                // Names are trimmed, so "a.jar " and "a.jar" give the same URL.
                url = new URL(Installer.delimitFromHtml("directory", Installer.installerinfo) + "/" + fn[cycles].trim());
            } catch (MalformedURLException ex) {
                Logger.getLogger(Download.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(StartInstall.jTextArea1, "There was a problem with the download.\n" +
                        "Check your internet connection and run Install again.");
                System.exit(0);
            }
            // Opening a stream checks that the server can be reached
            try (InputStream probe = url.openStream()) {
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(StartInstall.jTextArea1, "There was a problem with the download.\n" +
                        "Check your internet connection and run Install again.");
                System.exit(0);
                Logger.getLogger(Download.class.getName()).log(Level.SEVERE, null, ex);
            }        
            URLConnection connection = null;
            
            StartInstall.jLabel1.setText(fn[cycles]);
            StartInstall.jTextArea1.setText(StartInstall.jTextArea1.getText() + "\n" + Installer.delimitFromHtml("directory", Installer.installerinfo) + "/" + fn[cycles]);
            StartInstall.jTextArea1.setCaretPosition(StartInstall.jTextArea1.getText().length());
            try {
                connection = url.openConnection();
            } catch (IOException ex) {
                Logger.getLogger(Download.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                InputStream is = connection.getInputStream();                
                InputStream in = new BufferedInputStream(is);
                // A server that sends no length (-1) has the whole stream read here.
                byte [] b = connection.getContentLength() < 0 ? IOUtils.toByteArray(in) : new byte[connection.getContentLength()];
                
                int read = 0;
                // Offset advances by each read until it reaches the content length or the stream
                // ends; for a length of 1000 delivered as 600 then 400 bytes, offset goes 0, 600,
                // 1000 and stops. With an unknown length the loop never runs, since the bytes were
                // already read above.
                for (int offset = 0; offset < connection.getContentLength(); offset += read) {               
                    read = in.read(b, offset, b.length - offset);
                    if (read == -1)
                        break;
                }           
                
                try {
                    in.read(b);
                } catch (IOException ex) {
                    Logger.getLogger(Download.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                File f = new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo));
                                        
                // The folder is created if absent, so later files land in the same place.
                f.mkdir();
                
                FileOutputStream fos = new FileOutputStream(resolveInFolder(f, fn[cycles].trim()));
                
                fos.write(b);
                
                fos.close();
                
                in.close();
                is.close();
                
                System.out.println(b.length);
            } catch (IOException ex) {
                Logger.getLogger(Download.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(StartInstall.jTextArea1, "There was a problem with the download.\n" +
                        "Check your internet connection and run Install again.");
                System.exit(0);
            }
            cycles++;
            // Updated only after the file is written, so a failed file never advances the bar.
            StartInstall.jProgressBar1.setValue(cycles);
        }
        StartInstall.jTextArea1.setText(StartInstall.jTextArea1.getText() + "\nAll Files Complete");
        StartInstall.downloadran = true;
        StartInstall.jButton1.setEnabled(true);
    }
    
    /**
     * Compares canonical paths so names containing ".." cannot escape the folder; with folder
     * /home/u/prog, "../x" resolves to /home/u/x, which lacks the prefix "/home/u/prog/" and
     * throws, sending control to the dialog and exit in download.
     */
    private static File resolveInFolder(File folder, String name) throws IOException {
        File target = new File(folder.getAbsolutePath() + "/" + name);
        String folderPath = folder.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(folderPath + File.separator)) {
            throw new IOException("File name is outside the program folder: " + name);
        }
        return target;
    }
    
    /**
     * Runnable entry point; the button text changes only once download has returned.
     */
    public void run() {
        download();
        StartInstall.jButton1.setText("Next");
    }
}
