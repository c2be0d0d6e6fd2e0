/*
 * Runs the last step of an installer wizard, a fixed-size Swing window in which the user confirms
 * the operating system it detected or picks one by hand, then finishes or cancels. The OS choice
 * lives in the static field ostitle, which the constructor and checkbox handlers write and
 * selectOS later reads. Finish calls selectOS, which creates Start Menu shortcuts on Windows or
 * writes .desktop entries and helper scripts on Linux, before the process exits. Cancel deletes
 * the program folder under the user's home and exits. Program name, executable name and
 * distribution come from Installer.delimitFromHtml over Installer.installerinfo.
 */
package talnovo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * Hard-coded layout with numbered widgets whose roles come only from their text and handlers; most
 * state is static, so there is one effective OS choice per JVM.
 */
public class Shortcuts extends javax.swing.JFrame {

    /**
     * Not read or written anywhere in this class.
     */
    public static boolean downloadran = false;
    /**
     * Set by the Finish handler to the folder selectOS returns, just before the process exits.
     */
    public static String pathtoshortcuts = "";
    /**
     * Holds "Windows", "Linux", "Mac OS", "Mac No Support" or a raw lower-case os.name; selectOS
     * branches on exact matches of "Windows", "Mac OS" and "Linux" only.
     */
    public static String ostitle = "";
    /**
     * Text of the launcher .desktop entry built in selectOS on Linux; printed and written to a
     * file there.
     */
    public static String shortcutfile = "";
    /**
     * Text of the uninstall .desktop entry, built after shortcutfile.
     */
    public static String shortcutfile2 = "";

    /**
     * Creates new form Shortcuts
     */
    public Shortcuts() {
        initComponents();
        // A "dist" value of "Windows" hides the Linux checkbox, so manual selection can offer only
        // Windows; the check ignores case, so "windows" also matches.
        if(Installer.delimitFromHtml("dist", Installer.installerinfo).equalsIgnoreCase("Windows")) {
            jLabel6.setText("This Software Will Only Run in Windows");
            jCheckBox3.setVisible(false);
        }
        // Mirror of the check above for Linux, hiding the Windows checkbox; any other "dist" value
        // leaves both checkboxes and the "both" message as set in initComponents.
        if(Installer.delimitFromHtml("dist", Installer.installerinfo).equalsIgnoreCase("Linux")) {
            jLabel6.setText("This Software Will Only Run in Linux");
            jCheckBox2.setVisible(false);
        }
        
        // Tests run in order on the lower-cased os.name: "windows 10" contains "win", "linux" and
        // "aix" hit "ux" or "ix", "sunos" hits "sun". A name matching none, such as "freebsd",
        // stays as the raw lower-case string.
        ostitle = System.getProperty("os.name").toLowerCase();
        if (ostitle.indexOf("win") >= 0) {
            ostitle = "Windows";
        } else if (ostitle.indexOf("mac") >= 0) {
            ostitle = "Mac No Support";
        } else if (ostitle.indexOf("ix") >= 0 || ostitle.indexOf("ux") >= 0 || ostitle.indexOf("sun") >= 0) {
            ostitle = "Linux";
        } 
        // Both labels show the same value; jLabel5 later follows manual choices while jLabel2
        // keeps the detected one.
        jLabel2.setText(ostitle);
        jLabel5.setText(ostitle);
        
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jCheckBox2 = new javax.swing.JCheckBox();
        jCheckBox3 = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // Closing the window ends the JVM without running the Cancel handler, so no files are
        // deleted on a window close.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("WMD Installer");
        setResizable(false);

        jButton1.setText("Finish");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("DejaVu Sans", 1, 24)); // NOI18N
        jLabel1.setText("Your Operating System is:");

        jLabel2.setFont(new java.awt.Font("DejaVu Sans", 1, 48)); // NOI18N
        jLabel2.setText("OS Not Detected.");

        jCheckBox1.setFont(new java.awt.Font("DejaVu Sans", 1, 24)); // NOI18N
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("This is Correct");
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("(Uncheck if not Correct.)");

