/*
 * Builds a HeroCanvas on start, then holds startApp in a 200 ms polling loop until the static
 * flags goExit and act_stop are both true, and finally clears the display and signals destruction.
 */
package hero;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class HeroMIDlet extends MIDlet {
    public static Display disp; 
    public static HeroCanvas heroCanvas;
    public static boolean act_stop;
    public static boolean goExit;
    
    public HeroMIDlet() {
        // Starts true, so unless it is later set false, only goExit must change to end startApp's
        // wait.
        act_stop = true;
        goExit = false;
    }

    static{
       System.gc();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
	disp = Display.getDisplay(this);
        heroCanvas = new HeroCanvas(this);
        // wait until an exit is requested and the game has stopped
        while(!goExit||!act_stop)
            try{
                Thread.sleep(200);
            } catch(Exception e){};
        destroyApp(true);
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	disp.setCurrent(null);
	heroCanvas = null;
	notifyDestroyed();
    }
    
}
