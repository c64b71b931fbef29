/*
 * Opens the main 600 by 600 window titled allaRen and fills it with the control panel from an
 * environment manager factory. main shows the frame and then starts the manager obtained from that
 * factory. Closing the window ends the JVM unless the frame was built with applet set to true.
 */
package display;

import allaRen.AllaRenEnvironmentManagerFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * displayFrame class
 *
 *	The main window
 * 	for a allaRenEnvironmentController
 *
 **/

public class displayFrame extends JFrame
{
  private static final long serialVersionUID = -8519921396464698823L;

  JPanel contentPane;

  BorderLayout borderLayout1 = new BorderLayout();
  AllaRenEnvironmentManagerFactory environmentManagerFactory = new AllaRenEnvironmentManagerFactory();
  boolean applet = false;

  public displayFrame(boolean applet)
  {
    // Enables window events, so processWindowEvent receives the closing event even when no
    // WindowListener is added.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.applet = applet;
    try
    {
      // Any exception during layout is printed, and the frame is still constructed, possibly
      // empty.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    displayFrame frame = new displayFrame(false);
    frame.setVisible(true);
    // The manager is started only after the frame is visible.
    frame.start();
  }

  public void start(){
    environmentManagerFactory.getOne().start();
  }

  //Component initialization
  private void jbInit() throws Exception
  {
	    contentPane = (JPanel)this.getContentPane();
	    contentPane.setLayout(borderLayout1);
	    contentPane.add(environmentManagerFactory.getControlPanel(), BorderLayout.CENTER);
	    this.setSize(new Dimension(600, 600));
	    this.setTitle("allaRen");

  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // In applet mode System.exit is skipped, so closing the frame leaves the hosting JVM
      // running.
      if (applet == false) System.exit(0);
    }
  }
  }