        jCheckBox2.setText("I'm Using Windows");
        jCheckBox2.setEnabled(false);
        jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });

        jCheckBox3.setText("I'm Using Linux");
        jCheckBox3.setEnabled(false);
        jCheckBox3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox3ActionPerformed(evt);
            }
        });

        jLabel4.setText("Currently Selected O.S.");

        jLabel5.setText("OS Not Detected");

        jLabel6.setText("This Software Will Run in Both Windows and Linux.");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jCheckBox2, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jCheckBox1, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jCheckBox3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 65, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap())
        );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 604 by 416 window: on a 1920 by 1080 screen the origin is ((1920-604)/2,
        // (1080-416)/2) = (658, 332).
        setBounds((screenSize.width-604)/2, (screenSize.height-416)/2, 604, 416);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // selectOS runs on the event thread and blocks it until the shortcut commands or scripts
        // finish, so the dialog only appears afterwards.
        pathtoshortcuts=selectOS();
        JOptionPane.showMessageDialog(rootPane,"The Installation process is now complete.\nYour Files are in The Following Folder:\n"+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\nInstaller Will Now EXIT.");
        // The path shown above is the same home/programname folder that selectOS writes its
        // scripts and .desktop files into.
        System.exit(0);
    }                                        

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // Closing the dialog returns CLOSED_OPTION, which matches no case and keeps the wizard
        // open.
        int choice = JOptionPane.showConfirmDialog(rootPane,"Are You Certain You Wish To EXIT?");
    switch(choice)

    {
      // Control never reaches the next case, because System.exit below ends the process after the
      // delete attempt.
      case JOptionPane.YES_OPTION:JOptionPane.showMessageDialog(rootPane,"Setup Will Now Remove The Files And EXIT.");
             try {
                 // Recursive delete of the whole program folder; a failure is only logged and the
                 // exit still happens.
                 FileUtils.deleteDirectory(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)));
             } catch (IOException ex) {
                 Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, ex);
             }
             System.exit(0);
      case JOptionPane.NO_OPTION:break;
      case JOptionPane.CANCEL_OPTION:break;
    }
    }                                        

    private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
    // Re-checking restores the detected OS, labelled "Mac OS" here rather than the constructor's
    // label, and clears and disables both manual checkboxes, so ostitle again follows os.name.
    if(jCheckBox1.isSelected()) {
              
          ostitle = System.getProperty("os.name").toLowerCase();
          if (ostitle.indexOf("win") >= 0) {
              ostitle = "Windows";
          } else if (ostitle.indexOf("mac") >= 0) {
              ostitle = "Mac OS";
          } else if (ostitle.indexOf("ix") >= 0 || ostitle.indexOf("ux") >= 0 || ostitle.indexOf("sun") >= 0) {
              ostitle = "Linux";
          }
          jLabel5.setText(ostitle);
          jCheckBox2.setEnabled(false);
          jCheckBox3.setEnabled(false);
          jCheckBox2.setSelected(false);
          jCheckBox3.setSelected(false);
          
              
        } else {
          
          
          // Unchecking shows both manual checkboxes even if the constructor hid one for a
          // single-OS "dist", and preselects Windows; the Windows checkbox's own handler does not
          // fire on setSelected, so ostitle and jLabel5 are set here directly.
          jCheckBox2.setVisible(true);
          jCheckBox3.setVisible(true);
          jCheckBox2.setEnabled(true);
          jCheckBox2.setSelected(true);
          ostitle = "Windows";
          jLabel5.setText(ostitle);
          
          jCheckBox3.setEnabled(true);
          
        }
    }                                          

    private void jCheckBox2ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Only selecting reacts; unticking the box leaves ostitle at "Windows", so an empty pair
        // of checkboxes still means Windows.
        if(jCheckBox2.isSelected()) {
          
          ostitle = "Windows";
          jLabel5.setText(ostitle);
          jCheckBox3.setSelected(false);
          
        }
    }                                          

    private void jCheckBox3ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Selecting Linux clears the Windows box so at most one manual choice is ticked; as with
        // Windows, unticking keeps the previous ostitle.
        if(jCheckBox3.isSelected()) {
          jLabel5.setText("Linux");
          ostitle = "Linux";
          jCheckBox2.setSelected(false);
          
        }
    }                                          

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built and shown on the event dispatch thread, where all later
                // handler calls also run.
                new Shortcuts().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    public static javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JCheckBox jCheckBox3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    // End of variables declaration                   

    // Creates the menu shortcuts for the selected OS and returns the folder they go to.
    public String selectOS() {
        // Default result, returned unchanged when ostitle matches none of "Windows", "Mac OS" or
        // "Linux", for example a raw "freebsd".
        String shortcutforos = System.getProperty("user.home")+"/Desktop";

        if(ostitle.equals("Windows")) {
            
            // For program name "Foo" this is home + "/Start Menu/Programs/Foo"; mkdir creates just
            // this last level, so the parent folders must already exist.
            shortcutforos = System.getProperty("user.home")+"/Start Menu/Programs/"+Installer.delimitFromHtml("programname", Installer.installerinfo);
            if(!new File(shortcutforos).exists()) {
                new File(shortcutforos).mkdir();
            }
            
            // Called before any shortcut command runs, so the commands below, which execute inside
            // the program folder, find what this call puts in place.
            new Installer().copyBINResource();
            String tobash = "";
            String tobash_uninstall = "";
            
            // Takes the last four characters of the executable name, so it expects a name of at
            // least four characters; "foo.jar" gives ".jar".
            if(Installer.delimitFromHtml("executable", Installer.installerinfo).substring(Installer.delimitFromHtml("executable", Installer.installerinfo).length()-4, Installer.delimitFromHtml("executable", Installer.installerinfo).length()).equalsIgnoreCase(".jar")) {
            // For "Foo" and "foo.jar" this passes /F:"%USERPROFILE%\Start
            // Menu\Programs\Foo\Foo.lnk" and /T:"%USERPROFILE%\Foo\foo.jar", with working folder
            // %USERPROFILE%\Foo; cmd expands %USERPROFILE% when it runs the line.
            tobash = "Shortcut /F:\"%USERPROFILE%\\Start Menu\\Programs\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".lnk\" "+"/A:c /T:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+ Installer.delimitFromHtml("executable", Installer.installerinfo) +"\""+" /W:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\" /D:\""+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\"";
            // The uninstall target drops the last four characters of the executable and appends
            // "-uninstall.jar", so "foo.jar" becomes "foo-uninstall.jar", linked as Uninstall.lnk
            // in the same menu folder.
            tobash_uninstall = "Shortcut /F:\"%USERPROFILE%\\Start Menu\\Programs\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\Uninstall.lnk\" "+"/A:c /T:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+ Installer.delimitFromHtml("executable", Installer.installerinfo).substring(0,Installer.delimitFromHtml("executable", Installer.installerinfo).length()-4) +"-uninstall.jar\" /W:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\" /D:\"Uninstall "+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\"";
            
            
 
            } else {
            tobash = "Shortcut /F:\"%USERPROFILE%\\Start Menu\\Programs\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".lnk\" "+"/A:c /T:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+ Installer.delimitFromHtml("executable", Installer.installerinfo) +"\""+" /W:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\" /D:\""+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\"";
            tobash_uninstall = "Shortcut /F:\"%USERPROFILE%\\Start Menu\\Programs\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\Uninstall.lnk\" "+"/A:c /T:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\\"+ Installer.delimitFromHtml("executable", Installer.installerinfo).substring(0,Installer.delimitFromHtml("executable", Installer.installerinfo).length()-4) +"-uninstall.jar\" /W:\"%USERPROFILE%\\"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\" /D:\"Uninstall "+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\"";
            
            
            }
            FileWriter writer;
            try {
                // install.bat receives only the launcher command line, not the uninstall one; it
                // is written into the program folder, which must already exist or the IOException
                // is logged and the commands still run.
                writer = new FileWriter(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"install.bat"));
                writer.write(tobash);
                new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"install.bat").setExecutable(true);
                writer.flush();
                writer.close();
            } catch (IOException ex) {
                Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // The whole command string is passed as one argument after /c, and both processes
            // start in the program folder.
            ProcessBuilder pb = new ProcessBuilder("cmd", "/c", tobash);
            pb.directory(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"));
            ProcessBuilder pb_uninstall = new ProcessBuilder("cmd", "/c", tobash_uninstall);
            pb_uninstall.directory(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"));
            
            Process shell;
            Process shell_uninstall;
             try {
            // Both processes are started before either is read, so they may run at the same time.
            shell = pb.start();
            shell_uninstall = pb_uninstall.start();

            InputStream shellIn = shell.getInputStream();
            InputStream shellIn_uninstall = shell_uninstall.getInputStream();

            int c;
                // Copies the first command's output byte by byte to standard output until end of
                // stream, which blocks until that process closes its output.
                while ((c = shellIn.read()) != -1) {
                    System.out.write(c);
                }

                try {
                    shellIn.close();
                } catch (IOException ignoreMe) {
                }

                
                
                // The second command's output is read only after the first stream ends; neither
                // process's exit code is checked.
                while ((c = shellIn_uninstall.read()) != -1) {
                    System.out.write(c);
                }

                try {
                    shellIn_uninstall.close();
                } catch (IOException ignoreMe) {
                }
                
            } catch (IOException e) {
                Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, e);
        }
            
            
        } else {
            // After the dialog the process exits, so for Mac OS this method never returns to the
            // Finish handler.
            if (ostitle.equals("Mac OS")) {
                JOptionPane.showMessageDialog(rootPane,"Mac OS Supported is in development.\nDevelopers Needed.\ncontact@installer.example\nInstaller will now Close.");
                System.exit(0);
                shortcutforos = "";
                        
            } else if(ostitle.equals("Linux")) {
                // Returned as the shortcut folder, although the files below are first written to
                // the program folder and only copied here by install.sh.
                shortcutforos = "/usr/share/applications";
                
                FileWriter writer;
            try {    
            
              
                // Same four-character suffix test as on Windows: a ".jar" executable gets an Exec
                // line of java -jar "path", anything else is run directly by its quoted path.
                if(Installer.delimitFromHtml("executable", Installer.installerinfo).substring(Installer.delimitFromHtml("executable", Installer.installerinfo).length()-4, Installer.delimitFromHtml("executable", Installer.installerinfo).length()).equalsIgnoreCase(".jar")) {
                    // For "Foo" and "foo.jar" under home /home/u the Exec line is java -jar
                    // "/home/u/Foo/foo.jar"; the Type line appears twice.
                    shortcutfile = "[Desktop Entry]"+"\n"+"Name="+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\n"+"Type=Application"+"\n"+"Exec="+"java -jar \""+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("executable", Installer.installerinfo)+"\""+"\n"+"Type=Application"+"\n"+"Categories=GNOME;GTK;Utility;";
                } else {
                    shortcutfile = "[Desktop Entry]"+"\n"+"Name="+Installer.delimitFromHtml("programname", Installer.installerinfo)+"\n"+"Type=Application"+"\n"+"Exec="+"\""+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("executable", Installer.installerinfo)+"\""+"\n"+"Type=Application"+"\n"+"Categories=GNOME;GTK;Utility;";
                }
                System.out.println(shortcutfile);          
                // Written as home/programname/programname.desktop and marked executable; the same
                // path is copied by install.sh.
                writer = new FileWriter(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".desktop");
                writer.write(shortcutfile);
                new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".desktop").setExecutable(true);
                writer.flush();
                writer.close();
            
            
            // The uninstall entry always launches through java -jar, whatever the executable's
            // extension, using the same "-uninstall.jar" name rule as on Windows.
            shortcutfile2 = "[Desktop Entry]"+"\n"+"Name="+Installer.delimitFromHtml("programname", Installer.installerinfo)+"-uninstall"+"\n"+"Type=Application"+"\n"+"Exec="+"java -jar \""+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("executable", Installer.installerinfo).substring(0,Installer.delimitFromHtml("executable", Installer.installerinfo).length()-4)+"-uninstall.jar\""+"\n"+"Type=Application"+"\n"+"Categories=GNOME;GTK;Utility;";
            
            System.out.println(shortcutfile2);
            FileWriter shortcutWriter = new FileWriter(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"-uninstall.desktop");
                shortcutWriter.write(shortcutfile2);
                new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"-uninstall.desktop").setExecutable(true);
                shortcutWriter.flush();
                shortcutWriter.close();
                
            
            
            // Two gksudo cp lines copy both .desktop files into /usr/share/applications; paths are
            // in single quotes, so a program name containing a single quote would split the
            // argument.
            String install_sh = "#!/bin/bash" + "\n" + "gksudo cp '"+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".desktop' "+"'/usr/share/applications'"+"\n" + "gksudo cp '"+System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"-uninstall.desktop' '/usr/share/applications'";
            shortcutWriter = new FileWriter(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"install.sh"));
                shortcutWriter.write(install_sh);
                shortcutWriter.flush();
                shortcutWriter.close();
            
            
        
            // uninstall.sh removes both copied entries. The uninstaller runs it (Installer.uninstall).
            String tobash = "#!/bin/bash\ngksudo rm '/usr/share/applications/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+".desktop'\ngksudo rm '"+"/usr/share/applications/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"-uninstall.desktop'";
            writer = new FileWriter(new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"uninstall.sh"));
                writer.write(tobash);
                writer.flush();
                writer.close();
                
            } catch (IOException ex) {
                Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, ex);
            }
            // These run even after an IOException above, so the scripts are marked executable only
            // if they were created; setExecutable on a missing file changes nothing.
            new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"install.sh").setExecutable(true);
            new File(System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"uninstall.sh").setExecutable(true);
            
               
            try {
            // install.sh is run through sh, inside a bash -c command, with its path in double
            // quotes.
            String cmd = "sh \"" + System.getProperty("user.home")+"/"+Installer.delimitFromHtml("programname", Installer.installerinfo)+"/"+"install.sh" +"\"";

            ProcessBuilder pb = new ProcessBuilder("bash", "-c", cmd);
            
            Process shell = pb.start();

            InputStream shellIn = shell.getInputStream();

            // waitFor comes before reading output, so the script's output is echoed only after it
            // has exited; an interrupt is logged and the method still returns.
            shell.waitFor();
            int c;
                while ((c = shellIn.read()) != -1) {
                    System.out.write(c);
                }

                try {
                    shellIn.close();
                } catch (IOException ignoreMe) {
                }
                
            } catch (IOException ex) {
        Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InterruptedException ex) {
        Logger.getLogger(Shortcuts.class.getName()).log(Level.SEVERE, null, ex);
    }

        }
        }
        // "/usr/share/applications" on Linux, the Start Menu folder on Windows, or the Desktop
        // path for any other ostitle; the Finish handler stores it in pathtoshortcuts.
        return shortcutforos;
    }
}
