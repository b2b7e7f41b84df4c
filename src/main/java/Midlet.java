/*
 * Creates the game screen at construction, shows it and runs it on a new thread; exitApp ends the
 * application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet
{
  /**
   * Set by the constructor so other classes can reach the running MIDlet.
   */
  public static Midlet instance;
  public Display display = Display.getDisplay(this);
  public Midlet()
  {
    instance = this;
    GirlGame gg = new GirlGame();
    display.setCurrent(gg);
    new Thread(gg).start();
  }

  public void startApp() {}
  public void pauseApp() {};
  public void destroyApp(boolean unconditional) {};
  public void exitApp()
  {
    destroyApp(false);
    this.notifyDestroyed();
  }
}
