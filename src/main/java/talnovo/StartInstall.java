/*
 * Runs the installer's main window: it shows the "confirm" text taken from
 * Installer.installerinfo, then the Install button starts a Download task on a separate thread.
 * When the same button later has a label other than "Install", pressing it copies the running jar
 * into the program folder as an uninstaller, marks it executable, opens the Shortcuts window and
 * closes this one. Cancel asks for confirmation and exits, first deleting the program folder under
 * the user's home when downloadran is true. The button, label, progress bar and text area are
 * public static fields, so other classes can update them while this frame is open.
 */
package talnovo;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.apache.commons.io.FileUtils;

public class StartInstall extends JFrame {
    /**
     * When true, confirming Cancel deletes the whole program folder before exiting; when false,
     * Cancel only exits.
     */
    public static boolean downloadran = false;
   
    public StartInstall() {
        initComponents();
        Installer.firstinst = true;
        // Fills the text area with the "confirm" section pulled out of the installer info, with a
        // dashed divider line after it.
        jTextArea1.setText(Installer.delimitFromHtml("confirm", Installer.installerinfo) + "\n--------------------------------------");
    }
    
    private void initComponents() {

        jProgressBar1 = new JProgressBar();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        // Closing the window exits the JVM at once, without the Cancel prompt and without removing
        // any downloaded files.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("WMD Installer");
        setResizable(false);

        jLabel1.setFont(new Font("DejaVu Sans", 1, 13));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("You must have an Internet Connection to Download and Install The Files.");

        jButton1.setText("Install");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap())
        );
        
        // Centres the fixed 604x416 frame on screen; on a 1920x1080 screen it is placed at
        // x=(1920-604)/2=658 and y=(1080-416)/2=332.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 604) / 2,
                  (screenSize.height - 416) / 2, 604, 416);
        
    }

    /**
     * The button's current label picks the action. With "Install", the download runs on a new
     * thread so the event thread stays free to repaint; any other label runs the final install
     * step.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (jButton1.getText().equals("Install")) {
            new Thread(new Download()).start();
        } else {
            //do install
            try {
                // Copies the jar path returned by getJarName to home/programname/ under a name
                // built from the executable: the last four characters are dropped and
                // "-uninstall.jar" is added, so "App.jar" becomes "App-uninstall.jar". This
                // assumes a four-character extension such as ".jar".
                FileUtils.copyFile(new File(new getJarName().FileName()), new File(System.getProperty("user.home") + "/" + Installer.delimitFromHtml("programname", Installer.installerinfo) + "/" + Installer.delimitFromHtml("executable", Installer.installerinfo).substring(0, Installer.delimitFromHtml("executable", Installer.installerinfo).length() - 4) + "-uninstall.jar"));
            } catch (IOException ex) {
                // A failed copy is shown, and the window stays open on Next; the shortcut window
                // below does not open.
                Logger.getLogger(StartInstall.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(rootPane, "The Uninstaller Could Not Be Copied.");
                return;
            }
            // Rebuilds the same target path and sets its executable bit, so the copied uninstaller
            // can be launched directly.
            new File(System.getProperty("user.home") + "/" + Installer.delimitFromHtml("programname", Installer.installerinfo) + "/" + Installer.delimitFromHtml("executable", Installer.installerinfo).substring(0, Installer.delimitFromHtml("executable", Installer.installerinfo).length() - 4) + "-uninstall.jar").setExecutable(true);
            // The Shortcuts window opens before this frame is disposed, so the program keeps a
            // visible window throughout.
            new Shortcuts().setVisible(true);
            dispose();
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
       // The dialog offers Yes, No and Cancel. Only Yes is handled; No, Cancel or closing the
       // dialog return to the installer unchanged.
       int choice = JOptionPane.showConfirmDialog(rootPane, "Are You Certain You Wish To EXIT?");
        switch(choice){
            case JOptionPane.YES_OPTION:
                if(downloadran){
                    JOptionPane.showMessageDialog(rootPane, "Setup Will Now Remove The Files And EXIT.");
                    try {
                        // Deletes the program folder and everything in it. If deletion fails, the
                        // error is only logged and the program still exits.
                        FileUtils.deleteDirectory(new File(System.getProperty("user.home") + "/" + Installer.delimitFromHtml("programname", Installer.installerinfo)));
                    } catch (IOException ex) {
                        Logger.getLogger(StartInstall.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    System.exit(0);
                }else{
                    System.exit(0);
                }
                break;
        }
    }
 
    public static void main(String args[]) {
        
        // Builds and shows the frame on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new StartInstall().setVisible(true);
            }
        });
    }

    /**
     * Static and public so that code outside this frame can change the button label. Each new
     * StartInstall reassigns these fields, so they refer to the most recently constructed window.
     */
    public static JButton jButton1;
    private JButton jButton2;
    public static JLabel jLabel1;
    public static JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    public static JTextArea jTextArea1;

}
