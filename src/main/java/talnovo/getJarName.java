package talnovo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the path of the jar this class runs from. When it runs from a build folder, it builds the
 * path of the matching dist jar instead.
 */
public class getJarName {
    
    public String FileName(){
        ClassLoader loader = getJarName.class.getClassLoader();
        String OS = System.getProperty("os.name").toLowerCase();
        String JarName = null;

        try {
            // os.name is matched by substring. A name that matches none of these or "win" returns
            // null.
            if((OS.indexOf("ix") >= 0) || (OS.indexOf("ux") >= 0) || (OS.indexOf("sun") >= 0)){ //Linux, Unix, Solaris return string with logical path to getJarName.class.
                JarName = loader.getResource("talnovo/getJarName.class").toString();//EX. jar:file:/path/to/Installer.jar!/talnovo/getJarName.class
                if(JarName.indexOf("!") >= 0){ // contains ! if the application is running from a jar.
                    // For example, "jar:file:/path/My%20App.jar!/..." gives "/path/My App.jar".
                    // That is the text between the last ':' before '!' and the '!', URL-decoded; a
                    // '+' in the path stays a '+'.
                    JarName = URLDecoder.decode(JarName.substring(JarName.lastIndexOf(":",JarName.indexOf("!")) + 1, JarName.indexOf("!")).replace("+", "%2B"), "UTF-8"); //Get the file path and name between the last ':' and the '!'
                }else{//you are running from a compiled enviroment
                    JarName = getClass().getResource("Shortcut.exe").toString(); // get Shortcut.exe resource from within this package
                    int EndOfScripeOrJarPastBuild = JarName.indexOf("/build");//find occurrence of /build in string indicating that we have reached the end of the project structure and can get the final folder (in this case which becomes the jar name)
                    // For example, ".../NetBeansProjects/MyApp/build/..." gives "MyApp", because
                    // "Projects/" supplies the last "s/" before "/build".
                    String FullName = JarName.substring(JarName.lastIndexOf("s/", EndOfScripeOrJarPastBuild) + 2, EndOfScripeOrJarPastBuild); // search for last "s/" before /build then add 2 to drop the s/ and we should have the project name.
                    JarName = "/home/ubuntu/NetBeansProjects/Java Multi O.S. Installer/dist/" + URLDecoder.decode(FullName, "UTF-8") + ".jar"; //This is the name and path of the jar file, just what we needed.
                }
            }if(OS.indexOf("win") >= 0){//for some sort of clarity from the UNIX/LINUX Delimit with /'s versus \'s i am separating windows methiod from the others.
                
                JarName = loader.getResource("talnovo/getJarName.class").toString();
                if(JarName.indexOf("!") < 0){//you are running from a compiled enviroment
                    // Dropping "file:/" leaves a drive path such as "C:/...".
                    JarName = URLDecoder.decode(JarName.substring(6), "UTF-8");//Get the file path and name without "file:/" (start at charater 6 to exclude it)
                    JarName = JarName.substring(0, JarName.lastIndexOf("/", JarName.indexOf("/build"))) + "/dist" + JarName.substring(JarName.indexOf("/Ja"),JarName.indexOf("ller/") + 4) + ".jar";
                }else{
                    JarName = URLDecoder.decode(JarName.substring(JarName.lastIndexOf(":",JarName.indexOf("!")) + 1, JarName.indexOf("!")).replace("+", "%2B"), "UTF-8"); 
                }
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(getJarName.class.getName()).log(Level.SEVERE, null, ex);
        }
        return JarName;//if all fails and code changes are made JarName could be null(blank) return same.
    }
}
